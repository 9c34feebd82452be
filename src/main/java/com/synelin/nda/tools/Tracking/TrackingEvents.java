/*
 * Holds the fixed strings used for analytics tracking. Event names, parameter keys and
 * user-property keys each sit in their own nested holder class. Small enums list the values that
 * some parameters can take, and a separate group holds short tokens. Nothing here sends data:
 * callers pick a name from Events, add parameters keyed by Params and user attributes keyed by
 * UserProperties, and pass them on. The exact string text is what goes out, not the Java
 * identifier, so editing a value changes the data recorded from then on.
 */
package com.synelin.nda.tools.Tracking;

public class TrackingEvents {

    /**
     * Event names. Fields marked final are compile-time constants that the compiler copies into
     * every class that uses them, so changing one only takes effect where those classes are
     * recompiled. Fields without final are read at run time each time they are used, and any code
     * in the process can reassign them.
     */
    public static class Events {
        public static final String FIRST_VISIT = "first_visite";
        public static final String VERDICT = "Verdict";
        public static final String AUTOLOG = "autolog";
        public static final String CONSULT_OWN_STORY_VIA_PROFILE = "consult_my_story_via_profil";
        public static String ACCESS_PROFILE_STORY = "access_profil_via_story";
        public static final String PUBLIC_PROFILE = "public_profile";
        public static String CREATE_STORY_PUBLISH = "create_story_publish";
        public static String CREATE_STORY_PENDING = "create_story_pending";
        public static final String CONSULT_OWN_VALID_STORY_VIA_STORIES = "consult_my_story_validate_via_story";
        public static final String CONSULT_OWN_PENDING_STORY_VIA_STORIES = "consult_my_story_pending_via_story";
        public static final String DELEETE_MY_ACCOUNT = "delete_my_account";
        public static String MESSAGE_SENT = "message_sent";
        public static final String OPEN_COACH_CONVERSATION = "open_coach_conversation";
        public static final String MESSAGE_SENT_COACH = "message_sent_coach";
        public static final String USE_BOOSTERS_COACH = "use_boosters_coach";
        public static final String GET_BOOSTERS_COACH = "get_boosters_coach";
        public static final String BACK = "Back";
        public static final String SUGGESTION_MAN_LOOKING_WOMAN = "suggestion_man_looking_woman";
        public static final String PUBLIC_PROFILE_MAN_LOOKING_WOMAN = "public_profile_man_looking_woman";


        /**
         * From here down almost every field is a plain static String rather than final.
         * GO_TO_BOOSTERS is the only final field in this block, so it is the only one that is
         * inlined into callers.
         */
        public static String LOGIN = "login";
        public static String HOME_PAGE = "homepage";
        public static String TIPS = "tips";
        public static String SING_UP = "sign_up";
        public static String SING_UP_ADD_PROFILE_PIC = "sign_up_add_profil_picture";
        public static String SING_UP_QUIZ_GIVE_UP = "sign_up_quizz_give_up";
        public static String SING_UP_COMPLETE_GIVE_UP = "sign_up_complete_give_up";
        public static String GET_BOOSTERS = "get_boosters";
        public static String INVITATION = "Invitation";
        public static String INVITATION_MAN = "Invitationman";
        public static String USE_BOOSTERS = "use_boosters";
        public static String LAUNCH_NEW_DISCUSSION = "launch_new_discussion";
        public static String GO_TO_AWARDS = "go_story_awards";
        public static String GO_SIGN_UP = "go_sign_up_form";
        public static String CLICK_DISCOVER = "sign_up_click_discover_swipi";
        public static String COMPLETE_VALIDATION_PROFILE = "sign_up_quizz_complete_validate_profile";
        public static String START_COMPLETE_PROFILE = "sign_up_quizz_start_complete_profile";
        public static String FIRST_QUIZ_BREAKER_COMPLETE = "first_quizz_breaker_complete";
        public static String SECOND_QUIZ_BREAKER_COMPLETE = "second_quizz_breaker_complete";
        public static String SING_UP_1_DONE = "sign_up_step1_done";
        public static String SING_UP_2_DONE = "sign_up_step2_done";
        public static String SING_UP_2_GIVE_UP = "sign_up_step2_give_up";
        public static String SOCIAL_CLICK = "clic_social_network_home_page";
        public static String SUGGESTION = "suggestion";
        public static String WRITE_HASHTAG = "start_to_write_hashtag_search_field";
        public static String GO_TO_SEARCH_HASHTAG = "go_hashtag_search";
        public static String GO_FORGET_PASSWORD = "go_forgot_password";
        public static String GET_NEW_PASSWORD = "get_new_password";
        public static String GO_LOGIN = "go_login_form";
        public static final String GO_TO_BOOSTERS = "Goboosterpage";
        public static String SING_UP_ADD_PROFILE_PIC_GIVE_UP = "sign_up_add_profil_picture_give_up";
        public static String ADD_PROFILE_PICTURE = "sign_up_add_profil_picture";
        public static String PROFILE_UPLOAD_SECOND_PIC = "profil_upload_2_pictures";
        public static String PROFILE_UPLOAD_PIC = "profil_upload_picture";
        public static String PROFILE_COMPLETED = "profil_description_complete";
        public static String CHOOSE_BOOSTERS_TO_BY = "choose_boosters_to_buy";
        public static String GET_BOOSTERS_PAGE = "booster_page_get";
        public static String USE_BOOSTERS_PAGE = "booster_page_use";

    }

