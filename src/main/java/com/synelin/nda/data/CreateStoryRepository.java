/*
 * Server calls for the lifecycle of a user story: creating it from hashtags, uploading its photo,
 * validating it and deleting it. Every method starts an asynchronous Retrofit call and returns a
 * new LiveData that the callback fills once with a Resource. The mapping is the same throughout:
 * success only when the HTTP status is 2xx, the body is present and its code equals
 * Status.SUCCESS, otherwise an error message built from a prefix, a number, " : " and the
 * localized server_error text. The photo upload and validation take the story id from
 * story.getStory(), so they need an UploadStory whose nested story is already set.
 */
package com.synelin.nda.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.stream.MalformedJsonException;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.data.parsing.RetrofitApi;
import com.synelin.nda.model.GenericModel;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.UploadStory;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateStoryRepository {

    public CreateStoryRepository() {
    }

    /**
     * Only the hashtags of story are sent; no other field of the passed object is part of this
     * request. The resulting Resource wraps the server's UploadStory, not the argument.
     */
    public LiveData<Resource<UploadStory>> sendStory(UploadStory story) {
        MutableLiveData<Resource<UploadStory>> storyMutableLiveData = new MutableLiveData<>();

        RetrofitApi.getInstance()
                .sendStory(story.getHashtags())
                .enqueue(new Callback<UploadStory>() {
                    @Override
                    public void onResponse(Call<UploadStory> call, Response<UploadStory> response) {
                        UploadStory responseStory = response.body();
                        Resource<UploadStory> resource;
                        // A 2xx status with a null body is treated as an HTTP error, and a present
                        // body is still checked against its own code.
                        if (response.isSuccessful() && responseStory != null) {
                            if (responseStory.getCode() == Status.SUCCESS.getCode()) {
                                resource = Resource.success(responseStory);
                            } else {
                                // For a rejected request the server's errorCode is embedded, e.g.
                                // errorCode 9 gives "#A-9 : " followed by the server_error text.
                                resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", responseStory.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                            }
                        } else {
                            // Non-2xx statuses and empty bodies share code 2 under the "#NE-"
                            // prefix.
                            String errorMessage = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error));
                            resource = Resource.error(errorMessage, null);
                        }
                        // setValue is used directly, so this relies on the callback running on the
                        // main thread, which is Retrofit's default on Android.
                        storyMutableLiveData.setValue(resource);
                    }


                    @Override
                    public void onFailure(Call<UploadStory> call, Throwable t) {
                        String errorCode;
                        // MalformedJsonException maps to code 3; every other throwable reaching
                        // onFailure, such as an I/O failure, maps to code 1.
                        if (t instanceof MalformedJsonException) {
                            errorCode = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error));
                        } else {
                            errorCode = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error));
                        }
                        storyMutableLiveData.setValue(Resource.error(errorCode, null));
                    }
                });

        return storyMutableLiveData;
    }

    /**
     * Sends the photo as the string from getPhoto64 together with the fixed type value "story" and
     * the story id. story.getStory() is dereferenced while the request is built, so a null nested
     * story throws here synchronously instead of producing an error Resource.
     */
    public LiveData<Resource<UploadStory>> upLoadPhotoStory(UploadStory story) {
        MutableLiveData<Resource<UploadStory>> storyMutableLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance()
                .upLoadPhotoStory(story.getPhoto64(), "story", story.getStory().getStoryId())
                .enqueue(new Callback<UploadStory>() {
                    @Override
                    public void onResponse(Call<UploadStory> call, Response<UploadStory> response) {
                        UploadStory responseStory = response.body();
                        Resource<UploadStory> resource;
                        if (response.isSuccessful() && responseStory != null) {
                            if (responseStory.getCode() == Status.SUCCESS.getCode()) {
                                // The success value is the server's response object, separate from
                                // the UploadStory passed in.
                                resource = Resource.success(responseStory);
                            } else {
                                resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", responseStory.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                            }
                        } else {
                            // As in sendStory, an HTTP error and a missing body are not told
                            // apart; both give "#NE-2".
                            String errorMessage = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error));
                            resource = Resource.error(errorMessage, null);
                        }
                        storyMutableLiveData.setValue(resource);
                    }

                    @Override
                    public void onFailure(Call<UploadStory> call, Throwable t) {
                        String errorCode;
                        if (t instanceof MalformedJsonException) {
                            // Transport failures use the same codes as sendStory: 3 for malformed
                            // JSON, 1 otherwise.
                            errorCode = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error));
                        } else {
                            errorCode = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error));
                        }
                        storyMutableLiveData.setValue(Resource.error(errorCode, null));
                    }
                });

        return storyMutableLiveData;
    }


    /**
     * Deletes by id alone; the result is a GenericModel, whose code and errorCode are checked
     * exactly like the story responses.
     */
    public LiveData<Resource<GenericModel>> deleteStory(int storyId) {
        MutableLiveData<Resource<GenericModel>> deleteStoryLiveData = new MutableLiveData<>();

        RetrofitApi.getInstance()
                .deleteStory(storyId)
                .enqueue(new Callback<GenericModel>() {
                    @Override
                    public void onResponse(Call<GenericModel> call, Response<GenericModel> response) {
                        GenericModel genericModel = response.body();
                        Resource<GenericModel> resource;
                        if (response.isSuccessful() && genericModel != null) {
                            if (genericModel.getCode() == Status.SUCCESS.getCode()) {
                                resource = Resource.success(genericModel);
                            } else {
                                // Example: a rejected delete with errorCode 12 yields "#A-12 : "
                                // plus the server_error text.
                                resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", genericModel.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                            }
                        } else {
                            String errorMessage = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error));
                            resource = Resource.error(errorMessage, null);
                        }
                        deleteStoryLiveData.setValue(resource);
                    }

                    @Override
                    public void onFailure(Call<GenericModel> call, Throwable t) {
                        String errorCode;
                        // Malformed JSON maps to code 3, any other failure to code 1.
                        if (t instanceof MalformedJsonException) {
                            errorCode = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error));
                        } else {
                            errorCode = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error));
                        }
                        deleteStoryLiveData.setValue(Resource.error(errorCode, null));
                    }
                });

        return deleteStoryLiveData;
    }

    /**
     * Asks the server to validate the story whose id comes from story.getStory(); as in the
     * upload, a null nested story fails before any request is sent.
     */
    public LiveData<Resource<GenericModel>> validateStory(UploadStory story) {
        MutableLiveData<Resource<GenericModel>> storyMutableLiveData = new MutableLiveData<>();

        RetrofitApi.getInstance()
                .validateStory(story.getStory().getStoryId())
                .enqueue(new Callback<GenericModel>() {
                    @Override
                    public void onResponse(Call<GenericModel> call, Response<GenericModel> response) {
                        GenericModel responseStory = response.body();
                        Resource<GenericModel> resource;
                        if (response.isSuccessful() && responseStory != null) {
                            if (responseStory.getCode() == Status.SUCCESS.getCode()) {
                                resource = Resource.success(responseStory);
                            } else {
                                // A rejected validation reports the server's errorCode with the
                                // "#A-" prefix, like the other story calls.
                                resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", responseStory.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                            }
                        } else {
                            String errorMessage = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error));
                            resource = Resource.error(errorMessage, null);
                        }
                        storyMutableLiveData.setValue(resource);
                    }

                    @Override
                    public void onFailure(Call<GenericModel> call, Throwable t) {
                        String errorCode;
                        // Malformed JSON maps to code 3, any other failure to code 1.
                        if (t instanceof MalformedJsonException) {
                            errorCode = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error));
                        } else {
                            errorCode = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error));
                        }
                        storyMutableLiveData.setValue(Resource.error(errorCode, null));
                    }
                });


        return storyMutableLiveData;
    }

}
