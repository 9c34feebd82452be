/*
 * Response model that adds a list of Advice items and a count to the fields it inherits from
 * GenericModel.
 */
package com.synelin.nda.model;

import java.util.ArrayList;

public class CallAdvice extends GenericModel {
    private ArrayList<Advice> advices;
    private int count;

    public ArrayList<Advice> getAdvices() {
        return advices;
    }

    public int getCount() {
        return count;
    }
}
