/*
 * Wraps five server calls about talkings, each started asynchronously through the shared
 * RetrofitApi instance, and turns each outcome into a Resource delivered through a fresh LiveData.
 * Each method builds its own MutableLiveData, enqueues the call and returns at once, so the caller
 * observes an empty LiveData until the callback sets a single Resource. All five callbacks sort
 * outcomes the same way: a successful HTTP response whose body code equals Status.SUCCESS gives
 * success, a body with any other code gives an "#A-" error carrying the server's error code, and
 * an HTTP error, missing body or transport failure gives an "#NE-" error with a fixed number.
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
import com.synelin.nda.model.talking.CallTalking;
import com.synelin.nda.model.talking.CallTalkingDetails;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no state, so instances are interchangeable and calls made through them do not share
 * results or affect one another.
 */
public class TalkingsRepository {

    public TalkingsRepository() {

    }

    /**
     * Fetches one page of talkings, passing offset and limit to the API unchanged; the returned
     * LiveData gets one value because Retrofit runs either onResponse or onFailure once per
     * enqueued call.
     */
    public LiveData<Resource<CallTalking>> getTalkings(int offset, int limit) {
        MutableLiveData<Resource<CallTalking>> talkingsMutableLiveData = new MutableLiveData<>();

        RetrofitApi.getInstance()
                .getTalkings(offset, limit)
                .enqueue(new Callback<CallTalking>() {
                    @Override
                    public void onResponse(@NonNull Call<CallTalking> call, @NonNull Response<CallTalking> response) {

                        // Retrofit gives a null body for non-2xx responses, so the null check
                        // below also covers HTTP errors.
                        CallTalking talking = response.body();

                        Resource<CallTalking> result;

                        if (response.isSuccessful() && talking != null) {

                            // With a body code other than SUCCESS and an error code of 17, the
                            // message becomes "#A-17 : " followed by the server_error text; %d is
                            // formatted with the default locale, so its digits can appear
                            // localized.
                            if (talking.getCode() == Status.SUCCESS.getCode())
                                result = Resource.success(talking);

                            else
                                result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", talking.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);

                        } else {
                            // Number 2 marks an HTTP error status or an empty body, as opposed to
                            // 1 and 3, which come from onFailure.
                            result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        }

                        // setValue rather than postValue is used, so this callback must run on the
                        // main thread or LiveData throws.
                        talkingsMutableLiveData.setValue(result);

                    }

                    @Override
                    public void onFailure(@NonNull Call<CallTalking> call, @NonNull Throwable t) {
                        Resource<CallTalking> result;

                        // A MalformedJsonException means a reply arrived but could not be parsed,
                        // and is reported as "#NE-3"; any other throwable, such as a connection or
                        // timeout error, is reported as "#NE-1".
                        if (t instanceof MalformedJsonException)
                            result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        else
                            result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error)), null);

                        talkingsMutableLiveData.setValue(result);
                    }
                });

        return talkingsMutableLiveData;
    }

    /**
     * Asks the server to delete the talking with this id; it follows the same result rules as the
     * other calls, except that a robot error code gets its own message text.
     */
    public LiveData<Resource<GenericModel>> deleteTalking(int id) {
        MutableLiveData<Resource<GenericModel>> deleteTalkingMutableLiveData = new MutableLiveData<>();

        RetrofitApi.getInstance()
                .deleteTalking(id)
                .enqueue(new Callback<GenericModel>() {
                    @Override
                    public void onResponse(@NonNull Call<GenericModel> call, @NonNull Response<GenericModel> response) {

                        GenericModel talking;

                        Resource<GenericModel> result;

                        // The assignment inside the condition only runs when isSuccessful() is
                        // true, because && short-circuits, so talking is set exactly when this
                        // branch is entered.
                        if (response.isSuccessful() && (talking = response.body()) != null) {

                            if (talking.getCode() == Status.SUCCESS.getCode())
                                result = Resource.success(talking);
                            else {

                                // The server's error code, not its status code, is compared with
                                // Status.IS_ROBOT; a match swaps in the robot_server_error text,
                                // while the "#A-" prefix and the number stay the same.
                                if (response.body().getErrorCode() == Status.IS_ROBOT.getCode())
                                    result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", talking.getErrorCode(), NdaApplication.app().getResources().getString(R.string.robot_server_error)), null);
                                else
                                    result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", talking.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                            }

                        } else {
                            // Same "#NE-2" case as in getTalkings: an HTTP error status or a
                            // missing body.
                            result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        }

                        deleteTalkingMutableLiveData.setValue(result);
                    }

                    @Override
                    public void onFailure(@NonNull Call<GenericModel> call, @NonNull Throwable t) {
                        Resource<GenericModel> result;

                        if (t instanceof MalformedJsonException)
                            result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        else
                            result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        // Sets the failure result on the holder this deleteTalking call returned,
                        // so observers of that call see the error.
                        deleteTalkingMutableLiveData.setValue(result);

                    }
                });

        return deleteTalkingMutableLiveData;
    }

    /**
     * The arguments go to the API in the order lastMessageId, then id, which is the reverse of
     * getTalkingDetails; both are int, so the compiler does not catch them being swapped.
     */
    public LiveData<Resource<GenericModel>> markTalkingAsSeen(int lastMessageId, int id) {
        MutableLiveData<Resource<GenericModel>> markTalkingMutableLiveData = new MutableLiveData<>();

        RetrofitApi.getInstance()
                .markTalkingAsSeen(lastMessageId, id)
                .enqueue(new Callback<GenericModel>() {
                    @Override
                    public void onResponse(@NonNull Call<GenericModel> call, @NonNull Response<GenericModel> response) {

                        GenericModel talking;

                        Resource<GenericModel> result;

                        if (response.isSuccessful() && (talking = response.body()) != null) {

                            // Only a body whose code equals SUCCESS counts as success; the
                            // GenericModel itself is passed on as the Resource data.
                            if (talking.getCode() == Status.SUCCESS.getCode())
                                result = Resource.success(talking);
                            else
                                result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", talking.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);

                        } else {
                            result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        }

                        // Observers of the LiveData returned by markTalkingAsSeen receive this
                        // value; any other call's holder is untouched.
                        markTalkingMutableLiveData.setValue(result);
                    }

                    @Override
                    public void onFailure(@NonNull Call<GenericModel> call, @NonNull Throwable t) {
                        Resource<GenericModel> result;

                        if (t instanceof MalformedJsonException)
                            result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        else
                            result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error)), null);

                        markTalkingMutableLiveData.setValue(result);

                    }
                });

        return markTalkingMutableLiveData;
    }

    /**
     * Loads the messages of talking id, passing limit and lastMessageId in that order to the API;
     * the error handling matches getTalkings.
     */
    public LiveData<Resource<CallTalkingDetails>> getTalkingDetails(int id, int limit, int lastMessageId) {
        MutableLiveData<Resource<CallTalkingDetails>> talkingDetailsMutableLiveData = new MutableLiveData<>();

        RetrofitApi.getInstance()
                .getTalkingDetails(id, limit, lastMessageId)
                .enqueue(new Callback<CallTalkingDetails>() {
                    @Override
                    public void onResponse(@NonNull Call<CallTalkingDetails> call, @NonNull Response<CallTalkingDetails> response) {
                        CallTalkingDetails talking = response.body();

                        Resource<CallTalkingDetails> result;

                        // A body with a code other than SUCCESS takes the "#A-" branch below and
                        // is reported with the server's error code; only an HTTP error or a
                        // missing body falls to the else branch and is reported as "#NE-2".
                        if (response.isSuccessful() && talking != null) {

                            if (talking.getCode() == Status.SUCCESS.getCode())
                                result = Resource.success(talking);
                            else
                                result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", talking.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);

                        } else {
                            result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        }

                        talkingDetailsMutableLiveData.setValue(result);

                    }

                    @Override
                    public void onFailure(@NonNull Call<CallTalkingDetails> call, @NonNull Throwable t) {
                        Resource<CallTalkingDetails> result;

                        // A reply that could not be parsed gives "#NE-3"; every other failure
                        // gives "#NE-1".
                        if (t instanceof MalformedJsonException)
                            result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        else
                            result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error)), null);

                        // As in the other callbacks, the Resource carries null data on failure, so
                        // observers must check the status before reading the data.
                        talkingDetailsMutableLiveData.setValue(result);

                    }
                });

        return talkingDetailsMutableLiveData;
    }

    /**
     * Always sends false as the second argument to updateSilentTalking, so callers can only set
     * this one value and have no parameter to choose another.
     */
    public LiveData<Resource<GenericModel>> updateSilentTalking(int id) {
        MutableLiveData<Resource<GenericModel>> markTalkingMutableLiveData = new MutableLiveData<>();

        RetrofitApi.getInstance()
                .updateSilentTalking(id, false)
                .enqueue(new Callback<GenericModel>() {
                    @Override
                    public void onResponse(@NonNull Call<GenericModel> call, @NonNull Response<GenericModel> response) {

                        GenericModel talking;

                        Resource<GenericModel> result;

                        // The body is read only after isSuccessful() passes; a null body falls to
                        // the "#NE-2" branch like an HTTP error.
                        if (response.isSuccessful() && (talking = response.body()) != null) {

                            if (talking.getCode() == Status.SUCCESS.getCode())
                                result = Resource.success(talking);
                            else
                                result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", talking.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);

                        } else {
                            result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        }

                        // This is the only value set on this holder when a response arrives;
                        // onFailure covers the other path.
                        markTalkingMutableLiveData.setValue(result);
                    }

                    @Override
                    public void onFailure(@NonNull Call<GenericModel> call, @NonNull Throwable t) {
                        Resource<GenericModel> result;

                        if (t instanceof MalformedJsonException)
                            result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        else
                            result = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error)), null);

                        // The failure result replaces nothing earlier, because onResponse and
                        // onFailure never both run for one call.
                        markTalkingMutableLiveData.setValue(result);

                    }
                });

        return markTalkingMutableLiveData;
    }

}
