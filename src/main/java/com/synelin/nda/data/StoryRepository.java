/*
 * Wraps the story endpoints as methods that each enqueue one Retrofit call and return a new
 * LiveData, filled when that call completes. The endpoints are the paged listing, listing by
 * hashtag, detail, like, dislike, delete, and the paged list of users who liked a story. Every
 * method maps results the same way. A 2xx reply with a body whose code equals Status.SUCCESS
 * becomes a success. A body with another code becomes an error tagged #A- plus the server's error
 * code. Transport and HTTP failures become errors tagged #NE- with 1, 2 or 3. Each error message
 * ends with the localised server_error string and carries no Status or data. No state is kept
 * between calls.
 */
package com.synelin.nda.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.stream.MalformedJsonException;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.data.parsing.RetrofitApi;
import com.synelin.nda.data.parsing.Webservice;
import com.synelin.nda.model.CallUsersLikes;
import com.synelin.nda.model.GenericModel;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.story.CallStories;
import com.synelin.nda.model.story.CallStoryDetails;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoryRepository {

    private static final String TAG = "StoryRepository";


    /**
     * start and limit are passed through unchanged as the paging window, with no check made on
     * them here, so their meaning and bounds are set by the server. Each call starts a new
     * request, so fetching the next page means calling again with a new start and observing the
     * new LiveData.
     */
    public LiveData<Resource<CallStories>> getStories(int start, int limit) {
        final MutableLiveData<Resource<CallStories>> storiesMutableLiveData = new MutableLiveData<>();

        // Every method here gets its Webservice from this same accessor, so base URL and client
        // settings come from RetrofitApi.
        Webservice service = RetrofitApi.getInstance();
        Call<CallStories> call = service.getStories(start, limit);

        call.enqueue(new Callback<CallStories>() {
            @Override
            public void onResponse(Call<CallStories> call, Response<CallStories> response) {

                Resource<CallStories> data;

                CallStories body = response.body();

                // There are two separate checks. The HTTP layer must report 2xx with a parsed
                // body, and then the application code inside the body must match Status.SUCCESS,
                // because a 200 reply can still signal an error in its payload.
                if (response.isSuccessful() && body != null) {

                    if (body.getCode() == Status.SUCCESS.getCode()) {
                        data = Resource.success(response.body());
                    } else {
                        // The message is built as prefix, number, " : ", text. For example, an
                        // error code of 12 gives #A-12 : followed by the server_error string.
                        // Locale.getDefault() only affects how %d renders the digits.
                        data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                                "#A-", body.getErrorCode(), NdaApplication.app().getResources().
                                getString(R.string.server_error)), null);
                    }

                } else {
                    // #NE-2 marks a reply that came back but was not 2xx or had no body, which
                    // keeps it distinct from an API-level #A- error.
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 2, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                }

                storiesMutableLiveData.setValue(data);

            }

            // onFailure runs when no usable HTTP reply exists: the request failed on the network,
            // or the body could not be converted.
            @Override
            public void onFailure(Call<CallStories> call, Throwable throwable) {

                Resource<CallStories> data;

                // A reply that arrived but could not be read as JSON is reported as #NE-3, and
                // every other failure as #NE-1. Only a throwable that is itself a
                // MalformedJsonException matches; one wrapped inside another exception gets #NE-1.
                if (throwable instanceof MalformedJsonException) {
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 3, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                } else {
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 1, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                }

                // setValue is legal only on the main thread, so this relies on Retrofit delivering
                // the callback there.
                storiesMutableLiveData.setValue(data);
            }
        });

        return storiesMutableLiveData;
    }

    /**
     * Uses the same paging and result mapping as getStories, but the request is filtered by the
     * hashtag string. The hashtag is passed through as given, so any leading symbol or escaping
     * depends on the caller and the service definition.
     */
    public LiveData<Resource<CallStories>> getStoriesByHashTag(String hashTag, int start, int limit) {

        final MutableLiveData<Resource<CallStories>> hashtagStoriesMutableLiveData = new MutableLiveData<>();

        Webservice service = RetrofitApi.getInstance();
        Call<CallStories> call = service.getStoriesByHashTag(hashTag, start, limit);

        call.enqueue(new Callback<CallStories>() {
            @Override
            public void onResponse(Call<CallStories> call, Response<CallStories> response) {

                Resource<CallStories> data;
                CallStories body = response.body();

                if (response.isSuccessful() && body != null) {

                    if (body.getCode() == Status.SUCCESS.getCode()) {
                        data = Resource.success(response.body());
                    } else {
                        data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                                "#A-", body.getErrorCode(), NdaApplication.app().getResources().
                                getString(R.string.server_error)), null);
                    }

                } else {
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 2, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                }

                // Each call to this method returns a separate LiveData, so an observer of an
                // earlier call never sees a later page.
                hashtagStoriesMutableLiveData.setValue(data);
            }

            @Override
            public void onFailure(Call<CallStories> call, Throwable throwable) {

                Resource<CallStories> data;

                if (throwable instanceof MalformedJsonException) {
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 3, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                } else {
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 1, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                }


                hashtagStoriesMutableLiveData.setValue(data);
            }
        });

        return hashtagStoriesMutableLiveData;
    }

    /**
     * Fetches one story's details by id, sent as is. A reply with an empty body becomes #NE-2,
     * while a non-success code inside a body becomes #A- with that code.
     */
    public LiveData<Resource<CallStoryDetails>> getStoryById(int storyId) {
        final MutableLiveData<Resource<CallStoryDetails>> storyMutableLiveData = new MutableLiveData<>();

        Webservice service = RetrofitApi.getInstance();
        Call<CallStoryDetails> call = service.getStoryById(storyId);

        call.enqueue(new Callback<CallStoryDetails>() {
            @Override
            public void onResponse(Call<CallStoryDetails> call, Response<CallStoryDetails> response) {

                CallStoryDetails body = response.body();
                Resource<CallStoryDetails> data;

                if (response.isSuccessful() && body != null) {

                    if (body.getCode() == Status.SUCCESS.getCode()) {
                        data = Resource.success(response.body());
                    } else {
                        data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                                "#A-", body.getErrorCode(), NdaApplication.app().getResources().
                                getString(R.string.server_error)), null);
                    }

                } else {
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 2, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                }

                storyMutableLiveData.setValue(data);
            }

            @Override
            public void onFailure(Call<CallStoryDetails> call, Throwable throwable) {
                Resource<CallStoryDetails> data;

                if (throwable instanceof MalformedJsonException) {
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 3, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                } else {
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 1, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                }

                storyMutableLiveData.setValue(data);
            }
        });

        return storyMutableLiveData;

    }

    /**
     * Sends a like for the story and reports only the server's acknowledgement as a GenericModel.
     * No local story object is updated here, so callers must refresh their own counts on success.
     */
    public LiveData<Resource<GenericModel>> likeStoryById(int storyId) {
        final MutableLiveData<Resource<GenericModel>> likeStoryLiveData = new MutableLiveData<>();

        Webservice service = RetrofitApi.getInstance();
        Call<GenericModel> call = service.likeStory(storyId);

        call.enqueue(new Callback<GenericModel>() {
            @Override
            public void onResponse(Call<GenericModel> call, Response<GenericModel> response) {

                GenericModel body = response.body();
                Resource<GenericModel> data;

                if (response.isSuccessful() && body != null) {

                    if (body.getCode() == Status.SUCCESS.getCode()) {
                        data = Resource.success(response.body());
                    } else {
                        data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                                "#A-", body.getErrorCode(), NdaApplication.app().getResources().
                                getString(R.string.server_error)), null);
                    }

                } else {
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 2, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                }

                likeStoryLiveData.setValue(data);
            }

            @Override
            public void onFailure(Call<GenericModel> call, Throwable throwable) {
                Resource<GenericModel> data;

                if (throwable instanceof MalformedJsonException) {
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 3, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                } else {
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 1, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                }

                likeStoryLiveData.setValue(data);
            }
        });

        // This is returned before the request finishes, so its value is absent at first and is
        // later set once, by one of the two callbacks.
        return likeStoryLiveData;
    }

    /**
     * Mirrors likeStoryById for the dislike endpoint, with the same mapping of results. A like and
     * a dislike sent in quick succession start two independent requests whose callbacks may arrive
     * in either order, since nothing here serialises them.
     */
    public LiveData<Resource<GenericModel>> dislikeStoryById(int storyId) {
        final MutableLiveData<Resource<GenericModel>> likeStoryLiveData = new MutableLiveData<>();

        Webservice service = RetrofitApi.getInstance();
        Call<GenericModel> call = service.dislikeStory(storyId);

        call.enqueue(new Callback<GenericModel>() {
            @Override
            public void onResponse(Call<GenericModel> call, Response<GenericModel> response) {

                GenericModel body = response.body();
                Resource<GenericModel> data;

                if (response.isSuccessful() && body != null) {

                    if (body.getCode() == Status.SUCCESS.getCode()) {
                        data = Resource.success(response.body());
                    } else {
                        data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                                "#A-", body.getErrorCode(), NdaApplication.app().getResources().
                                getString(R.string.server_error)), null);
                    }

                } else {
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 2, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                }

                likeStoryLiveData.setValue(data);
            }

            @Override
            public void onFailure(Call<GenericModel> call, Throwable throwable) {
                Resource<GenericModel> data;

                if (throwable instanceof MalformedJsonException) {
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 3, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                } else {
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 1, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                }

                likeStoryLiveData.setValue(data);
            }
        });

        return likeStoryLiveData;
    }

    /**
     * Asks the server to delete the story. Success is judged only by the code in the reply body,
     * and the GenericModel is passed on so callers can read its fields.
     */
    public LiveData<Resource<GenericModel>> deleteStory(int storyId) {
        final MutableLiveData<Resource<GenericModel>> deleteStoryLiveData = new MutableLiveData<>();

        Webservice service = RetrofitApi.getInstance();
        Call<GenericModel> call = service.deleteStory(storyId);

        call.enqueue(new Callback<GenericModel>() {
            @Override
            public void onResponse(Call<GenericModel> call, Response<GenericModel> response) {
                GenericModel body = response.body();
                Resource<GenericModel> data;

                if (response.isSuccessful() && body != null) {

                    //success
                    if (body.getCode() == Status.SUCCESS.getCode()) {
                        data = Resource.success(response.body());
                    } else {
                        data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                                "#A-", body.getErrorCode(), NdaApplication.app().getResources().
                                getString(R.string.server_error)), null);
                    }
                } else {
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 2, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                }

                deleteStoryLiveData.setValue(data);
            }

            @Override
            public void onFailure(Call<GenericModel> call, Throwable throwable) {
                Resource<GenericModel> data;

                if (throwable instanceof MalformedJsonException) {
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 3, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                } else {
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 1, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                }

                deleteStoryLiveData.setValue(data);
            }
        });

        return deleteStoryLiveData;
    }

    /**
     * Pages through the users who liked one story, passing start and limit through as getStories
     * does, and maps the reply with the same #A- and #NE- scheme.
     */
    public LiveData<Resource<CallUsersLikes>> getLikes(int storyId, int start, int limit) {
        final MutableLiveData<Resource<CallUsersLikes>> likesLiveData = new MutableLiveData<>();

        Webservice service = RetrofitApi.getInstance();
        Call<CallUsersLikes> call = service.getUsersLikes(storyId, start, limit);

        call.enqueue(new Callback<CallUsersLikes>() {
            @Override
            public void onResponse(Call<CallUsersLikes> call, Response<CallUsersLikes> response) {
                Resource<CallUsersLikes> data;

                CallUsersLikes body = response.body();

                if (response.isSuccessful() && body != null) {

                    if (body.getCode() == Status.SUCCESS.getCode()) {
                        data = Resource.success(response.body());
                    } else {
                        data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                                "#A-", body.getErrorCode(), NdaApplication.app().getResources().
                                getString(R.string.server_error)), null);
                    }

                } else {
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 2, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                }

                likesLiveData.setValue(data);
            }

            @Override
            public void onFailure(Call<CallUsersLikes> call, Throwable throwable) {
                Resource<CallUsersLikes> data;

                // Every error branch passes null as the Resource data, so a failure never carries
                // a partial list and observers can read only the message.
                if (throwable instanceof MalformedJsonException) {
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 3, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                } else {
                    data = Resource.error(String.format(Locale.getDefault(), "%s%d : %s",
                            "#NE-", 1, NdaApplication.app().getResources().
                            getString(R.string.server_error)), null);
                }

                likesLiveData.setValue(data);
            }
        });

        return likesLiveData;
    }


}
