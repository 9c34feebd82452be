/*
 * Runs the tutorial's server calls through the RetrofitApi singleton: marking the tutorial as
 * seen, uploading, cropping, promoting and deleting a profile photo, fetching a photo by id and
 * deleting a story. Each method creates a fresh MutableLiveData, enqueues the call and returns at
 * once, so a value arrives only later from the Retrofit callback. The photo methods write server
 * results into the Tutorial they receive and emit that same object inside a Resource, so one
 * Tutorial carries the photo id from upload through crop, main-photo and delete. Apart from
 * seenTutorial, which emits the Tutorial or null, most failures become Resource errors whose text
 * is a tag followed by the localized server_error string. The tag is "#A-" plus the server's error
 * code, or "#NE-" plus 1, 2 or 3.
 */
package com.synelin.nda.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.data.parsing.RetrofitApi;
import com.synelin.nda.model.CallGeneric;
import com.synelin.nda.model.CallUploadImageProfile;
import com.synelin.nda.model.GenericModel;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.Tutorial;
import com.synelin.nda.model.user.Profile;

import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps no state between calls; every method builds its own LiveData, so calling one twice sends
 * two requests and yields two independent results.
 */
public class TutorialStep4Repository
{
    /**
     * Emits the same Tutorial with its code set on success, or null on any other body. onFailure
     * also emits null, so an observer waiting on a network error still gets a value.
     */
    public LiveData<Tutorial> seenTutorial(Tutorial tutorial) {
        MutableLiveData<Tutorial> tutorialMutableLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance().seenTutorial(tutorial.getSeenTutorial()).enqueue(new Callback<CallGeneric>() {
            @Override
            public void onResponse(Call<CallGeneric> call, Response<CallGeneric> response) {

                // Only the body's code is checked, not response.isSuccessful(); for an HTTP error
                // Retrofit leaves body() null, so that case falls to the null branch below.
                if (response.body() != null && response.body().getCode() == Status.SUCCESS.getCode()) {
                    tutorial.setCodeWs(response.body().getCode());
                    // setValue must run on the main thread and delivers synchronously to active
                    // observers, so the preference update below happens after they have reacted;
                    // an observer reading the stored profile inside onChanged still sees the old
                    // flags.
                    tutorialMutableLiveData.setValue(tutorial);
                    // The local copy is updated only when both a stored profile and its user
                    // exist: the tutorial is marked finished, the quiz is reset to unfinished, and
                    // the whole profile is written back so the change persists.
                    Profile profile = NdaApplication.app().getPreferences().getProfile();
                    if (profile != null && profile.getUser() != null) {
                        profile.getUser().setTutorialFinished(true);
                        profile.getUser().setQuizzFinished(false);
                        NdaApplication.app().getPreferences().setProfile(profile);
                    }
                } else {
                    tutorialMutableLiveData.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<CallGeneric> call, Throwable t) {
                tutorialMutableLiveData.setValue(null);
            }
        });
        // Returned before the request completes; the LiveData holds no value until one of the
        // callbacks runs.
        return tutorialMutableLiveData;
    }

    public LiveData<Resource<Tutorial>> upLoadPhotoProfile(Tutorial tutorial) {
        MutableLiveData<Resource<Tutorial>> tutorialMutableLiveData = new MutableLiveData<>();
        // The second argument is always the literal "profile"; the encoded image and the autoStory
        // value come from the Tutorial.
        RetrofitApi.getInstance().upLoadPhotoProfile(tutorial.getEncodedImage(), "profile", tutorial.getAutoStory()).enqueue(new Callback<CallUploadImageProfile>() {
            @Override
            public void onResponse(Call<CallUploadImageProfile> call, Response<CallUploadImageProfile> response) {
                Resource<Tutorial> resourceResponse;
                // Three outcomes: an HTTP success with a success code fills the Tutorial. A
                // success with another code gives "#A-" and the server's errorCode, e.g. errorCode
                // 12 gives "#A-12 : " then the server_error text. An HTTP error or empty body
                // gives "#NE-2".
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == Status.SUCCESS.getCode()) {
                        tutorial.setIdPhotoProfile(response.body().getPhoto().getId());
                        tutorial.setUrlPhotoProfile(response.body().getPhoto().getUrl());
                        // A missing storyId leaves any story id already in the Tutorial unchanged
                        // rather than clearing it.
                        if (response.body().getStoryId() != null)
                            tutorial.setStoryId(response.body().getStoryId());
                        // Emits the same Tutorial instance the caller passed in, now holding the
                        // new photo id that cropPhotoProfile, setMainProfilePhoto and
                        // deletePhotoProfile send.
                        resourceResponse = Resource.success(tutorial);

                    } else
                        resourceResponse = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", response.body().getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);

                } else
                    resourceResponse = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error)), null);

