/*
 * Loads notification data from the shared Retrofit API in two forms and exposes each result as a
 * Resource in LiveData. The summary request sends the last contact-seen and advices-seen dates
 * from preferences plus the device language. On success it writes each present category count back
 * into preferences before publishing the result. The paged request only fetches a slice and stores
 * nothing. Both use the same error scheme: #A- with the server's error code, #NE-2 for an
 * unsuccessful or empty response, #NE-3 for malformed JSON and #NE-1 for other failures.
 */
package com.synelin.nda.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.stream.MalformedJsonException;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.data.parsing.RetrofitApi;
import com.synelin.nda.model.CallNotif;
import com.synelin.nda.model.CallNotifications;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;
import com.synelin.nda.tools.Tools;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsRepository {

    private static final String TAG = "NotificationsRepository";

    /**
     * The request is enqueued asynchronously, so callers must observe the returned LiveData, which
     * stays empty until one callback runs; each call sends a new request.
     */
    public LiveData<Resource<CallNotifications>> getNotifications() {
        MutableLiveData<Resource<CallNotifications>> notificationsLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance().getNotifications(NdaApplication.app().getPreferences().getLastContactSeenDate(),
                NdaApplication.app().getPreferences().getLastAdvicesSeenDate(), Tools.getDeviceLanguage())
                .enqueue(new Callback<CallNotifications>() {
                    @Override
                    public void onResponse(Call<CallNotifications> call, Response<CallNotifications> response) {
                        Resource<CallNotifications> resource;
                        CallNotifications callNotifications = response.body();
                        if (response.isSuccessful() && callNotifications != null) {
                            // Counts are only stored when the body's code equals Status.SUCCESS,
                            // so an error body leaves the stored counts untouched.
                            if (callNotifications.getCode() == Status.SUCCESS.getCode()) {
                                // Each category is checked for null separately, so a missing
                                // category keeps its previously stored count rather than being
                                // reset to zero.
                                if (callNotifications.getNews() != null)
                                    NdaApplication.app().getPreferences().putNewsNotification(callNotifications.getNews().getCount());

                                if (callNotifications.getInvitations() != null)
                                    NdaApplication.app().getPreferences().putInvitationNotification(callNotifications.getInvitations().getCount());

                                if (callNotifications.getMessages() != null)
                                    NdaApplication.app().getPreferences().putMessageNotification(callNotifications.getMessages().getCount());

                                if (callNotifications.getNewContacts() != null)
                                    NdaApplication.app().getPreferences().putNewContactNotification(callNotifications.getNewContacts().getCount());

                                if (callNotifications.getNewAdvices() != null)
                                    NdaApplication.app().getPreferences().putAdvicesNotification(callNotifications.getNewAdvices().getCount());
                                // The preferences are updated before the success is published, so
                                // an observer reading the stored counts when this value arrives
                                // sees the new numbers.
                                resource = Resource.success(callNotifications);
                            } else {
                                resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-",
                                        callNotifications.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                            }
                        } else
                            resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                                    NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        // setValue is used rather than postValue, so this callback must run on the
                        // main thread.
                        notificationsLiveData.setValue(resource);
                    }

                    @Override
                    public void onFailure(Call<CallNotifications> call, Throwable t) {
                        Resource<CallNotifications> resource;
                        if (t instanceof MalformedJsonException)
                            resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                                    NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        else
                            resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                                    NdaApplication.app().getResources().getString(R.string.server_error)), null);
                       notificationsLiveData.setValue(resource);
                    }
                });
        return notificationsLiveData;
    }

    /**
     * Overloaded paged variant: start and limit are passed to the API as given, and the returned
     * LiveData gets one resource per call; no preferences are touched.
     */
    public LiveData<Resource<CallNotif>> getNotifications(int start, int limit) {
        MutableLiveData<Resource<CallNotif>> notificationsLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance().getNotifs(start, limit).enqueue(new Callback<CallNotif>() {
            @Override
            public void onResponse(Call<CallNotif> call, Response<CallNotif> response) {
                Resource<CallNotif> resource;
                CallNotif callNotif = response.body();
                // A successful HTTP status with an empty body is treated like a failed response
                // and reported as #NE-2.
                if (response.isSuccessful() && callNotif != null) {
                    if (callNotif.getCode() == Status.SUCCESS.getCode()) {
                        resource = Resource.success(callNotif);
                    } else {
                        // For example, a body with error code 7 produces #A-7 followed by a colon
                        // and the server_error text.
                        resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-",
                                callNotif.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                } else
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                notificationsLiveData.setValue(resource);

            }

            @Override
            public void onFailure(Call<CallNotif> call, Throwable t) {
                Resource<CallNotif> resource;
                // Only a MalformedJsonException is reported as #NE-3; any other throwable passed
                // to onFailure becomes #NE-1.
                if (t instanceof MalformedJsonException)
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                else
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                notificationsLiveData.setValue(resource);
            }
        });

        return notificationsLiveData;
    }
}
