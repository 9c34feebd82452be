package com.synelin.nda.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in server: the city search, by name within a country or by distance from a point
 * (model/CallCities with model/Cities), open to anyone: sign-up picks a city before any token.
 * No city found is HTTP 500 with error_code 301.
 */
final class CityRoutes {

    static final int MAX_BY_NAME = 20;
    static final int MAX_BY_PLACE = 5;
    static final double RADIUS_KM = 100;

    private CityRoutes() {
    }

    static void register(Router router, Store store) {
        router.open("GET", "api/cities/name/{city}/{country}", req -> {
            String wanted = fold(req.pathValue("city"));
            String country = req.pathValue("country").trim();
            List<Data.City> found = new ArrayList<>();
            for (Data.City city : store.data.cities) {
                if (city.country.equalsIgnoreCase(country) && fold(city.name).contains(wanted)) {
                    found.add(city);
                }
            }
            // Names that start with the text come first, then the bigger cities.
            found.sort(Comparator.comparing((Data.City c) -> !fold(c.name).startsWith(wanted))
                    .thenComparing(c -> -c.population));
            return reply(store, found.subList(0, Math.min(MAX_BY_NAME, found.size())));
        });

        router.open("GET", "api/cities/geoloc/{latitude}/{longitude}", req -> {
            double lat = coordinate(req.pathValue("latitude"));
            double lon = coordinate(req.pathValue("longitude"));
            List<Data.City> found = new ArrayList<>();
            for (Data.City city : store.data.cities) {
                if (distanceKm(lat, lon, city.lat, city.lon) <= RADIUS_KM) {
                    found.add(city);
                }
            }
            found.sort(Comparator.comparingDouble(c -> distanceKm(lat, lon, c.lat, c.lon)));
            return reply(store, found.subList(0, Math.min(MAX_BY_PLACE, found.size())));
        });
    }

    private static JsonObject reply(Store store, List<Data.City> cities) {
        if (cities.isEmpty()) {
            throw ApiError.hard(301, "no city found");
        }
        JsonArray list = new JsonArray();
        for (Data.City city : cities) {
            JsonObject c = new JsonObject();
            c.addProperty("id", city.id);
            c.addProperty("name", city.name);
            c.addProperty("country", city.country);
            c.addProperty("location", city.region);
            list.add(c);
        }
        JsonObject o = Json.ok();
        o.add("datas", Json.obj("cities", list));
        return o;
    }

    /** Great-circle distance in kilometres. */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double coordinate(String value) {
        try {
            return Double.parseDouble(value.trim().replace(',', '.'));
        } catch (RuntimeException e) {
            throw ApiError.hard(301, "not a coordinate: " + value);
        }
    }

    /** Lower case without accents, for matching names. */
    private static String fold(String s) {
        return Normalizer.normalize(s.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }
}
