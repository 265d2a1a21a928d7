/*
 * One shipping address: id, recipient name, phone and address text, with accessors that store
 * values unchanged.
 */
package com.bribetec.view.models;

public class ShippingAddress {
    /**
     * isDefault is a String flag, so the caller decides which text marks the default address.
     */
    private String id, name, phone, address, isDefault;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getIsDefault() { return isDefault; }
    public void setIsDefault(String isDefault) { this.isDefault = isDefault; }
}
