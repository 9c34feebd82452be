/*
 * Process-wide singleton holding a set of integer user ids. addUserId records an id, contains
 * checks membership, and clear empties the set. Adding an id already present leaves the set
 * unchanged.
 */
package com.synelin.nda.manager;

import java.util.HashSet;
import java.util.Set;

public class BillingManager {

    private static BillingManager ourInstance;

    private Set<Integer> userBillingList;

    public static BillingManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new BillingManager();
        }
        return ourInstance;
    }

    private BillingManager() {
        this.userBillingList = new HashSet<>();
    }

    public void addUserId(int userId){
        userBillingList.add(userId);
    }

    public boolean contains(int userId){
        return userBillingList.contains(userId);
    }
    public void clear(){
        userBillingList.clear();
    }
}
