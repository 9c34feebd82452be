/*
 * Shows the signed-in user's description, first name, attraction, age and city, and lets the user
 * edit each one. Description, first name and city are edited in separate activities started for a
 * result, attraction in a two-button dialog, and birth date in a date picker. Values start from
 * the profile cached in the application's preferences, then refreshData replaces the user with the
 * one from UserProfileViewModel and fills the views. Each confirmed change goes into currentUser,
 * is saved back into the cached profile, and may be sent through updateUser. While
 * isModeratedUserName is true, every field except the first name opens a moderation popup instead
 * of its editor.
 */
package com.synelin.nda.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.listener.ResetListener;
import com.synelin.nda.manager.ModerationManager;
import com.synelin.nda.manager.TrackingManager;
import com.synelin.nda.model.Status;
import com.synelin.nda.model.user.City;
import com.synelin.nda.model.user.Profile;
import com.synelin.nda.model.user.User;
import com.synelin.nda.model.user.UserProfile;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.Gender;
import com.synelin.nda.tools.enumerations.IntentKey;
import com.synelin.nda.view.activitie.FieldMyCityActivity;
import com.synelin.nda.view.activitie.FieldMyDescriptionActivity;
import com.synelin.nda.view.activitie.FieldMyFirstNameActivity;
import com.synelin.nda.view.activitie.ProfileManagementActivity;
import com.synelin.nda.viewmodel.UserProfileViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * ResetListener lets the host change the moderation flag through reset and ask for a name refresh
 * through onModerationUpdated.
 */
public class MyDescriptionFragment extends BaseFragment implements ResetListener {

    /**
     * Set in onViewCreated, so both stay null until the view exists; the rest of the class calls
     * getActivity() directly.
     */
    Context context;
    Activity activity;

    @BindView(R.id.linearLayoutMyDescriptionDescriptif)
    LinearLayout linearLayoutMyDescriptionDescriptif;
    @BindView(R.id.relativeLayoutMyDescriptionFirstName)
    RelativeLayout relativeLayoutMyDescriptionFirstName;
    @BindView(R.id.relativeLayoutMyDescriptionInterested)
    RelativeLayout relativeLayoutMyDescriptionInterested;
    @BindView(R.id.relativeLayoutMyDescriptionAge)
    RelativeLayout relativeLayoutMyDescriptionAge;
    @BindView(R.id.relativeLayoutMyDescriptionCity)
    RelativeLayout relativeLayoutMyDescriptionCity;
    @BindView(R.id.textviewMyDescriptionDescriptif)
    TextView textviewMyDescriptionDescriptif;
    @BindView(R.id.textviewMyDescriptionFirstName) TextView textviewMyDescriptionFirstName;
    @BindView(R.id.textviewMyDescriptionCity)
    TextView textviewMyDescriptionCity;
    @BindView(R.id.textviewMyDescriptionAttraction)
    TextView textviewMyDescriptionAttraction;
    @BindView(R.id.textviewMyDescriptionAge)
    TextView textviewMyDescriptionAge;

    /**
     * Request codes passed to startActivityForResult; onActivityResult compares the returned code
     * with them to decide which field to update, so the three values must differ.
     */
    static final int UPDATE_DESCRIPTION = 145;
    static final int UPDATE_CITY = 7;
    static final int UPDATE_FIRST_NAME = 289;

    /**
     * Bundle key for the moderation flag, written by newInstance and read back in onCreate.
     */
    private static String ARG_PARAM = "is_moderated_user_name";

    /**
     * Checked at click time by every editor except the first name; cleared after a successful
     * first-name edit or changed through reset.
     */
    private boolean isModeratedUserName;

