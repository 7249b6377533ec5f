/*
 * Holds one change-log version for display: title, date, description text and numeric version
 * code.
 */
package com.ixvoro.android.chehou.setting.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

@JsonAutoDetect
public class UpdateInfoUIBean {
    public String title;
    public String time;
    /**
     * Starts empty so the parser can append description lines directly.
     */
    public StringBuffer des = new StringBuffer();
    public int versionCode;
}
