/*
 * Holds one browsing record as six string fields, each read and written through a plain getter and
 * setter. Nothing is parsed or checked, so values stay as given and start null.
 */
package com.bribetec.view.models;

public class Browse {
    private String id, name, type, smallType, time, date;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getSmallType() { return smallType; }
    public void setSmallType(String smallType) { this.smallType = smallType; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
}
