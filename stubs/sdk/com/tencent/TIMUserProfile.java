// Stand-in for the Tencent IM SDK's TIMUserProfile: an account's nickname, face, signature and
// custom fields.
package com.tencent;

import java.util.HashMap;
import java.util.Map;

public class TIMUserProfile {

    private final String identifier;
    private final String nickName;
    private final String faceUrl;
    private final String selfSignature;
    private final Map<String, byte[]> customInfo;

    TIMUserProfile(String identifier, String nickName, String faceUrl, String selfSignature,
                   Map<String, byte[]> customInfo) {
        this.identifier = identifier;
        this.nickName = nickName == null ? "" : nickName;
        this.faceUrl = faceUrl == null ? "" : faceUrl;
        this.selfSignature = selfSignature == null ? "" : selfSignature;
        this.customInfo = customInfo == null ? new HashMap<String, byte[]>() : customInfo;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
