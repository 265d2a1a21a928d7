/*
 * Holds a coupon's id, image, state and expiration flag as strings that are not parsed, start null
 * and change only through the setters.
 */
package com.bribetec.view.models;

public class Coupon {
    private String id, image, state, isExpiration;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getIsExpiration() { return isExpiration; }
    public void setIsExpiration(String isExpiration) { this.isExpiration = isExpiration; }
}
