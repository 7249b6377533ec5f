/*
 * Holds one article of an article message, mapped from the JSON keys Title, Description, Link and
 * Image.
 */
package com.ixvoro.android.discovery.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ArticleItem {
    @JsonProperty("Title")
    public String title;
    @JsonProperty("Description")
    public String desc;
    @JsonProperty("Link")
    public String textLink;
    @JsonProperty("Image")
    public String imgLink;
}
