/*
 * Requests a password reset for an email address and reports the outcome as a single Resource in a
 * LiveData. The server's response is turned into user-facing text: a success carries the localized
 * confirmation message, a rejected request in a 2xx body is shown as email not found, and an HTTP
 * 500 is decoded to tell an invalid address apart from other server errors. Transport failures use
 * the same "#NE-1" and "#NE-3" codes as the other server calls.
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
import com.synelin.nda.model.ForgotPassword;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;

import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordRepository {

	public ForgotPasswordRepository() { }

	/**
	 * Only the mail of forgotPassword is sent. The returned LiveData is new per call and stays
	 * empty until the callback sets it with setValue on the main thread.
	 */
	public LiveData<Resource<ForgotPassword>> requestPassword(ForgotPassword forgotPassword) {
		MutableLiveData<Resource<ForgotPassword>> forgotPasswordMutableLiveData = new MutableLiveData<>();
		RetrofitApi.getInstance()
				.requestPassword(forgotPassword.getMail())
				.enqueue(new Callback<ForgotPassword>() {
					@Override
					public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {
						ForgotPassword password = response.body();
						Resource<ForgotPassword> resource;
						if (response.isSuccessful() && password != null) {
							if (password.getCode() == Status.SUCCESS.getCode()) {
								String message = NdaApplication.app().getResources().getString(R.string.reset_password_success);
								// The server's message is replaced with the local
								// reset_password_success string, so the text shown follows the
								// app's language.
								password.setMessage(message);
								resource = Resource.success(password);
							} else {
								// Any non-success code in a 2xx body is reported as
								// email_not_found, whatever errorCode it carries.
								resource = Resource.error(NdaApplication.app().getResources().getString(R.string.email_not_found), null);
							}
						} else {
							// Only an HTTP 500 has its error body read; any other non-2xx status
							// gives the generic "#NE-2" text.
							if (response.code() == Status.INTERNAL_SERVER_ERROR.getCode()) {
								String message;
								ResponseBody errorBody = response.errorBody();
								if (errorBody != null) {
									try {
										// string() consumes the error body, so it is read only
										// once. Gson returns null for an empty body, so the
										// NullPointerException from getErrorCode is caught below
										// together with read and parse errors.
										int codeError = new Gson().fromJson(errorBody.string(), CallGeneric.class).getErrorCode();
										if(codeError == Status.RESET_PASSWORD_INVALID_EMAIL.getCode()) {
											message = NdaApplication.app().getString(R.string.forgot_password_error_invalid_mail);
										}else {
											// An unrecognised server code is not shown; it becomes
											// the same "#NE-2" text as an unreadable or missing
											// body.
											message = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error));
										}
									} catch (IOException | JsonParseException | NullPointerException e) {
										message = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error));
									}
								} else {
									message = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error));
								}
								resource = Resource.error(message, null);
							} else {
								String errorMessage = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error));
								resource = Resource.error(errorMessage, null);
							}
						}
						forgotPasswordMutableLiveData.setValue(resource);
					}

					@Override
					public void onFailure(Call<ForgotPassword> call, Throwable t) {
						String errorCode;
						// Code 3 is reported for malformed JSON and code 1 for anything else, such
						// as a timeout or lost connection.
						if (t instanceof MalformedJsonException) {
							errorCode = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error));
						} else {
							errorCode = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error));
						}
						forgotPasswordMutableLiveData.setValue(Resource.error(errorCode, null));
					}
				});
		return forgotPasswordMutableLiveData;
	}
}
