// Stand-in for a Baidu location fix.
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final String city, addr;

    BDLocation(double latitude, double longitude, String city, String addr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addr = addr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addr;
    }
}
