/*
 * Setter-only holder of a nearby group's name, description, distance, icon, level and count. All
 * six are Strings, so distance and count are stored as text and never computed here.
 */
package com.bribetec.view.models;

public class NearlyGroup {
    private String name, desc, distance, iconImg, level, count;

    public void setName(String name) { this.name = name; }
    public void setDesc(String desc) { this.desc = desc; }
    public void setDistance(String distance) { this.distance = distance; }
    public void setIconImg(String iconImg) { this.iconImg = iconImg; }
    public void setLevel(String level) { this.level = level; }
    public void setCount(String count) { this.count = count; }
}
