package com.synelin.nda.stubserver;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in server: the fixed data read from the --data folder at start: the app version
 * (app.json), the countries with their config (countries.json), the cities (cities.json) and the
 * welcome quizzes (quizzes.json).
 */
final class Data {

    static final class App {
        String version;
        boolean force;
    }

    static final class Country {
        String name;
        String url_instagram;
        String url_twitter;
        String url_facebook;
        String analytics_id;
    }

    static final class Countries {
        String application_id;
        String default_country;
        LinkedHashMap<String, Country> countries;
    }

    static final class City {
        String id;
        String name;
        String country;
        String region;
        double lat;
        double lon;
        int population;
    }

    static final class Answer {
        int id;
        String name;
        /** The colour of the answer's generated picture, #rrggbb. */
        String color;
    }

    static final class Slide {
        String id;
        String name;
        List<Answer> answers;
    }

    static final class Quiz {
        int id;
        String country;
        List<Slide> slides;
    }

    static final class Quizzes {
        List<Quiz> welcome;
        List<Quiz> icebreak;
    }

    /** The app's coach, whose talking greets each user. */
    static final class Coach {
        String firstname;
        String sex;
        String greeting;
    }

    App app;
    Countries countries;
    List<City> cities;
    Quizzes quizzes;
    Coach coach;

    static Data load(Path dir) throws IOException {
        Data d = new Data();
        d.app = read(dir.resolve("app.json"), App.class);
        d.countries = read(dir.resolve("countries.json"), Countries.class);
        d.cities = new ArrayList<>();
        for (City city : read(dir.resolve("cities.json"), City[].class)) {
            d.cities.add(city);
        }
        d.quizzes = read(dir.resolve("quizzes.json"), Quizzes.class);
        d.coach = read(dir.resolve("coach.json"), Coach.class);
        for (Quiz quiz : all(d.quizzes)) {
            for (Slide slide : quiz.slides) {
                if (slide.answers.size() != 2) {
                    throw new IllegalStateException("slide " + slide.id + " must have exactly 2 answers");
                }
            }
        }
        if (!d.countries.countries.containsKey(d.countries.default_country)) {
            throw new IllegalStateException("default_country is not in countries");
        }
        return d;
    }

    private static <T> T read(Path file, Class<T> type) throws IOException {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return Json.GSON.fromJson(in, type);
        }
    }

    City city(String id) {
        for (City city : cities) {
            if (city.id.equals(id)) {
                return city;
            }
        }
        return null;
    }

    /** The welcome quiz of a country, or the default country's. */
    Quiz welcomeQuiz(String country) {
        Quiz fallback = null;
        for (Quiz quiz : quizzes.welcome) {
            if (quiz.country.equalsIgnoreCase(country)) {
                return quiz;
            }
            if (quiz.country.equals(countries.default_country)) {
                fallback = quiz;
            }
        }
        return fallback;
    }

    /** The ice-breaker quiz of a country, or the default country's. */
    Quiz icebreakQuiz(String country) {
        Quiz fallback = null;
        for (Quiz quiz : quizzes.icebreak) {
            if (quiz.country.equalsIgnoreCase(country)) {
                return quiz;
            }
            if (quiz.country.equals(countries.default_country)) {
                fallback = quiz;
            }
        }
        return fallback;
    }

    /** The welcome quizzes, then the ice-breakers. */
    static List<Quiz> all(Quizzes quizzes) {
        List<Quiz> all = new ArrayList<>(quizzes.welcome);
        all.addAll(quizzes.icebreak);
        return all;
    }

    Quiz quiz(int id) {
        for (Quiz quiz : all(quizzes)) {
            if (quiz.id == id) {
                return quiz;
            }
        }
        return null;
    }

    Answer answer(int id) {
        for (Quiz quiz : all(quizzes)) {
            for (Slide slide : quiz.slides) {
                for (Answer answer : slide.answers) {
                    if (answer.id == id) {
                        return answer;
                    }
                }
            }
        }
        return null;
    }
}
