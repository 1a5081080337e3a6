/*
 * Status code, which is -1 until set, and a message, both inherited by subclasses.
 */
package com.prideren.cn.bean;

public class BaseBean
{
    public int status = -1;
    public String msg;

    
    
}
