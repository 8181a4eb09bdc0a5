/*
 * Stand-in for the player SDK's access key callback (stubs/): asked when the key is needed.
 */
package com.alivc.player;

public interface AccessKeyCallback {

    AccessKey getAccessToken();
}