    /**
     * Keys for parameters attached to a single event. They are case-sensitive strings, and STATUS
     * is the only key here that starts with a capital letter.
     */
    public static class Params {
        public static String NUMBER = "number";
        public static String QUESTION_NUMBER = "question_number";
        public static String PICTURES_NUMBER = "pictures_number";
        public static String PREFERENCES_TYPE = "preference_type";
        public static String CITY_METHOD = "city_method";
        public static String NETWORK_TYPE = "network_type";
        public static String HASHTAG = "hashtag";
        public static String EMPTY_FIELD = "empty_field";
        public static String TEXT = "text";
        public static String EMOIJIS = "emojis";
        public static String STATUS = "Status";
        public static String PRICE = "price";
        public static String PRODUCT_ID = "productId";
    }

    /**
     * Keys for attributes set on the user, kept apart from the per-event keys in Params.
     */
    public static class UserProperties {
        public static String AGE = "age";
        public static String GENDER = "gender";
        public static String COUNTRY = "country";
        public static String BOOSTER_VALUE = "booster";
    }

    /**
     * None of the enums below overrides toString(), so name() and toString() both return the
     * constant's identifier exactly as written. Renaming a constant changes that text, and
     * reordering the constants changes ordinal().
     */
    public enum Status {
        Accepted,
        Refused,
        Verdict
    }

    /**
     * The constants are lower case, so name() already gives lower-case text without any
     * conversion.
     */
    public enum EmptyFields {
        email,
        firstname,
        password
    }

    /**
     * Two values only. Adding a third constant adds a new possible string without any change
     * elsewhere in this class.
     */
    public enum CityType {
        geolocation,
        autocompletion
    }

    public enum NetworkTypes {
        facebook,
        twitter,
        instagram
    }

    /**
     * Each constant is two capital letters joined by an underscore, and name() returns exactly
     * that form, underscore included.
     */
    public enum Preferences {
        H_F,
        H_H,
        F_H,
        F_F
    }


    /**
     * Short opaque tokens, not readable names. Nothing here maps them to a meaning, so they must
     * be copied character for character, and the Java names are the only hint to their purpose.
     */
    public static class Adjust {
        public static final String CREATE_ACCOUNT = "r3zo7g";
        public static final String SERVICE_ACCOUNT = "3ytmdp";
        public static final String DELETE_ACCOUNT = "tv6c5p";
        public static final String SHOW_BOOSTERS = "dposs4";
        public static final String CANCEL_PAYMENT = "7j67o7";
        public static final String SIGN_UP = "gspakc";
        public static final String SIGN_UP_WOMAN = "vso709";
    }

}
