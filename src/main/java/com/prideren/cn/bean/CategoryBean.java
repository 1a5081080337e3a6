/*
 * A category with a long id, a name, and a selection flag that starts false.
 */
package com.prideren.cn.bean;

public class CategoryBean {

    public long id;
    public String name;
    public boolean isSelected;

    public CategoryBean()
    {

    }
}
