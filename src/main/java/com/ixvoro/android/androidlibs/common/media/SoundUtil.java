/*
 * Loads short sounds from raw resources into a SoundPool that plays up to 10 streams at once on
 * the music stream. It caches the pool's sample id per resource id, so each resource is loaded
 * only once, and it loads four bundled sounds at construction.
 */
package com.ixvoro.android.androidlibs.common.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ixvoro.android.androidlibs.common.R;

import java.util.HashMap;

public class SoundUtil {
	private Context context;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundIds;

	public SoundUtil(Context context) {
		this.context = context;

		soundIds = new HashMap<Integer, Integer>();
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);

		loadSounds();
	}

	private void loadSounds() {

		loadSound(R.raw.alert);
		loadSound(R.raw.beep);
		loadSound(R.raw.other);
		loadSound(R.raw.error);
	}

	/**
	 * A repeat call returns the cached sample id without loading again. SoundPool.load returns
	 * while decoding is still running, so a fresh id may not be playable at once.
	 */
	public int loadSound(int resId) {
		int sId;
		if (soundIds.containsKey(resId)) {
			sId = soundIds.get(resId);
		} else {
			sId = soundPool.load(context, resId, 1);
			soundIds.put(resId, sId);
		}
		return sId;
	}
}
