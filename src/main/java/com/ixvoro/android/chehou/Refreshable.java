package com.ixvoro.android.chehou;

/**
 * Implemented by screens whose content can be reloaded on demand through refresh().
 */
public interface Refreshable {
    void refresh();

}
