/*
 * Loads advice data through the injected repository and keeps the returned LiveData for the screen
 * to observe. getAdvices must run before getAdvicesLiveData, which returns null until then.
 */
package com.synelin.nda.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.data.AdvicesRepository;
import com.synelin.nda.model.CallAdvice;
import com.synelin.nda.model.Resource;

import javax.inject.Inject;

public class AdvicesViewModel extends ViewModel {

    @Inject
    AdvicesRepository advicesRepository;

    private LiveData<Resource<CallAdvice>> advicesLiveData;

    public void getAdvices() {
        // Injection runs here on each call, so the repository field can be used only after this
        // line.
        NdaApplication.app().getComponent().inject(this);
        advicesLiveData = advicesRepository.getAdvices();
    }

    public LiveData<Resource<CallAdvice>> getAdvicesLiveData() {
        return advicesLiveData;
    }
}
