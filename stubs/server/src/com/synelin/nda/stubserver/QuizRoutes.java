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
 * and taking it again. The answers' pictures are drawn on demand. Also the ice-breaker of a talking
 * (its answers come through the socket with a talking_id) and its result, where each slide holds
 * the two users' answers (model/CallQuizResult).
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
            JsonObject o = Json.ok();
            o.add("quiz", quiz(views, quiz));
            return o;
        });

        router.add("GET", "api/quizz/get/{country}/icebreak/{talking_id}", req -> {
            TalkingRoutes.mine(store, req, req.pathInt("talking_id"));
            JsonObject o = Json.ok();
            o.add("quiz", quiz(views, store.data.icebreakQuiz(req.pathValue("country"))));
            return o;
        });

        // The two users' answers to the ice-breaker of a talking, slide by slide.
        router.add("GET", "api/quizz/resume/{talking_id}/{lang}", req -> {
            Store.Talking talking = TalkingRoutes.mine(store, req, req.pathInt("talking_id"));
            int other = talking.userA == req.user.id ? talking.userB : talking.userA;
            List<Integer> mine = talking.icebreak.get(req.user.id);
            List<Integer> theirs = talking.icebreak.get(other);
            if (mine == null || theirs == null) {
                throw ApiError.soft(404, "the ice-breaker is not answered by both");
            }
            Data.Quiz quiz = quizOf(store, mine.get(0));
            JsonArray slides = new JsonArray();
            int same = 0;
            for (Data.Slide slide : quiz.slides) {
                JsonArray answers = new JsonArray();
                Integer a = null;
                Integer b = null;
                for (Data.Answer answer : slide.answers) {
                    if (mine.contains(answer.id)) {
                        answers.add(answer(views, answer, req.user.id));
                        a = answer.id;
                    }
                    if (theirs.contains(answer.id)) {
                        answers.add(answer(views, answer, other));
                        b = answer.id;
                    }
                }
                if (a != null && a.equals(b)) {
                    same++;
                }
                JsonObject s = new JsonObject();
                s.addProperty("id", slide.id);
                s.addProperty("name", slide.name);
                s.add("answers", answers);
                slides.add(s);
            }
            JsonArray users = new JsonArray();
            users.add(views.user(req.user, req.user));
            users.add(views.user(store.users.get(other), req.user));
            JsonObject result = new JsonObject();
            result.add("slides", slides);
            result.addProperty("same_answers", same);
            JsonObject o = Json.ok();
            o.add("users", users);
            o.add("quizz", result);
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
            if (req.opt("talking_id") != null) {
                // An ice-breaker, sent through the socket: its answer goes to the talking's room.
                Store.Talking talking = TalkingRoutes.mine(store, req, req.requiredInt("talking_id"));
                talking.icebreak.put(req.user.id, chosen);
                JsonObject o = Json.ok();
                o.addProperty("type", "quizz");
                o.addProperty("user_id", req.user.id);
                o.addProperty("talking_id", talking.id);
                return o;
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

    /** {id, slides[{id, name, answers[{id, name, picture_url}]}]}. */
    private static JsonObject quiz(Views views, Data.Quiz quiz) {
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
        return q;
    }

    private static JsonObject answer(Views views, Data.Answer answer, int userId) {
        JsonObject a = new JsonObject();
        a.addProperty("id", answer.id);
        a.addProperty("name", answer.name);
        a.addProperty("picture_url", views.answerPicture(answer));
        a.addProperty("user_id", userId);
        return a;
    }

    private static Data.Quiz quizOf(Store store, int answerId) {
        for (Data.Quiz quiz : Data.all(store.data.quizzes)) {
            if (slideOf(quiz, answerId) != null) {
                return quiz;
            }
        }
        return null;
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
