package com.alsania.domain;

/**
 * A province row of T_Province: name, sort id and remark.
 */
public class GradeInfo {
    public String name;
    public int id;
    public String remark;

    public GradeInfo(String name, int id, String remark) {
        this.name = name;
        this.id = id;
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
