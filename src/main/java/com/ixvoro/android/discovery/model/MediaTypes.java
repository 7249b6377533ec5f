/*
 * Holds the octet-stream MediaType as one shared constant.
 */
package com.ixvoro.android.discovery.model;

import okhttp3.MediaType;

/**
 * 文件类型定义
 */

public class MediaTypes {
    public static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream;");
}
