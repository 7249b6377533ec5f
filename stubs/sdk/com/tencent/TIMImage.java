// Stand-in for the Tencent IM SDK's TIMImage: one size of a message image; in this in-process IM
// its url is the local file, and getImage reads that file's bytes off the main thread and answers
// on it.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TIMImage {

    private final TIMImageType type;
    private final String uuid;
    private final String path;

    TIMImage(TIMImageType type, String uuid, String path) {
        this.type = type;
        this.uuid = uuid;
        this.path = path;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return path;
    }

    public void getImage(final TIMValueCallBack<byte[]> cb) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new FileInputStream(path)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    final byte[] bytes = out.toByteArray();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onSuccess(bytes);
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onError(6004, "image download failed: " + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
