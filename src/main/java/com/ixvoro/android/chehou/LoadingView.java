/*
 * Contract for a view that shows or dismisses a loading message and exposes a context.
 */
package com.ixvoro.android.chehou;

import android.content.Context;

public interface LoadingView<T> {

    void initView();

    void showLoading(String content);

    void dismissLoading();

    Context getBaseContext();
}
