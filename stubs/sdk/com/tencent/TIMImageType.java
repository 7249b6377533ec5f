// Stand-in for the Tencent IM SDK's TIMImageType: the sizes an image is kept in.
package com.tencent;

public enum TIMImageType {
    Original,
    Thumb,
    Large
}
