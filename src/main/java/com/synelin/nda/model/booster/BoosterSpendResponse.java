/*
 * Response model that Gson fills from JSON, turning the "boosters" array into a list of
 * BoosterSpend; the list stays null when that key is absent.
 */
package com.synelin.nda.model.booster;

import com.google.gson.annotations.SerializedName;
import com.synelin.nda.model.GenericModel;

import java.util.List;

public class BoosterSpendResponse extends GenericModel {

    @SerializedName("boosters")
    private List<BoosterSpend> boosters = null;

    public List<BoosterSpend> getBoosters() {
        return boosters;
    }

    public void setBoosters(List<BoosterSpend> boosters) {
        this.boosters = boosters;
    }

}
