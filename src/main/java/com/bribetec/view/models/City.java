/*
 * Holds a city's id and name and, optionally, its area id and area name. Each longer constructor
 * calls the next shorter one and adds one field, so any field not passed stays null.
 */
package com.bribetec.view.models;

public class City {
    private String id, name, areaId, areaName;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public City() {
    }

    public City(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public City(String id, String name, String areaId) {
        this(id, name);
        this.areaId = areaId;
    }

    public City(String id, String name, String areaId, String areaName) {
        this(id, name, areaId);
        this.areaName = areaName;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAreaId() { return areaId; }
    public void setAreaId(String areaId) { this.areaId = areaId; }
    public String getAreaName() { return areaName; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
}
