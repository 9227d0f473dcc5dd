/*
 * Serializable pairing of an id and a name with plain accessors; both start at Java defaults, 0
 * and null.
 */
package com.alsania.domain;

import java.io.Serializable;

public class SimpleItem implements Serializable {

    public int id;// iD
    public String name;// 名字

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setId(int id) {
        this.id = id;
    }
}
