/*
 * View model that injects its login repository on demand and keeps the LiveData produced by a
 * login request for the screen to observe.
 */
package com.synelin.nda.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.data.LoginRepository;
import com.synelin.nda.model.CallGeneric;
import com.synelin.nda.model.Login;
import com.synelin.nda.model.Resource;

import javax.inject.Inject;

public class LoginViewModel extends ViewModel {
    @Inject
    LoginRepository loginRepository;

    private LiveData<Resource<CallGeneric>> loginLiveData;

    public void sendRegistration(Login data) {
        // The repository is injected here rather than at construction, so it stays null until this
        // runs.
        NdaApplication.app().getComponent().inject(this);
        loginLiveData = loginRepository.login(data);
    }

    public LiveData<Resource<CallGeneric>> getLoginLiveData() {
        // Null until sendRegistration has run; each call replaces it.
        return loginLiveData;
    }

}
