/*
 * Mutable holder filled field by field across the sign-up screens and afterwards from the server
 * reply. It contains no checks or logic, so every rule about which fields are set, and when, lives
 * in the code that fills it. All fields are private and exposed through plain getter and setter
 * pairs. Unset fields keep Java's defaults: null for each String, 0 for user_id.
 */
package com.synelin.nda.model;

/**
 * Sign-up request built over the two registration steps. sexualAttraction is the picked code
 * ("0".."3") that RegistrationViewModel turns into sex and attraction; user_id and token are filled
 * from the server reply.
 */
public class Registration {

    private String sexualAttraction;
    private String attraction;
    private String sex;
    private String birthday;
    /**
     * cityID, cityName, location and country have the same meanings as the id, name, location and
     * country fields of Cities, the city search result.
     */
    private String cityID;
    private String cityName;
    private String location;
    private String country;
    private String firstName;
    private String mail;
    private String password;
    /**
     * Stays 0, and token stays null, until set. The snake-case name carries over to getUser_id and
     * setUser_id.
     */
    private int user_id;
    private String token;

    public String getSexualAttraction() {
        return sexualAttraction;
    }

    public void setSexualAttraction(String sexualAttraction) {
        this.sexualAttraction = sexualAttraction;
    }

    public String getAttraction() {
        return attraction;
    }

    public void setAttraction(String attraction) {
        this.attraction = attraction;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
