package com.synelin.nda.model;

/**
 * One city found by the name or geolocation search; location is the text shown under its name.
 */
public class Cities {

    private String id;
    private String name;
    private String country;
    private String location;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getLocation() {
        return location;
    }
}
