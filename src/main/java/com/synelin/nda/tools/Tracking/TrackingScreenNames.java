/*
 * Defines a flat set of string constants naming the app's screens for tracking. They are grouped
 * loosely by area: start-up and sign-up, suggestions and profiles, conversations, sections,
 * profile creation, settings, boosters, awards, tutorials and quizzes. A few values end in an
 * underscore and so form only the start of a name rather than a complete one. Several areas have a
 * separate constant for their empty state, so an empty view is recorded under a different name
 * from a filled one.
 */
package com.synelin.nda.tools.Tracking;

/**
 * Every field is a static final String set from a literal, so each is a compile-time constant
 * copied into the classes that use it. A changed value only shows up in classes that are
 * recompiled.
 */
public class TrackingScreenNames {
    public static final String SPLASH_SCREEN = "Splash_Screen";
    public static final String LOADER = "Success_Page";
    public static final String FULL_SCREEN_PIC = "Full_Screen_Picture";

    public static final String SING_UP = "sign_up";
    public static final String LOGIN = "Login";
    public static final String FORGOT_PASSWORD = "Forgot_Password";
    /**
     * Three suggestion screens, for the empty, empty no-power and filled states. They have
     * distinct strings so each state is recorded under its own name.
     */
    public static final String SUGGESTIONS_EMPTY = "Suggestion_Empty";
    public static final String SUGGESTIONS_NO_POWER = "Suggestion_Empty_No_Power";
    public static final String SUGGESTIONS = "Suggestion";
    public static final String PUBLIC_PROFILE = "Public_Profile";
    public static final String PRIVATE_PROFILE = "Private_Profile";
    public static final String PREVIEW_STORY = "My_Story_Open_Delete";
    public static final String MY_PROFILE = "MyProfile";
    public static final String VISUALIZE_MY_PROFILE = "Visualize_My_Profile";
    /**
     * This value is the same text as TrackingEvents.Events.INVITATION. Only the calling context
     * shows whether the string names a screen or an event.
     */
    public static final String INVITATION = "Invitation";
    public static final String CONVERSATION_EMPTY = "Conversation_Section_Empty";
    public static final String NEW_CONVERSATION = "New_Conversation";
    public static final String READ_CONVERSATION = "Read_Conversation";
    public static final String STOP_FOLLOW_USER = "Stop_Follow_User";
    public static final String BLOCK_USER = "Block_User";
    public static final String BURGER_MENU = "Burger_Listing_Items";
    public static final String MY_BOOSTERS = "My_Boosters";
    public static final String GET_BOOSTERS = "Get_Boosters";
    /**
     * The value ends in an underscore, so on its own it is a prefix, not a full screen name.
     */
    public static final String ADVICES = "Tips_Advices_";

    /**
     * Each section has a paired empty-state constant: VERDICT_EMPTY for VERDICT,
     * NOTIFICATION_EMPTY for NOTIFICATION, and CONVERSATION_EMPTY above for CONVERSATION.
     */
    public static final String VERDICT_EMPTY = "Verdict_Section_Empty";
    public static final String VERDICT = "Verdict_Section";
    public static final String CONVERSATION = "Conversation_Section";
    public static final String STORIES_SECTION = "Story_Section";
    public static final String NOTIFICATION_EMPTY = "Notification_Section_Empty";
    public static final String NOTIFICATION = "Notification_Section";

    //Create Profile
    public static final String CREATE_PROFILE_STEP1 = "Create_Profile_Step1";
    /**
     * Sign-up sub-screens: city search, then step one, then step two with photo upload.
     */
    public static final String SING_UP_CITY = "Sign_Up_Search_City";

    public static final String SING_UP_STEP_1 = "Sign_Up_Step1";

    public static final String SING_UP_STEP_2 = "Sign_Up_Step2";
    public static final String UPLOAD_PHOTO = "Upload_Photo";

    /**
     * These three share the Create_Profile_Step2 prefix, so filtering on that prefix collects all
     * of the crop, save and upload picture screens together.
     */
    public static final String CREATE_PROFILE_STEP2_CROP_PICTURE = "Create_Profile_Step2_Crop_Picture";
    public static final String CREATE_PROFILE_STEP2_SAVE_PICTURE = "Create_Profile_Step2_Picture_Save";
    public static final String CREATE_PROFILE_STEP2_UPLOAD_PICTURE = "Create_Profile_Step2_Upload_Picture";
    public static final String CREATE_PROFILE_STEP3_START_QUIZ = "Create_Profile_Step3_Start_Quizz";
    public static final String QUIZ_INTRO = "Quiz_Intro";
    /**
     * Holds only the Quiz_ prefix that QUIZ_INTRO and QUIZ_FINISH also begin with. Text has to be
     * appended to form a distinct name.
     */
    public static final String QUIZ_SLID = "Quiz_";
    public static final String QUIZ_FINISH = "Quiz_Finish";

