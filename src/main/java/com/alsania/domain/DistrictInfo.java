package com.alsania.domain;

/**
 * A district row of T_Zone: zone id, name and the city's sort id.
 */
public class DistrictInfo {
    public int id;
    public String name;
    public int cityId;

    public DistrictInfo(int id, String name, int cityId) {
        this.id = id;
        this.name = name;
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