    private UserProfileViewModel userProfileViewModel;
    /**
     * Starts as the cached user and is replaced by the server user whenever the profile LiveData
     * emits; all editors read and change this object.
     */
    private User currentUser;
    /**
     * Cached profile that receives currentUser and is written back to preferences after each local
     * change.
     */
    private Profile currentProfile;
    /**
     * Pending values sent by updateUser; refreshData seeds them from the server user so saving one
     * field resends the current value of the other.
     */
    private String newAttraction;
    private String newBirthDate;


    public MyDescriptionFragment() {
        // Required empty public constructor
    }


    /**
     * Storing the flag in the arguments Bundle keeps it when the system re-creates the fragment
     * through the empty constructor.
     */
    public static MyDescriptionFragment newInstance(boolean isModeratedUserName) {
        MyDescriptionFragment fragment = new MyDescriptionFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM, isModeratedUserName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isModeratedUserName = getArguments().getBoolean(ARG_PARAM, false);
            DebugLog.e("isModeratedUserName", "" + isModeratedUserName);
        }

        // Gives currentUser a value before the view exists; refreshData later swaps in the server
        // copy.
        currentProfile = NdaApplication.app().getPreferences().getProfile();
        currentUser = currentProfile.getUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (isModeratedUserName) {
            // The moderation screen is tracked only when the fragment opens in moderated mode.
            TrackingManager.getInstance(getActivity()).trackScreen(getActivity(), "Moderation_Name");
        }

        return inflater.inflate(R.layout.my_description, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before refreshData and initListeners, which both touch the bound views.
        ButterKnife.bind(this, view);
        activity = getActivity();
        context = getContext();

        // ViewModelProviders.of(this) scopes the ViewModel to this fragment, so it survives
        // configuration changes.
        userProfileViewModel = ViewModelProviders.of(this).get(UserProfileViewModel.class);

        refreshData();
        initListeners();
    }

