package com.ixvoro.android.discovery.model;

/**
 * One image of an album, holding name, phone and extra as plain strings (AlbumHelper fills name
 * with its MediaStore id and extra with its file path).
 */
public class ImageEntry {
    public String name;
    public String phone;

    public String extra;
}
