/*
 * Robolectric tests for the onboarding that follows registration. First comes a two-step goals
 * picker, then a quiz, then a timed end screen and a last screen. The first test runs the whole
 * path from the tab screen and checks what the server stored for the user: tasks, interests,
 * answers and the score bonus. It also checks that a later start opens the daily card instead. The
 * second test checks that a goals send refused by the server can be retried, and that leaving the
 * end screen early starts nothing. byTitle turns the stored answers, keyed by subject id, into a
 * title-keyed object in the seed's order so they can be compared.
 */
package com.telnero.app.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.bradanix.apps.util.SharedPreferencesUtil;
import com.telnero.app.AppDriver;
import com.telnero.app.R;
import com.telnero.app.StubServerFixture;
import com.telnero.app.biz.daymark.DayMarkActivity;
import com.telnero.app.biz.qaforuser.QaForUserActvity;
import com.telnero.app.biz.qaforuser.QaForUserActvity2;
import com.telnero.app.biz.qaforuser.QaForUserEndActivity;
import com.telnero.app.biz.tab.TabActivity;
import com.telnero.app.biz.taskInterest.TaskInterestActivity;
import com.telnero.server.User;
import com.telnero.server.UserTaskHandlers;

/** After registering, the goals-and-quiz onboarding runs once and the server keeps the answers. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest extends StubServerFixture {

	@Test
	public void afterRegisteringTheGoalsAndQuizRunOnceAndTheServerKeepsTheAnswers() throws Exception {
		// Just registered: a new account with its token, and the flag the register screen sets.
		User user = server.store().addUser("13900000009", "abc123");
		// LocalDate prints year-month-day with zero padding. Removing each "-0" drops the leading
		// zero of a month or day below 10, so -04-05 becomes -4-5, which puts the child at 20
		// months.
		user.birthday = LocalDate.now().minusMonths(20).toString().replace("-0", "-");
		// The score is recorded before onboarding so the bonus can be checked as a difference.
		int score = user.score;
		AppDriver.logIn(server, user);
		SharedPreferencesUtil.setValue(RuntimeEnvironment.getApplication(), "showlog1", true);

		TabActivity tabs = AppDriver.start(TabActivity.class);
		Activity goals = AppDriver.follow(TaskInterestActivity.class);
		AppDriver.click(goals, R.id.send);
		// Sending with nothing selected only shows a toast and stays on the first step.
		assertEquals("请选择", ShadowToast.getTextOfLatestToast());
		// tv_1 and tv_3 on the first step become the task list ["1","3"] checked against the
		// server below.
		AppDriver.click(goals, R.id.tv_1);
		AppDriver.click(goals, R.id.tv_3);
		AppDriver.click(goals, R.id.send);
		// The same send button moves on to the second step, whose title the app changes in place.
		assertEquals("选择你感兴趣的亲子任务类型", AppDriver.textOf(goals, R.id.title1));
		// The same view ids are used again on the second step. Here tv_2 is the single interest
		// "2".
		AppDriver.click(goals, R.id.tv_2);
		AppDriver.click(goals, R.id.send);
		AppDriver.waitUntil("the goals to be sent", () -> goals.isFinishing());

		Activity quiz = AppDriver.follow(QaForUserActvity.class);
		ListView list = (ListView) quiz.findViewById(android.R.id.list);
		AppDriver.waitUntil("the questions", () -> list.getChildCount() > 0);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only rows with a checkbox are questions. Other rows are left out of the titles that
			// are collected.
			if (list.getChildAt(i).findViewById(R.id.cb) != null) {
				shown.add(AppDriver.textOf(list.getChildAt(i), R.id.title));
			}
		}
		// At least three questions are needed so that child 2, clicked below, exists.
		assertTrue(shown.size() >= 3);
		// Question 0 is answered by tapping its row and question 2 by tapping its checkbox, so
		// both ways are covered. The expected answers below mark exactly indexes 0 and 2 as "1".
		list.getChildAt(0).performClick();
		((CheckBox) list.getChildAt(2).findViewById(R.id.cb)).performClick();
		AppDriver.click(quiz, R.id.send);
		AppDriver.waitUntil("the answers to be sent", () -> quiz.isFinishing());

		// The end screen's bubbles move for ever: under Robolectric its frames must wait for the
		// clock, or starting the screen never returns.
		AppDriver.pauseFramesForEndlessAnimations();
		Activity end = AppDriver.follow(QaForUserEndActivity.class);
		// Six seconds of main-looper time lets the end screen's timer close it and start the last
		// screen.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertTrue(end.isFinishing());
		Activity last = AppDriver.follow(QaForUserActvity2.class);
		AppDriver.click(last, R.id.btn);
		assertTrue(last.isFinishing());

		// The stored onboarding is read straight from the server's store, not through the app.
		JSONObject kept = UserTaskHandlers.onboarding(server.store(), user.uid);
		assertEquals("[\"1\",\"3\"]", kept.getJSONArray("task").toString());
		assertEquals("[\"2\"]", kept.getJSONArray("interest").toString());
		JSONObject answers = kept.getJSONObject("answers");
		// Every question shown has an entry, including unanswered ones, which are expected as "0".
		assertEquals(shown.size(), answers.length());
		// Finishing onboarding adds 10 to the user's score.
		assertEquals(score + 10, user.score);
		JSONObject questions = new JSONObject();
		for (int i = 0; i < shown.size(); i++) {
			questions.put(shown.get(i), i == 0 || i == 2 ? "1" : "0");
		}
		// Both objects are built in list order and compared as strings, so this also checks that
		// the quiz listed its questions in the seed's order.
		assertEquals(questions.toString(), byTitle(answers).toString());

		// Once only: the home now opens the daily card instead.
		tabs.finish();
		// With onboarding already done, a new tab screen queues the daily card rather than the
		// goals screen.
		AppDriver.start(TabActivity.class);
		Intent next = AppDriver.nextIntent();
		assertEquals(DayMarkActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aRefusedGoalsSendCanBeSentAgainAndTheEndScreenLeftEarlyOpensNothing() throws Exception {
		// A fresh account is used, and the goals screen is started directly without the showlog1
		// flag.
		AppDriver.logIn(server, server.store().addUser("13900000008", "abc123"));
		Activity goals = AppDriver.start(TaskInterestActivity.class);
		AppDriver.click(goals, R.id.tv_1);
		// This first send only moves on to the interests step.
		AppDriver.click(goals, R.id.send);
		AppDriver.click(goals, R.id.tv_2);
		// The server no longer offers this interest: it refuses, then takes it once offered again.
		JSONObject interests = server.store().seedObject("task_interests").getJSONObject("interest");
		// remove returns the offered value, so it can be put back unchanged after the refusal. The
		// change affects the server because the seed object is changed where it is stored.
		Object offered = interests.remove("2");
		AppDriver.click(goals, R.id.send);
		AppDriver.waitUntil("the refusal", () -> "未知的兴趣: 2".equals(ShadowToast.getTextOfLatestToast()));
		// A refused send keeps the goals screen open, so the user can send again.
		assertFalse(goals.isFinishing());
		interests.put("2", offered);
		AppDriver.click(goals, R.id.send);
		AppDriver.waitUntil("the goals to be sent", () -> goals.isFinishing());
		assertEquals(QaForUserActvity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());

		// Back on the end screen before its six seconds: no quiz screen opens after it.
		AppDriver.pauseFramesForEndlessAnimations();
		// The end screen is built directly here, so its controller can take it down before its
		// timer runs out.
		ActivityController<QaForUserEndActivity> end = Robolectric.buildActivity(QaForUserEndActivity.class).setup();
		// Three seconds is half of the timer that closes the screen at six.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		end.get().onBackPressed();
		end.pause().stop().destroy();
		// Running the clock past the full six seconds proves the timer of the destroyed screen
		// starts no quiz screen.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertNull(AppDriver.nextIntent());
	}

	/** The answers keyed by question title, in the seed's question order. */
	private JSONObject byTitle(JSONObject answers) throws Exception {
		// Questions the seed does not list are dropped. Unanswered seed questions get no key.
		JSONObject out = new JSONObject();
		org.json.JSONArray all = server.store().seedArray("qa_questions");
		for (int i = 0; i < all.length(); i++) {
			JSONObject q = all.getJSONObject(i);
			if (answers.has(q.getString("subject_id"))) {
				out.put(q.getString("title"), answers.getString(q.getString("subject_id")));
			}
		}
		return out;
	}
}
