/*
 * Logs a user in through the shared Retrofit API and turns the outcome into a success or a
 * user-facing error message delivered through LiveData. On success the returned profile, with the
 * submitted password copied into its user, is written to the app preferences. Failures are split
 * three ways: a body whose code is not success, an HTTP error whose status equals
 * Status.INTERNAL_SERVER_ERROR, whose error body is parsed for an error code, and failures
 * reported to onFailure. The two private helpers build the fallback and code-specific messages.
 */
package com.synelin.nda.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.data.parsing.RetrofitApi;
import com.synelin.nda.model.CallGeneric;
import com.synelin.nda.model.Login;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;

import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRepository {

    private static final String TAG = "LoginRepository";

    /**
     * The request is enqueued asynchronously, so the returned LiveData stays empty until a
     * callback sets a single resource, and each call starts its own request.
     */
    public LiveData<Resource<CallGeneric>> login(Login login) {
        MutableLiveData<Resource<CallGeneric>> loginMutableLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance().login(login.getMail(), login.getPassword(), "777")
                .enqueue(new Callback<CallGeneric>() {
                    @Override
                    public void onResponse(Call<CallGeneric> call, Response<CallGeneric> response) {
                        CallGeneric callGeneric = response.body();
                        Resource<CallGeneric> resource;
                        if (response.isSuccessful() && callGeneric != null) {
                            // The success resource is created before the profile is updated, but
                            // it holds the same callGeneric object, so observers also see the
                            // password set on the next line.
                            if (callGeneric.getCode() == Status.SUCCESS.getCode()) {
                                resource = Resource.success(callGeneric);
                                callGeneric.getProfile().getUser().setPassword(login.getPassword());
                                NdaApplication.app().getPreferences().setProfile(callGeneric.getProfile());
                            } else {
                                // Only the blocked-user error code gets its own message; every
                                // other non-success code is reported as an invalid mail or
                                // password.
                                if (callGeneric.getErrorCode() == Status.BLOCKED_USER.getCode()) {
                                    resource = Resource.error(NdaApplication.app().getResources().getString(R.string.blocked_user), null);
                                } else {
                                    resource = Resource.error(NdaApplication.app().getResources().getString(R.string.invalid_login_password), null);
                                }
                            }

                        } else {
                            // Only this status gets its error body inspected; any other
                            // unsuccessful status, or a successful response with an empty body,
                            // falls through to the #NE-2 default.
                            if (response.code() == Status.INTERNAL_SERVER_ERROR.getCode()) {
                                String errorMessage = null;
                                ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    String json;
                                    try {
                                        // errorBody.string() reads the stream once and can throw
                                        // IOException, which is mapped to the default message
                                        // below.
                                        json = errorBody.string();
                                        try {
                                            Gson gson = new Gson();
                                            CallGeneric errorCallGeneric = gson.fromJson(json, CallGeneric.class);
                                            // Gson returns null for empty input, so a null result
                                            // falls back to the default message instead of reading
                                            // an error code.
                                            errorMessage = errorCallGeneric != null
                                                    ? getErrorMessage(errorCallGeneric.getErrorCode())
                                                    : getDefaultFormattedErrorMessage();
                                        } catch (JsonSyntaxException e) {
                                            // Not valid JSON: pull the error code out of the raw text
                                            try {
                                                if (json != null) {
                                                    // Positional parse: for an example text a:1,b:
                                                    // 42,c:3 the second comma piece is b: 42, its second
                                                    // colon piece trims to 42, and that code is looked
                                                    // up. A missing piece or a non-number throws and is
                                                    // caught below as the default message.
                                                    String[] splittedErrorResponse = json.split(",");
                                                    String[] splittedErrorCode = splittedErrorResponse[1].split(":");

                                                    int errorCode = Integer.parseInt(splittedErrorCode[1].trim());
                                                    errorMessage = getErrorMessage(errorCode);
                                                } else {
                                                    errorMessage = getDefaultFormattedErrorMessage();
                                                }
                                            } catch (Exception e1) {
                                                errorMessage = getDefaultFormattedErrorMessage();
                                            }
                                        }
                                    } catch (IOException e) {
                                        errorMessage = getDefaultFormattedErrorMessage();
                                    }
                                } else {
                                    errorMessage = getDefaultFormattedErrorMessage();
                                }
                                resource = Resource.error(errorMessage, null);
                            } else {
                                resource = Resource.error(getDefaultFormattedErrorMessage(), null);
                            }
                        }
                        loginMutableLiveData.setValue(resource);
                    }

                    @Override
                    public void onFailure(Call<CallGeneric> call, Throwable t) {
                        Resource<CallGeneric> resource;
                        if (t instanceof MalformedJsonException)
                            resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                                    NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        else
                            resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                                    NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        loginMutableLiveData.setValue(resource);
                    }
                });

        return loginMutableLiveData;
    }

    /**
     * Builds the shared fallback message: #NE-2, a colon separator and the server_error string.
     */
    private String getDefaultFormattedErrorMessage() {
        return String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                NdaApplication.app().getResources().getString(R.string.server_error));
    }

    /**
     * The four login-related status codes all collapse to one invalid-login message; any other
     * code, including unknown ones, gets the #NE-2 default.
     */
    private String getErrorMessage(int errorCode) {
        if (errorCode == Status.LOGIN_MAIL_NOT_FOUND.getCode()
                || errorCode == Status.LOGIN_BAD_PASSWORD.getCode()
                || errorCode == Status.LOGIN_UNABLE_TO_LOGOUT.getCode()
                || errorCode == Status.LOGIN_INVALID_TOKEN.getCode()) {
            return NdaApplication.app().getString(R.string.login_error_invalid_login_password);
        } else {
            return getDefaultFormattedErrorMessage();

        }
    }
}
