/*
 * Base screen for editing user search criteria: it holds the criteria being edited, opens the city
 * search screen and writes the chosen city into the visible label and the criteria object.
 * Subclasses set isFromStories and isFromContact, which decide which tracking screen name is sent
 * when the city search opens. They must also set userCriteria, with a city, before a city result
 * arrives.
 */
package com.synelin.nda.view.activitie;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.synelin.nda.R;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.user.criteria.UserCriteria;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.view.customView.RangeSeekBar;
import com.synelin.nda.viewmodel.UserCriteriaViewModel;

public class UserCriteriasBaseActivity extends BaseActivity {

    /**
     * Request code that ties the launch in goToChooseCity to its handling in onActivityResult.
     */
    protected static final int SEARCH_CITY_CODE = 1;
    protected boolean isFromStories;
    protected boolean isFromContact;
    protected UserCriteria userCriteria;
    protected UserCriteria cachedCriteria;
    protected UserCriteriaViewModel userCriteriaViewModel;
    protected String userUnit = "Km";

    @BindView(R.id.action_bar_title)
    TextView actionBarTitle;
    @BindView(R.id.cta)
    TextView callToAction;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.age_txt)
    TextView ageTxt;
    @BindView(R.id.city_txt)
    TextView cityTxt;
    @BindView(R.id.distance_txt)
    TextView distanceTxt;
    @BindView(R.id.age_values_txt)
    TextView ageValuesTxt;
    @BindView(R.id.city_name)
    TextView selectedCityTxt;
    @BindView(R.id.distance_value_txt)
    TextView distanceValueTxt;
    @BindView(R.id.city_bottom_line)
    View cityBottomLine;
    @BindView(R.id.choose_city)
    ImageButton chooseCityBtn;
    @BindView(R.id.age_seek_bar)
    RangeSeekBar<Integer> ageSeekBar;
    @BindView(R.id.cb_one_km)
    RadioButton mCheckBoxOneKm;
    @BindView(R.id.cb_fifty_km)
    RadioButton mCheckBoxFiftyKm;
    @BindView(R.id.cb_two_hundred_km)
    RadioButton mCheckBoxTwoHundredKm;
    @BindView(R.id.cb_france)
    RadioButton mCheckBoxFrance;

    @BindView(R.id.rg_distance)
    RadioGroup mRadioGroupDistance;

    protected void goToChooseCity(Activity context) {
        final Intent intent = new Intent(context, SearchCityActivity.class);
        // The two flags are checked separately, so if both are true both screen names are tracked.
        if (isFromStories) {
            TrackingManager.getInstance(this).trackScreen(this, "Settings_Display_Story_City");
        }
        if (isFromContact) {
            TrackingManager.getInstance(this).trackScreen(this, "Settings_Research_City");
        }

        // The Intent is built from the passed context, but startActivityForResult runs on this
        // activity, so the result comes back to this class's onActivityResult.
        startActivityForResult(intent, SEARCH_CITY_CODE);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (SEARCH_CITY_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            selectedCityTxt.setText(data.getStringExtra(IntentKey.CITY.toString()) + ", " + data.getStringExtra(IntentKey.LOCATION.toString()));
            // Only the city id is stored on the criteria; the city and location names go only to
            // the label.
            userCriteria.getCity().setId(data.getStringExtra(IntentKey.CITY_ID.toString()));
        }
    }

    protected void operationCanceled() {
        // The canceled result must be set before finish, or the calling activity does not receive
        // it.
        setResult(Activity.RESULT_CANCELED,
                new Intent());
        finish();
    }
}
