package com.alsania.domain;

import java.io.Serializable;

/**
 * A country or region of the phone login: its calling code, name and the letter it is listed
 * under.
 */
public class AreaInfo2 implements Serializable {
    public int code;
    public String name;
    public String sortLetter;

    public int getCode() {
        return code;
    }

    public int getAreaCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSectionKey() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
}
