package com.ixvoro.android.chehou;

/**
 * Implemented by presenters whose pending request is cancelled through unsubscribe(), when the
 * screen goes away.
 */
public interface Unsubscribable {
    void unsubscribe();

}
