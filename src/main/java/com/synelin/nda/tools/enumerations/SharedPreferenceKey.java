/*
 * Sixteen field-less constants; their text comes from name(), so renaming a constant changes it.
 */
package com.synelin.nda.tools.enumerations;

public enum SharedPreferenceKey
{
    SWIPI,
    COUNTRY,
    ANALYTICS_ID,
    URL_LINK_FACEBOOK,
    URL_LINK_TWITTER,
    URL_LINK_INSTAGRAM,
    SEXUAL_ATTRACTION,
    BIRTHDAY,
    CITY_ID,
    CITY,
    LOCATION,
    FIRST_NAME,
    MAIL,
    PASSWORD,
    USER_ID,
    COUNT_NOTIFICATION_INVITATION
}
