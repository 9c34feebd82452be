/*
 * Sends a report for a story or a user and exposes each result as a one-shot LiveData of Resource.
 * reportStory and reportUser differ only in the endpoint, the id and the fixed type string they
 * pass, "story" or "user". Both hand their own new MutableLiveData to getCallback, which builds
 * the Callback that later fills it. That callback turns the response into a success holding the
 * body, or into an error message with an "#A-" or "#NE-" code.
 */
package com.synelin.nda.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.stream.MalformedJsonException;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.data.parsing.RetrofitApi;
import com.synelin.nda.model.GenericModel;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportRepository {


    /**
     * The type string "story" travels with the id; the LiveData is returned empty and filled when
     * the call ends.
     */
    public LiveData<Resource<GenericModel>> reportStory(int idStory) {
        final MutableLiveData<Resource<GenericModel>> relationLiveData = new MutableLiveData<>();

        RetrofitApi.getInstance().reportStory(idStory, "story").enqueue(getCallback(relationLiveData));
        return relationLiveData;
    }

    /**
     * Same flow as reportStory, with the type string "user" and the reportUser endpoint.
     */
    public LiveData<Resource<GenericModel>> reportUser(int idUser) {
        final MutableLiveData<Resource<GenericModel>> relationLiveData = new MutableLiveData<>();

        RetrofitApi.getInstance().reportUser(idUser, "user").enqueue(getCallback(relationLiveData));
        return relationLiveData;
    }

    /**
     * A new Callback is built per request and bound to the LiveData passed in, so two reports
     * running at once never write into each other's result.
     */
    private Callback<GenericModel> getCallback(final MutableLiveData<Resource<GenericModel>> relationLiveData) {

        return new Callback<GenericModel>() {
            @Override
            public void onResponse(@NonNull Call<GenericModel> call, @NonNull Response<GenericModel> response) {
                Resource<GenericModel> resource;
                GenericModel genericModel = response.body();

                if (response.isSuccessful() && genericModel != null) {
                    if (genericModel.getCode() == Status.SUCCESS.getCode()) {
                        resource = Resource.success(genericModel);
                    } else {
                        // For example, body error code 5 becomes "#A-5 : " followed by the
                        // localized server_error text.
                        resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-",
                                genericModel.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                } else {
                    // A non-2xx status or a missing body is reported as "#NE-2".
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }

                relationLiveData.setValue(resource);
            }

            @Override
            public void onFailure(@NonNull Call<GenericModel> call, @NonNull Throwable t) {
                Resource<GenericModel> resource;
                // Unparseable JSON gives "#NE-3"; any other failure gives "#NE-1".
                if (t instanceof MalformedJsonException) {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                } else {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }
                relationLiveData.setValue(resource);
            }
        };

    }
}
