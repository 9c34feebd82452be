/*
 * Fetches quiz content and quiz results through the shared Retrofit API and publishes each outcome
 * as a Resource in LiveData. The two quiz requests send the country stored in preferences with the
 * category id, and the breaker variant adds a talking id. Both unwrap the Quiz from the response
 * and count it as a success only when the quiz and its slides are present. The result request
 * sends a talking id with the device language and returns the whole response object under the same
 * slides check. All three share one error scheme: #A- plus the server error code, #NE-2, #NE-3 and
 * #NE-1.
 */
package com.synelin.nda.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.stream.MalformedJsonException;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.data.parsing.RetrofitApi;
import com.synelin.nda.model.CallQuiz;
import com.synelin.nda.model.CallQuizResult;
import com.synelin.nda.model.Quiz;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;
import com.synelin.nda.tools.Tools;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizQuestionRepository {

    /**
     * Returns a new LiveData per call that stays empty until the enqueued request completes, so
     * callers must observe it rather than read it immediately.
     */
    public LiveData<Resource<Quiz>> getQuiz(String categoryId) {
        MutableLiveData<Resource<Quiz>> quizLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance().getQuiz(NdaApplication.app().getPreferences().getCountry(), categoryId)
                .enqueue(new Callback<CallQuiz>() {
                    @Override
                    public void onResponse(Call<CallQuiz> call, Response<CallQuiz> response) {
                        CallQuiz callQuiz = response.body();
                        Resource<Quiz> resource;
                        // An HTTP success with an empty body skips the code checks and is reported
                        // as #NE-2.
                        if (response.isSuccessful() && callQuiz != null) {
                            // A success code alone is not enough: a null quiz or a null slides
                            // list is reported as an error, so observers of a success can rely on
                            // getQuiz().getSlides() being non-null. An empty slides list still
                            // passes.
                            if (callQuiz.getCode() == Status.SUCCESS.getCode() && callQuiz.getQuiz() != null && callQuiz.getQuiz().getSlides() != null) {
                                resource = Resource.success(callQuiz.getQuiz());
                            } else {
                                // This branch also covers a success code with missing quiz data,
                                // so the message then carries whatever error code the body holds;
                                // for example, with error code 0 the text is #A-0 followed by the
                                // server_error string.
                                resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", callQuiz.getErrorCode(),
                                        NdaApplication.app().getResources().getString(R.string.server_error)), null);
                            }
                        } else
                            resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                                    NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        // setValue rather than postValue means this callback must be delivered on
                        // the main thread.
                        quizLiveData.setValue(resource);
                    }

                    @Override
                    public void onFailure(Call<CallQuiz> call, Throwable t) {
                        Resource<Quiz> resource;
                        if (t instanceof MalformedJsonException)
                            resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                                    NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        else
                            resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                                    NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        quizLiveData.setValue(resource);
                    }
                });
        return quizLiveData;
    }

    /**
     * Same flow as getQuiz, with talkingId passed as an extra request argument; success and error
     * handling are identical.
     */
    public LiveData<Resource<Quiz>> getQuizBreaker(String categoryId, int talkingId) {
        MutableLiveData<Resource<Quiz>> quizLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance().getQuizBreaker(NdaApplication.app().getPreferences().getCountry(), categoryId, talkingId)
                .enqueue(new Callback<CallQuiz>() {
                    @Override
                    public void onResponse(Call<CallQuiz> call, Response<CallQuiz> response) {
                        CallQuiz callQuiz = response.body();
                        Resource<Quiz> resource;
                        if (response.isSuccessful() && callQuiz != null) {
                            // The same quiz and slides checks apply here, so a breaker success
                            // also guarantees a non-null slides list.
                            if (callQuiz.getCode() == Status.SUCCESS.getCode() && callQuiz.getQuiz() != null && callQuiz.getQuiz().getSlides() != null) {
                                resource = Resource.success(callQuiz.getQuiz());
                            } else {
                                resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", callQuiz.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                            }
                        } else
                            resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                                    NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        quizLiveData.setValue(resource);
                    }

                    @Override
                    public void onFailure(Call<CallQuiz> call, Throwable t) {
                        Resource<Quiz> resource;
                        if (t instanceof MalformedJsonException)
                            resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                                    NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        else
                            resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                                    NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        quizLiveData.setValue(resource);
                    }
                });
        return quizLiveData;
    }

    /**
     * Unlike the quiz methods, the success resource wraps the whole response rather than only its
     * quiz, and the device language is sent alongside the talking id.
     */
    public LiveData<Resource<CallQuizResult>> getQuizResult(int talkingId) {
        MutableLiveData<Resource<CallQuizResult>> quizResultLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance().getQuizResult(talkingId, Tools.getDeviceLanguage()).enqueue(new Callback<CallQuizResult>() {
            @Override
            public void onResponse(Call<CallQuizResult> call, Response<CallQuizResult> response) {
                CallQuizResult callQuizResult = response.body();
                Resource<CallQuizResult> resource;
                if (response.isSuccessful() && callQuizResult != null) {
                    // The payload is read through getQuizz here; the success check requires it and
                    // its slides to be non-null, as in the other two methods.
                    if (callQuizResult.getCode() == Status.SUCCESS.getCode() && callQuizResult.getQuizz() != null && callQuizResult.getQuizz().getSlides() != null) {
                        resource = Resource.success(callQuizResult);
                    } else {
                        resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", callQuizResult.getErrorCode(),
                                NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                } else
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                quizResultLiveData.setValue(resource);

            }

            @Override
            public void onFailure(Call<CallQuizResult> call, Throwable t) {
                Resource<CallQuizResult> resource;
                // A malformed JSON failure gives #NE-3; every other throwable, such as a network
                // error, gives #NE-1.
                if (t instanceof MalformedJsonException)
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                else
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                quizResultLiveData.setValue(resource);
            }
        });

        return quizResultLiveData;
    }
}
