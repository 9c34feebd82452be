package com.synelin.nda.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in server: the welcome quiz (model/CallQuiz, model/Quiz, model/Slide, model/Answers):
 * getting it, answering it (one answer per slide; the chosen answers become the user's topics)
 * and taking it again. The answers' pictures are drawn on demand.
 */
final class QuizRoutes {

    static final int PICTURE_SIZE = 150;

    private QuizRoutes() {
    }

    static void register(Router router, Store store, Views views) {
        router.add("GET", "api/quizz/get/{country}/{type}", req -> {
            if (!"welcome".equals(req.pathValue("type"))) {
                throw ApiError.soft(404, "no quiz of type " + req.pathValue("type"));
            }
            Data.Quiz quiz = store.data.welcomeQuiz(req.pathValue("country"));
            JsonArray slides = new JsonArray();
            for (Data.Slide slide : quiz.slides) {
                JsonArray answers = new JsonArray();
                for (Data.Answer answer : slide.answers) {
                    JsonObject a = new JsonObject();
                    a.addProperty("id", answer.id);
                    a.addProperty("name", answer.name);
                    a.addProperty("picture_url", views.answerPicture(answer));
                    answers.add(a);
                }
                JsonObject s = new JsonObject();
                s.addProperty("id", slide.id);
                s.addProperty("name", slide.name);
                s.add("answers", answers);
                slides.add(s);
            }
            JsonObject q = new JsonObject();
            q.addProperty("id", quiz.id);
            q.add("slides", slides);
            JsonObject o = Json.ok();
            o.add("quiz", q);
            return o;
        });

        router.add("POST", "api/quizz/answers", req -> {
            Data.Quiz quiz = quiz(store, req);
            List<Integer> chosen = new ArrayList<>();
            List<String> values = req.all("answers[]").isEmpty() ? req.all("answers") : req.all("answers[]");
            for (String value : values) {
                try {
                    chosen.add(Integer.parseInt(value.trim()));
                } catch (NumberFormatException e) {
                    throw ApiError.soft(400, "answer ids are numbers");
                }
            }
            Set<String> answered = new HashSet<>();
            for (int id : chosen) {
                Data.Slide slide = slideOf(quiz, id);
                if (slide == null || !answered.add(slide.id)) {
                    throw ApiError.soft(400, "answer " + id + " is not a new answer of quiz " + quiz.id);
                }
            }
            if (answered.size() != quiz.slides.size()) {
                throw ApiError.soft(400, "every slide needs one answer");
            }
            req.user.quizAnswers.put(quiz.id, chosen);
            req.user.quizzFinished = true;
            req.user.tutorialFinished = true;
            return Json.ok();
        });

        router.add("DELETE", "api/quizz/answers", req -> {
            Data.Quiz quiz = quiz(store, req);
            req.user.quizAnswers.remove(quiz.id);
            req.user.quizzFinished = false;
            return Json.ok();
        });
    }

    /** The PNG of an answer's picture, or null for an unknown answer id. */
    static byte[] answerPicture(Store store, int answerId) {
        Data.Answer answer = store.data.answer(answerId);
        return answer == null ? null : Images.disc(answer.color, PICTURE_SIZE);
    }

    private static Data.Quiz quiz(Store store, Req req) {
        Data.Quiz quiz = store.data.quiz(req.requiredInt("quizz_id"));
        if (quiz == null) {
            throw ApiError.soft(404, "no such quiz");
        }
        return quiz;
    }

    private static Data.Slide slideOf(Data.Quiz quiz, int answerId) {
        for (Data.Slide slide : quiz.slides) {
            for (Data.Answer answer : slide.answers) {
                if (answer.id == answerId) {
                    return slide;
                }
            }
        }
        return null;
    }
}
