/*
 * Drives the ice-breaker quiz end to end across two accounts: Paul answers through the app's
 * screens, while Julie, as a Peer on her own socket, sends her message and her answers. The chat
 * must first show her message and the start-quiz bar before the quiz opens. Only after Paul's
 * three answers must the Peer hear his quiz message; then her answers go out, so the chat can show
 * the both-answered hint and the result screen can compare the two. Try-with-resources closes the
 * Peer however the test ends.
 */
package com.synelin.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.synelin.nda.tools.enumerations.SlideRowType;
import com.synelin.nda.view.activitie.ChatActivity;
import com.synelin.nda.view.activitie.QuizBreakerActivity;
import com.synelin.nda.view.activitie.QuizBreakerResultActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The ice-breaker quiz of a chat: both contacts answer it through the socket, then its result. */
public class QuizBreakerTest extends AppTest {

    @Test
    public void bothAnswerTheIceBreakerAndTheResultShowsTheMatches() throws Exception {
        Account paul = new Account().quizDone();
        Account julie = new Account("Julie", "woman", "man").quizDone();
        ChatTest.contacts(paul, julie);
        try (Peer her = new Peer(julie)) {
            her.enter(paul);
            // The talking id read from her sent message is reused below, so that her answers
            // belong to this conversation.
            int talking = her.say(paul, "On fait le quiz ?").getInt("talking_id");
            ChatActivity chat = ChatTest.openChat(this, paul, julie);
            assertTrue(host.runUntil(() -> ChatTest.has(chat, "On fait le quiz ?", 0)
                    && chat.findViewById(R.id.linearLayoutStartQuiz).getVisibility() == View.VISIBLE, 20_000));

            // He answers the left picture of each slide.
            click(chat.findViewById(R.id.start_quiz));
            QuizBreakerActivity quiz = waitFor(QuizBreakerActivity.class);
            ViewPager pages = quiz.findViewById(R.id.breaker_view_pager);
            assertTrue(host.runUntil(() -> pages.getAdapter() != null, 20_000));
            // Next leaves page 0 for page 1, the slides page that the loop below waits for.
            click(quiz.findViewById(R.id.next_breaker));
            // One click per slide, three in all; each wait's result is not asserted, so a slow
            // page only delays the click.
            for (int slide = 0; slide < 3; slide++) {
                host.runUntil(() -> pages.getCurrentItem() == 1, 5_000);
                click(quiz.findViewById(R.id.left_answer));
            }
            // Julie's socket must receive Paul's message of type quizz, sent with his user id.
            JSONObject answered = her.next("message.sent");
            assertEquals("quizz", answered.getString("type"));
            assertEquals(paul.id, answered.getInt("user_id"));
            // Page 2 follows the answers; its next button returns to the chat, where the result
            // button is now visible.
            assertTrue(host.runUntil(() -> pages.getCurrentItem() == 2, 20_000));
            click(quiz.findViewById(R.id.next_breaker));
            waitFor(ChatActivity.class);
            assertEquals(View.VISIBLE, chat.findViewById(R.id.quiz_result_btn).getVisibility());

            // She answers through her socket: one answer of three differs.
            her.send(paul, new JSONObject().put("quizz_id", "3").put("talking_id", talking)
                    .put("answers", new JSONArray().put("301").put("304").put("305")), "/api/quizz/answers");
            // The chat hears of it and shows, once, that both have answered.
            ViewGroup hint = chat.findViewById(R.id.quiz_breaker_show_case_container);
            assertTrue(host.runUntil(() -> hint.getChildCount() == 1, 20_000));
            click(chat.findViewById(R.id.quiz_result_btn));
            QuizBreakerResultActivity result = waitFor(QuizBreakerResultActivity.class);
            RecyclerView answers = result.findViewById(R.id.answer_recycler_view);
            assertTrue(host.runUntil(() -> answers.getAdapter() != null, 20_000));
            // A header, then the three slides: two the same, one not.
            assertEquals(4, answers.getAdapter().getItemCount());
            int same = 0;
            for (int row = 1; row < 4; row++) {
                if (answers.getAdapter().getItemViewType(row) == SlideRowType.EQUAL_ANSWER.getType()) {
                    same++;
                }
            }
            assertEquals(2, same);
        }
    }
}
