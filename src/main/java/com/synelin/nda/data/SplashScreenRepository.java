/*
 * Fetches three startup resources over the network: the country for the current IP, the app
 * configuration and the version info. Each comes from its own method, which returns a fresh
 * LiveData and fills it once its enqueued Retrofit call answers. The methods share no state and
 * can be called in any order. getConfig and getVersion wrap their result in a Resource, using the
 * generic server error message on failure. getCountry publishes the bare Country and only logs
 * failures.
 */
package com.synelin.nda.data;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.data.parsing.RetrofitApi;
import com.synelin.nda.data.parsing.ServiceGenerator;
import com.synelin.nda.data.parsing.Webservice;
import com.synelin.nda.model.Config;
import com.synelin.nda.model.Country;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.version.Version;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenRepository {


    public LiveData<Country> getCountry(){
        final MutableLiveData<Country> countryMutableLiveData = new MutableLiveData<>();

        // This method builds its service through ServiceGenerator with credentials, while the
        // other two methods take a RetrofitApi instance.
        Webservice webservice = ServiceGenerator.createService(Webservice.class, "API_USER_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER");
        webservice.getCountryByIp().enqueue(new Callback<Country>() {
            @Override
            public void onResponse(Call<Country> call, Response<Country> response) {
                // Only a successful reply sets a value, and that value is null if the body was
                // empty. On an error status or a failure the LiveData never receives a value, so
                // an observer waiting on it gets no callback.
                if (response.isSuccessful()) { countryMutableLiveData.setValue((Country)response.body()); }
            }

            @Override
            public void onFailure(Call<Country> call, Throwable t) {
                Log.e("CallCountry", "onFailure = " + t.getMessage());
            }
        });


    return countryMutableLiveData;
    }

    public LiveData<Resource<Config>> getConfig() {

        final MutableLiveData<Resource<Config>> configMutableLiveData = new MutableLiveData<>();

        Webservice service = RetrofitApi.getInstanceConfig();

        Call<Config> call = service.getConfig("223", "API_USER_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER");
        call.enqueue(new Callback<Config>() {
            @Override
            public void onResponse(Call<Config> call, Response<Config> response) {

                Resource<Config> data;
                // A config counts as valid only if the HTTP call succeeded, a body was parsed and
                // its error field is 0. A nonzero error field is reported as a server error even
                // on a 200 reply.
                if ((response.isSuccessful()) && (response.body() != null) && (response.body().getError() == 0))
                    data = Resource.success( response.body());
                else
                    data = Resource.error(NdaApplication.app().getResources().
                            getString(R.string.server_error), null);

                configMutableLiveData.setValue(data);
            }

            @Override
            public void onFailure(Call<Config> call, Throwable t) {

                Resource<Config> data = Resource.error(NdaApplication.app().getResources().
                        getString(R.string.server_error), null);
                configMutableLiveData.setValue(data);
            }
        });


        return configMutableLiveData;
    }

    public LiveData<Resource<Version>> getVersion() {

        final MutableLiveData<Resource<Version>> versionMutableLiveData = new MutableLiveData<>();

        Webservice service = RetrofitApi.getInstance();


        service.getVersion().enqueue(new Callback<Version>() {
            @Override
            public void onResponse(Call<Version> call, Response<Version> response) {
                Resource<Version> body;
                // A 2xx reply with an empty body still yields a success whose data is null, so
                // observers have to null-check the Version.
                if (response.isSuccessful()) {
                    body = Resource.success(response.body());
                } else {
                    body = Resource.error(NdaApplication.app().getResources().
                            getString(R.string.server_error), null);
                }
                versionMutableLiveData.setValue(body);
            }

            @Override
            public void onFailure(Call<Version> call, Throwable t) {
                Resource<Version> data = Resource.error(NdaApplication.app().getResources().
                        getString(R.string.server_error), null);
                versionMutableLiveData.setValue(data);
            }
        });


        return versionMutableLiveData;
    }


}
