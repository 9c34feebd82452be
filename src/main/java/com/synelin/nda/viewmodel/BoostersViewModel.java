/*
 * Spends and buys boosters through two injected repositories and keeps the LiveData from each
 * request in a field for the screen to observe. The four spend methods differ only in the billing
 * id they pass to useBoosters, and all of them write the same field, so a later call replaces the
 * LiveData an earlier one stored. The two purchase overloads share one field in the same way. Each
 * getter returns null until its request method has run, so a caller makes the request first and
 * then reads and observes the result.
 */
package com.synelin.nda.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.data.BoosterSpendRepository;
import com.synelin.nda.data.BoostersRepository;
import com.synelin.nda.model.CallBoosters;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.booster.BoosterSpend;
import com.synelin.nda.tools.Constants;

import javax.inject.Inject;

public class BoostersViewModel extends ViewModel {

    @Inject
    BoostersRepository boostersRepository;
    @Inject
    BoosterSpendRepository boosterSpendRepository;

    private LiveData<Resource<CallBoosters>> boostersLiveData;
    private LiveData<Resource<CallBoosters>> purchaseBoostersLiveData;
    private LiveData<BoosterSpend> boostersSpendLiveData;

    public void getBoosterSpend(String boosterName){
        // Every public method runs injection first, so the repositories are set no matter which
        // method is called first.
        NdaApplication.app().getComponent().inject(this);
        boostersSpendLiveData = boosterSpendRepository.getBoostersSpend(boosterName);
    }
    public void userBooster(int userId) {
        NdaApplication.app().getComponent().inject(this);
        boostersLiveData = boostersRepository.useBoosters(userId, Constants.Billing.SPEND_10_BOOSTERS_ID);
    }

    public void userDirectMessageBooster(int userId){
        NdaApplication.app().getComponent().inject(this);
        boostersLiveData = boostersRepository.useBoosters(userId, Constants.Billing.SPEND_DIRECT_MESSAGE_ID);
    }

    public void userFreeBooster(int userId) {
        NdaApplication.app().getComponent().inject(this);
        boostersLiveData = boostersRepository.useBoosters(userId, Constants.Billing.SPEND_FREE_BOOSTERS_ID);
    }

    public void userCoachBooster(int userId) {
        NdaApplication.app().getComponent().inject(this);
        boostersLiveData = boostersRepository.useBoosters(userId, Constants.Billing.SPEND_50_BOOSTERS_ID);
    }

    public void purchaseBoosters(String productId) {
        NdaApplication.app().getComponent().inject(this);
        purchaseBoostersLiveData = boostersRepository.purchaseBoosters(productId);
    }

    /**
     * This overload passes the purchase receipt, currency and price along with the product id,
     * while the one above sends only the id.
     */
    public void purchaseBoosters(String productId, String receipt, String currecny, String price) {
        NdaApplication.app().getComponent().inject(this);
        purchaseBoostersLiveData = boostersRepository.purchaseBoosters(productId, receipt, currecny, price);
    }

    public LiveData<Resource<CallBoosters>> getPurchaseBoostersLiveData() {
        return purchaseBoostersLiveData;
    }

    public LiveData<Resource<CallBoosters>> getBoostersLiveData() {
        return boostersLiveData;
    }

    public LiveData<BoosterSpend> getBoosterSpendLiveData() {
        return boostersSpendLiveData;
    }
}
