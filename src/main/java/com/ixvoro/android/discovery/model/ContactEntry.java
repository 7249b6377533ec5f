package com.ixvoro.android.discovery.model;

/**
 * One contact row, holding name, phone and extra as plain strings.
 */
public class ContactEntry {
    public String name;
    public String phone;

    public String extra;
}
