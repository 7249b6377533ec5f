// Stand-in for the Tencent IM SDK's TIMImageElem: an image element made from a local file; its
// image list (original, thumbnail, large) points at that file.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMImageElem extends TIMElem {

    private String path;
    private int level;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The quality asked for (0 original, 1 compressed); the file is sent as it is, the level only marks the image ids. */
    public void setLevel(int level) {
        this.level = level;
    }

    public List<TIMImage> getImageList() {
        List<TIMImage> images = new ArrayList<>();
        if (path != null) {
            String id = Integer.toHexString(path.hashCode()) + "_" + level;
            for (TIMImageType type : TIMImageType.values()) {
                images.add(new TIMImage(type, id + "_" + type.name(), path));
            }
        }
        return images;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
