/*
 * Fetches and saves the user's search criteria through the RetrofitApi singleton, each method
 * returning a fresh LiveData that the Retrofit callback later fills with a Resource. Results
 * follow the same message scheme as TutorialStep4Repository: "#A-" plus the server's errorCode for
 * a rejected request, "#NE-2" for an HTTP error or empty body, and "#NE-1" or "#NE-3" for
 * transport failures.
 */
package com.synelin.nda.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.stream.MalformedJsonException;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.data.parsing.RetrofitApi;
import com.synelin.nda.model.CallGeneric;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.user.criteria.CallCriteria;
import com.synelin.nda.model.user.criteria.UserCriteria;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserCriteriaRepository {

    private static final String TAG = "UserCriteriaRepository";

    public LiveData<Resource<CallCriteria>> getUserCriteria(String language) {
        MutableLiveData<Resource<CallCriteria>> settingsMutableLiveData = new MutableLiveData<>();
        // The request is sent without parameters and the result arrives only later from one of the
        // callbacks.
        RetrofitApi.getInstance().getUserCriteria().enqueue(new Callback<CallCriteria>() {
            @Override
            public void onResponse(Call<CallCriteria> call, Response<CallCriteria> response) {
                CallCriteria callSubscriptions = response.body();
                // Success needs both a success code and non-null criteria; a success code with
                // null criteria still falls to the "#A-" branch and formats whatever errorCode the
                // body holds.
                Resource<CallCriteria> resourceResponse = response.isSuccessful() && callSubscriptions != null ?
                        callSubscriptions.getCode() == Status.SUCCESS.getCode() && callSubscriptions.getUserCriteria() != null ?
                                Resource.success(callSubscriptions) :
                                Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", callSubscriptions.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null) :
                        Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error)), null);
                settingsMutableLiveData.setValue(resourceResponse);
            }

            @Override
            public void onFailure(Call<CallCriteria> call, Throwable throwable) {
                Resource<CallCriteria> resourceResponse;
                // Only a MalformedJsonException gives "#NE-3"; any other throwable, including a
                // dropped connection, gives "#NE-1".
                String message = throwable instanceof MalformedJsonException ?
                        String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error)) :
                        String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error));
                resourceResponse = Resource.error(message, null);
                settingsMutableLiveData.setValue(resourceResponse);
            }
        });

        return settingsMutableLiveData;
    }

    public LiveData<Resource<CallGeneric>> sendUserCriteria(UserCriteria userCriteria) {
        MutableLiveData<Resource<CallGeneric>> criteriaMutableLiveData = new MutableLiveData<>();
        // Arguments go as maximum age, minimum age, city id, distance and the fixed unit "KM".
        // getCity() must be non-null, since its id is read before the request is built.
        RetrofitApi.getInstance().sendUserCriteria(userCriteria.getMaxAge(), userCriteria.getMinAge(), userCriteria.getCity().getId(), userCriteria.getDistance(),"KM").enqueue(new Callback<CallGeneric>() {
            @Override
            public void onResponse(Call<CallGeneric> call, Response<CallGeneric> response) {
                CallGeneric callGeneric = response.body();
                // Unlike getUserCriteria, only the code is checked, so on success the body is
                // emitted as is without checking its contents.
                Resource<CallGeneric> resourceResponse = response.isSuccessful() && callGeneric != null ?
                        callGeneric.getCode() == Status.SUCCESS.getCode() ?
                                Resource.success(callGeneric) :
                                Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", callGeneric.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null) :
                        Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error)), null);
                criteriaMutableLiveData.setValue(resourceResponse);
            }

            @Override
            public void onFailure(Call<CallGeneric> call, Throwable throwable) {
                Resource<CallGeneric> resourceResponse;
                // Same mapping as getUserCriteria: "#NE-3" only for malformed JSON, "#NE-1" for
                // everything else.
                String message = throwable instanceof MalformedJsonException ?
                        String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error)) :
                        String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error));
                resourceResponse = Resource.error(message, null);
                criteriaMutableLiveData.setValue(resourceResponse);
            }
        });

        return criteriaMutableLiveData;
    }

}