    public static final String CREATE_PROFILE_QUIZ_FINISH_VALIDATION_MY_PROFILE = "Create_Profile_Quiz_Finish_Validate_My_Profile";

    public static final String MODERATION_PHOTO = "Moderation_Photo";
    public static final String MODERATION_NAME = "Moderation_Name";

    /**
     * Each settings value starts with Settings_, and so do DELETE_ACCOUNT and the MY_ACCOUNT
     * values further down, even though their Java names do not include it.
     */
    public static final String SETTINGS_DISPLAY_STORIES = "Settings_Display_Story";
    public static final String SETTINGS_DISPLAY_STORIES_CITY = "Settings_Display_Story_City";
    public static final String CREATE_STORY = "Create_Story";
    public static final String STORY_DETAILS = "Story_Details";
    public static final String HOME = "Home";
    public static final String MY_STORY_LIKES_DETAILS = "MyStory_Likes_Detail";
    public static final String MY_STORY_DETAILS = "MyStory_Detail";
    public static final String DELETE_ACCOUNT = "Settings_Delete_My_Account";
    public static final String MY_ACCOUNT = "Settings_My_Account";
    public static final String MY_ACCOUNT_EMAIL = "Settings_My_Account_Email";
    public static final String MY_ACCOUNT_PASSWORD = "Settings_My_Account_Password";

    /**
     * Each value starts with MyProfile_, and the name, age, gender-preference and description
     * values sit under the longer MyProfile_Info_ prefix.
     */
    public static final String MY_PROFILE_PHOTO = "MyProfile_Photo";
    public static final String MY_PROFILE_INFO = "MyProfile_Info";
    public static final String MY_PROFILE_NAME = "MyProfile_Info_Name";
    public static final String MY_PROFILE_AGE = "MyProfile_Info_Age ";
    public static final String MY_PROFILE_GENDER_PREFERENCES = "MyProfile_Info_Gender_Preference";
    public static final String MY_PROFILE_DESCRIPTION = "MyProfile_Info_Description";

    public static final String AWARDS = "Awards";
    public static final String AWARDS_EMPTY = "Awards_Empty";
    public static final String AWARDS_WINNERS = "Winners_Awards";
    public static final String USE_BOOSTERS = "Use_Boosters";

    /**
     * Empty and no-power invitation states, recorded apart from INVITATION in the same way as the
     * two suggestion variants.
     */
    public static final String INVITATION_EMPTY = "Invitation_Empty";
    public static final String INVITATION_NO_POWER = "Invitation_Empty_No_Power";

    public static final String SHAMROCK_PICTO_SUGGESTION = "Shamrock_Picto_Suggestion";
    public static final String CREATE_STORY_COMPONENTS = "Create_Story_Components";
    public static final String SETTINGS_RESEARCH = "Settings_Research";
    public static final String SETTINGS_RESEARCH_CITY = "Settings_Research_City";
    public static final String MY_CONTACTS = "My_Contacts";

    /**
     * Holds only the Tutorial_ prefix, which every other tutorial value in this group also starts
     * with.
     */
    public static final String TUTORIAL_ = "Tutorial_";
    public static final String TUTORIAL_HOME = "Tutorial_Home";
    public static final String TUTORIAL_UPLOAD_PIC = "Tutorial_4_Upload_Picture";
    public static final String TUTORIAL_CROP_PIC = "Tutorial_4_Crop_Picture";
    public static final String TUTORIAL_FINISH = "Tutorial_4_Finish";
    public static final String CROP_PHOTO = "Crop_Photo";
    public static final String INFO = "InfoService";

    public static final String QUIZ_BREAKER_INTRO = "Quizz_Breaker_Intro";
    /**
     * Unlike the intro, end and results values around it, this one ends in a bare Q with no
     * closing part, so it reads as the start of a longer name.
     */
    public static final String QUIZ_BREAKER_QUESTION = "Quizz_Breaker_Q";
    public static final String QUIZ_BREAKER_END = "Quizz_Breaker_End";
    public static final String QUIZ_BREAKER_RESULTS = "Quizz_Breaker_Results";

}
