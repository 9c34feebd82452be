/*
 * Gson deserializer for User that accepts "city" either as an object or as a plain string. It
 * parses every other field through a fresh Gson that skips User's city field. That parse targets
 * UserWithoutAdapter, which carries no @JsonAdapter of its own, so it does not re-enter this
 * deserializer. The city value is then handled by hand.
 */
package com.synelin.nda.model.user;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CustomUserDeserializer implements JsonDeserializer<User> {

    private static final String CITY_KEY = "city";
    private static final String TAG = CustomUserDeserializer.class.getSimpleName();
    /**
     * Matches only the field named "city" declared on User, which UserWithoutAdapter inherits, so
     * the generic parse never sees the object-or-string value.
     */
    ExclusionStrategy ignoreCityStrategy = new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getDeclaringClass().equals(User.class) && f.getName().equals(CITY_KEY);
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    };

    @Override
    public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        User user;
        Gson tempGson = new GsonBuilder().addDeserializationExclusionStrategy(ignoreCityStrategy).create();
        user = tempGson.fromJson(json,UserWithoutAdapter.class);
        City city = null;
        JsonElement userElement = json.getAsJsonObject().get(CITY_KEY);
        // For an object city, an empty user country is filled from the city's region, and the city
        // id is always copied.
        if (userElement != null && userElement.isJsonObject()) {
            city = context.deserialize(userElement, City.class);
            if(TextUtils.isEmpty(user.getCountry())) {
                if(city.getRegion() != null && city.getRegion().getCountry() != null)
                    user.setCountry(city.getRegion().getCountry().getName());
            }
            user.setCityID(city.getId());
        } else if (userElement != null) {
            city  = new City();
            city.setName(userElement.getAsString());
        }
        user.setCity(city);
        return user;
    }
}
