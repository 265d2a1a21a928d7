/*
 * Holder of one payment's date and amount as Strings, plus a boolean status that is false until
 * set.
 */
package com.bribetec.view.models;

public class Pay {
    private String date, money;
    private boolean status;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public boolean isStatus() { return status; }
    public void setStatus(boolean status) { this.status = status; }
}
