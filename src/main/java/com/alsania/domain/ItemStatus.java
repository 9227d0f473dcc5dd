/*
 * Mutable holder for an item's name, enabled flag and sort position.
 */
package com.alsania.domain;

public class ItemStatus {
    public String name;
    public boolean enabled;
    public int sortIndex;
}
