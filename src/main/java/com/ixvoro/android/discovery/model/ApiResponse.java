/*
 * Generic JSON envelope: Jackson maps a reply's Success, Message and Data keys onto these fields.
 */
package com.ixvoro.android.discovery.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiResponse<T> {
    @JsonProperty("Success")
    public boolean isSuccess;

    @JsonProperty("Message")
    public String message;

    @JsonProperty("Data")
    public T data;


}
