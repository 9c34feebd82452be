/*
 * Holds the LiveData streams a splash screen observes for the country, the config and the version,
 * each obtained from SplashScreenRepository. A caller first runs the matching init method, which
 * injects the repository into this instance and then asks it for the stream. Each getter returns
 * null until its init method has run. Country and config are fetched once per instance, while
 * version is fetched again on every call.
 */
package com.synelin.nda.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.data.SplashScreenRepository;
import com.synelin.nda.model.Config;
import com.synelin.nda.model.Country;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.version.Version;

import javax.inject.Inject;

public class SplashScreenViewModel extends ViewModel {

    @Inject
    SplashScreenRepository splashScreenRepository;
    private LiveData<Resource<Config>> configLiveData;
    private LiveData<Country> countryLiveData;
    private LiveData<Resource<Version>> versionLiveData;

    public void initCountry() {
        NdaApplication.app().getComponent().inject(this);
        // Injection above still runs on repeat calls; this guard then keeps the first stream, so
        // observers already attached to it stay attached to the live one.
        if (countryLiveData != null) {
            return;
        }
        countryLiveData = splashScreenRepository.getCountry();
    }

    public void initConfig() {
        NdaApplication.app().getComponent().inject(this);
        if (configLiveData != null) {
            return;
        }
        configLiveData = splashScreenRepository.getConfig();
    }

    public void initVersion() {
        NdaApplication.app().getComponent().inject(this);
        // No guard here, so each call replaces versionLiveData and callers must read the getter
        // again to see the new stream.
        versionLiveData = splashScreenRepository.getVersion();
    }

    public LiveData<Country> getCountry() {
        return countryLiveData;
    }

    public LiveData<Resource<Config>> getConfigLiveData() {
        return configLiveData;
    }

    public LiveData<Resource<Version>> getVersionLiveData() {
        return versionLiveData;
    }

}
