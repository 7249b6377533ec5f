package com.ixvoro.android.discovery.model;

import java.util.List;

/**
 * An album: a titled list of image entries. The index starts at 0.
 */
public class ImageBucket {
    public String title;
    public List<ImageEntry> items;

    public int index = 0;
}
