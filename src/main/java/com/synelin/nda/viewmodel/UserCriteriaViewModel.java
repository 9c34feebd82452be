/*
 * Loads and saves a user's criteria through UserCriteriaRepository. getUserSettings fetches
 * criteria for the given type string, and sendUserCriteria sends a UserCriteria object. Each
 * method injects the repository first and stores the returned LiveData, which its getter exposes
 * and which stays null until the call has run.
 */
package com.synelin.nda.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.data.UserCriteriaRepository;
import com.synelin.nda.model.CallGeneric;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.user.criteria.CallCriteria;
import com.synelin.nda.model.user.criteria.UserCriteria;

import javax.inject.Inject;

public class UserCriteriaViewModel extends ViewModel {

    @Inject
    UserCriteriaRepository userCriteriaRepository;
    private LiveData<Resource<CallCriteria>> criteriaLiveData;
    private LiveData<Resource<CallGeneric>> sendCriteriaLiveData;

    public void getUserSettings(String type) {
        NdaApplication.app().getComponent().inject(this);
        criteriaLiveData = userCriteriaRepository.getUserCriteria(type);
    }

    /**
     * Each call replaces sendCriteriaLiveData, so observers must read the getter again after
     * sending.
     */
    public void sendUserCriteria(UserCriteria preferences) {
        NdaApplication.app().getComponent().inject(this);
        sendCriteriaLiveData = userCriteriaRepository.sendUserCriteria(preferences);
    }

    public LiveData<Resource<CallGeneric>> getUserSendCriteriaLiveData() {
        return sendCriteriaLiveData;
    }

    public LiveData<Resource<CallCriteria>> getUserCriteriaLiveData() {
        return criteriaLiveData;
    }
}