    private void initListeners() {
        // Each listener reads isModeratedUserName when tapped, not when attached.
        relativeLayoutMyDescriptionInterested.setOnClickListener(view -> {
            if (isModeratedUserName) {
                Tools.moderationPopupGeneric(getActivity(), getResources().getString(R.string.modetated_user_name_message));
            } else {
                popupchoiceAttraction();
            }
        });

        relativeLayoutMyDescriptionAge.setOnClickListener(view -> {
            if (isModeratedUserName) {
                Tools.moderationPopupGeneric(getActivity(), getResources().getString(R.string.modetated_user_name_message));
            } else {
                showDatePickerDialog();
            }
        });

        linearLayoutMyDescriptionDescriptif.setOnClickListener(view -> {
            if (isModeratedUserName) {
                Tools.moderationPopupGeneric(getActivity(), getResources().getString(R.string.modetated_user_name_message));
            } else {
                Intent intent = new Intent(getActivity(), FieldMyDescriptionActivity.class);
                intent.putExtra(IntentKey.DESCRIPTION.toString(), currentUser.getDescription());
                getActivity().startActivityForResult(intent, UPDATE_DESCRIPTION);
            }
        });

        // No moderation check here: the first name stays editable, and a successful result clears
        // moderation. The shown text is passed as the editor's starting value.
        relativeLayoutMyDescriptionFirstName.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), FieldMyFirstNameActivity.class);
            intent.putExtra(IntentKey.FIRST_NAME.toString(), textviewMyDescriptionFirstName.getText().toString());
            getActivity().startActivityForResult(intent, UPDATE_FIRST_NAME);
        });

        relativeLayoutMyDescriptionCity.setOnClickListener(view -> {
            if (isModeratedUserName) {
                Tools.moderationPopupGeneric(getActivity(), getResources().getString(R.string.modetated_user_name_message));
            } else {
                Intent intent = new Intent(getActivity(), FieldMyCityActivity.class);
                getActivity().startActivityForResult(intent, UPDATE_CITY);
            }
        });
    }

    public void refreshData() {

        // Starts the load; the result arrives through the LiveData observed below, which is tied
        // to this fragment's lifecycle.
        userProfileViewModel.getMyProfile(1, 10);

        userProfileViewModel.getMyProfileLiveData().observe(this, userProfileResource -> {

            // Emissions with a null resource or null data are ignored, leaving the views
            // unchanged.
            if (userProfileResource != null && userProfileResource.data != null) {

                UserProfile userProfile = userProfileResource.data;
                currentUser = userProfile.getUser();

                // A null or empty description is shown as empty text.
                if (TextUtils.isEmpty(currentUser.getDescription())) {
                    textviewMyDescriptionDescriptif.setText("");
                } else {
                    textviewMyDescriptionDescriptif.setText(currentUser.getDescription());
                }

                setUpUserAttractionUI();

                // Shows the age number, a space, then a localized suffix string.
                textviewMyDescriptionAge.setText(currentUser.getAge() + " " + getResources().getString(R.string.management_profile_description_text_7));

                textviewMyDescriptionFirstName.setText(currentUser.getFirstName());

                textviewMyDescriptionCity.setText(currentUser.getCity().getName());


                // Pending values are reset to the server's so a later save does not resend an
                // older choice.
                newAttraction = currentUser.getAttraction();
                newBirthDate = currentUser.getBirthDate();
            }
        });
    }

    private void setUpUserAttractionUI() {
        // Only the exact WOMAN string selects text_8; MAN, null or any other value shows text_9.
        if (Gender.WOMAN.toString().equals(currentUser.getAttraction())) {
            textviewMyDescriptionAttraction.setText(getResources().getString(R.string.management_profile_description_text_8));
        } else {
            textviewMyDescriptionAttraction.setText(getResources().getString(R.string.management_profile_description_text_9));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Results with other codes or without RESULT_OK are ignored. The editors were started on
        // the host activity, so results reach here only when that activity passes them on.
        if (requestCode == UPDATE_DESCRIPTION && resultCode == Activity.RESULT_OK) {

            updateDescription(data);

        } else if (requestCode == UPDATE_CITY && resultCode == Activity.RESULT_OK) {

            String cityName = data.getStringExtra(IntentKey.CITY.toString());
            String cityId = data.getStringExtra(IntentKey.CITY_ID.toString());


            textviewMyDescriptionCity.setText(cityName);

            // The view, user and cache are updated before the server call, so the new city shows
            // even if the request fails.
            City city = new City();
            city.setId(cityId);
            city.setName(cityName);

            currentUser.setCity(city);
            currentUser.setCityID(cityId);

            currentProfile.setUser(currentUser);
            NdaApplication.app().getPreferences().setProfile(currentProfile);

            // Only city name and id are passed; the other four arguments are null.
            userProfileViewModel.updateUser(null, null, null, null, cityName, cityId);

        } else if (requestCode == UPDATE_FIRST_NAME && resultCode == Activity.RESULT_OK) {

            updateFirstName(data);

            // A first-name change made while moderated ends moderation: the flag is cleared and
            // stored through ModerationManager, listeners are reattached, and the host is told.
            // The cast requires the host to be a ProfileManagementActivity.
            if (isModeratedUserName) {
                isModeratedUserName = false;
                ModerationManager.getInstance(getActivity()).putModerationFirstName(isModeratedUserName);
                initListeners();
                ((ProfileManagementActivity) getActivity()).onUserNameUpdated();
            }
        }
    }

    /**
     * Updates the view, user and cache only; nothing is sent to the server here.
     */
    private void updateFirstName(Intent data) {
        String firstName = data.getStringExtra(IntentKey.FIRST_NAME.toString());
        textviewMyDescriptionFirstName.setText(firstName);
        currentUser.setFirstName(firstName);
        currentProfile.setUser(currentUser);
        NdaApplication.app().getPreferences().setProfile(currentProfile);
    }

    private void updateDescription(Intent data) {
        String updatedDescription = data.getStringExtra(IntentKey.USER_DESCRIPTION.toString());
        textviewMyDescriptionDescriptif.setText(updatedDescription);
        currentUser.setDescription(updatedDescription);
        currentProfile.setUser(currentUser);
        NdaApplication.app().getPreferences().setProfile(currentProfile);
    }

    /**
     * The moderation guard is repeated because this public method can be called from outside the
     * click listener.
     */
    public void popupchoiceAttraction() {
        if (isModeratedUserName) {
            Tools.moderationPopupGeneric(getActivity(), getResources().getString(R.string.modetated_user_name_message));
            return;
        }
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogThemeCreateStory);
        dialog.setContentView(R.layout.popup_choice_attraction);
        // The dialog is shown only when it has a window; its views are still looked up either way.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.show();
        }
        // Tapping the background area closes the dialog without a change.
        LinearLayout linearlayoutAttractionChoice = dialog.findViewById(R.id.linearlayoutAttractionChoice); // LinearLayout in BG
        Button buttonAttractionChoiceWoman = dialog.findViewById(R.id.buttonAttractionChoiceWoman);
        Button buttonAttractionChoiceMan = dialog.findViewById(R.id.buttonAttractionChoiceMan);
        Button buttonAttractionCancel = dialog.findViewById(R.id.buttonAttractionCancel);

        linearlayoutAttractionChoice.setOnClickListener(view -> {
            dialog.cancel();
        });
        // Sends the update, then observes the result. Only on SUCCESS does it close the dialog and
        // commit to currentUser and the cache. On failure the dialog stays open with an error
        // popup, and newAttraction keeps the choice.
        buttonAttractionChoiceWoman.setOnClickListener((view -> {
                    newAttraction = Gender.WOMAN.toString();
                    updateUser();
                    userProfileViewModel.getPublicUpdateProfileLiveData().observe(this, resource -> {
                        if ((resource != null ? resource.status : null) == Status.SUCCESS) {
                            dialog.cancel();
                            updateUserAttraction();
                        } else {
                            Tools.popupGeneric(getActivity(), false, getResources().getString(R.string.server_error), null);
                        }
                    });
                }
        ));
        // Same flow as the woman button, with MAN as the pending value.
        buttonAttractionChoiceMan.setOnClickListener((view -> {
                    newAttraction = Gender.MAN.toString();
                    updateUser();
                    userProfileViewModel.getPublicUpdateProfileLiveData().observe(this, resource -> {

                        if ((resource != null ? resource.status : null) == Status.SUCCESS) {
                            dialog.cancel();
                            updateUserAttraction();
                        } else {
                            Tools.popupGeneric(getActivity(), false, getResources().getString(R.string.server_error), null);
                        }
                    });
                }
        ));


        buttonAttractionCancel.setOnClickListener(view -> {
            dialog.cancel();
        });


        TrackingManager.getInstance(getActivity()).trackScreen(getActivity(), "MyProfile_Info_Gender_Preference");
    }

    /**
     * Commits newAttraction only after the server reported success, then redraws the label.
     */
    private void updateUserAttraction() {
        currentUser.setAttraction(newAttraction);
        currentProfile.setUser(currentUser);
        NdaApplication.app().getPreferences().setProfile(currentProfile);
        setUpUserAttractionUI();
    }

    /**
     * Sends every field: description, first name and city from currentUser, birth date and
     * attraction from the pending fields. One call changes a single field and resends the rest.
     */
    private void updateUser() {
        userProfileViewModel.updateUser(currentUser.getDescription(), currentUser.getFirstName(), newBirthDate, newAttraction, currentUser.getCity().getName(), currentUser.getCityID());
    }

    @SuppressLint("SimpleDateFormat")
    public void showDatePickerDialog() {
        if (isModeratedUserName) {
            Tools.moderationPopupGeneric(getActivity(), getResources().getString(R.string.modetated_user_name_message));
            return;
        }

        // c supplies today's date as the picker's first position. selectedDate starts at now and
        // becomes the stored birth date if it parses as yyyy-MM-dd; on ParseException it stays at
        // now.
        Calendar c = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            selectedDate.setTime(df.parse(currentUser.getBirthDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        Calendar minDateCalendar = Calendar.getInstance();
        Calendar maxDateCalendar = Calendar.getInstance();

        // Allowed birth dates run from 100 years ago to 18 years ago, both counted from the
        // current moment.
        minDateCalendar.add(Calendar.YEAR, -100);
        maxDateCalendar.add(Calendar.YEAR, -18);

        getActivity();
        ContextThemeWrapper contextThemeWrapper;
        // A device check picks the Holo light dialog theme instead of the app's DialogTheme.
        if (Tools.isBrokenSamsungDevice()) {
            contextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        } else {
            contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.DialogTheme);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(contextThemeWrapper, (view, year1, monthOfYear, dayOfMonth) -> {
            SimpleDateFormat labelFormat;
            Calendar calendarSelected;
            labelFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());


            // calendar keeps the current time of day and only replaces year, month and day.
            // Picking exactly the latest allowed day gives a time a few milliseconds after
            // maxDateCalendar, so the else branch is taken, but both format to the same day.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year1);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // Never keep a date later than the youngest allowed birth date
            if (calendar.compareTo(maxDateCalendar) <= 0) {
                calendarSelected = calendar;
            } else {
                calendarSelected = maxDateCalendar;
            }

            // The "dd MMMM yyyy" pattern is replaced before use, so the saved string is
            // yyyy-MM-dd, the format parsed above.
            labelFormat.applyPattern("yyyy-MM-dd");
            newBirthDate = labelFormat.format(calendarSelected.getTime());

            updateUser();
            // The progress bar blocks input until the result arrives and is hidden on any
            // emission, success or not.
            showBlockProgressBar();
            userProfileViewModel.getPublicUpdateProfileLiveData().observe(this, resource -> {

                hideBlockProgressBar();
                if ((resource != null ? resource.status : null) == Status.SUCCESS) {
                    updateUserBirthDate();
                } else {
                    Tools.popupGeneric(getActivity(), false, getResources().getString(R.string.server_error), null);
                }
            });

        }, year, month, day);
        // The picker's limits match the clamp in the callback. updateDate then moves it from today
        // to the stored birth date.
        datePickerDialog.getDatePicker().setMinDate(minDateCalendar.getTimeInMillis());
        datePickerDialog.getDatePicker().setMaxDate(maxDateCalendar.getTimeInMillis());
        datePickerDialog.getDatePicker().updateDate(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE));

        datePickerDialog.show();


        TrackingManager.getInstance(getActivity()).trackScreen(getActivity(), "MyProfile_Info_Age ");
    }


    /**
     * Reads getAge again after setting the new birth date so the label follows the change.
     */
    private void updateUserBirthDate() {
        currentUser.setBirthDate(newBirthDate);
        currentProfile.setUser(currentUser);
        NdaApplication.app().getPreferences().setProfile(currentProfile);
        textviewMyDescriptionAge.setText(currentUser.getAge() + " " + getResources().getString(R.string.management_profile_description_text_7));
    }

    @Override
    public void reset(boolean isModeratedUserName) {
        // Only sets the flag; since listeners read it when tapped, the next tap follows the new
        // value.
        this.isModeratedUserName = isModeratedUserName;
    }

    @Override
    public void onModerationUpdated() {
        // The null check skips the write when the views are not bound, since the host can call
        // this outside the view's lifetime.
        if (textviewMyDescriptionFirstName != null) {
            textviewMyDescriptionFirstName.setText("Swipi_boy");
        }
    }

    public void setFirstName(String firstName) {
        if (textviewMyDescriptionFirstName != null) {
            textviewMyDescriptionFirstName.setText(firstName);
        }
    }
}
