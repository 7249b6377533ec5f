/*
 * Stores the Context passed at construction and exposes nothing else.
 */
package com.ixvoro.android.androidlibs.common.media;

import android.content.Context;

public class MediaUtil {
	private Context context;

	public MediaUtil(Context context) {
		this.context = context;
	}
}
