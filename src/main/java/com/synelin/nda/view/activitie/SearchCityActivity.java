/*
 * Lets the user pick a city by typing or by device location. Typing three or more characters runs
 * an autocompletion query in the stored country, with "FR" as the default. The location path runs
 * a permission check, then a location settings check, then a single location fix, and finally a
 * query by coordinates. Both paths call SearchCityViewModel.initCities and then observe its cities
 * LiveData into loadCities, which shows an error or fills the list. cityMethod is set just before
 * each query, so the value returned matches the latest search. Tapping a city returns its name,
 * country, location, id and method with RESULT_OK.
 */
package com.synelin.nda.view.activitie;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.synelin.nda.R;
import com.synelin.nda.adapter.CitiesAdapter;
import com.synelin.nda.model.Cities;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.Status;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.tools.SingleShotLocationProvider;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.tools.enumerations.SharedPreferenceKey;
import com.synelin.nda.viewmodel.SearchCityViewModel;

import java.util.ArrayList;

public class SearchCityActivity extends AppCompatActivity {

    @BindView(R.id.imageViewArrowBackSearchCity)
    ImageView imageViewArrowBackSearchCity;
    @BindView(R.id.editTextCitySearchCity)
    EditText editTextCitySearchCity;
    @BindView(R.id.textViewLocationSearchCity)
    TextView textViewLocationSearchCity;
    @BindView(R.id.linearLayoutLocationSearchCity)
    LinearLayout linearLayoutLocationSearchCity;
    @BindView(R.id.listViewSearchCity)
    ListView listViewSearchCity;
    @BindView(R.id.RelativelayoutSearchCityCrouton)
    RelativeLayout RelativelayoutSearchCityCrouton;
    @BindView(R.id.progressBarSearchCity)
    ProgressBar progressBarSearchCity;

    private SearchCityViewModel searchCityViewModel;
    /**
     * Preferences file keyed by SWIPI; only the stored COUNTRY value is read here.
     */
    SharedPreferences pref;
    private CitiesAdapter citiesAdapter;
    private LocationManager locationManager;

