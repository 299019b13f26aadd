package com.quadarex.abchindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quadarex.dbhelper.ReadGames;
import com.quadarex.helper.ReferenceWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FirstOfFingerScreenTest {

	private static final int[] ANSWERS = { R.id.ans1, R.id.ans2, R.id.ans3, R.id.ans4 };

	private ReferenceWrapper store;
	private Activity activity;
	private String order;

	@Before
	public void startRoundOnLine5() {
		// Built but not created; it serves only as a Context for getRefrence.
		Activity app = Robolectric.buildActivity(HomeScreen.class).get();
		store = ReferenceWrapper.getRefrence(app);
		store.addRecordStore(RuntimeEnvironment.getApplication(), "QNO", "5");
		// Two moves, so one wrong answer leaves one move and a second wrong answer ends the day
		// (see the wrong-order test).
		store.addRecordStore(RuntimeEnvironment.getApplication(), "MOVE", "2");
		activity = Robolectric.buildActivity(FirstOfFingerScreen.class).setup().get();
		order = ReadGames.getLine(activity, 5, "fff.txt").split(":")[5];
	}

	private void tap(String letters) {
		for (char letter : letters.toCharArray()) {
			// A letter outside A to D gives index -1 and an ArrayIndexOutOfBoundsException.
			activity.findViewById(ANSWERS["ABCD".indexOf(letter)]).performClick();
		}
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private Class<?> startedAfter(Duration delay) throws ClassNotFoundException {
		// Runs the delayed tasks the screen posted, such as its three-second move on, before
		// reading the next started activity. If nothing started, started is null and the next line
		// throws.
		shadowOf(Looper.getMainLooper()).idleFor(delay);
		Intent started = shadowOf(activity).getNextStartedActivity();
		return Class.forName(started.getComponent().getClassName());
	}

	@Test
	public void rightOrderLeadsToTheGameAfterThreeSeconds() throws Exception {
		assertEquals(ReadGames.getLine(activity, 5, "fff.txt").split(":")[0], text(R.id.questiontext));
		// The screen already moved QNO from 5 to 6 when it started, so the next launch takes the
		// next line.
		assertEquals("6", store.getRecordStore(activity, "QNO"));
		tap(order.substring(0, 2));
		// After two taps, the second slot shows the second letter followed by a dot, for example
		// "B.", and the check button stays hidden.
		assertEquals(order.charAt(1) + ".", text(R.id.op2));
		assertFalse(activity.findViewById(R.id.checkbutton).isShown());
		tap(order.substring(2));
		activity.findViewById(R.id.checkbutton).performClick();

		assertEquals("सही जवाब", text(R.id.text1));
		assertEquals(order, text(R.id.correctAnswer));
		// Nothing starts before the delay runs out.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(Gamescreen.class, startedAfter(Duration.ofSeconds(3)));
		// A right answer leaves MOVE at 2.
		assertEquals("2", store.getRecordStore(activity, "MOVE"));
	}

	@Test
	public void wrongOrderCostsAMoveAndTheLastMoveEndsTodaysPlay() throws Exception {
		tap(new StringBuilder(order).reverse().toString());
		activity.findViewById(R.id.checkbutton).performClick();
		assertEquals("ओह गलत जवाब!", text(R.id.text1));
		// First wrong answer: MOVE goes from 2 to 1, and timevalue stays unset because moves
		// remain.
		assertEquals("1", store.getRecordStore(activity, "MOVE"));
		assertNull(store.getRecordStore(activity, "timevalue"));
		assertEquals(HomeScreen.class, startedAfter(Duration.ofSeconds(3)));

		activity = Robolectric.buildActivity(FirstOfFingerScreen.class).setup().get();
		order = ReadGames.getLine(activity, 6, "fff.txt").split(":")[5];
		tap(new StringBuilder(order).reverse().toString());
		// in a zone where it is about 6 pm now, the stored hour is on the 24-hour clock
		TimeZone zone = TimeZone.getDefault();
		// (30 - h) % 24 - 12 picks an offset that puts local time at the 18th hour. At 10 UTC it
		// gives 20 - 12 = 8, and 10 + 8 = 18. At 0 UTC it gives 6 - 12 = -6, which is 18 on the
		// day before.
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (30 - utcHour) % 24 - 12)));
		try {
			activity.findViewById(R.id.checkbutton).performClick();
			assertEquals("0", store.getRecordStore(activity, "MOVE"));
			// Second wrong answer: MOVE goes from 1 to 0, and timevalue now holds six
			// colon-separated fields, the fourth being the hour.
			String[] timevalue = store.getRecordStore(activity, "timevalue").split(":");
			assertEquals(6, timevalue.length);
			assertTrue(Integer.parseInt(timevalue[3]) >= 12);

			Activity home = Robolectric.buildActivity(HomeScreen.class).setup().get();
			home.findViewById(R.id.play).performClick();
			// Play on the same day starts nothing, leaves MOVE at 0 and shows the out-of-moves
			// toast.
			assertNull(shadowOf(home).getNextStartedActivity());
			assertEquals("0", store.getRecordStore(home, "MOVE"));
			assertEquals("आज के आपके सभी मौके समाप्त हो गए, कल फिर खेलें", ShadowToast.getTextOfLatestToast());
		} finally {
			// Restores the zone even when an assertion fails, so later tests see the real default.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void resetClearsTheSlotsForANewOrder() throws Exception {
		// Fills all four slots in a fixed order, so reset is tested with a full set whatever the
		// right order is.
		tap("DCBA");
		activity.findViewById(R.id.reset).performClick();
		// Joining the first and last slots checks that both are empty in one assertion.
		assertEquals("", text(R.id.op1) + text(R.id.op4ans));
		assertFalse(activity.findViewById(R.id.checkbutton).isShown());
		for (int id : ANSWERS) {
			assertTrue(activity.findViewById(id).isEnabled());
		}
		tap(order);
		activity.findViewById(R.id.checkbutton).performClick();
		assertEquals("सही जवाब", text(R.id.text1));
	}

	@Test
	public void countdownRunsOutToTheTimeUpPanelWhosePlayAgainGoesHome() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// Forces the countdown to its last second, so the next tick shows 0 and opens the time-up
		// panel.
		ReflectionHelpers.setField(activity, "timerValue", 1);
		Waits.until(() -> activity.findViewById(R.id.timeUp).isShown());
		assertEquals("0", text(R.id.timertext));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.timeUp).getVisibility());
		assertFalse(activity.findViewById(R.id.ans1).isEnabled());

		activity.findViewById(R.id.playagain).performClick();
		assertEquals(HomeScreen.class, startedAfter(Duration.ofMillis(100)));
		// Running out of time costs a move: MOVE goes from 2 to 1.
		assertEquals("1", store.getRecordStore(activity, "MOVE"));
	}

	@Test
	public void backTwiceWithinFiveSecondsGoesHome() throws Exception {
		activity.onBackPressed();
		// With five seconds between them, the second press counts as a first press again; only the
		// third, right after it, leaves.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		activity.onBackPressed();
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.onBackPressed();
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void questionLineWrapsAfterTheLast() {
		store.addRecordStore(activity, "QNO", "186");
		Robolectric.buildActivity(FirstOfFingerScreen.class).setup();
		assertEquals("0", store.getRecordStore(activity, "QNO"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theCheckedRoundFitsAboveTheBanner() {
		// Made visible so layout runs and window positions can be compared.
		activity = Robolectric.buildActivity(FirstOfFingerScreen.class).setup().visible().get();
		tap("DCBA");
		activity.findViewById(R.id.checkbutton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View answerLayout = activity.findViewById(R.id.answerLayout);
		int[] answer = new int[2], banner = new int[2];
		answerLayout.getLocationInWindow(answer);
		activity.findViewById(R.id.firstfingerAdd).getLocationInWindow(banner);
		// The answer layout's bottom edge, its top plus its height, must not fall below the
		// banner's top.
		assertTrue(answer[1] + answerLayout.getHeight() <= banner[1]);
	}
}
