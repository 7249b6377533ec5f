/*
 * Jackson-mapped maintenance shop: @JsonProperty maps the JSON keys maintenanceName,
 * maintenanceId, serviceItems, phone and img onto the fields name, id, serviceList, phones and
 * imgUrl. The presenters read name, id and serviceList from it, and the services carry selection
 * state for data binding.
 */
package com.ixvoro.android.chehou.store.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonAutoDetect
public class MaintenanceModel {
    @JsonProperty("maintenanceName")
    public String name;
    @JsonProperty("maintenanceId")
    public String id;
    @JsonProperty("serviceItems")
    public List<MaintenanceService> serviceList;
    public int saleCount;
    public double score;

    @JsonProperty("phone")
    public List<String> phones;

    public double distance;


    public String address;
    @JsonProperty("img")
    public String imgUrl;
    public String tag;
    public double latitude;
    public double longitude;
    public String straightlineDistance;

}
