/*
 * Single no-argument callback that an implementer supplies.
 */
package com.synelin.nda.listener;

public interface UserReAuthenticationListener {
    void onReAuthentication();
}
