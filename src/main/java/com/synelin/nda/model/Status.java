/*
 * Maps each named outcome to the integer code it carries, which getCode reads back. Codes are not
 * unique: 403 and 1108 each belong to two constants, so a number alone cannot pick one constant.
 * Values sit in no numeric order, with 3, 7 and 21001 side by side.
 */
package com.synelin.nda.model;

public enum Status {

    SUCCESS(200),
    SUCCESS_LIMIT(299),

    ERROR(400),
    INVALID_TOKEN(403),
    USER_NAME_MODERATED(406),
    USER_PHOTO_MODERATED(407),
    NO_DATA_FOUND(301),
    NO_CITIES_FOUND_BY_GE(802),
    NO_CITIES_FOUND_BY_AUTO(803),

    NO_SUGGESTIONS(1001),
    NO_INVITATION(1002),
    NO_RELATION(4321),
    BAD_PASSWORD(20),
    BAD_PASSWORD_UPDATE(22),
    TALKING_REMOVED_BY_RELATED_USER(17),
    BLOCKED_USER(18),
    EMAIL_ALREADY_USED(3),
    INTERNAL_SERVER_ERROR(500),
    NOT_MODERATED_PHOTO(403),
    IS_ROBOT(1108),

    //Talking error
    TALKING_ERROR_UPDATE(1107),
    UNABLE_TO_UPDATE_RELATION(1005),

    BOOSTER_ALREADY_SPEND(2512),
    USER_ALREADY_SPEND_CREDIT(2506),
    COACH_BILLING_NEEDED(1108),

    //Login ErrorCode
    LOGIN_MAIL_NOT_FOUND(21001),
    LOGIN_BAD_PASSWORD(21012),
    LOGIN_UNABLE_TO_LOGOUT(21002),
    LOGIN_INVALID_TOKEN(21003),

    RESET_PASSWORD_INVALID_EMAIL(7);

    /**
     * Set once by the constructor; no setter exists.
     */
    private int code;

    public int getCode() {
        return code;
    }

    Status(int code) {
        this.code = code;
    }
}
