/*
 * Collects a first name, email and password on the second registration screen, joins them with the
 * choices carried in the launching intent, and submits them through the registration view model.
 * onCreate wires the listeners: tapping the background layouts hides the keyboard, and focusing or
 * clicking each edit text opens a FancyShowCaseView spotlight over that field. The next button
 * checks the name, email, password and connectivity in that order, then hands sendRegistration to
 * the terms popup as its action. The observed result either shows the server's message or stores
 * the account locally, sends tracking events and opens the tutorial.
 */
package com.synelin.nda.view.activitie;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.Registration;
import com.synelin.nda.model.Resource;
import com.synelin.nda.model.user.City;
import com.synelin.nda.model.user.Profile;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.Tracking.TrackingEvents;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.tools.enumerations.SharedPreferenceKey;
import com.synelin.nda.viewmodel.RegistrationViewModel;

import me.toptas.fancyshowcase.FancyShowCaseView;

/*
    ViewModel Used: Registration, RegistrationViewModel
*/

public class RegistrationStep2Activity extends BaseActivity {

    //region View
    @BindView(R.id.buttonNextRegistrationStep2)
    Button buttonNextRegistrationStep2;
    @BindView(R.id.imageViewArrowBackButtonRegistration)
    ImageView imageViewArrowBackButtonRegistration;
    @BindView(R.id.editTextFirstNameRegistration)
    EditText editTextFirstNameRegistration;
    @BindView(R.id.editTextMailRegistration)
    EditText editTextMailRegistration;
    @BindView(R.id.editTextPasswordRegistration)
    EditText editTextPasswordRegistration;
    @BindView(R.id.linearLayoutTopRegistrationStep2)
    LinearLayout linearLayoutTopRegistrationStep2;
    @BindView(R.id.linearLayoutMainRegistrationStep2)
    LinearLayout linearLayoutMainRegistrationStep2;
    @BindView(R.id.linearLayoutEditTextRegistrationStep2)
    LinearLayout linearLayoutEditTextRegistrationStep2;
    @BindView(R.id.relativeLayoutFirstNameRegistration)
    RelativeLayout relativeLayoutFirstNameRegistration;
    @BindView(R.id.relativeLayoutPasswordRegistration)
    RelativeLayout relativeLayoutPasswordRegistration;
    @BindView(R.id.relativeLayoutMailRegistration)
    RelativeLayout relativeLayoutMailRegistration;
    @BindView(R.id.mail_txt)
    TextView mailTxt;
    @BindView(R.id.password_txt)
    TextView passwordTxt;
    @BindView(R.id.first_name_txt)
    TextView nameTxt;
    //endregion

    //region Tools
    RegistrationViewModel registrationViewModel;
    /**
     * Set from getIntent() in sendRegistration, where it supplies the values chosen on the
     * previous registration step.
     */
    Intent intentRegistration;
    /**
     * pref and editor are assigned only in saveDataProfile and reused there for a single batch of
     * writes.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Obtained in onCreate and shared by every listener that hides the soft keyboard.
     */
    InputMethodManager imm;
    //endregion

    //region Tools Fancy ShowCase
    FancyShowCaseView fancyShowCaseView1;
    /**
     * Like the first-name spotlight, these hold the spotlight last built for the email and
     * password fields, so a later focus loss or Done action can remove it.
     */
    FancyShowCaseView fancyShowCaseView2;
    FancyShowCaseView fancyShowCaseView3;
    //endregion

    //region Override Methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_step2);
        // initTypeFaces reads the bound view fields, so those fields must already be set by the
        // time it runs.
        initTypeFaces();

        // The full display width in pixels is used as the spotlight width and to centre its left
        // edge.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // The view model is scoped to this activity, so the same instance and its LiveData are
        // returned across configuration changes.
        registrationViewModel = ViewModelProviders.of(this).get(RegistrationViewModel.class);

        imageViewArrowBackButtonRegistration.setOnClickListener(view -> onBackPressed());

