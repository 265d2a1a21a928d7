/*
 * Setter-only holder for a nearby person. The five String fields, sex and distance included, are
 * stored as given, and the class has no getters.
 */
package com.bribetec.view.models;

public class NearlyPerson {
    private String name, desc, distance, iconImg, sex;

    public void setName(String name) { this.name = name; }
    public void setDesc(String desc) { this.desc = desc; }
    public void setDistance(String distance) { this.distance = distance; }
    public void setIconImg(String iconImg) { this.iconImg = iconImg; }
    public void setSex(String sex) { this.sex = sex; }
}
