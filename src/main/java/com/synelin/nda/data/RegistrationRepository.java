/*
 * Sends a registration form to the server through the shared Retrofit client and reports the
 * outcome as a LiveData holding a Resource. sendRegistration enqueues one asynchronous call and
 * returns its LiveData at once, still empty; the single value arrives later from onResponse or
 * onFailure. On success the server's user id and API token are written back into the Registration
 * that was passed in, and that same object becomes the success payload. Each error path builds a
 * message from a coded prefix and the localized server_error text, except a rejected e-mail, which
 * gets its own string.
 */
package com.synelin.nda.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.stream.MalformedJsonException;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.data.parsing.RetrofitApi;
import com.synelin.nda.model.CallGeneric;
import com.synelin.nda.model.CallRegistration;
import com.synelin.nda.model.Registration;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;

import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationRepository {

    /**
     * Each call creates a fresh LiveData, so observers of an earlier registration never receive
     * this result. The caller's Registration is mutated on success, so the caller's reference and
     * the payload are the same instance. The form fields are sent one by one, followed by the
     * fixed string "777".
     */
    public LiveData<Resource<Registration>> sendRegistration(final Registration registration) {
        final MutableLiveData<Resource<Registration>> registationMutableLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance().sendRegistration(registration.getAttraction(), registration.getBirthday(),
                registration.getCityID(), registration.getFirstName(), registration.getMail(), registration.getPassword(),
                registration.getSex(), "777").enqueue(new Callback<CallRegistration>() {
            @Override
            public void onResponse(@NonNull Call<CallRegistration> call, @NonNull Response<CallRegistration> response) {
                Resource<Registration> resource;
                if (response.isSuccessful() && response.body() != null) {
                    // The body has its own code, separate from the HTTP status, so a 2xx response
                    // whose body code is not SUCCESS still becomes an error.
                    if (response.body().getCode() == Status.SUCCESS.getCode()) {
                        registration.setUser_id(response.body().getDatas().getUser().getUser_id());
                        registration.setToken(response.body().getDatas().getApi_token());
                        resource = Resource.success(registration);
                    } else {
                        // For example, a body error code of 14 gives "#A-14 : " followed by the
                        // server_error text.
                        resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", response.body().getErrorCode(),
                                NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                } else if (response.code() == Status.INTERNAL_SERVER_ERROR.getCode()) {
                    // Only the HTTP status that equals INTERNAL_SERVER_ERROR's code has its error
                    // body inspected. Every other non-2xx status, and a 2xx with a null body,
                    // falls to the generic "#NE-2" branch below.
                    String errorMessage;
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        try {
                            // errorBody.string() reads and consumes the stream, so the body can be
                            // parsed only this once. If the parsed error code equals
                            // EMAIL_ALREADY_USED's code, the user sees email_already_used; any
                            // other code gives "#NE-2 : " plus server_error.
                            errorMessage = new Gson().fromJson(errorBody.string(), CallGeneric.class).getErrorCode() == Status.EMAIL_ALREADY_USED.getCode() ? NdaApplication.app().getResources().getString(R.string.email_already_used) : String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                                    NdaApplication.app().getResources().getString(R.string.server_error));
                        } catch (IOException | RuntimeException e) {
                            // IOException from reading the body and RuntimeException from Gson
                            // both fall back to "#NE-2". The RuntimeException case includes
                            // malformed JSON and a null parse result from an empty body
                            // dereferenced by getErrorCode, so neither escapes the callback.
                            errorMessage = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                                    NdaApplication.app().getResources().getString(R.string.server_error));
                        }
                    } else {
                        errorMessage = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                                NdaApplication.app().getResources().getString(R.string.server_error));
                    }
                    resource = Resource.error(errorMessage, null);
                } else {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }
                // setValue must run on the main thread; Retrofit on Android delivers enqueue
                // callbacks there.
                registationMutableLiveData.setValue(resource);
            }

            @Override
            public void onFailure(@NonNull Call<CallRegistration> call, @NonNull Throwable t) {

                Resource<Registration> resource;
                // A MalformedJsonException means the response could not be parsed and is reported
                // as "#NE-3". Any other throwable, such as a network IOException, is reported as
                // "#NE-1".
                if (t instanceof MalformedJsonException) {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                } else {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }
                registationMutableLiveData.setValue(resource);

            }
        });
        // The LiveData is returned before the request completes, and its value stays null until
        // one of the callbacks sets it.
        return registationMutableLiveData;
    }
}
