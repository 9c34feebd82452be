/*
 * Callback pair with no arguments, one for success and one for failure.
 */
package com.synelin.nda.listener;

public interface UserAuthenticationListener {
    void onUserAuthenticated();

    void onUserAuthenticationFailed();
}
