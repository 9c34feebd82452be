package com.synelin.nda.model.version;

import com.synelin.nda.model.GenericModel;

/**
 * Latest app version published by the server; force asks for a mandatory update.
 */
public class Version extends GenericModel {

    private String version;
    private boolean force;

    public String getVersion() {
        return version;
    }

    public boolean isForce() {
        return force;
    }
}
