/*
 * Plain Jackson-mapped record of device, app, user, site and location details, serialised under
 * lower-case JSON keys.
 */
package com.ixvoro.android.discovery.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeviceInfo {
    @JsonProperty("phonenumber")
    public String phoneNumber;

    @JsonProperty("usercode")
    public String userCode;

    @JsonProperty("userid")
    public String userId;

    @JsonProperty("username")
    public String userName;

    @JsonProperty("sitecode")
    public String siteCode;

    @JsonProperty("sitename")
    public String siteName;

    @JsonProperty("imei")
    public String IMEI;

    @JsonProperty("imsi")
    public String IMSI;

    @JsonProperty
    public String radio;

    @JsonProperty("appversion")
    public String appVersion;

    @JsonProperty("systemversion")
    public String systemVersion;

    @JsonProperty("systemtype")
    public String systemType;

    @JsonProperty("deviceid")
    public String deviceID;

    @JsonProperty("devicemodel")
    public String deviceModel;

    /**
     * longitude and latitude are primitive doubles, so an unset value serialises as 0.0 rather
     * than null.
     */
    @JsonProperty
    public double longitude;

    @JsonProperty
    public double latitude;

    @JsonProperty
    public String brand;

    @JsonProperty("devicefinger")
    public String deviceFinger;
}
