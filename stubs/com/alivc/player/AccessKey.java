/*
 * Stand-in for the player SDK's access key (stubs/).
 */
package com.alivc.player;

public class AccessKey {
    private final String mAccessId;
    private final String mAccessKey;

    public AccessKey(String accessId, String accessKey) {
        mAccessId = accessId;
        mAccessKey = accessKey;
    }

    public String getAccessId() {
        return mAccessId;
    }

    public String getAccessKey() {
        return mAccessKey;
    }
}
