package com.work.attendance.oseven.entity;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * A kind of countdown day (生活, 学习, ...), stored by LitePal with the asset path of its icon.
 */
public class TypeBean extends LitePalSupport implements Serializable {

    private long id;
    private String name;
    private String icon;

    public TypeBean() {
    }

    /**
     * There is no id here. LitePal assigns it on save, and getId() returns 0 before that.
     */
    public TypeBean(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
