/*
 * Lets the user edit the criteria used to pick which profiles are shown: an age range, a distance
 * choice and a city. On create, the screen sets its title and a fresh UserCriteria that collects
 * edits, applies fonts and listeners, and fills the views from criteria cached in preferences.
 * Only when no cache exists does it ask the server through UserCriteriaViewModel, showing the
 * progress bar until the LiveData answers. Cached and fetched criteria both pass through
 * onCriteriaLoaded. The cta button copies the city text, age range and checked distance into the
 * edited UserCriteria and sends it; on success it caches the criteria and finishes with RESULT_OK,
 * while back and failure popups call operationCanceled.
 */
package com.synelin.nda.view.activitie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.OnClick;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.model.CallGeneric;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.user.criteria.CallCriteria;
import com.synelin.nda.model.user.criteria.UserCriteria;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.CriteriasType;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.view.customView.RangeSeekBar;
import com.synelin.nda.viewmodel.UserCriteriaViewModel;

/**
 * Activité de la page profile pour modifier les critères lies au profil
 */

public class ProfileCriteriasActivity extends UserCriteriasBaseActivity implements View.OnClickListener {

    /**
     * Tag for the DebugLog line that prints loaded criteria.
     */
    private static final String TAG = "ProfileCriteriasActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_criteria);

