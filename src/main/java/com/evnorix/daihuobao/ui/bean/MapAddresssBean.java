package com.evnorix.daihuobao.ui.bean;

import java.io.Serializable;

/**
 * A place found on the map (a POI), with whether it is the picked one. Serializable: it is
 * returned to the address screen in an Intent.
 */
public class MapAddresssBean implements Serializable {

    /**
     * Every field is a String or a primitive, so the object serializes as is. A field of any other
     * type would also have to be Serializable for the Intent.
     */
    private String title;
    private String address;
    private String prov;
    private String city;
    private String area;
    /**
     * Distance from the map centre, in metres.
     */
    private int distance;
    /**
     * Latitude and longitude are 0.0 until set.
     */
    private double latitude;
    private double longitude;
    /**
     * Whether this place is the picked one in the list.
     */
    public boolean isCheck;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * There is no matching getter; the public field isCheck is read directly.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }
}
