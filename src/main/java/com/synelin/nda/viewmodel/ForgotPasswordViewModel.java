/*
 * Sends a forgotten-password request through the injected repository and keeps the returned
 * LiveData for the screen to observe. The getter returns null until requestPassword has run, and
 * each new request replaces the previous LiveData.
 */
package com.synelin.nda.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.data.ForgotPasswordRepository;
import com.synelin.nda.model.ForgotPassword;
import com.synelin.nda.model.Resource;

import javax.inject.Inject;

public class ForgotPasswordViewModel extends ViewModel {

    @Inject
    ForgotPasswordRepository forgotPasswordRepository;

    private LiveData<Resource<ForgotPassword>> forgotPasswordLiveData;

    public void requestPassword(ForgotPassword forgotPassword){
        // Injection runs on each request, before the repository is read.
        NdaApplication.app().getComponent().inject(this);

        forgotPasswordLiveData = forgotPasswordRepository.requestPassword(forgotPassword);
    }

    public LiveData<Resource<ForgotPassword>> getForgotPasswordLiveData(){
        return forgotPasswordLiveData;
    }

}
