/*
 * Mutable record of an id, name, image, address and online flag, each stored unchanged by its
 * setter.
 */
package com.bribetec.view.models;

public class Legal {
    private String id, name, image, address, online;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    /**
     * online is a String, not a boolean, so any flag value is kept as text exactly as set.
     */
    public String getOnline() { return online; }
    public void setOnline(String online) { this.online = online; }
}