        // Order matters: initViews creates userCriteria, which onCriteriaLoaded writes into, and
        // setDefaultValues loads cachedCriteria, which callGetUserCriteria checks to decide
        // whether a request is made at all.
        initViews();
        setTypeFaces();
        initListeners();
        setDefaultValues();
        callGetUserCriteria();
        handleIntent();
    }

    private void handleIntent() {
        // Both flags default to false when the extra is absent; they are stored in inherited
        // fields and are not read in this class.
        isFromContact = getIntent().getBooleanExtra(IntentKey.FROM_CONTACT.toString(), false);
        isFromStories = getIntent().getBooleanExtra(IntentKey.FROM_STORIES.toString(), false);
    }

    /**
     * Appel du ws pour aller recuperer les criterias
     */
    private void callGetUserCriteria() {
        // A cached set has already been shown by setDefaultValues, so the request is made only
        // without one; offline with no cache, a popup without a callback is shown and the default
        // values stay on screen.
        if (cachedCriteria == null) {
            if (Tools.isOnline(this)) {
                showProgressBar();
                fetchUserCriteria();
            } else {
                Tools.popupGeneric(ProfileCriteriasActivity.this, false, getResources().getString(R.string.no_internet), null);
            }
        }
    }

    /**
     * initialization du user criteria viewModel
     * Observer pour userCriteriaLiveData
     */
    private void fetchUserCriteria() {

        // ViewModelProviders.of(this) returns the same view model for this activity on each call,
        // so updateUserCriteria reuses this instance.
        userCriteriaViewModel = ViewModelProviders.of(this).get(UserCriteriaViewModel.class);
        userCriteriaViewModel.getUserSettings(CriteriasType.DISPLAY_PROFILE.getType());

        // The activity is the lifecycle owner, so the observer runs only while the activity is
        // started and is removed when it is destroyed.
        userCriteriaViewModel.getUserCriteriaLiveData().observe(this, new Observer<Resource<CallCriteria>>() {
            @Override
            public void onChanged(Resource<CallCriteria> generiqueCriteriaResource) {
                hideProgressBar();
                // The cta button is made clickable on every answer, error or not.
                callToAction.setClickable(true);
                CallCriteria data = generiqueCriteriaResource.data;
                // && binds tighter than ||, so either a non-empty message or a response without
                // criteria leads to the popup, which shows the message even when it is null in the
                // second case.
                if (generiqueCriteriaResource.message != null && !generiqueCriteriaResource.message.isEmpty() || data.getUserCriteria() == null) {
                    Tools.popupGeneric(ProfileCriteriasActivity.this, false, generiqueCriteriaResource.message, null);
                } else {
                    final UserCriteria userCriteria = data.getUserCriteria();
                    onCriteriaLoaded(userCriteria);

                }
            }
        });
    }

    /**
     * Shared by the cached and the fetched paths: fills the age text and seek bar, the distance
     * options and the city label, and copies the city id and distance unit into userCriteria so
     * that a later send keeps them.
     */
    private void onCriteriaLoaded(final UserCriteria criterias) {
        DebugLog.d(TAG, criterias.toString());

        // set age
        ageValuesTxt.setText(String.valueOf(criterias.getMinAge()).concat(" - ").concat(String.valueOf(criterias.getMaxAge()).toString()));

        // set values to views
        ageValuesTxt.setText(String.valueOf(criterias.getMinAge()).concat(" - ").concat(String.valueOf(criterias.getMaxAge()).toString()));

        // When the unit is null, userUnit keeps its previous value, and that value formats the
        // distance option labels in setSelectedRadioButton.
        if (criterias.getDistanceUnit() != null)
            userUnit = criterias.getDistanceUnit();

        // The label of the country option is the stored profile's country.
        mCheckBoxFrance.setText(NdaApplication.app().getPreferences().getProfile().getUser().getCountry());

        // reset seekbar selected min and max values
        ageSeekBar.resetSelectedValues();

        // The seek bar is reset first, then given the loaded minimum and maximum, e.g. 18 and 35,
        // the same pair the age text shows as "18 - 35".
        ageSeekBar.setSelectedMinValue(criterias.getMinAge());
        ageSeekBar.setSelectedMaxValue(criterias.getMaxAge());

        // set RadioButton checked depending on distance value
        setSelectedRadioButton(criterias.getDistance());
        // Only the city id is copied into userCriteria here; the name sent later is read from
        // selectedCityTxt in updateUserCriteria.
        selectedCityTxt.setText(criterias.getCity().getName());
        userCriteria.getCity().setId(criterias.getCity().getId());
        userCriteria.setDistanceUnit(criterias.getDistanceUnit());
    }

    /**
     * initialisation des valeurs par default
     */
    private void setDefaultValues() {

            // The distance text shows the profile country when profile, user and country are all
            // present, and otherwise the France string resource.
            if (NdaApplication.app().getPreferences().getProfile() != null &&
                    NdaApplication.app().getPreferences().getProfile().getUser() != null
                    && NdaApplication.app().getPreferences().getProfile().getUser().getCountry() != null) {
                distanceValueTxt.setText(NdaApplication.app().getPreferences().getProfile().getUser().getCountry());
            } else
                distanceValueTxt.setText(getResources().getString(R.string.france));

        // Cached profile-display criteria; when present they are shown at once and
        // callGetUserCriteria makes no request.
        cachedCriteria = NdaApplication.app().getPreferences().getUserDisplayProfilesCriteria();
        if(cachedCriteria == null)
            return;
        // userCriteria was just created by initViews; the profile city written here is then
        // replaced by the cached criteria's city in onCriteriaLoaded.
        if (userCriteria.getCity() == null || userCriteria.getCity().getName() == null || userCriteria.getCity().getName().isEmpty()) {
            selectedCityTxt.setText(NdaApplication.app().getPreferences().getProfile().getUser().getCity().getName());
        }
        onCriteriaLoaded(cachedCriteria);

    }

    /**
     * ajouter les listeners
     */
    private void initListeners() {
        // These four views go to onClick; the distance options are wired to their handlers
        // separately, through @OnClick and the generated binding.
        back.setOnClickListener(this);
        chooseCityBtn.setOnClickListener(this);
        selectedCityTxt.setOnClickListener(this);
        callToAction.setOnClickListener(this);
        // The text follows the thumbs as they move, e.g. 20 and 40 gives "20 - 40"; the values
        // reach userCriteria only when the criteria are sent.
        ageSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                ageValuesTxt.setText(minValue.toString().concat(" - ").concat(maxValue.toString()));

            }
        });
    }

    /**
     * initialization des font faces
     */
    private void setTypeFaces() {
        // Font index 1 goes to titles, labels, buttons and options, index 3 only to the age and
        // distance value texts.
        actionBarTitle.setTypeface(NdaApplication.app().getFont().getByName(1));
        callToAction.setTypeface(NdaApplication.app().getFont().getByName(1));
        distanceTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        cityTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        ageTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        selectedCityTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        ageValuesTxt.setTypeface(NdaApplication.app().getFont().getByName(3));
        distanceValueTxt.setTypeface(NdaApplication.app().getFont().getByName(3));
        mCheckBoxOneKm.setTypeface(NdaApplication.app().getFont().getByName(1));
        mCheckBoxFiftyKm.setTypeface(NdaApplication.app().getFont().getByName(1));
        mCheckBoxTwoHundredKm.setTypeface(NdaApplication.app().getFont().getByName(1));
        mCheckBoxFrance.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    /**
     * quelques initialization des view
     */
    private void initViews() {
        actionBarTitle.setText(getResources().getString(R.string.profile_criterias));
        // This object collects the edits: onCriteriaLoaded and updateUserCriteria write into it,
        // and it is the object that is sent and cached.
        userCriteria = new UserCriteria();

    }

    @Override
    public void onClick(View view) {
        // Clicks on any other id are ignored.
        switch (view.getId()) {
            case R.id.back:
                operationCanceled();
                break;

            // The button and the city label both open the city chooser.
            case R.id.choose_city:
            case R.id.city_name:
                goToChooseCity(this);
                break;

            case R.id.cta:
                updateUserCriteria();
                break;
        }
    }

    /**
     * appel du web service
     * verification de la reponse du serveur
     */
    private void updateUserCriteria() {
        // When offline, the popup's callback cancels the screen instead of sending.
        if (!Tools.isOnline(this)) { // check internet connectivity
            Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), new Runnable() {
                @Override
                public void run() {
                    operationCanceled();
                }
            });
        } else {
            userCriteriaViewModel = ViewModelProviders.of(this).get(UserCriteriaViewModel.class);
            // Only the city name comes from the label; the city id was copied earlier by
            // onCriteriaLoaded.
            userCriteria.getCity().setName(selectedCityTxt.getText().toString());
            userCriteria.setMinAge(ageSeekBar.getSelectedMinValue().intValue());
            userCriteria.setMaxAge(ageSeekBar.getSelectedMaxValue().intValue());
            // getDistance gives 1, 50 or 200 for the checked option, and -1 when none of these
            // three is checked.
            userCriteria.setDistance(getDistance());
            showProgressBar();
            userCriteriaViewModel.sendUserCriteria(userCriteria);
            // Any non-empty message in the answer is treated as failure and shows a fixed error
            // text rather than the server message.
            userCriteriaViewModel.getUserSendCriteriaLiveData().observe(this, new Observer<Resource<CallGeneric>>() {
                @Override
                public void onChanged(Resource<CallGeneric> callGeneriqueResource) {
                    if (callGeneriqueResource.message != null && !callGeneriqueResource.message.isEmpty()) {
                        Tools.popupGeneric(ProfileCriteriasActivity.this, false, getResources().getString(R.string.update_user_criteria_error), new Runnable() {
                            @Override
                            public void run() {
                                operationCanceled();
                            }
                        });
                    } else {
                        // Caching what was sent lets the next opening of this screen show it
                        // without a request.
                        NdaApplication.app().getPreferences().setUserDisplayProfilesCriteria(userCriteria);
                        Intent intent = new Intent();
                        // An empty intent with RESULT_OK tells the caller that the criteria were
                        // saved.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }

    @OnClick(R.id.cb_one_km)
    protected void onCheckBoxOneKm(View checkBox) {
        // A click only updates the summary text, formatted with userUnit; the value sent is read
        // from the checked state by getDistance.
        distanceValueTxt.setText(String.format(getResources().getString(R.string.one_unit), userUnit));
    }

    @OnClick(R.id.cb_fifty_km)
    protected void onCheckBoxFiftyKm(View checkBox) {
        distanceValueTxt.setText(String.format(getResources().getString(R.string.fifty_unit), userUnit));
    }

    @OnClick(R.id.cb_two_hundred_km)
    protected void onCheckBoxTwoHundredKm(View checkBox) {
        distanceValueTxt.setText(String.format(getResources().getString(R.string.two_hundred_unit),userUnit));
    }

    @OnClick(R.id.cb_france)
    protected void onCheckBoxFrance(View checkBox) {

            // Same country fallback as setDefaultValues.
            if (NdaApplication.app().getPreferences().getProfile() != null &&
                    NdaApplication.app().getPreferences().getProfile().getUser() != null
                    && NdaApplication.app().getPreferences().getProfile().getUser().getCountry() != null) {
                distanceValueTxt.setText(NdaApplication.app().getPreferences().getProfile().getUser().getCountry());
            } else
                distanceValueTxt.setText(getResources().getString(R.string.france));

    }

    /**
     * get distance depending of selected radioButton (distance value)
     */

    private int getDistance() {
        // The options are tested in order, so if several were checked the smallest distance would
        // win; -1 stands for the country option.
        if (mCheckBoxOneKm.isChecked()) {
            return 1;
        } else if (mCheckBoxFiftyKm.isChecked()) {
            return 50;
        } else if (mCheckBoxTwoHundredKm.isChecked()) {
            return 200;
        } else {
            return -1;
        }
    }

    /**
     * set radiuButton selected depending on distance value
     */

    private void setSelectedRadioButton(int distance) {
        // The option labels are formatted again with the current unit before one option is
        // checked.
        mCheckBoxOneKm.setText(String.format(getResources().getString(R.string.one_unit), userUnit));
        mCheckBoxFiftyKm.setText(String.format(getResources().getString(R.string.fifty_unit),  userUnit));
        mCheckBoxTwoHundredKm.setText(String.format(getResources().getString(R.string.two_hundred_unit), userUnit));
        // A loaded distance snaps to an option: 1 to 24 selects one, 25 to 124 fifty, 125 to 200
        // two hundred, e.g. 30 checks the fifty option.
        if (distance >= 1 && distance <= 24) {
            mCheckBoxFrance.setChecked(false);
            mCheckBoxOneKm.setChecked(true);
            mCheckBoxFiftyKm.setChecked(false);
            mCheckBoxTwoHundredKm.setChecked(false);
            distanceValueTxt.setText(String.format(getResources().getString(R.string.one_unit), userUnit));
        } else if (distance >= 25 && distance <= 124) {
            mCheckBoxFrance.setChecked(false);
            mCheckBoxOneKm.setChecked(false);
            mCheckBoxFiftyKm.setChecked(true);
            mCheckBoxTwoHundredKm.setChecked(false);
            distanceValueTxt.setText(String.format(getResources().getString(R.string.fifty_unit), userUnit));

        } else if (distance >= 125 && distance <= 200) {
            mCheckBoxFrance.setChecked(false);
            mCheckBoxOneKm.setChecked(false);
            mCheckBoxFiftyKm.setChecked(false);
            mCheckBoxTwoHundredKm.setChecked(true);
            distanceValueTxt.setText(String.format(getResources().getString(R.string.two_hundred_unit), userUnit));
        } else {
            // Any other value, such as 0, -1 or anything above 200, checks the country option and
            // shows the country text with the same fallback.
            mCheckBoxFrance.setChecked(true);
            mCheckBoxOneKm.setChecked(false);
            mCheckBoxFiftyKm.setChecked(false);
            mCheckBoxTwoHundredKm.setChecked(false);
            if (NdaApplication.app().getPreferences().getProfile() != null &&
                    NdaApplication.app().getPreferences().getProfile().getUser() != null
                    && NdaApplication.app().getPreferences().getProfile().getUser().getCountry() != null) {
                distanceValueTxt.setText(NdaApplication.app().getPreferences().getProfile().getUser().getCountry());
            } else
                distanceValueTxt.setText(getResources().getString(R.string.france));

        }
    }
}
