/*
 * Submits quiz answers through the shared Retrofit API and reports the outcome as a Resource in
 * LiveData. On a success code it marks both the quiz and the tutorial as finished on the stored
 * profile and saves the profile back to preferences. It then returns the caller's QuizValidation
 * with the response code attached.
 */
package com.synelin.nda.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.stream.MalformedJsonException;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.data.parsing.RetrofitApi;
import com.synelin.nda.model.CallGeneric;
import com.synelin.nda.model.QuizValidation;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.user.Profile;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizValidationRepository {
    /**
     * The request carries the quiz id and answers from quizValidation; the returned LiveData is
     * new per call and stays empty until a callback sets one resource.
     */
    public LiveData<Resource<QuizValidation>> sendQuiz(QuizValidation quizValidation) {
        MutableLiveData<Resource<QuizValidation>> sendQuizLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance().sendQuiz(quizValidation.getQuizz_id(), quizValidation.getAnswers())
                .enqueue(new Callback<CallGeneric>() {
                    @Override
                    public void onResponse(Call<CallGeneric> call, Response<CallGeneric> response) {
                        Resource<QuizValidation> resource;
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getCode() == Status.SUCCESS.getCode()) {
                                // The profile is read, changed and written back, so the flags
                                // persist only if a profile with a user is already stored;
                                // otherwise the submission still succeeds without updating
                                // preferences.
                                Profile profile = NdaApplication.app().getPreferences().getProfile();
                                if (profile != null && profile.getUser() != null) {
                                    profile.getUser().setQuizzFinished(true);
                                    profile.getUser().setTutorialFinished(true);
                                    NdaApplication.app().getPreferences().setProfile(profile);
                                }
                                // The QuizValidation object passed in is updated and returned as
                                // the success data, so the caller's instance sees the code too.
                                quizValidation.setCodeWs(response.body().getCode());
                                resource = Resource.success(quizValidation);
                            } else {
                                // A non-success code gets a fixed send_quiz_error message without
                                // the server's error code, unlike the #NE- messages used for other
                                // failures.
                                resource = Resource.error(NdaApplication.app().getResources().getString(R.string.send_quiz_error), null);
                            }
                        } else
                            resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                                    NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        sendQuizLiveData.setValue(resource);
                    }

                    @Override
                    public void onFailure(Call<CallGeneric> call, Throwable t) {
                        Resource<QuizValidation> resource;
                        if (t instanceof MalformedJsonException)
                            resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                                    NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        else
                            resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                                    NdaApplication.app().getResources().getString(R.string.server_error)), null);
                        sendQuizLiveData.setValue(resource);
                    }
                });
        return sendQuizLiveData;
    }
}