        // Tapping the top or main layout closes the keyboard. This gives the user a way to dismiss
        // it by touching outside the fields.
        linearLayoutTopRegistrationStep2.setOnClickListener(view -> {
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        linearLayoutMainRegistrationStep2.setOnClickListener(view -> {
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        // Location EditText Step2
        int xFirstNameRegistration = (width - editTextFirstNameRegistration.getWidth()) / 2;
        // The spotlight's top is the top layout's height plus the rounded sum of the edit-text
        // container's Y and the first-name block's height, minus 100. Its height is the field's
        // height plus 100, so it reaches 100 px above that point. For example, a top of 200, a
        // container Y of 300 and a block height of 150 give 200 + 450 − 100 = 550. The left edge
        // is fixed by xFirstNameRegistration, which is computed once and captured, so later size
        // changes do not move it. For example, width 1080 and field width 880 give x = 100.
        editTextFirstNameRegistration.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                fancyShowCaseView1 = new FancyShowCaseView.Builder(this)
                        .focusRectAtPosition(xFirstNameRegistration, (linearLayoutTopRegistrationStep2.getHeight() + Math.round(linearLayoutEditTextRegistrationStep2.getY() + relativeLayoutFirstNameRegistration.getHeight())) - 100, width, editTextFirstNameRegistration.getHeight() + 100)
                        .disableFocusAnimation()
                        .build();

                fancyShowCaseView1.show();
                // Returning false leaves the touch unconsumed, so it still reaches the views below
                // after the keyboard is hidden.
                fancyShowCaseView1.setOnTouchListener((view1, event) -> {
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    return false;
                });
            } else {
                // Losing focus removes the spotlight that was built when the field gained focus.
                fancyShowCaseView1.removeView();
            }
        });
        // Tapping a field that already has focus does not fire the focus listener again, so the
        // click handler rebuilds the spotlight. It first removes any existing one so that only a
        // single overlay is shown.
        editTextFirstNameRegistration.setOnClickListener(view -> {
            if (fancyShowCaseView1 != null) {
                fancyShowCaseView1.removeView();
            }
            fancyShowCaseView1 = new FancyShowCaseView.Builder(this)
                    .focusRectAtPosition(xFirstNameRegistration, (linearLayoutTopRegistrationStep2.getHeight() + Math.round(linearLayoutEditTextRegistrationStep2.getY() + relativeLayoutFirstNameRegistration.getHeight())) - 100, width, editTextFirstNameRegistration.getHeight() + 100)
                    .disableFocusAnimation()
                    .build();

            fancyShowCaseView1.show();
            fancyShowCaseView1.setOnTouchListener((view1, event) -> {
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                return false;
            });
        });

        editTextMailRegistration.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // The mail spotlight uses the first-name formula plus the rounded Y of the mail
                // block. With the numbers above and a mail block Y of 180, the top is 180 + 550 =
                // 730. Its height still comes from the first-name field.
                fancyShowCaseView2 = new FancyShowCaseView.Builder(this)
                        .focusRectAtPosition(xFirstNameRegistration, Math.round(relativeLayoutMailRegistration.getY()) + (linearLayoutTopRegistrationStep2.getHeight() + Math.round(linearLayoutEditTextRegistrationStep2.getY() + relativeLayoutFirstNameRegistration.getHeight())) - 100, width, editTextFirstNameRegistration.getHeight() + 100)
                        .disableFocusAnimation()
                        .build();

                fancyShowCaseView2.show();
                fancyShowCaseView2.setOnTouchListener((view1, event) -> {
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    return false;
                });
            } else {
                fancyShowCaseView2.removeView();
            }
        });
        // Tapping the mail field builds and shows a fresh spotlight each time, so a second tap
        // while the field is focused still shows the overlay.
        editTextMailRegistration.setOnClickListener(view -> {
            fancyShowCaseView2 = new FancyShowCaseView.Builder(this)
                    .focusRectAtPosition(xFirstNameRegistration, Math.round(relativeLayoutMailRegistration.getY()) + (linearLayoutTopRegistrationStep2.getHeight() + Math.round(linearLayoutEditTextRegistrationStep2.getY() + relativeLayoutFirstNameRegistration.getHeight())) - 100, width, editTextFirstNameRegistration.getHeight() + 100)
                    .disableFocusAnimation()
                    .build();

            fancyShowCaseView2.show();
            fancyShowCaseView2.setOnTouchListener((view1, event) -> {
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                return false;
            });
        });

        editTextPasswordRegistration.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // The password spotlight offsets the first-name position by the rounded Y of the
                // password block, in the same way the mail spotlight uses its own block.
                fancyShowCaseView3 = new FancyShowCaseView.Builder(this)
                        .focusRectAtPosition(xFirstNameRegistration, Math.round(relativeLayoutPasswordRegistration.getY()) + (linearLayoutTopRegistrationStep2.getHeight() + Math.round(linearLayoutEditTextRegistrationStep2.getY() + relativeLayoutFirstNameRegistration.getHeight())) - 100, width, editTextFirstNameRegistration.getHeight() + 100)
                        .disableFocusAnimation()
                        .build();

                fancyShowCaseView3.show();
                fancyShowCaseView3.setOnTouchListener((view1, event) -> {
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    return false;
                });
            } else {
                fancyShowCaseView3.removeView();
            }
        });
        editTextPasswordRegistration.setOnClickListener(view -> {

            fancyShowCaseView3 = new FancyShowCaseView.Builder(this)
                    .focusRectAtPosition(xFirstNameRegistration, Math.round(relativeLayoutPasswordRegistration.getY()) + (linearLayoutTopRegistrationStep2.getHeight() + Math.round(linearLayoutEditTextRegistrationStep2.getY() + relativeLayoutFirstNameRegistration.getHeight())) - 100, width, editTextFirstNameRegistration.getHeight() + 100)
                    .disableFocusAnimation()
                    .build();

            fancyShowCaseView3.show();
            fancyShowCaseView3.setOnTouchListener((view1, event) -> {
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                return false;
            });
        });
        // The keyboard's Done action removes the password spotlight. Returning false lets the
        // default editor-action handling still run.
        editTextPasswordRegistration.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                fancyShowCaseView3.removeView();
            }
            return false;
        });

        // Each field is checked for emptiness before its length, so an empty field gets its own
        // message instead of the length message. The accepted ranges are a name of 2 to 25
        // characters, an email of at least 7 characters that Tools.isEmailValid accepts, and a
        // password of 6 to 25 characters. For example, the name "A" has length 1 and shows
        // popup_first_name_length. Only when all three pass is connectivity checked.
        buttonNextRegistrationStep2.setOnClickListener(view -> {
            if (editTextFirstNameRegistration.length() == 0)
                Tools.popupGeneric(getResources().getString(R.string.popup_first_name_empty), this);
            else if (editTextFirstNameRegistration.length() >= 2 && editTextFirstNameRegistration.length() <= 25) {
                if (editTextMailRegistration.length() == 0)
                    Tools.popupGeneric(getResources().getString(R.string.popup_validation_email_empty), this);
                else if (editTextMailRegistration.length() >= 7 && Tools.isEmailValid(editTextMailRegistration.getText().toString())) {
                    if (editTextPasswordRegistration.length() == 0)
                        Tools.popupGeneric(getResources().getString(R.string.popup_password_empty), this);
                    else if (editTextPasswordRegistration.length() >= 6 && editTextPasswordRegistration.length() <= 25) {
                        if (Tools.isOnline(this)) {
                            // Registration is not sent directly; sendRegistration is passed to the
                            // terms popup as the action it may run.
                            Tools.popupCGU(this, new Runnable() {
                                @Override
                                public void run() {
                                    sendRegistration();
                                }
                            });
                        } else {
                            Tools.popupGeneric(this, false, getResources().getString(R.string.no_internet), null);
                        }
                    } else
                        Tools.popupGeneric(getResources().getString(R.string.popup_length_password), this);
                } else
                    Tools.popupGeneric(getResources().getString(R.string.popup_validation_required_email), this);
            } else
                Tools.popupGeneric(getResources().getString(R.string.popup_first_name_length), this);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The screen view is reported on every resume, not only on the first display.
        TrackingManager.getInstance(this).trackScreen(this, "Sign_Up_Step2");
    }

    //endregion

    //region Custom Methods

    final void sendRegistration() {
        // The blocking progress stays up until showMessageRegistration hides it. The intent extras
        // come from the previous step, and getStringExtra yields null for any that are absent. The
        // password goes through Tools.encryptPassword before it is stored in the request.
        showBlockProgress();

        intentRegistration = getIntent();

        Registration registration = new Registration();
        registration.setSexualAttraction(intentRegistration.getStringExtra(IntentKey.SEXUAL_ATTRACTION.toString()));
        registration.setBirthday(intentRegistration.getStringExtra(IntentKey.BIRTHDAY.toString()));
        registration.setCityID(intentRegistration.getStringExtra(IntentKey.CITY_ID.toString()));
        registration.setCityName(intentRegistration.getStringExtra(IntentKey.CITY.toString()));
        registration.setLocation(intentRegistration.getStringExtra(IntentKey.LOCATION.toString()));
        registration.setCountry(intentRegistration.getStringExtra(IntentKey.COUNTRY.toString()));
        registration.setFirstName(editTextFirstNameRegistration.getText().toString());
        registration.setMail(editTextMailRegistration.getText().toString());
        registration.setPassword(Tools.encryptPassword(editTextPasswordRegistration.getText().toString()));
        registrationViewModel.sendRegistration(registration);
        // Observing after the send still works, because LiveData delivers its latest value to a
        // newly active observer.
        registrationViewModel.getRegistrationLiveData().observe(this, this::showMessageRegistration);
    }

    /**
     * Initialize type faces for the views in the activity
     */
    private void initTypeFaces() {
        // Every text view on this screen gets the same application font, the one at index 1.
        buttonNextRegistrationStep2.setTypeface(NdaApplication.app().getFont().getByName(1));
        editTextPasswordRegistration.setTypeface(NdaApplication.app().getFont().getByName(1));
        editTextFirstNameRegistration.setTypeface(NdaApplication.app().getFont().getByName(1));
        editTextMailRegistration.setTypeface(NdaApplication.app().getFont().getByName(1));
        mailTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        nameTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        passwordTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    /*
     * Observers
     * */
    void showMessageRegistration(Resource<Registration> dataResource) {
        // The progress is hidden before branching, so it clears on both failure and success.
        hideBlockProgress();

        // A non-empty message is treated as failure and shown as a popup. Otherwise the call is
        // treated as a success and dataResource.data is used as the registered account.
        if (dataResource.message != null && !dataResource.message.isEmpty()) {
            Tools.popupGeneric(RegistrationStep2Activity.this, false, dataResource.message, null);
        } else {
            // Save the last email used
            NdaApplication.app().getPreferences().setUserEmail(editTextMailRegistration.getText().toString());

            // Save registration data
            Registration registration = dataResource.data;
            // The response data, not the form fields, is what is written to shared preferences
            // here.
            saveDataProfile(registration);

            // The stored user is built from the server response. Its quiz and tutorial flags start
            // as false, so the flows that read them treat this as a new account.
            Profile profile = new Profile();

            User user = new User();
            user.setId(registration.getUser_id());
            user.setAttraction(registration.getSexualAttraction());
            user.setBirthDate(registration.getBirthday());
            City city = new City();
            city.setId(registration.getCityID());
            city.setName(registration.getCityName());
            user.setCityID(registration.getCityID());
            user.setCity(city);
            user.setLocation(registration.getLocation());
            user.setCountry(registration.getCountry());
            user.setFirstName(registration.getFirstName());
            user.setEmail(registration.getMail());
            user.setPassword(registration.getPassword());
            user.setQuizzFinished(false);
            user.setTutorialFinished(false);
            user.setSex(registration.getSex());

            // The session token goes into the profile that the application preferences keep.
            profile.setToken(registration.getToken());
            profile.setUser(user);

            // Save profile object in the storage, noticed that token is included here
            NdaApplication.app().getPreferences().setProfile(profile);

            // send tracking
            trackEvent(TrackingEvents.Events.SING_UP_2_DONE);
            // These tracking calls use fixed event tokens. The second one is sent only for users
            // whose isWoman() returns true.
            trackAdjustEvent("gspakc");
            if (user.isWoman()) {
                trackAdjustEvent("vso709");
            }

            // The tutorial opens on top, and this activity is not finished here.
            startActivity(new Intent(this, TutorialActivity.class));
        }
    }

    void saveDataProfile(Registration data) {

        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        pref = getSharedPreferences(SharedPreferenceKey.SWIPI.toString(), 0);
        editor = pref.edit();

        editor.putInt(SharedPreferenceKey.USER_ID.toString(), data.getUser_id());
        editor.putString(SharedPreferenceKey.SEXUAL_ATTRACTION.toString(), data.getSexualAttraction());
        editor.putString(SharedPreferenceKey.BIRTHDAY.toString(), data.getBirthday());
        editor.putString(SharedPreferenceKey.CITY_ID.toString(), data.getCityID());
        editor.putString(SharedPreferenceKey.CITY.toString(), data.getCityName());
        editor.putString(SharedPreferenceKey.LOCATION.toString(), data.getLocation());
        editor.putString(SharedPreferenceKey.COUNTRY.toString(), data.getCountry());
        editor.putString(SharedPreferenceKey.FIRST_NAME.toString(), data.getFirstName());
        editor.putString(SharedPreferenceKey.MAIL.toString(), data.getMail());
        editor.putString(SharedPreferenceKey.PASSWORD.toString(), data.getPassword());
        // apply writes the values to disk in the background and reports no result, unlike commit.
        editor.apply();
    }
    //endregion
}
