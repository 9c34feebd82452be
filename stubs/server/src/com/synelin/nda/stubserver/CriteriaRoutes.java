package com.synelin.nda.stubserver;

import com.google.gson.JsonObject;

/**
 * Stand-in server: the search criteria that filter the story feed (model/user/criteria/
 * CallCriteria): age range, and a distance around a city or -1 for the whole country.
 */
final class CriteriaRoutes {

    private CriteriaRoutes() {
    }

    static void register(Router router, Store store, Views views) {
        router.add("GET", "api/criterias", req -> {
            Store.User u = req.user;
            JsonObject c = new JsonObject();
            c.addProperty("age_start", u.ageStart);
            c.addProperty("age_end", u.ageEnd);
            c.addProperty("unit", "KM");
            c.addProperty("distance", u.distance);
            Data.City city = store.data.city(criteriaCity(u));
            if (city != null) {
                c.add("city", views.city(city));
            }
            c.addProperty("sex", u.sex);
            c.addProperty("womanAttraction", !"man".equals(u.attraction));
            c.addProperty("manAttraction", !"woman".equals(u.attraction));
            JsonObject o = Json.ok();
            o.add("criterias", c);
            return o;
        });

        router.add("POST", "api/criterias", req -> {
            int start = req.requiredInt("age_start");
            int end = req.requiredInt("age_end");
            int distance = req.requiredInt("distance");
            if (start < AccountRoutes.MIN_AGE || end < start) {
                throw ApiError.soft(400, "ages must satisfy " + AccountRoutes.MIN_AGE + " <= age_start <= age_end");
            }
            if (distance != -1 && distance < 1) {
                throw ApiError.soft(400, "distance is -1 or at least 1 km");
            }
            String unit = req.opt("unit_distance");
            if (unit != null && !"km".equalsIgnoreCase(unit)) {
                throw ApiError.soft(400, "the only unit is KM");
            }
            String cityId = req.opt("city_id");
            if (cityId != null && store.data.city(cityId) == null) {
                throw ApiError.soft(400, "unknown city " + cityId);
            }
            req.user.ageStart = start;
            req.user.ageEnd = end;
            req.user.distance = distance;
            if (cityId != null) {
                req.user.criteriaCityId = cityId;
            }
            return Json.ok();
        });
    }

    static String criteriaCity(Store.User u) {
        return u.criteriaCityId != null ? u.criteriaCityId : u.cityId;
    }
}
