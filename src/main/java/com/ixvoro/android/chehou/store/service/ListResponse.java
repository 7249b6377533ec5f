package com.ixvoro.android.chehou.store.service;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ListResponse<T> {

    public int total;
    /**
     * Jackson fills records from the JSON key recordList, not from the field name.
     */
    @JsonProperty(value = "recordList")
    public T records;
}