                // setValue, not postValue, so this relies on the callback being delivered on the
                // main thread.
                tutorialMutableLiveData.setValue(resourceResponse);
            }

            @Override
            public void onFailure(Call<CallUploadImageProfile> call, Throwable throwable) {
                Resource<Tutorial> data;
                // Transport failures split by type: an IOException, such as a dropped connection,
                // gives "#NE-1"; any other throwable gives "#NE-3".
                String message = throwable instanceof IOException ?
                        String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error)) :
                        String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error));
                data = Resource.error(message, null);
                tutorialMutableLiveData.setValue(data);
            }
        });
        return tutorialMutableLiveData;
    }

    public LiveData<Resource<Tutorial>> cropPhotoProfile(Tutorial tutorial) {
        MutableLiveData<Resource<Tutorial>> tutorialMutableLiveData = new MutableLiveData<>();
        // Sends the photo id held in the Tutorial, which within this class only upLoadPhotoProfile
        // sets, with the crop rectangle in the order x, y, height, then width.
        RetrofitApi.getInstance().cropPhotoProfile(tutorial.getIdPhotoProfile(), tutorial.getX(), tutorial.getY(), tutorial.getHeight(), tutorial.getWidth()).enqueue(new Callback<CallUploadImageProfile>() {
            @Override
            public void onResponse(Call<CallUploadImageProfile> call, Response<CallUploadImageProfile> response) {
                Resource<Tutorial> resourceResponse;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == Status.SUCCESS.getCode()) {
                        // Only the cropped URL is stored; the photo id and the uncropped URL stay
                        // as they were.
                        tutorial.setUrlPhotoProfileCrop(response.body().getPhoto().getUrl());
                        resourceResponse = Resource.success(tutorial);

                    } else
                        resourceResponse = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", response.body().getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);

                } else
                    resourceResponse = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error)), null);

                tutorialMutableLiveData.setValue(resourceResponse);
            }

            @Override
            public void onFailure(Call<CallUploadImageProfile> callFailure, Throwable throwable) {
                Resource<Tutorial> resourceResponse;
                // Same split as in upLoadPhotoProfile: an IOException gives "#NE-1", anything else
                // "#NE-3".
                String message = throwable instanceof IOException ?
                        String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error)) :
                        String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error));
                resourceResponse = Resource.error(message, null);
                tutorialMutableLiveData.setValue(resourceResponse);
            }
        });
        return tutorialMutableLiveData;
    }

    public LiveData<Resource<Tutorial>> setMainProfilePhoto(Tutorial tutorial) {
        MutableLiveData<Resource<Tutorial>> tutorialMutableLiveData = new MutableLiveData<>();
        // Asks the server to make the Tutorial's current photo id the main profile photo; on
        // success the Tutorial is emitted unchanged.
        RetrofitApi.getInstance().setMainProfilePhoto(tutorial.getIdPhotoProfile()).enqueue(new Callback<CallUploadImageProfile>() {
            @Override
            public void onResponse(Call<CallUploadImageProfile> call, Response<CallUploadImageProfile> response) {
                Resource<Tutorial> resourceResponse;
                if (response.isSuccessful() && response.body() != null) {
                    // Unlike upload and crop, errors from onResponse here pass Status.ERROR's code
                    // as the second argument; only the onFailure path passes null.
                    if (response.body().getCode() == Status.SUCCESS.getCode())
                        resourceResponse = Resource.success(tutorial);
                    else
                        resourceResponse = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", response.body().getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), Status.ERROR.getCode());

                } else {
                    // Only an HTTP status equal to Status.INTERNAL_SERVER_ERROR's code has its
                    // error body inspected; any other failing status becomes "#NE-2" without
                    // reading the body.
                    if (response.code() == Status.INTERNAL_SERVER_ERROR.getCode()) {
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody != null) {
                            try {
                                Gson gson = new Gson();
                                // errorBody.string() reads the body once and consumes it, so it
                                // cannot be read again later. A JSON body that does not fit
                                // CallGeneric makes Gson throw JsonSyntaxException, which is
                                // caught below. An empty body makes fromJson return null, which
                                // is reported as a generic error.
                                CallGeneric jsonError = gson.fromJson(errorBody.string(), CallGeneric.class);
                                // Three results from the parsed body. No object gives "#A-2". An
                                // errorCode equal to NOT_MODERATED_PHOTO's code gives the
                                // localized not-moderated message, with that errorCode as the
                                // second argument so observers can tell this case apart. Any other
                                // errorCode, e.g. 9, gives "#A-9 : " plus server_error with
                                // Status.ERROR's code.
                                resourceResponse = jsonError == null ?
                                        Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", 2, NdaApplication.app().getResources().getString(R.string.server_error)), Status.ERROR.getCode()) :
                                        jsonError.getErrorCode() == Status.NOT_MODERATED_PHOTO.getCode() ?
                                        Resource.error(NdaApplication.app().getResources().getString(R.string.error_photo_not_moderated), jsonError.getErrorCode()) :
                                        Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", jsonError.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), Status.ERROR.getCode());
                            } catch (IOException | JsonSyntaxException e) {
                                // A failed read and a body Gson cannot map both fall back to the
                                // same "#A-2" error as an absent body.
                                resourceResponse = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", 2, NdaApplication.app().getResources().getString(R.string.server_error)), Status.ERROR.getCode());
                            }
                        } else {
                            resourceResponse = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", 2, NdaApplication.app().getResources().getString(R.string.server_error)), Status.ERROR.getCode());
                        }
                    } else {
                        resourceResponse = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error)), Status.ERROR.getCode());
                    }
                }

                tutorialMutableLiveData.setValue(resourceResponse);
            }

            @Override
            public void onFailure(Call<CallUploadImageProfile> callFailure, Throwable throwable) {
                Resource<Tutorial> resourceResponse;
                String message = throwable instanceof IOException ?
                        String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error)) :
                        String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error));
                resourceResponse = Resource.error(message, null);
                tutorialMutableLiveData.setValue(resourceResponse);
            }
        });
        return tutorialMutableLiveData;
    }

    public LiveData<Resource<Tutorial>> deletePhotoProfile(Tutorial tutorial) {
        MutableLiveData<Resource<Tutorial>> tutorialMutableLiveData = new MutableLiveData<>();
        // The literal true is sent along with the photo id on every delete.
        RetrofitApi.getInstance().deletePhotoProfile(tutorial.getIdPhotoProfile(), true).enqueue(new Callback<CallUploadImageProfile>() {
            @Override
            public void onResponse(Call<CallUploadImageProfile> call, Response<CallUploadImageProfile> response) {
                Resource<Tutorial> resourceResponse;
                if (response.isSuccessful() && response.body() != null) {
                    // A success code emits the Tutorial unchanged; its photo id and URLs are left
                    // as they were.
                    if (response.body().getCode() == Status.SUCCESS.getCode())
                        resourceResponse = Resource.success(tutorial);
                    else
                        resourceResponse = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", response.body().getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), Status.ERROR.getCode());
                } else
                    resourceResponse = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error)), null);

                tutorialMutableLiveData.setValue(resourceResponse);
            }

            @Override
            public void onFailure(Call<CallUploadImageProfile> callFailure, Throwable throwable) {
                Resource<Tutorial> resourceResponse;
                String message = throwable instanceof IOException ?
                        String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error)) :
                        String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error));
                resourceResponse = Resource.error(message, null);
                tutorialMutableLiveData.setValue(resourceResponse);
            }
        });
        return tutorialMutableLiveData;
    }

    public LiveData<Resource<JsonElement>> getPhotoById(int imageId) {
        MutableLiveData<Resource<JsonElement>> photoMutableLiveData = new MutableLiveData<>();
        // Emits the raw JSON rather than a model, so the caller reads the photo fields itself.
        RetrofitApi.getInstance().getPhotoById(imageId).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                Resource<JsonElement> resourceResponse;
                if (response.isSuccessful() && response.body() != null) {
                    resourceResponse = Resource.success(response.body());
                } else {
                    // On the internal-server-error status the error body is parsed and emitted as
                    // a success, so an observer receives a success Resource holding the server's
                    // error JSON and must inspect it to tell it from a photo. Gson turns an empty
                    // body into null, giving a success with null data.
                    if (response.code() == Status.INTERNAL_SERVER_ERROR.getCode()) {
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody != null) {
                            try {
                                Gson gson = new Gson();
                                JsonElement jsonError = gson.fromJson(errorBody.string(), JsonElement.class);
                                resourceResponse = Resource.success(jsonError);
                            } catch (IOException e) {
                                resourceResponse = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", 2, NdaApplication.app().getResources().getString(R.string.server_error)), Status.ERROR.getCode());
                            }
                        } else {
                            resourceResponse = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", 2, NdaApplication.app().getResources().getString(R.string.server_error)), Status.ERROR.getCode());
                        }
                    } else {
                        // Other failing statuses give "#NE-2" with null as the second argument,
                        // whereas onFailure below passes Status.ERROR's code.
                        resourceResponse = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                }
                photoMutableLiveData.setValue(resourceResponse);
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable throwable) {
                Resource<JsonElement> resourceResponse;
                String message = throwable instanceof IOException ?
                        String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error)) :
                        String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error));
                resourceResponse = Resource.error(message, Status.ERROR.getCode());
                photoMutableLiveData.setValue(resourceResponse);
            }
        });
        return photoMutableLiveData;
    }

    public LiveData<Resource<GenericModel>> deleteStory(int storyId) {
        MutableLiveData<Resource<GenericModel>> deleteStoryLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance().deleteStory(storyId).enqueue(new Callback<GenericModel>() {
            @Override
            public void onResponse(Call<GenericModel> call, Response<GenericModel> response) {
                GenericModel genericModel = response.body();
                // Nested choice: an HTTP success with a body is decided by its code. A success
                // code emits the body itself, and any other code gives "#A-" plus its errorCode.
                // An HTTP error or missing body gives "#NE-2".
                Resource<GenericModel> resourceResponse = response.isSuccessful() && genericModel != null ?
                        genericModel.getCode() == Status.SUCCESS.getCode() ?
                                Resource.success(genericModel) :
                                Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", genericModel.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null) :
                        Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error)), null);

                deleteStoryLiveData.setValue(resourceResponse);
            }

            @Override
            public void onFailure(Call<GenericModel> call, Throwable throwable) {
                Resource<GenericModel> resourceResponse;
                // The split is the reverse of the photo methods. Only a MalformedJsonException,
                // Gson's error for unreadable JSON, gives "#NE-3", and every other throwable,
                // including other IOExceptions, gives "#NE-1". Since MalformedJsonException is
                // itself an IOException, the photo methods label that same case "#NE-1".
                String message = throwable instanceof MalformedJsonException ?
                        String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error)) :
                        String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error));
                resourceResponse = Resource.error(message, null);
                deleteStoryLiveData.setValue(resourceResponse);
            }
        });
        return deleteStoryLiveData;
    }
}
