/*
 * Holds one global switch, parsed from the string "true", so it is true.
 */
package com.ixvoro.android.chehou;

/**
 * 功能开关
 */
public final class FeatureFlags {
    public static final boolean enabled = Boolean.parseBoolean("true");
}
