/*
 * Server calls that spend a booster and record booster purchases, each returning a LiveData that
 * receives one Resource when the asynchronous Retrofit callback runs. All three methods share one
 * mapping: a 2xx body whose code equals Status.SUCCESS becomes a success Resource, a body with
 * another code becomes "#A-" plus its errorCode, a non-2xx or empty response becomes "#NE-2", and
 * a transport failure becomes "#NE-1" or, for malformed JSON, "#NE-3". useBoosters alone also
 * reads the error body of an HTTP 500 to recognise spending conflicts, which it reports through a
 * Status rather than a message.
 */
package com.synelin.nda.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.stream.MalformedJsonException;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.data.parsing.RetrofitApi;
import com.synelin.nda.model.CallBoosters;
import com.synelin.nda.model.CallGeneric;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;

import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoostersRepository {
    private static final String TAG = "BoostersRepository";

    public BoostersRepository() {
    }

    /**
     * Asks the server to apply spending option spendingId for user userId. The LiveData is created
     * per call and filled once from the callback with setValue, so the callback must run on the
     * main thread, as Retrofit's Android default does.
     */
    public LiveData<Resource<CallBoosters>>  useBoosters(int userId, int spendingId) {
        MutableLiveData<Resource<CallBoosters>> boostersMutableLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance()
                .useBoosters(userId,spendingId)
                .enqueue(new Callback<CallBoosters>() {
                    @Override
                    public void onResponse(Call<CallBoosters> call, Response<CallBoosters> response) {
                        CallBoosters boosters = response.body();
                        Resource<CallBoosters> resource;
                        // Both checks are needed: a 2xx response can still carry a null body, and
                        // a 2xx body can still report a failure in its own code field.
                        if (response.isSuccessful() && boosters != null) {
                            if (boosters.getCode() == Status.SUCCESS.getCode()) {
                                resource = Resource.success(boosters);
                            } else {
                                // Example: a body whose code is not success and whose errorCode is
                                // 15 yields the message "#A-15 : " followed by the localized
                                // server_error text.
                                resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", boosters.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                            }
                        } else {
                            // Only an HTTP 500 is inspected further; any other non-2xx status
                            // falls through to the generic "#NE-2" message.
                            if (response.code() == Status.INTERNAL_SERVER_ERROR.getCode()) {
                                ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    try {
                                        // errorBody.string() reads and closes the stream, so the
                                        // body can be consumed only once. Gson returns null for an
                                        // empty body, and the resulting NullPointerException, like
                                        // a JsonSyntaxException, is caught below as a
                                        // RuntimeException.
                                        int codeError = new Gson().fromJson(errorBody.string(), CallGeneric.class).getErrorCode();
                                        // These two conflicts are returned with a null message and
                                        // the matching Status as second argument, so observers
                                        // must branch on that Status instead of showing text.
                                        if(codeError == Status.BOOSTER_ALREADY_SPEND.getCode()) {
                                            resource = Resource.error(null, Status.BOOSTER_ALREADY_SPEND);
                                        }else if(codeError == Status.USER_ALREADY_SPEND_CREDIT.getCode()) {
                                            resource = Resource.error(null, Status.USER_ALREADY_SPEND_CREDIT);
                                        } else {
                                            // Any other server code in the 500 body is shown the
                                            // same way as an in-body error, e.g. "#A-15 : " plus
                                            // the server_error text.
                                            resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", codeError, NdaApplication.app().getResources().getString(R.string.server_error)), null);
                                        }
                                    } catch (IOException | RuntimeException e) {
                                        // An unreadable or unparsable 500 body falls back to
                                        // "#A-2", which differs from the "#NE-2" used for other
                                        // HTTP errors.
                                        resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", 2, NdaApplication.app().getResources().getString(R.string.server_error)), null);
                                    }
                                } else {
                                    // A 500 with no error body at all gets the same "#A-2" message
                                    // as an unreadable one.
                                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", 2, NdaApplication.app().getResources().getString(R.string.server_error)), null);
                                }
                            } else {
                                String errorMessage = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error));
                                resource = Resource.error(errorMessage, null);
                            }
                        }
                        boostersMutableLiveData.setValue(resource);
                    }

                    @Override
                    public void onFailure(Call<CallBoosters> call, Throwable t) {
                        String errorCode;
                        // Transport-level failures never reach onResponse; a malformed JSON
                        // payload is reported as code 3 and any other throwable, such as a timeout
                        // or lost connection, as code 1.
                        if (t instanceof MalformedJsonException) {
                            errorCode = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error));
                        } else {
                            errorCode = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error));
                        }
                        boostersMutableLiveData.setValue(Resource.error(errorCode, null));

                    }
                });

        return boostersMutableLiveData;
    }

    /**
     * Records a purchase identified only by productId. Unlike useBoosters, any non-2xx response,
     * including a 500, gives "#NE-2" without reading the error body.
     */
    public LiveData<Resource<CallBoosters>>  purchaseBoosters(String productId) {
        MutableLiveData<Resource<CallBoosters>> purchaseBoostersMutableLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance()
                .purchaseBoosters(productId)
                .enqueue(new Callback<CallBoosters>() {
                    @Override
                    public void onResponse(Call<CallBoosters> call, Response<CallBoosters> response) {
                        CallBoosters boosters = response.body();
                        Resource<CallBoosters> resource;
                        if (response.isSuccessful() && boosters != null) {
                            if (boosters.getCode() == Status.SUCCESS.getCode()) {
                                // The requested productId is written into the response model
                                // before it is wrapped, so observers can tell which product the
                                // success belongs to.
                                boosters.setProductId(productId);
                                resource = Resource.success(boosters);
                            } else {
                                // Example: errorCode 4 in a rejected body gives "#A-4 : " followed
                                // by the server_error text.
                                resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", boosters.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                            }
                        } else {
                            String errorMessage = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error));
                            resource = Resource.error(errorMessage, null);
                        }
                        purchaseBoostersMutableLiveData.setValue(resource);
                    }

                    @Override
                    public void onFailure(Call<CallBoosters> call, Throwable t) {
                        String errorCode;
                        // Same transport mapping as useBoosters: code 3 for malformed JSON, code 1
                        // for anything else.
                        if (t instanceof MalformedJsonException) {
                            errorCode = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error));
                        } else {
                            errorCode = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error));
                        }
                        purchaseBoostersMutableLiveData.setValue(Resource.error(errorCode, null));

                    }
                });

        return purchaseBoostersMutableLiveData;
    }

    /**
     * Overload that also sends the receipt, currency and price along with the product id; response
     * handling is the same as the single-argument version, including stamping productId onto the
     * success value.
     */
    public LiveData<Resource<CallBoosters>>  purchaseBoosters(String productId, String receipt, String currency, String price) {
        MutableLiveData<Resource<CallBoosters>> purchaseBoostersMutableLiveData = new MutableLiveData<>();
        RetrofitApi.getInstance()
                .purchaseBoosters(productId, receipt, currency, price)
                .enqueue(new Callback<CallBoosters>() {
                    @Override
                    public void onResponse(Call<CallBoosters> call, Response<CallBoosters> response) {
                        CallBoosters boosters = response.body();
                        Resource<CallBoosters> resource;
                        if (response.isSuccessful() && boosters != null) {
                            if (boosters.getCode() == Status.SUCCESS.getCode()) {
                                boosters.setProductId(productId);
                                resource = Resource.success(boosters);
                            } else {
                                resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", boosters.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                            }
                        } else {
                            // Error bodies are not read here either, so a 500 reports the same
                            // "#NE-2" as any other non-2xx status.
                            String errorMessage = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2, NdaApplication.app().getResources().getString(R.string.server_error));
                            resource = Resource.error(errorMessage, null);
                        }
                        purchaseBoostersMutableLiveData.setValue(resource);
                    }

                    @Override
                    public void onFailure(Call<CallBoosters> call, Throwable t) {
                        String errorCode;
                        if (t instanceof MalformedJsonException) {
                            // Malformed JSON gives code 3, every other failure code 1.
                            errorCode = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3, NdaApplication.app().getResources().getString(R.string.server_error));
                        } else {
                            errorCode = String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1, NdaApplication.app().getResources().getString(R.string.server_error));
                        }
                        purchaseBoostersMutableLiveData.setValue(Resource.error(errorCode, null));

                    }
                });

        return purchaseBoostersMutableLiveData;
    }
}
