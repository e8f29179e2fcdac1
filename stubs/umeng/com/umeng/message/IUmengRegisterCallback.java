// Stand-in for the vendor push service's registration callback, written for this project.
package com.umeng.message;

/**
 * Receives the device token once the push agent is enabled.
 */
public interface IUmengRegisterCallback {

    void onRegistered(String deviceToken);
}
