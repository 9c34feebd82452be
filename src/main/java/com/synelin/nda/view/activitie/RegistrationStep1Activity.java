/*
 * First sign-up step. It collects what the user is looking for, a birthday at least 18 years back,
 * and a city picked in SearchCityActivity, then passes them to RegistrationStep2Activity as intent
 * extras. The looking-for choice is kept as the string of its array index and is later turned into
 * a gender and a preference label for analytics. onCreate sets defaults (the first looking-for
 * item, and January 1 of the year 18 years ago), so step 2 gets values even if the user changes
 * nothing. Only an empty city blocks the next button.
 */
package com.synelin.nda.view.activitie;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.tools.enumerations.Gender;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.view.fragment.RegisterListSheetFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RegistrationStep1Activity extends AppCompatActivity {

    @BindView(R.id.textViewRegistrationLookingFor)
    TextView textViewRegistrationLookingFor;

    @BindView(R.id.textViewSearchCityRegistration)
    TextView textViewSearchCityRegistration;

    @BindView(R.id.textViewBirthdayLookingFor)
    TextView textViewBirthdayLookingFor;

    @BindView(R.id.buttonNextRegistrationStep1)
    Button buttonNextRegistrationStep1;

    @BindView(R.id.mee_txt)
    TextView meeTxt;

    @BindView(R.id.city_txt)
    TextView cityTxt;

    @BindView(R.id.registration_textview_birthday_txt)
    TextView registrationBirthdayTxt;



    /**
     * Index into registration_looking_for, stored as a string. "0" matches the first item shown by
     * initLookingForBottomSheet. getUserSexe and getUserPreferences parse it back to an int.
     */
    private String sexualAttraction = "0";
    private RegisterListSheetFragment sheetFragment;
    private String[] registrationLookingForArray;
    /**
     * cityID, country and cityName are set only from a successful city search and stay null until
     * then.
     */
    private String cityID;
    private String birthday;
    private String country;
    private String cityName;
    /**
     * Starts as "" but takes whatever the city result carries, which is null when that extra is
     * absent.
     */
    private String chooseCityMethod = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_step1);
        ButterKnife.bind(this);
        initTypeFaces();
        setBirthday();
        initLookingForBottomSheet();
        initListeners();
    }

    private void initLookingForBottomSheet() {
        registrationLookingForArray = getResources().getStringArray(R.array.registration_looking_for);
        textViewRegistrationLookingFor.setText(registrationLookingForArray[0]);
    }

    private void initListeners() {
        textViewRegistrationLookingFor.setOnClickListener(view -> {
            // A click while the sheet is showing dismisses it. Otherwise a fresh sheet is built
            // each time with the array and an item listener.
            if (sheetFragment != null && sheetFragment.isVisible()) {
                sheetFragment.dismiss();
            } else {
                sheetFragment = new RegisterListSheetFragment();
                sheetFragment.setResource(registrationLookingForArray);
                sheetFragment.setOnItemClickListener((parent, view1, position, id) -> {
                    // The tapped position is stored as text; tapping the third item, for example,
                    // stores "2".
                    sexualAttraction = Integer.toString(position);
                    textViewRegistrationLookingFor.setText(registrationLookingForArray[position]);
                    sheetFragment.dismiss();
                });
                sheetFragment.show(getSupportFragmentManager(), sheetFragment.getTag());
            }
        });

        textViewBirthdayLookingFor.setOnClickListener(view -> showDatePickerDialog());

        buttonNextRegistrationStep1.setOnClickListener(view -> {
            // The check reads the city field's text, which this class sets only in
            // onActivityResult.
            if (textViewSearchCityRegistration.length() == 0) {
                Tools.popupGeneric(getResources().getString(R.string.popup_city_empty), RegistrationStep1Activity.this);
            } else {
                final Intent goToRegistrationStep2 = new Intent(this, RegistrationStep2Activity.class);
                goToRegistrationStep2.putExtra(IntentKey.SEXUAL_ATTRACTION.toString(), sexualAttraction);
                goToRegistrationStep2.putExtra(IntentKey.BIRTHDAY.toString(), birthday);
                goToRegistrationStep2.putExtra(IntentKey.CITY.toString(), cityName);
                goToRegistrationStep2.putExtra(IntentKey.CITY_ID.toString(), cityID);
                trackSignUpEvent();
                startActivity(goToRegistrationStep2);
            }
        });

        textViewSearchCityRegistration.setOnClickListener(view -> {
            TrackingManager.getInstance(this).trackScreen(RegistrationStep1Activity.this, "Sign_Up_Search_City");
            // Request code 1 is the one onActivityResult matches.
            startActivityForResult(new Intent(RegistrationStep1Activity.this, SearchCityActivity.class), 1);
        });

    }

    /**
     * Sends the step-done event with the city method and preference label. It then sets analytics
     * user properties, each only when its value is non-empty. The User object is built only to
     * derive those values.
     */
    private void trackSignUpEvent() {
        Bundle bundle = new Bundle();
        //add city method
        bundle.putString(TrackingEvents.Params.CITY_METHOD, chooseCityMethod);
        //add preferences type
        bundle.putString(TrackingEvents.Params.PREFERENCES_TYPE, getUserPreferences());
        TrackingManager.getInstance(this).trackEvent(TrackingEvents.Events.SING_UP_1_DONE, bundle);
        //set user dimensions for analytics
        User user = new User();
        user.setSex(getUserSexe());
        user.setBirthDate(birthday);
        user.setCountry(country);
        if (!TextUtils.isEmpty(user.getSex()))
            TrackingManager.getInstance(this).setUserProperties(TrackingEvents.UserProperties.GENDER, user.getSex());
        if (!TextUtils.isEmpty(user.getTrackingAge(this)))
            TrackingManager.getInstance(this).setUserProperties(TrackingEvents.UserProperties.AGE, user.getTrackingAge(this));
        if (!TextUtils.isEmpty(user.getCountry()))
            TrackingManager.getInstance(this).setUserProperties(TrackingEvents.UserProperties.COUNTRY, user.getCountry());
    }

    /**
     * Indices 0 and 1 give MAN, and 2 and 3 give WOMAN. Any other index gives "", which skips the
     * gender property. For example, "2" gives WOMAN.
     */
    private String getUserSexe() {
        switch (Integer.parseInt(sexualAttraction)) {
            case 0:
                return Gender.MAN.getType();
            case 1:
                return Gender.MAN.getType();
            case 2:
                return Gender.WOMAN.getType();
            case 3:
                return Gender.WOMAN.getType();
            default:
                return "";
        }
    }

    /**
     * Uses the same index order to give the preference label: 0 H_F, 1 H_H, 2 F_H, 3 F_F,
     * otherwise "".
     */
    private String getUserPreferences() {
        switch (Integer.parseInt(sexualAttraction)) {
            case 0:
                return TrackingEvents.Preferences.H_F.toString();
            case 1:
                return TrackingEvents.Preferences.H_H.toString();
            case 2:
                return TrackingEvents.Preferences.F_H.toString();
            case 3:
                return TrackingEvents.Preferences.F_F.toString();
            default:
                return "";
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK answer to the city search changes the stored values; a cancel keeps the
        // previous ones.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Shows "city, location", but keeps the city name separately for step 2.
                textViewSearchCityRegistration.setText(data.getStringExtra(IntentKey.CITY.toString())
                        + ", " + data.getStringExtra(IntentKey.LOCATION.toString()));
                cityID = data.getStringExtra(IntentKey.CITY_ID.toString());
                cityName = data.getStringExtra(IntentKey.CITY.toString());
                country = data.getStringExtra(IntentKey.COUNTRY.toString());
                chooseCityMethod = data.getStringExtra(IntentKey.CITY_METHOD.toString());
            }
        }
    }

    public void showDatePickerDialog() {
        // Today's date is passed to the constructor, but updateDate further down replaces it
        // before showing.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        // Limits selection to the range from 100 years ago up to 18 years ago, both counted from
        // now.
        minDate.add(Calendar.YEAR, -100);
        maxDate.add(Calendar.YEAR, -18);


        // Tools.isBrokenSamsungDevice picks the Holo light dialog theme when true and the app's
        // DialogTheme otherwise.
        ContextThemeWrapper contextThemeWrapper = Tools.isBrokenSamsungDevice() ? new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog) : new ContextThemeWrapper(this, R.style.DialogTheme);
        DatePickerDialog datePickerDialog =
                new DatePickerDialog(contextThemeWrapper, (datePicker, y, m, d) -> {
                    // This initial value is always replaced by one of the two branches below.
                    Calendar dateToSend = maxDate;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(y, m, d);
                    // A picked date later than maxDate is clamped to maxDate; a day 17 years ago,
                    // for example, becomes the date 18 years ago today.
                    if (calendar.compareTo(maxDate) > 0) {
                        dateToSend = maxDate;
                    } else {
                        dateToSend = calendar;
                    }
                    textViewBirthdayLookingFor.setText(simpleDateFormat.format(dateToSend.getTime()));
                    // The same formatter is reused, switching from the long display pattern to
                    // yyyy-MM-dd for the stored birthday.
                    simpleDateFormat.applyPattern("yyyy-MM-dd");
                    birthday = simpleDateFormat.format(dateToSend.getTime());
                }, year, month, day);
        datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());

        Calendar calendar = Calendar.getInstance();
        int yearViewed = calendar.get(Calendar.YEAR) - 18;
        // Opens the picker on January 1 of the year 18 years back; month index 0 is January.
        datePickerDialog.getDatePicker().updateDate(yearViewed, 0, 1);
        datePickerDialog.show();
    }

    /**
     * Sets the default birthday to January 1 of the year 18 years ago, in yyyy-MM-dd. The shown
     * text comes separately from Tools.minAge(-18).
     */
    private void setBirthday() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -18);
        calendar.set(Calendar.DAY_OF_MONTH, 01);
        calendar.set(Calendar.MONTH, 0);
        birthday = simpleDateFormat.format(calendar.getTime());
        textViewBirthdayLookingFor.setText(Tools.minAge(-18));
    }

    private void initTypeFaces() {
        textViewRegistrationLookingFor.setTypeface(NdaApplication.app().getFont().getByName(1));
        textViewSearchCityRegistration.setTypeface(NdaApplication.app().getFont().getByName(1));
        textViewBirthdayLookingFor.setTypeface(NdaApplication.app().getFont().getByName(1));
        buttonNextRegistrationStep1.setTypeface(NdaApplication.app().getFont().getByName(1));
        meeTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        cityTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        registrationBirthdayTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports this sign-up screen on every resume.
        TrackingManager.getInstance(this).trackScreen(this, "Sign_Up_Step1");

    }
}
