/*
 * Search-filter model serialized by Gson: an age range, a distance with its unit, a city, a sex
 * string and two attraction flags. The sex string and the two flags describe the same choice in
 * two forms. initAttraction turns the string into flags, and buildSelectedSexString turns the
 * flags back into a Gender string.
 */
package com.synelin.nda.model.user.criteria;

import com.google.gson.annotations.SerializedName;
import com.synelin.nda.model.user.City;
import com.synelin.nda.tools.enumerations.Gender;

public class UserCriteria {

    /**
     * Gson calls a no-args constructor when one exists, so city starts non-null unless the JSON
     * sets it, and getCity on a fresh object does not return null.
     */
    public UserCriteria() {
        city = new City();
    }

    /**
     * Only these three fields use JSON names that differ from the field name; the rest map by
     * their own names.
     */
    @SerializedName("age_start")
    private int minAge;
    @SerializedName("age_end")
    private int maxAge;
    @SerializedName("unit")
    private String distanceUnit;
    private int distance;
    private City city;
    private String sex;
    private boolean womanAttraction;
    private boolean manAttraction;
    private String type;



    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public boolean isWomanAttraction() {
        return womanAttraction;
    }

    public void setWomanAttraction(boolean womanAttraction) {
        this.womanAttraction = womanAttraction;
    }

    public boolean isManAttraction() {
        return manAttraction;
    }

    public void setManAttraction(boolean manAttraction) {
        this.manAttraction = manAttraction;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    /**
     * Both flags set gives BOTH, only man gives MAN, only woman gives WOMAN, and neither gives the
     * empty string.
     */
    public String buildSelectedSexString() {
        String sexRet = "";
        if (isManAttraction() && isWomanAttraction()) {
            sexRet = Gender.BOTH.toString();
        } else if (isManAttraction() && !isWomanAttraction()) {
            sexRet = Gender.MAN.toString();
        } else if (isWomanAttraction() && !isManAttraction()) {
            sexRet = Gender.WOMAN.toString();
        }
        return sexRet;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Only ever sets flags to true and never clears them, so a flag that is already true stays
     * true. A null sex leaves both flags untouched. BOTH sets both, MAN sets man, and any other
     * value, including an unknown string, sets woman. Starting from cleared flags, BOTH, MAN or
     * WOMAN round-trips through buildSelectedSexString.
     */
    public void initAttraction() {
        if (sex == null) {
            return;
        }
        if (Gender.BOTH.toString().equals(sex)) {
            womanAttraction = true;
            manAttraction = true;
        } else if (Gender.MAN.toString().equals(sex)) {
            manAttraction = true;
        } else {
            womanAttraction = true;
        }
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    @Override
    public String toString() {
        return "UserCriteria{" +
                "minAge=" + minAge +
                ", maxAge=" + maxAge +
                ", distanceUnit='" + distanceUnit + '\'' +
                ", distance=" + distance +
                ", city=" + city +
                ", sex='" + sex + '\'' +
                ", womanAttraction=" + womanAttraction +
                ", manAttraction=" + manAttraction +
                ", type='" + type + '\'' +
                '}';
    }
}
