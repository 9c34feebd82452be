/*
 * Fetches hashtags matching a query through the shared Retrofit API and reports the outcome as a
 * Resource in LiveData. The request is enqueued asynchronously, so the returned LiveData holds no
 * value until one of the two callbacks sets a single success or error resource.
 */
package com.synelin.nda.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.stream.MalformedJsonException;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.data.parsing.RetrofitApi;
import com.synelin.nda.model.CallHashTags;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HashTagRepository {

    private static final String TAG = "HashTagRepository";

    /**
     * Each call creates a fresh LiveData and starts a new request, with nothing cached or shared
     * between calls, so callers must observe the returned instance.
     */
    public LiveData<Resource<CallHashTags>> getHashTags(String query) {
        MutableLiveData<Resource<CallHashTags>> historyLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance().getHashTags(query).enqueue(new Callback<CallHashTags>() {
            @Override
            public void onResponse(Call<CallHashTags> call, Response<CallHashTags> response) {
                CallHashTags callHashTags = response.body();
                Resource<CallHashTags> resource;
                if (response.isSuccessful() && callHashTags != null) {
                    // An HTTP success is not enough: the body's own code must equal
                    // Status.SUCCESS, otherwise the server's error code is embedded, e.g. error
                    // code 5 gives "#A-5 : " followed by the server_error text.
                    if (callHashTags.getCode() == Status.SUCCESS.getCode())
                        resource = Resource.success(callHashTags);
                    else
                        resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-",
                                callHashTags.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                } else
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);

                historyLiveData.setValue(resource);
            }

            @Override
            public void onFailure(Call<CallHashTags> call, Throwable t) {
                Resource<CallHashTags> resource;
                // Unparseable JSON maps to #NE-3 and every other failure to #NE-1, while an
                // unsuccessful or empty response above gives #NE-2.
                if (t instanceof MalformedJsonException)
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                else
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);

                historyLiveData.setValue(resource);
            }
        });
        return historyLiveData;
    }
}
