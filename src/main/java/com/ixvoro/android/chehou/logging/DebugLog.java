/*
 * Three static wrappers over android.util.Log at info, debug and error level, all sharing the same
 * flag check and null handling.
 */
package com.ixvoro.android.chehou.logging;

import android.support.annotation.NonNull;
import android.util.Log;

import com.ixvoro.android.chehou.FeatureFlags;

/**
 * Writes to logcat only when FeatureFlags.enabled is true; otherwise every call does nothing.
 */
public class DebugLog {

  public static void info(@NonNull String tag, String message) {
    if (FeatureFlags.enabled) {
      // A null message is written as the text "null", so the call still logs a line instead of
      // passing null to Log.
      if (message != null)
        Log.i(tag, message);
      else
        Log.i(tag, "null");
    }
  }

  public static void debug(@NonNull String tag, String message) {
    if (FeatureFlags.enabled) {
      if (message != null)
        Log.d(tag, message);
      else
        Log.d(tag, "null");
    }
  }

  public static void error(@NonNull String tag, String message) {
    if (FeatureFlags.enabled) {
      if (message != null)
        Log.e(tag, message);
      else
        Log.e(tag, "null");
    }
  }

}
