/*
 * Fetches call advice from the server in the device language and exposes the single outcome as a
 * LiveData of Resource. getAdvices starts an asynchronous Retrofit call and returns a fresh,
 * still-empty LiveData at once, and the callback later sets exactly one value on it. Every failure
 * becomes an error Resource whose message is a prefixed code followed by the localized
 * server_error text, so a screen can show it directly.
 */
package com.synelin.nda.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.stream.MalformedJsonException;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.data.parsing.RetrofitApi;
import com.synelin.nda.model.CallAdvice;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;
import com.synelin.nda.tools.Tools;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdvicesRepository {
    private static final String TAG = "AdvicesRepository";

    public AdvicesRepository() {
    }

    /**
     * Each call issues a new request and returns a new LiveData, so observers of an earlier call
     * never see this result. The value is set with setValue rather than postValue, which relies on
     * Retrofit delivering the callback on the main thread, its default on Android.
     */
    public LiveData<Resource<CallAdvice>> getAdvices() {
        MutableLiveData<Resource<CallAdvice>> advicesMutableLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance()
                .getAdvices(Tools.getDeviceLanguage())
                .enqueue(new Callback<CallAdvice>() {
                    @Override
                    public void onResponse(Call<CallAdvice> call, Response<CallAdvice> response) {
                        CallAdvice callbacks = response.body();
                        Resource<CallAdvice> resource;
                        // A 2xx status with a parsed body is not enough on its own: the body's own
                        // code must also equal Status.SUCCESS, otherwise the server's errorCode is
                        // shown, e.g. errorCode 7 gives "#A-7 : " followed by the server_error
                        // text.
                        if (response.isSuccessful() && callbacks != null) {
                            if (callbacks.getCode() == Status.SUCCESS.getCode()) {
                                resource = Resource.success(callbacks);
                            } else {
                                resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", callbacks.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                            }
                        } else {
                            // A non-2xx status and a 2xx response with no body both map to the
                            // fixed code 2.
                            String errorMessage = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error));
                            resource = Resource.error(errorMessage, null);
                        }
                        advicesMutableLiveData.setValue(resource);
                    }

                    @Override
                    public void onFailure(Call<CallAdvice> call, Throwable t) {
                        String errorCode;
                        // onFailure is reached for transport errors and unreadable responses, not
                        // HTTP error statuses; MalformedJsonException gets code 3, and anything
                        // else, such as a timeout or lost connection, gets code 1.
                        if (t instanceof MalformedJsonException) {
                            errorCode = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error));
                        } else {
                            errorCode = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error));
                        }
                        advicesMutableLiveData.setValue(Resource.error(errorCode, null));

                    }
                });

        return advicesMutableLiveData;
    }
}
