/*
 * Plain record of a name, a date and a number. Each is a String that stays null until its setter
 * runs, and nothing here validates or parses it.
 */
package com.bribetec.view.models;

public class Integral {
    private String name, date, number;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
}
