package com.synelin.nda.model;

import com.synelin.nda.model.user.Profile;

/**
 * Plain response; the login reply also carries the profile (token, user, moderation).
 */
public class CallGeneric extends GenericModel {

    private Profile profile;

    public Profile getProfile() {
        return profile;
    }
}