    /**
     * Either autocompletion or geolocation, reported back to the caller with the chosen city.
     */
    private String cityMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_city);
        ButterKnife.bind(this);
        pref = getSharedPreferences(SharedPreferenceKey.SWIPI.toString(), Context.MODE_PRIVATE);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        searchCityViewModel = ViewModelProviders.of(this).get(SearchCityViewModel.class);

        imageViewArrowBackSearchCity.setOnClickListener(view -> {
            onBackPressed();
        });

        // Hides the keyboard first, and starts the location flow only when online.
        linearLayoutLocationSearchCity.setOnClickListener(view -> {
            closeKeybord(view);
            if (Tools.isOnline(this)) {
                getLocation();
            } else
                Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), null);
        });

        editTextCitySearchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Queries start at three characters: "Par" searches, "Pa" hides the list. Each
                // further keystroke searches again.
                if(s.length()>2) {
                    // Latitude and longitude are null for a text search, so only the country and
                    // the typed text drive it.
                    searchCityViewModel.initCities(null, null, pref.getString(SharedPreferenceKey.COUNTRY.toString(), "FR"), s.toString());
                    cityMethod = TrackingEvents.CityType.autocompletion.toString();
                    getCities();
                }
                else listViewSearchCity.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Returns the tapped city to the caller and closes this screen.
        listViewSearchCity.setOnItemClickListener((adapterView, view, i, l) -> {
            Cities city = (Cities) adapterView.getItemAtPosition(i);
            listViewSearchCity.setVisibility(View.GONE);
            closeKeybord(view);
            Intent returnIntent = new Intent();
            returnIntent.putExtra(IntentKey.CITY.toString(), city.getName());
            returnIntent.putExtra(IntentKey.COUNTRY.toString(), city.getCountry());
            returnIntent.putExtra(IntentKey.LOCATION.toString(), city.getLocation());
            returnIntent.putExtra(IntentKey.CITY_ID.toString(), city.getId());
            returnIntent.putExtra(IntentKey.CITY_METHOD.toString(), cityMethod);
            setResult(RESULT_OK, returnIntent);
            finish();
        });
    }

    /**
     * Hides the soft keyboard from the window that holds the given view.
     */
    void closeKeybord(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * On API 23 and later, a missing fine-location permission is requested with code 1000 and the
     * method returns. onRequestPermissionsResult calls it again once the permission is granted.
     * Next, the settings are checked for a high-accuracy request. Success goes on to
     * getLocationFromProvider. RESOLUTION_REQUIRED opens the system dialog with code 2, which
     * onActivityResult handles. SETTINGS_CHANGE_UNAVAILABLE is only logged.
     */
    public void getLocation() {
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
            return;
        }

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // Check whether location settings are satisfied
        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnFailureListener(e -> {
            int statusCode = ((ApiException) e).getStatusCode();
            switch (statusCode) {
                case CommonStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(
                                SearchCityActivity.this,
                                2);
                    } catch (IntentSender.SendIntentException sendEx) {
                        DebugLog.i("SearchCity", "PendingIntent unable to execute request.");
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    DebugLog.i("SearchCity", "Location settings are inadequate, and cannot be \" + \"fixed here. Fix in Settings.");
            }
        }).addOnSuccessListener(locationSettingsResponse -> getLocationFromProvider());
    }

    /**
     * Only request code 2, from the settings dialog, is handled. On RESULT_OK the whole
     * getLocation flow runs again, including the settings check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case 2:
                if (resultCode == RESULT_OK) {
                    // All required changes were successfully made
                   getLocation();
                }
                break;
        }
    }


    /**
     * Hides the list, shows the progress bar and switches the label to the searching text. If no
     * fix comes back, a popup is shown and the progress bar is hidden again.
     */
    private void getLocationFromProvider() {
        listViewSearchCity.setVisibility(View.GONE);
        progressBarSearchCity.setVisibility(View.VISIBLE);
        textViewLocationSearchCity.setText(getResources().getString(R.string.search_city_textview_search_location));
        SingleShotLocationProvider.requestSingleUpdate(this, coordinates -> {
            if (coordinates != null) {
                // Coordinates are sent as strings via Double.toString, so 48.5 becomes "48.5". The
                // country and query arguments are fixed literals here rather than taken from
                // preferences.
                searchCityViewModel.initCities(Double.toString(coordinates.latitude), Double.toString(coordinates.longitude), "FR", "false");
                cityMethod = TrackingEvents.CityType.geolocation.toString();
                getCities();
                // The label changes back only after a fix arrives.
                textViewLocationSearchCity.setText(getResources().getString(R.string.search_city_textview_location));
            } else {
                Tools.popupGeneric(getResources().getString(R.string.search_city_popup_no_gps_location), this);
                listViewSearchCity.setVisibility(View.GONE);
                progressBarSearchCity.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty results array leads to no action. A denial also does nothing, so the user has
        // to tap the location row again.
        if (grantResults.length > 0) {
            // Check request code
            switch (requestCode) {
                case 1000:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Re-entering getLocation now passes the permission check and goes on to
                        // the settings check.
                        getLocation();
                    }
            }
        }
    }

    /**
     * Observes with this activity as lifecycle owner, so loadCities runs only while the activity
     * is active.
     */
    void getCities(){
        searchCityViewModel.getCitiesLiveData().observe(this, this::loadCities);
    }

    /**
     * Always hides the progress bar first. A non-empty message is treated as an error: any status
     * other than NO_CITIES_FOUND_BY_GE shows a crouton in the crouton layout. That status, or a
     * null status, shows a popup instead.
     */
    void loadCities(Resource<ArrayList<Cities>> citiesResource){
        progressBarSearchCity.setVisibility(View.GONE);
        if (citiesResource.message != null && !citiesResource.message.isEmpty()) {
            if (citiesResource.status != null && citiesResource.status.getCode() != Status.NO_CITIES_FOUND_BY_GE.getCode()) {
                Tools.showCustomCroutonFast(this, citiesResource.message, RelativelayoutSearchCityCrouton);
            }
            else Tools.popupGeneric(this, false, citiesResource.message, null);
        } else {
            ArrayList<Cities> cities = citiesResource.data;
            // Null data with no message leaves the list as it was. Non-null data replaces the
            // adapter and shows the list.
            if (cities != null) {
                citiesAdapter = new CitiesAdapter(this, cities);
                listViewSearchCity.setVisibility(View.VISIBLE);
                listViewSearchCity.setAdapter(citiesAdapter);
            }
        }
    }

}
