/*
 * Request model that nests one UserCriteria under the JSON key "criterias", so Gson writes the
 * search filters inside that single field.
 */
package com.synelin.nda.model.user.criteria;

import com.google.gson.annotations.SerializedName;
import com.synelin.nda.model.GenericModel;

public class CallCriteria extends GenericModel {

    @SerializedName("criterias")
    private UserCriteria userCriteria;

    public UserCriteria getUserCriteria() {
        return userCriteria;
    }

    public void setUserCriteria(UserCriteria userCriteria) {
        this.userCriteria = userCriteria;
    }
}
