/*
 * Wraps the user-profile and account endpoints of RetrofitApi so that each method starts an
 * asynchronous call and at once returns a new LiveData, which one Resource fills in later. Each
 * callback turns the outcome into either a success that carries the response model or an error
 * whose text is a prefix plus a number, formatted as "%s%d : %s" and followed by the localized
 * server_error string. Nothing is shared between calls, and each result goes only to the LiveData
 * of its own call. getMyProfile is the only method that reads app state: it needs a stored profile
 * in the preferences and gives up before any request if there is none.
 */
package com.synelin.nda.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.data.parsing.RetrofitApi;
import com.synelin.nda.model.CallGeneric;
import com.synelin.nda.model.GenericModel;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.user.UserProfile;

import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no per-call state, so separate instances behave the same. A caller must observe the
 * returned LiveData, because the methods return before the server answers.
 */
public class UserProfileRepository {
    private static final String TAG = "UserProfileRepository";

    public UserProfileRepository() {
    }

    /**
     * Requests the profile of userId in the device's language code, for example "fr" under a
     * French default locale. The returned LiveData stays empty until one of the two callbacks sets
     * it.
     */
    public LiveData<Resource<UserProfile>> getUserProfile(final int userId) {
        final MutableLiveData<Resource<UserProfile>> publicProfileMutableLiveData = new MutableLiveData<>();
        // On Android, Retrofit runs enqueued callbacks on the main thread. That is why the
        // callbacks below can call setValue rather than postValue without a threading error.
        RetrofitApi.getInstance().getUserProfile(userId, Locale.getDefault().getLanguage()).enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                UserProfile userProfile = response.body();
                Resource<UserProfile> userProfileResource;
                // A 2xx status alone is not enough: the body must be present and its own code must
                // equal Status.SUCCESS's code. A 2xx body with another code becomes an "#A-" error
                // built from the server's error code. For example, error code 5 gives "#A-5 : "
                // followed by the server_error text.
                if (response.isSuccessful() && userProfile != null) {
                    if (userProfile.getCode() == Status.SUCCESS.getCode()) {
                        userProfileResource = Resource.success(userProfile);
                    } else {
                        // Error resources carry null data, so an observer gets only the message
                        // and no partial profile. The number is formatted with the default locale,
                        // so its digits follow that locale.
                        userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", userProfile.getErrorCode(),
                                NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                } else {
                    // A non-2xx status and a missing body both end here as "#NE-2". No server
                    // error code is read, because none is parsed on this path.
                    userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }
                // LiveData keeps this last value, so an observer that attaches after the response
                // still receives it.
                publicProfileMutableLiveData.setValue(userProfileResource);
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable throwable) {
                Resource<UserProfile> userProfileResource;
                // MalformedJsonException is a subclass of IOException, so with this test both
                // transport failures and unparseable JSON give "#NE-1". Only throwables that are
                // not IOExceptions, such as runtime errors, give "#NE-3".
                if (throwable instanceof IOException) {
                    userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                } else {
                    userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }
                publicProfileMutableLiveData.setValue(userProfileResource);
            }
        });
        return publicProfileMutableLiveData;
    }

    /**
     * Sends the six profile fields exactly as passed, nulls included, and on success hands back
     * the CallGeneric response rather than a profile. Results are mapped the same way as in
     * getUserProfile.
     */
    public LiveData<Resource<CallGeneric>> updateUserProfile(final String description, final String firstname, final String birthdate, final String sexuel_attraction, final String city, final String cityId) {
        final MutableLiveData<Resource<CallGeneric>> publicProfileMutableLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance().updateUser(description, firstname, birthdate, sexuel_attraction, city, cityId).enqueue(new Callback<CallGeneric>() {
            @Override
            public void onResponse(Call<CallGeneric> call, Response<CallGeneric> response) {
                CallGeneric userProfile = response.body();
                Resource<CallGeneric> userProfileResource;
                if (response.isSuccessful() && userProfile != null) {
                    // response.body() returns the same object already held in userProfile. This
                    // test is therefore the same code check that the other methods apply to their
                    // local variable.
                    if (response.body().getCode() == Status.SUCCESS.getCode()) {
                        userProfileResource = Resource.success(userProfile);
                    } else {
                        userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", userProfile.getErrorCode(),
                                NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                } else {
                    userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }
                publicProfileMutableLiveData.setValue(userProfileResource);
            }

            @Override
            public void onFailure(Call<CallGeneric> call, Throwable throwable) {
                Resource<CallGeneric> userProfileResource;
                if (throwable instanceof IOException) {
                    userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                } else {
                    userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }
                publicProfileMutableLiveData.setValue(userProfileResource);
            }
        });
        return publicProfileMutableLiveData;
    }

    /**
     * The userProfile argument must not be null, because its quiz id is read before the request is
     * queued. On success the observer gets this same instance back and not the server response.
     */
    public LiveData<Resource<UserProfile>> deleteQuiz(final UserProfile userProfile) {
        final MutableLiveData<Resource<UserProfile>> publicProfileMutableLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance().deleteQuiz(userProfile.getQuizId()).enqueue(new Callback<CallGeneric>() {
            @Override
            public void onResponse(Call<CallGeneric> call, Response<CallGeneric> response) {
                CallGeneric callGeneric = response.body();
                Resource<UserProfile> userProfileResource;
                if (response.isSuccessful() && callGeneric != null) {
                    // Success is judged on the CallGeneric reply, since the endpoint returns no
                    // profile.
                    if (callGeneric.getCode() == Status.SUCCESS.getCode()) {
                        // Copies the reply's code, which at this point equals Status.SUCCESS's
                        // code, into the passed profile. Code that later checks the profile's
                        // getCode() then sees it as successful; this changes the caller's object
                        // itself.
                        userProfile.setCode(callGeneric.getCode());
                        userProfileResource = Resource.success(userProfile);
                    } else {
                        // The error number comes from the deletion reply, not from the profile
                        // passed in.
                        userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", callGeneric.getErrorCode(),
                                NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                } else {
                    userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }
                publicProfileMutableLiveData.setValue(userProfileResource);
            }

            @Override
            public void onFailure(Call<CallGeneric> call, Throwable throwable) {
                Resource<UserProfile> userProfileResource;
                if (throwable instanceof IOException) {
                    userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                } else {
                    userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }
                publicProfileMutableLiveData.setValue(userProfileResource);
            }
        });
        return publicProfileMutableLiveData;
    }


    /**
     * Loads the signed-in user's own profile, paged by start and limit, which are passed through
     * unchanged. The user id comes from the profile stored in the app preferences, not from an
     * argument.
     */
    public LiveData<Resource<UserProfile>> getMyProfile(final int start, final int limit) {
        final MutableLiveData<Resource<UserProfile>> privateProfileMutableLiveData = new MutableLiveData<>();
        // With no stored profile, no request is made. The error is set synchronously before
        // returning, so an observer that attaches later gets it at once. Its text, "#NE-1", is the
        // same string onFailure below produces for most failures.
        if (NdaApplication.app().getPreferences().getProfile() == null) {
            Resource<UserProfile> userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                    NdaApplication.app().getResources().getString(R.string.server_error)), null);
            privateProfileMutableLiveData.setValue(userProfileResource);
            return privateProfileMutableLiveData;
        }

        // The stored profile is read again here, and its getUser() must not be null or this chain
        // throws before the request starts.
        RetrofitApi.getInstance().getMyProfile(NdaApplication.app().getPreferences().getProfile().getUser().getId(), Locale.getDefault().getLanguage(),  start,  limit).enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                UserProfile userProfile = response.body();
                Resource<UserProfile> userProfileResource;
                if (response.isSuccessful() && userProfile != null) {
                    if (userProfile.getCode() == Status.SUCCESS.getCode()) {
                        userProfileResource = Resource.success(userProfile);
                    } else {
                        userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", userProfile.getErrorCode(),
                                NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                } else {
                    userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }
                privateProfileMutableLiveData.setValue(userProfileResource);
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable throwable) {
                Resource<UserProfile> userProfileResource;
                // This test is the reverse of the one in getUserProfile. Only
                // MalformedJsonException, meaning unparseable JSON, gives "#NE-3"; every other
                // throwable, including other IOExceptions such as timeouts, gives "#NE-1".
                if (throwable instanceof MalformedJsonException) {
                    userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                } else {
                    userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }
                privateProfileMutableLiveData.setValue(userProfileResource);
            }
        });
        return privateProfileMutableLiveData;
    }

    /**
     * Works like getMyProfile but takes the user id as an argument. It therefore skips the
     * stored-profile check and always sends a request.
     */
    public LiveData<Resource<UserProfile>> getPrivateProfileById(final int userId, final int start,
                                                                  final int limit) {
        final MutableLiveData<Resource<UserProfile>> privateProfileMutableLiveData = new MutableLiveData<>();
            RetrofitApi.getInstance().getPrivateProfileById(userId, Locale.getDefault().getLanguage(), start, limit).enqueue(new Callback<UserProfile>() {
                @Override
                public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                    UserProfile userProfile = response.body();
                    Resource<UserProfile> userProfileResource;
                    if (response.isSuccessful() && userProfile != null) {
                        if (userProfile.getCode() == Status.SUCCESS.getCode()) {
                            userProfileResource = Resource.success(userProfile);
                        } else {
                            userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", userProfile.getErrorCode(),
                                    NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        }
                    } else {
                        userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                                NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                    privateProfileMutableLiveData.setValue(userProfileResource);
                }

                @Override
                public void onFailure(Call<UserProfile> call, Throwable throwable) {
                    Resource<UserProfile> userProfileResource;
                    // Maps failures the same way as getMyProfile: malformed JSON gives "#NE-3" and
                    // everything else gives "#NE-1".
                    if (throwable instanceof MalformedJsonException) {
                        userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                                NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    } else {
                        userProfileResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                                NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                    privateProfileMutableLiveData.setValue(userProfileResource);
                }
            });
            return privateProfileMutableLiveData;

    }

    /**
     * Sends the password to the account-deletion endpoint. Unlike the fetch methods, it has three
     * outcomes: a success body, an HTTP 500 whose error body is parsed by hand, and any other
     * response.
     */
    public LiveData<Resource<GenericModel>> deleteAccount(final String password) {
        final MutableLiveData<Resource<GenericModel>> deleteAccountMutableLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance().deleteAccount(password).enqueue(new Callback<GenericModel>() {
            @Override
            public void onResponse(Call<GenericModel> call, Response<GenericModel> response) {
                GenericModel genericModelCall = response.body();
                Resource<GenericModel> genericModelCallResource;
                if (response.isSuccessful() && genericModelCall != null) {
                    if (genericModelCall.getCode() == Status.SUCCESS.getCode()) {
                        genericModelCallResource = Resource.success(genericModelCall);
                    } else {
                        genericModelCallResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-",
                                genericModelCall.getErrorCode(),
                                NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                } else if (response.code() == Status.INTERNAL_SERVER_ERROR.getCode()) {
                    // For a 500, Retrofit does not convert the body, so the error JSON is read
                    // from errorBody() and parsed with Gson into CallGeneric. That gives access to
                    // the server's error code.
                    String error = null;
                    ResponseBody errorBody = response.errorBody();

                    if (response.errorBody() != null) {
                        try {
                            // string() consumes the one-shot OkHttp body, so it can be read only
                            // once. The raw text is kept in error only until it is replaced by a
                            // user-facing message.
                            error = errorBody.string();
                            CallGeneric callGeneric = new Gson().fromJson(error, CallGeneric.class);
                            // Gson returns null for empty input. Throwing here sends that case
                            // into the catch below, which produces "#A-3" instead of a
                            // NullPointerException on the next line.
                            if (callGeneric == null) {
                                throw new JsonParseException("Empty error body");
                            }
                            // An error code equal to Status.BAD_PASSWORD's code becomes the
                            // localized invalid-password text with no code prefix. Any other code,
                            // for example 9, becomes "#A-9 : " followed by the server_error text.
                            if (callGeneric.getErrorCode() == Status.BAD_PASSWORD.getCode()) {
                                error = NdaApplication.app().getString(R.string.global_invalid_password);
                            } else {
                                error = String.format(Locale.getDefault(), "%s%d : %s", "#A-",
                                        callGeneric.getErrorCode(),
                                        NdaApplication.app().getResources().getString(R.string.server_error));
                            }
                        } catch (IOException | JsonParseException e) {
                            // Reached when reading the body fails or the JSON cannot be parsed;
                            // JsonSyntaxException is a JsonParseException, so it lands here too.
                            // Both cases give "#A-3".
                            error = String.format(Locale.getDefault(), "%s%d : %s", "#A-",
                                    3,
                                    NdaApplication.app().getResources().getString(R.string.server_error));
                        }
                    } else {
                        // A 500 with no error body gives "#A-2".
                        error = String.format(Locale.getDefault(), "%s%d : %s", "#A-",
                                2,
                                NdaApplication.app().getResources().getString(R.string.server_error));
                    }
                    genericModelCallResource = Resource.error(error, null);
                } else {
                    // Every other response, such as a 404 or a 2xx with no body, ends as "#A-2".
                    // In this method the prefix is "#A-", whereas the fetch methods use "#NE-2"
                    // for the same case.
                    genericModelCallResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-",
                            2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }
                deleteAccountMutableLiveData.setValue(genericModelCallResource);
            }

            @Override
            public void onFailure(Call<GenericModel> call, Throwable throwable) {
                Resource<GenericModel> genericModelCallResource;
                // Transport failures are mapped as in getMyProfile: MalformedJsonException gives
                // "#NE-3" and any other throwable gives "#NE-1".
                if (throwable instanceof MalformedJsonException) {
                    genericModelCallResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                } else {
                    genericModelCallResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }
                deleteAccountMutableLiveData.setValue(genericModelCallResource);
            }
        });
        return deleteAccountMutableLiveData;
    }

    /**
     * Sends the new email address and maps the reply in only two ways. A 500 is not handled
     * separately here, so its error body is never read and it becomes "#NE-2" like any other
     * non-2xx status.
     */
    public LiveData<Resource<GenericModel>> updateUserEmail(final String email) {
        final MutableLiveData<Resource<GenericModel>> updateUserMutableLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance().updateUserEmail(email).enqueue(new Callback<GenericModel>() {
            @Override
            public void onResponse(Call<GenericModel> call, Response<GenericModel> response) {
                GenericModel genericModelCall = response.body();
                Resource<GenericModel> genericModelCallResource;
                if (response.isSuccessful() && genericModelCall != null) {
                    if (genericModelCall.getCode() == Status.SUCCESS.getCode()) {
                        genericModelCallResource = Resource.success(genericModelCall);
                    } else {
                        genericModelCallResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-",
                                genericModelCall.getErrorCode(),
                                NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                } else {
                    genericModelCallResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-",
                            2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }
                // Exactly one value is set per call, because Retrofit invokes either onResponse or
                // onFailure for a request, never both.
                updateUserMutableLiveData.setValue(genericModelCallResource);
            }

            @Override
            public void onFailure(Call<GenericModel> call, Throwable throwable) {
                Resource<GenericModel> genericModelCallResource;
                if (throwable instanceof MalformedJsonException) {
                    genericModelCallResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                } else {
                    genericModelCallResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }
                updateUserMutableLiveData.setValue(genericModelCallResource);
            }
        });
        return updateUserMutableLiveData;
    }

    /**
     * Sends the old and new passwords. The 500 handling mirrors deleteAccount, with the same
     * one-shot body read, the same null-to-exception step and the same "#A-2" and "#A-3"
     * fallbacks.
     */
    public LiveData<Resource<GenericModel>> updateUserPassword(final String oldPassword, final String newPassword) {
        final MutableLiveData<Resource<GenericModel>> updateUserMutableLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance().updateUserPassword(oldPassword, newPassword).enqueue(new Callback<GenericModel>() {
            @Override
            public void onResponse(Call<GenericModel> call, Response<GenericModel> response) {
                GenericModel genericModelCall = response.body();
                Resource<GenericModel> genericModelCallResource;
                if (response.isSuccessful() && genericModelCall != null) {
                    if (genericModelCall.getCode() == Status.SUCCESS.getCode()) {
                        genericModelCallResource = Resource.success(genericModelCall);
                    } else {
                        genericModelCallResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-",
                                genericModelCall.getErrorCode(),
                                NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                } else if (response.code() == Status.INTERNAL_SERVER_ERROR.getCode()) {
                    String error = null;
                    ResponseBody errorBody = response.errorBody();

                    if (response.errorBody() != null) {
                        try {
                            error = errorBody.string();
                            CallGeneric callGeneric = new Gson().fromJson(error, CallGeneric.class);
                            if (callGeneric == null) {
                                throw new JsonParseException("Empty error body");
                            }
                            // Compared against Status.BAD_PASSWORD_UPDATE rather than
                            // Status.BAD_PASSWORD. Only that code shows the invalid-password text;
                            // any other server code is shown as "#A-" plus the code.
                            if (callGeneric.getErrorCode() == Status.BAD_PASSWORD_UPDATE.getCode()) {
                                error = NdaApplication.app().getString(R.string.global_invalid_password);
                            } else {
                                error = String.format(Locale.getDefault(), "%s%d : %s", "#A-",
                                        callGeneric.getErrorCode(),
                                        NdaApplication.app().getResources().getString(R.string.server_error));
                            }
                        } catch (IOException | JsonParseException e) {
                            error = String.format(Locale.getDefault(), "%s%d : %s", "#A-",
                                    3,
                                    NdaApplication.app().getResources().getString(R.string.server_error));
                        }
                    } else {
                        error = String.format(Locale.getDefault(), "%s%d : %s", "#A-",
                                2,
                                NdaApplication.app().getResources().getString(R.string.server_error));
                    }
                    genericModelCallResource = Resource.error(error, null);
                } else {
                    genericModelCallResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-",
                            2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }
                updateUserMutableLiveData.setValue(genericModelCallResource);
            }

            @Override
            public void onFailure(Call<GenericModel> call, Throwable throwable) {
                Resource<GenericModel> genericModelCallResource;
                // Same failure mapping as the other account methods: malformed JSON gives "#NE-3"
                // and any other throwable gives "#NE-1".
                if (throwable instanceof MalformedJsonException) {
                    genericModelCallResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                } else {
                    genericModelCallResource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }
                updateUserMutableLiveData.setValue(genericModelCallResource);
            }
        });
        return updateUserMutableLiveData;
    }

    /**
     * Sends the device token with the fixed platform string "android" and returns nothing. Both
     * callbacks are empty, so success, server errors and network failures are all dropped without
     * a signal to the caller. Each call sends its own request, even with the same token.
     */
    public void registerDeviceToken(final String deviceToken) {
        RetrofitApi.getInstance().registerDeviceToken(deviceToken, "android").enqueue(new Callback<GenericModel>() {
            @Override
            public void onResponse(Call<GenericModel> call, Response<GenericModel> response) {

            }

            @Override
            public void onFailure(Call<GenericModel> call, Throwable t) {

            }
        });
    }
}
