/*
 * Looks up cities over the network, either by coordinates or by name and country, and turns the
 * reply into a Resource published through a LiveData. getCities creates a new MutableLiveData on
 * each call, enqueues the Retrofit request and returns at once. The value arrives later, when one
 * of the two callbacks runs. The error body is examined only for a 500 reply, to tell a no-data
 * result apart from a general server error; every other failure maps to the generic server error
 * message.
 */
package com.synelin.nda.data;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.data.parsing.RetrofitApi;
import com.synelin.nda.data.parsing.Webservice;
import com.synelin.nda.model.CallCities;
import com.synelin.nda.model.CallGeneric;
import com.synelin.nda.model.Cities;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchCityRepository {


    /**
     * Both coordinates must be non-null for the geolocation lookup to be chosen. If only one is
     * given, the name lookup is used with city and country, and those may themselves be null. The
     * returned LiveData holds no value until the request completes.
     */
    public LiveData<Resource<ArrayList<Cities>>> getCities(final String latitude, final String longitude, final String country, final String city) {

        final MutableLiveData<Resource<ArrayList<Cities>>> citiesMutableLiveData = new MutableLiveData<>();

        Webservice service = RetrofitApi.getInstance();

        // Coordinates take priority over the city name
        Call<CallCities> call;
        if (latitude != null && longitude != null) {
            call = service.getCitiesBeGeoLoc(latitude, longitude);
        } else {
            call = service.getCitiesByName(city, country);
        }

        call.enqueue(new Callback<CallCities>() {
            @Override
            public void onResponse(final Call<CallCities> call, Response<CallCities> response) {

                CallCities body = response.body();
                Log.d("urlGetCities", response.raw().networkResponse().request().url().toString());
                Resource<ArrayList<Cities>> data;

                // Success needs a 2xx code and a parsed body. A 2xx reply with an empty body is
                // not a 500, so it falls through to the final generic error branch.
                if (response.isSuccessful() && body != null) {
                    data = Resource.success(body.getDatas().getCities());
                } else if (response.code() == Status.INTERNAL_SERVER_ERROR.getCode()) {

                    ResponseBody errorBody = response.errorBody();

                    if (errorBody != null) {
                        try {
                            Gson gson = new Gson();
                            // errorBody.string() reads and closes the stream, so the body can be
                            // parsed only once. If the body is empty, Gson returns null, which is
                            // reported as a server error below.
                            CallGeneric genericModel = gson.fromJson(errorBody.string(), CallGeneric.class);

                            // The Status tells the caller which lookup found nothing. The same
                            // latitude/longitude test that chose the request is repeated here, so
                            // a geolocation miss gets NO_CITIES_FOUND_BY_GE and a name miss gets
                            // NO_CITIES_FOUND_BY_AUTO. Any other error code, or a null parse,
                            // becomes a plain server error with no status.
                            if (genericModel != null && genericModel.getErrorCode() == Status.NO_DATA_FOUND.getCode()) {
                                if (latitude != null && longitude != null) {
                                    data = Resource.error(NdaApplication.app().getResources().
                                            getString(R.string.city_notFound_geolocation), Status.NO_CITIES_FOUND_BY_GE);

                                } else {
                                    data = Resource.error(NdaApplication.app().getResources().
                                            getString(R.string.no_cities_found), Status.NO_CITIES_FOUND_BY_AUTO);

                                }
                            } else {
                                data = Resource.error(NdaApplication.app().getResources().
                                        getString(R.string.server_error), null);
                            }

                        } catch (IOException | JsonParseException e) {
                            data = Resource.error(NdaApplication.app().getResources().
                                    getString(R.string.server_error), null);
                        }
                    } else {
                        data = Resource.error(NdaApplication.app().getResources().
                                getString(R.string.server_error), null);
                    }

                } else {
                    data = Resource.error(NdaApplication.app().getResources().
                            getString(R.string.server_error), null);
                }

                // One value is posted per request. setValue is legal only on the main thread, so
                // this relies on the callback being delivered there.
                citiesMutableLiveData.setValue(data);

            }

            @Override
            public void onFailure(Call<CallCities> call, Throwable t) {

                // Transport and conversion failures end here and get the same generic message,
                // with no status to tell them apart.
                Resource<ArrayList<Cities>> data = Resource.error(NdaApplication.app().getResources().
                        getString(R.string.server_error), null);
                citiesMutableLiveData.setValue(data);
            }
        });

        return citiesMutableLiveData;
    }
}
