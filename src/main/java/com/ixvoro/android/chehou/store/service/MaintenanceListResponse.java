/*
 * Jackson maps a paged maintenance list reply here: the recordList array fills modelList as
 * MaintenanceModel items, beside the total count.
 */
package com.ixvoro.android.chehou.store.service;

import com.ixvoro.android.chehou.store.model.MaintenanceModel;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonAutoDetect
public class MaintenanceListResponse {
    @JsonProperty(value = "recordList")
    public List<MaintenanceModel> modelList;
    public int total;
}
