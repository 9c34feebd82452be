/*
 * Wraps the relationship-related endpoints of the shared Retrofit client, turning each one into a
 * one-shot LiveData of Resource. Every public method builds a new MutableLiveData, enqueues one
 * asynchronous call with its own anonymous Callback, and returns the LiveData before the call
 * finishes. All callbacks sort outcomes the same way. A 2xx response with a non-null body whose
 * code equals Status.SUCCESS is a success carrying the whole body, and a body with another code
 * becomes "#A-" plus its error code. A non-2xx or empty response becomes "#NE-2", a parse failure
 * "#NE-3", and any other failure "#NE-1". Some methods instead map specific server error codes to
 * a Status with no message.
 */
package com.synelin.nda.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.stream.MalformedJsonException;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.data.parsing.RetrofitApi;
import com.synelin.nda.model.CallContacts;
import com.synelin.nda.model.CallRelationShip;
import com.synelin.nda.model.CallVerdict;
import com.synelin.nda.model.GenericModel;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.SuggestedWomanResponse;
import com.synelin.nda.tools.Tools;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RelationShipRepository {
    private static final String TAG = RelationShipRepository.class.getSimpleName();

    /**
     * Forwards type, start and limit unchanged, together with the device language from Tools.
     * excludeId is optional and is sent as text.
     */
    public LiveData<Resource<CallRelationShip>> getRelations(String type, int start, int limit, Integer excludeId) {
        final MutableLiveData<Resource<CallRelationShip>> relationsMutableLiveData = new MutableLiveData<>();

        // The API takes this parameter as a String, so a null excludeId is sent as "" and a value
        // such as 42 is sent as "42".
        String excludedId = "";
        if (excludeId != null)
            excludedId = String.valueOf(excludeId);

        // The request is asynchronous; nothing below runs until the server answers or the call
        // fails.
        RetrofitApi.getInstance().getRelation(type, Tools.getDeviceLanguage(), start, limit, excludedId).enqueue(new Callback<CallRelationShip>() {
            @Override
            public void onResponse(@NonNull Call<CallRelationShip> call, @NonNull Response<CallRelationShip> response) {
                Resource<CallRelationShip> resource;
                // The body is read once into a local, so the null check and every later use see
                // the same object.
                CallRelationShip callRelationShip = response.body();

                if (response.isSuccessful() && callRelationShip != null) {
                    if (callRelationShip.getCode() == Status.SUCCESS.getCode()) {
                        resource = Resource.success(callRelationShip);
                    } else {
                        // For example, error code 9 yields "#A-9 : " followed by the localized
                        // server_error text.
                        String message = String.format(Locale.getDefault(), "%s%d : %s", "#A-", callRelationShip.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error));
                        // NO_SUGGESTIONS and NO_INVITATION both become an error with a null
                        // message and Status.NO_RELATION. This lets observers treat an empty
                        // result differently from a real failure. Only the remaining codes use the
                        // message built above.
                        if (callRelationShip.getErrorCode() == Status.NO_SUGGESTIONS.getCode() || callRelationShip.getErrorCode() == Status.NO_INVITATION.getCode()) {
                            resource = Resource.error(null, Status.NO_RELATION);
                        } else
                            resource = Resource.error(message, null);
                    }
                } else {
                    // Reached both for a non-2xx HTTP status and for a 2xx response whose body is
                    // null.
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }

                // Exactly one value is set per request, so an observer sees a single result. It
                // must not expect further updates from this LiveData.
                relationsMutableLiveData.setValue(resource);
            }

            @Override
            public void onFailure(@NonNull Call<CallRelationShip> call, @NonNull Throwable t) {
                Resource<CallRelationShip> resource;

                // A MalformedJsonException means the body could not be parsed and gives "#NE-3".
                // Any other throwable gives "#NE-1".
                if (t instanceof MalformedJsonException) {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                } else {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }

                relationsMutableLiveData.setValue(resource);
            }
        });
        return relationsMutableLiveData;
    }

    /**
     * Same flow as getRelations, but it targets the relations of the given userId. userId is a
     * required int, and no exclusion parameter exists. The device language is sent alongside the
     * paging values.
     */
    public LiveData<Resource<CallRelationShip>> getRelationsByUerId(String type, int start, int limit, int userId) {
        final MutableLiveData<Resource<CallRelationShip>> relationsMutableLiveData = new MutableLiveData<>();

        RetrofitApi.getInstance().getRelationByUserId(type, Tools.getDeviceLanguage(), start, limit, userId).enqueue(new Callback<CallRelationShip>() {
            @Override
            public void onResponse(@NonNull Call<CallRelationShip> call, @NonNull Response<CallRelationShip> response) {
                Resource<CallRelationShip> resource;
                CallRelationShip callRelationShip = response.body();

                if (response.isSuccessful() && callRelationShip != null) {
                    // A body code other than SUCCESS is an application-level error even though
                    // HTTP succeeded.
                    if (callRelationShip.getCode() == Status.SUCCESS.getCode()) {
                        resource = Resource.success(callRelationShip);
                    } else {
                        // Uses the same empty-result mapping as getRelations: both codes give
                        // Status.NO_RELATION with a null message. Only other codes are formatted
                        // as "#A-<code> : <server_error text>".
                        if (callRelationShip.getErrorCode() == Status.NO_SUGGESTIONS.getCode() || callRelationShip.getErrorCode() == Status.NO_INVITATION.getCode()) {
                            resource = Resource.error(null, Status.NO_RELATION);
                        } else
                            resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", callRelationShip.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                } else {
                    // Covers non-2xx statuses and 2xx responses without a body; the error body is
                    // not examined here.
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }

                relationsMutableLiveData.setValue(resource);
            }

            @Override
            public void onFailure(@NonNull Call<CallRelationShip> call, @NonNull Throwable t) {
                Resource<CallRelationShip> resource;

                // Network-level failures follow the same split as elsewhere: "#NE-3" for
                // unparseable JSON and "#NE-1" for everything else.
                if (t instanceof MalformedJsonException) {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                } else {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }

                relationsMutableLiveData.setValue(resource);
            }
        });
        return relationsMutableLiveData;
    }

    /**
     * Sends the given state string and relation id as they are; no check on state happens in this
     * method. The success payload is the server's GenericModel body.
     */
    public LiveData<Resource<GenericModel>> replyToRelationShip(String state, int relationShipId) {
        final MutableLiveData<Resource<GenericModel>> relationLiveData = new MutableLiveData<>();

        RetrofitApi.getInstance().replyToRelationShip(state, relationShipId).enqueue(new Callback<GenericModel>() {
            @Override
            public void onResponse(@NonNull Call<GenericModel> call, @NonNull Response<GenericModel> response) {
                Resource<GenericModel> resource;
                GenericModel genericModel = response.body();

                if (response.isSuccessful() && genericModel != null) {
                    // Success depends on the body code, not only on the HTTP status checked just
                    // above.
                    if (genericModel.getCode() == Status.SUCCESS.getCode()) {
                        resource = Resource.success(genericModel);
                    } else {
                        // UNABLE_TO_UPDATE_RELATION is passed on as that same Status with a null
                        // message, so the caller can react to it specifically. Every other code
                        // becomes "#A-<code> : <server_error text>".
                        if (genericModel.getErrorCode() == Status.UNABLE_TO_UPDATE_RELATION.getCode())
                            resource = Resource.error(null, Status.UNABLE_TO_UPDATE_RELATION);
                        else
                            resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", genericModel.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                } else {
                    // A non-2xx status or a missing body is reported as "#NE-2".
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }

                relationLiveData.setValue(resource);
            }

            @Override
            public void onFailure(@NonNull Call<GenericModel> call, @NonNull Throwable t) {
                Resource<GenericModel> resource;

                // Parse failures give "#NE-3"; connection or other failures give "#NE-1".
                if (t instanceof MalformedJsonException) {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                } else {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }

                relationLiveData.setValue(resource);
            }
        });
        return relationLiveData;
    }

    /**
     * Deletes by relation id. Unlike replyToRelationShip, no server code gets special treatment,
     * so every non-success code is formatted as an "#A-" message.
     */
    public LiveData<Resource<GenericModel>> deleteRelationShip(int relationShipId) {
        final MutableLiveData<Resource<GenericModel>> relationLiveData = new MutableLiveData<>();

        RetrofitApi.getInstance().deleteRelationShip(relationShipId).enqueue(new Callback<GenericModel>() {
            @Override
            public void onResponse(@NonNull Call<GenericModel> call, @NonNull Response<GenericModel> response) {
                Resource<GenericModel> resource;
                GenericModel genericModel = response.body();

                if (response.isSuccessful() && genericModel != null) {
                    if (genericModel.getCode() == Status.SUCCESS.getCode()) {
                        resource = Resource.success(genericModel);
                    } else {
                        // For example, error code 3 in the body produces "#A-3 : " followed by the
                        // server_error text.
                        resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", genericModel.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                } else {
                    // A non-2xx status or an empty body is reported as "#NE-2".
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }

                relationLiveData.setValue(resource);
            }

            @Override
            public void onFailure(@NonNull Call<GenericModel> call, @NonNull Throwable t) {
                Resource<GenericModel> resource;

                // Parse failures give "#NE-3"; connection or other failures give "#NE-1".
                if (t instanceof MalformedJsonException) {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                } else {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }

                relationLiveData.setValue(resource);
            }
        });
        return relationLiveData;
    }

    /**
     * Reads the last contact-seen date from the app preferences at call time and sends it with
     * start and limit. Nothing in this class writes that preference, so its value depends on other
     * code.
     */
    public LiveData<Resource<CallContacts>> getContacts(int start, int limit) {
        final MutableLiveData<Resource<CallContacts>> contactsMutableLiveData = new MutableLiveData<>();

        // The preference is read once, when the request is built; a later change does not affect a
        // call already enqueued.
        RetrofitApi.getInstance().getContacts(NdaApplication.app().getPreferences().getLastContactSeenDate(), start, limit).enqueue(new Callback<CallContacts>() {
            @Override
            public void onResponse(@NonNull Call<CallContacts> call, @NonNull Response<CallContacts> response) {
                Resource<CallContacts> resource;
                CallContacts genericModel = response.body();

                if (response.isSuccessful() && genericModel != null) {
                    // Only a body whose code equals SUCCESS is wrapped as success; the
                    // CallContacts body is passed through unchanged.
                    if (genericModel.getCode() == Status.SUCCESS.getCode()) {
                        resource = Resource.success(genericModel);
                    } else {
                        resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", genericModel.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                } else {
                    // A non-2xx status or an empty body is reported as "#NE-2".
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }

                contactsMutableLiveData.setValue(resource);
            }

            @Override
            public void onFailure(@NonNull Call<CallContacts> call, @NonNull Throwable t) {
                Resource<CallContacts> resource;

                // Parse failures give "#NE-3"; connection or other failures give "#NE-1".
                if (t instanceof MalformedJsonException) {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                } else {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }

                contactsMutableLiveData.setValue(resource);
            }
        });
        return contactsMutableLiveData;
    }

    /**
     * Fetches one page of verdicts using only start and limit; no language or user id is sent.
     */
    public LiveData<Resource<CallVerdict>> getVerdicts(int start, int limit) {
        final MutableLiveData<Resource<CallVerdict>> verdictMutableLiveData = new MutableLiveData<>();

        RetrofitApi.getInstance().getVerdict(start, limit).enqueue(new Callback<CallVerdict>() {
            @Override
            public void onResponse(@NonNull Call<CallVerdict> call, @NonNull Response<CallVerdict> response) {
                Resource<CallVerdict> resource;
                CallVerdict verdict = response.body();

                if (response.isSuccessful() && verdict != null) {
                    if (verdict.getCode() == Status.SUCCESS.getCode()) {
                        resource = Resource.success(verdict);
                    } else {
                        // A body code other than SUCCESS becomes "#A-<code> : <server_error
                        // text>", with no special-case codes.
                        resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", verdict.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                } else {
                    // A non-2xx status or an empty body is reported as "#NE-2".
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }

                verdictMutableLiveData.setValue(resource);
            }

            @Override
            public void onFailure(@NonNull Call<CallVerdict> call, @NonNull Throwable t) {
                Resource<CallVerdict> resource;

                // Parse failures give "#NE-3"; connection or other failures give "#NE-1".
                if (t instanceof MalformedJsonException) {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                } else {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }

                verdictMutableLiveData.setValue(resource);
            }
        });
        return verdictMutableLiveData;
    }

    /**
     * Fetches one page of the suggestion list from start and limit. The whole
     * SuggestedWomanResponse body is the success payload.
     */
    public LiveData<Resource<SuggestedWomanResponse>> getSuggestedWoman(int start, int limit) {
        final MutableLiveData<Resource<SuggestedWomanResponse>> suggestMutableLiveData = new MutableLiveData<>();

        RetrofitApi.getInstance().getWomanSuggestedList(start, limit).enqueue(new Callback<SuggestedWomanResponse>() {
            @Override
            public void onResponse(@NonNull Call<SuggestedWomanResponse> call, @NonNull Response<SuggestedWomanResponse> response) {
                Resource<SuggestedWomanResponse> resource;
                SuggestedWomanResponse suggestedWoman = response.body();

                if (response.isSuccessful() && suggestedWoman != null) {
                    if (suggestedWoman.getCode() == Status.SUCCESS.getCode()) {
                        resource = Resource.success(suggestedWoman);
                    } else {
                        // Unlike getRelations, a code meaning no suggestions is not mapped to
                        // NO_RELATION here; every non-success code becomes an "#A-" message.
                        resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", suggestedWoman.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                } else {
                    // A non-2xx status or an empty body is reported as "#NE-2".
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }

                suggestMutableLiveData.setValue(resource);
            }

            @Override
            public void onFailure(@NonNull Call<SuggestedWomanResponse> call, @NonNull Throwable t) {
                Resource<SuggestedWomanResponse> resource;

                // Parse failures give "#NE-3"; connection or other failures give "#NE-1".
                if (t instanceof MalformedJsonException) {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                } else {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }

                suggestMutableLiveData.setValue(resource);
            }
        });
        return suggestMutableLiveData;
    }


    /**
     * Sends only the relation id. The result carries no data beyond the GenericModel, so observers
     * mainly check success or error.
     */
    public LiveData<Resource<GenericModel>> seenRelationShip(int relationId) {
        final MutableLiveData<Resource<GenericModel>> relationLiveData = new MutableLiveData<>();

        RetrofitApi.getInstance().seenRelationShip(relationId).enqueue(new Callback<GenericModel>() {
            @Override
            public void onResponse(@NonNull Call<GenericModel> call, @NonNull Response<GenericModel> response) {
                Resource<GenericModel> resource;
                GenericModel genericModel = response.body();

                if (response.isSuccessful() && genericModel != null) {
                    if (genericModel.getCode() == Status.SUCCESS.getCode()) {
                        resource = Resource.success(genericModel);
                    } else {
                        // Any non-success body code becomes "#A-<code> : <server_error text>"; no
                        // Status mapping happens here.
                        resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", genericModel.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                } else {
                    // A non-2xx status or an empty body is reported as "#NE-2".
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }

                relationLiveData.setValue(resource);
            }

            @Override
            public void onFailure(@NonNull Call<GenericModel> call, @NonNull Throwable t) {
                Resource<GenericModel> resource;

                // Parse failures give "#NE-3"; connection or other failures give "#NE-1".
                if (t instanceof MalformedJsonException) {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                } else {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }

                relationLiveData.setValue(resource);
            }
        });
        return relationLiveData;
    }


    /**
     * Sends the relation id to the auto-validate endpoint. It shares the UNABLE_TO_UPDATE_RELATION
     * mapping with replyToRelationShip, so callers can handle both results the same way.
     */
    public LiveData<Resource<GenericModel>> autoValidateRelationShip(int idRelation) {
        final MutableLiveData<Resource<GenericModel>> relationLiveData = new MutableLiveData<>();

        RetrofitApi.getInstance().autoValidateRelationship(idRelation).enqueue(new Callback<GenericModel>() {
            @Override
            public void onResponse(@NonNull Call<GenericModel> call, @NonNull Response<GenericModel> response) {
                Resource<GenericModel> resource;
                GenericModel genericModel = response.body();

                if (response.isSuccessful() && genericModel != null) {
                    if (genericModel.getCode() == Status.SUCCESS.getCode()) {
                        resource = Resource.success(genericModel);
                    } else {
                        // UNABLE_TO_UPDATE_RELATION becomes that Status with a null message; every
                        // other code becomes an "#A-" message.
                        if (genericModel.getErrorCode() == Status.UNABLE_TO_UPDATE_RELATION.getCode())
                            resource = Resource.error(null, Status.UNABLE_TO_UPDATE_RELATION);
                        else
                            resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#A-", genericModel.getErrorCode(), NdaApplication.app().getResources().getString(R.string.server_error)), null);
                    }
                } else {
                    // A non-2xx status or an empty body is reported as "#NE-2".
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 2,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }

                relationLiveData.setValue(resource);
            }

            @Override
            public void onFailure(@NonNull Call<GenericModel> call, @NonNull Throwable t) {
                Resource<GenericModel> resource;

                // Parse failures give "#NE-3"; connection or other failures give "#NE-1".
                if (t instanceof MalformedJsonException) {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 3,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                } else {
                    resource = Resource.error(String.format(Locale.getDefault(), "%s%d : %s", "#NE-", 1,
                            NdaApplication.app().getResources().getString(R.string.server_error)), null);
                }

                relationLiveData.setValue(resource);
            }
        });
        // Returned immediately; its value stays null until the callback above sets the single
        // result.
        return relationLiveData;
    }
}
