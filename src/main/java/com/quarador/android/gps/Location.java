/*
 * Plain data holder for one positioning result, filled through setters and handed to ILGps
 * listeners. Fields start as null or zero, so a coordinate that was never set reads as 0.0 rather
 * than as absent. Several values have two getters over one field: getRadius and getAccuracy both
 * return accuracy, getLocType and getLocationType both return locationType, and getAddrStr and
 * getAddress both return address. No setter validates or converts its argument, so each getter
 * returns exactly what was stored.
 */
package com.quarador.android.gps;

/**
 * 定位结果对像。
 */
public class Location {
    /**
     * Records which positioning SDK produced this result, and stays null until setType is called.
     */
    private LGpsType type = null;
    /**
     * Defaults to 0, which is what getLongitude and getLatitude return when no setter has run.
     */
    private double longitude = 0;
    private double latitude = 0;
    /**
     * Stored and returned as given, with no format check.
     */
    private String adCode = null;
    private String address = null;

    private String country = null;
    private String countryCode = null;
    private String province = null;
    private String provinceCode = null;
    private String city = null;
    private String cityCode = null;
    private String district = null;
    private String districtCode = null;
    private String street = null;
    private String streetCode = null;
    private String floor = null;

    private String provider = null;
    /**
     * Read by both getLocType and getLocationType, so one call to setLocationType changes both.
     */
    private int locationType = 0;
    /**
     * Served by both getAccuracy and getRadius, so one call to setAccuracy changes both.
     */
    private float accuracy = 0;
    private double altitude = 0;
    private int satelliteNumber = 0;
    private int satelliteStatus = 0;
    private float speed = 0;
    private float direction = 0;
    /**
     * Kept as the String that was supplied, with no parsing into a time value.
     */
    private String time = null;

    private String poi = null;
    /**
     * Holds whatever text the setter receives, and nothing in this class reads or converts it.
     */
    private String coorType = null;
    /**
     * A separate field from direction, so setDirection and setDerect never affect each other.
     */
    private float derect = 0;

    public LGpsType getType() {
        return type;
    }

    public void setType(LGpsType type) {
        this.type = type;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreet() {
        return this.street;
    }

    public void setStreetCode(String streetCode) {
        this.streetCode = streetCode;
    }

    public String getStreetCode() {
        return this.streetCode;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getFloor() {
        return floor;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return this.provider;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSatelliteNumber() {
        return this.satelliteNumber;
    }

    public void setSatelliteNumber(int satelliteNumber) {
        this.satelliteNumber = satelliteNumber;
    }

    public int getSatelliteStatus() {
        return this.satelliteStatus;
    }

    public void setSatelliteStatus(int status) {
        this.satelliteStatus = status;
    }

    /**
     * Alias over accuracy, returning the same value as getAccuracy.
     */
    public float getRadius() {
        return this.accuracy;
    }

    public float getAccuracy() {
        return this.accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return this.provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return this.speed;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public float getDirection() {
        return this.direction;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Alias over locationType, returning the same value as getLocationType.
     */
    public int getLocType() {
        return locationType;
    }

    public int getLocationType() {
        return this.locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public float getDerect() {
        return derect;
    }

    public void setDerect(float derect) {
        this.derect = derect;
    }

    public String getCoorType() {
        return this.coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Alias over address, returning the same value as getAddress.
     */
    public String getAddrStr() {
        return this.address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
}
