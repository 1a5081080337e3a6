/*
 * Holds a picture URL with three int ids and types, and a two-level tree of second-level and
 * third-level categories.
 */
package com.prideren.cn.bean;

import java.util.ArrayList;
import java.util.List;

public class CateGoryTwo {

    public String picUrl;
    public int madvId;
    public int madvShowId;
    public int madvType;
    public List<ClassTwo> classTwoList;

    /**
     * Each constructor starts its child list empty, so a newly built node can be walked without
     * null checks.
     */
    public CateGoryTwo()
    {
        classTwoList=new ArrayList<ClassTwo>();
    }

    /**
     * Static nested, so ClassTwo and ClassThree can be created without an enclosing instance.
     */
    public static class ClassTwo{
        public int classTwoId;
        public List<ClassThree> classThreeList;
        public String classTwoName;

        public ClassTwo()
        {
            classThreeList=new ArrayList<ClassThree>();
        }

        public static class ClassThree{
            public int classThreeId;
            public String classThreePicUrl;
            public String classThreeName;
        }
    }
}
