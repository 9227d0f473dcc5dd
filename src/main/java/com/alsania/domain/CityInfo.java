package com.alsania.domain;

/**
 * A city row of T_City: name, the province's sort id and the city's own sort id.
 */
public class CityInfo {
    public String name;
    public int provinceId;
    public int id;

    public CityInfo(String name, int provinceId, int id) {
        this.name = name;
        this.provinceId = provinceId;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
