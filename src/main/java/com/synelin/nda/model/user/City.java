package com.synelin.nda.model.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's city. As a JSON object it may carry region.country.name, which CustomUserDeserializer
 * uses to fill an empty user country; a plain string city only sets the name. Only id and name are
 * parcelled.
 */
public class City implements Parcelable {

    private String id;
    private String name;
    private Region region;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Region getRegion() {
        return region;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    public City() {
    }

    protected City(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    public static class Region {
        private Country country;

        public Country getCountry() {
            return country;
        }
    }

    public static class Country {
        private String name;

        public String getName() {
            return name;
        }
    }
}
