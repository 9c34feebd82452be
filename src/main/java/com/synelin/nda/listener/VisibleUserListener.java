/*
 * Single-method callback that delivers one User object to the implementer.
 */
package com.synelin.nda.listener;

import com.synelin.nda.model.user.User;

public interface VisibleUserListener {
    void onVisibleUser(User visibleUsers);
}
