package com.ixvoro.android.discovery.model;

import java.util.List;

/**
 * A titled list of contact entries. The index starts at 0.
 */
public class ContactSection {
    public String title;
    public List<ContactEntry> items;

    public int index = 0;
}
