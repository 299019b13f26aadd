package com.quadarex.abchindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarex.dbhelper.ReadGames;
import com.quadarex.helper.ReferenceWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GamescreenTest {

	private static final int[] ANSWERS = { R.id.ans1, R.id.ans2, R.id.ans3, R.id.ans4 };

	private ReferenceWrapper store;
	private Activity activity;
	private String[] line;

	@Before
	public void startOnLine10() {
		// Uses the application Context for the single ReferenceWrapper, whose SoundManager the
		// countdown test inspects.
		store = ReferenceWrapper.getRefrence(RuntimeEnvironment.getApplication());
		store.addRecordStore(RuntimeEnvironment.getApplication(), "QESTION", "10");
		activity = Robolectric.buildActivity(Gamescreen.class).setup().visible().get();
		// Runs the first 400 ms of posted work before the tests start tapping.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		line = ReadGames.getLine(activity, 10, "kbcdetabase.txt").split(":");
	}

	private View answer(int index) {
		return activity.findViewById(ANSWERS[index]);
	}

	private int right() {
		// Field 5 holds a letter from A to D; its index picks the right answer button.
		return "ABCD".indexOf(line[5]);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Waits out the flash of a tapped answer (five ticks of 400 ms) and the slide that follows. */
	private void afterFlash() throws InterruptedException {
		// Passes 2 s of wall time and then 2 s of looper time, so delays measured either way have
		// run out.
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void rightAnswerMarksTheLadderAndNextLoadsTheFollowingQuestion() throws Exception {
		assertEquals(line[0], text(R.id.questiontext));
		answer(right()).performClick();
		afterFlash();
		assertTrue(shown(R.id.rightanswer));
		// The first right answer wins the first rung, 5000 rupees.
		assertEquals("5000 रूपये", text(R.id.amountyouwin));
		LinearLayout ladder = activity.findViewById(R.id.amountslide);
		// Child 14 is the first rung, so the ladder lists its amounts from the top down, ending
		// with the first at the bottom.
		LinearLayout firstRow = (LinearLayout) ladder.getChildAt(14);
		assertEquals(Color.BLUE, ((ColorDrawable) firstRow.getBackground()).getColor());

		activity.findViewById(R.id.next).performClick();
		// Next stores the following line number, 10 to 11, and a relaunch reads it back.
		assertEquals("11", store.getRecordStore(activity, "QESTION"));
		assertEquals(ReadGames.getLine(activity, 11, "kbcdetabase.txt").split(":")[0], text(R.id.questiontext));
		assertFalse(shown(R.id.rightanswer));

		Activity relaunched = Robolectric.buildActivity(Gamescreen.class).setup().get();
		assertEquals(text(R.id.questiontext), ((TextView) relaunched.findViewById(R.id.questiontext)).getText());
	}

	@Test
	public void wrongAnswerShowsTheLossPanelWhoseExitGoesHome() throws Exception {
		// (right + 1) % 4 is always a wrong option; with the right answer C (2) it taps D (3), and
		// with D (3) it wraps to A (0).
		answer((right() + 1) % 4).performClick();
		afterFlash();
		assertTrue(shown(R.id.losslayout));
		assertEquals("ओह! आप हार गए!!!", text(R.id.loose));
		// The answers are disabled behind the loss panel.
		assertFalse(answer(right()).isEnabled());

		activity.findViewById(R.id.exit).performClick();
		assertEquals(HomeScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// A loss still moves QESTION to 11, so the same question does not come back.
		assertEquals("11", store.getRecordStore(activity, "QESTION"));
	}

	@Test
	public void fifteenthRightAnswerShowsTheWinPanel() throws Exception {
		// Setting position to 13 puts the game one right answer away from the win panel.
		ReflectionHelpers.setField(activity, "position", 13);
		answer(right()).performClick();
		afterFlash();
		assertTrue(shown(R.id.winlayout));
		assertFalse(shown(R.id.rightanswer));
		// The ladder button is disabled once the game is won.
		assertFalse(activity.findViewById(R.id.amtslidebutton).isEnabled());
		activity.findViewById(R.id.playagain1).performClick();
		assertEquals(HomeScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void countdownTicksWithASoundAndRunsOutToTheLossPanel() throws Exception {
		// The countdown starts at 60, so the first tick that changes it shows 59.
		Waits.until(() -> !text(R.id.timertext).equals("60"));
		assertEquals("59", text(R.id.timertext));
		// Reads the private SoundPool inside the shared SoundManager to check that the tick sample
		// was played.
		ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(store.soundManager, "soundPool"));
		assertTrue(sounds.wasResourcePlayed(R.raw.tick));

		// Forces the last second, so the next tick reaches 0 and shows the time-up loss text.
		ReflectionHelpers.setField(activity, "timerValue", 1);
		Waits.until(() -> shown(R.id.losslayout));
		assertTrue(shown(R.id.losslayout));
		assertEquals("समय समाप्त!!!!!", text(R.id.loose));
	}

	@Test
	public void panelsSlideOpenAndShut() {
		activity.findViewById(R.id.lifeslidebutton).performClick();
		// One second covers the slide in each direction.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(shown(R.id.lifeslideLayout));
		assertTrue(shown(R.id.lifeslidebutton1));
		// The answers are disabled while the lifeline panel is open and enabled again once it
		// shuts.
		assertFalse(answer(0).isEnabled());
		activity.findViewById(R.id.lifeslidebutton1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(shown(R.id.lifeslideLayout));
		assertTrue(shown(R.id.lifeslidebutton));
		assertTrue(answer(0).isEnabled());
	}

	@Test
	public void fiftyFiftyHidesTwoWrongOptionsOnce() {
		View lifeline = activity.findViewById(R.id.fiftyfifty);
		lifeline.performClick();
		int hidden = 0;
		for (int i = 0; i < 4; i++) {
			// Counts only INVISIBLE options; the hidden ones keep their place in the layout.
			hidden += answer(i).getVisibility() == View.INVISIBLE ? 1 : 0;
		}
		assertEquals(2, hidden);
		assertTrue(answer(right()).isShown());
		// The lifeline disables itself after one use.
		assertFalse(lifeline.isEnabled());
	}

	@Test
	public void twoAttemptsLetAWrongAnswerPass() throws Exception {
		activity.findViewById(R.id.twoattempt).performClick();
		// With two attempts taken, a wrong tap keeps the game going and the right answer stays
		// available.
		answer((right() + 1) % 4).performClick();
		afterFlash();
		assertFalse(shown(R.id.losslayout));
		assertTrue(answer(right()).isEnabled());
	}

	@Test
	public void flipTheQuestionStoresAndShowsTheNextOne() {
		activity.findViewById(R.id.flipthequestion).performClick();
		assertEquals("11", store.getRecordStore(activity, "QESTION"));
		assertEquals(ReadGames.getLine(activity, 11, "kbcdetabase.txt").split(":")[0], text(R.id.questiontext));
		assertFalse(activity.findViewById(R.id.flipthequestion).isEnabled());
	}

	@Test
	public void audiencePollGivesTheRightOptionTheTallestBar() throws Exception {
		activity.findViewById(R.id.audiencepoll).performClick();
		assertTrue(shown(R.id.pollLayout));
		// Ten rounds of 300 ms of real sleep plus idling let the poll bars grow.
		for (int tick = 0; tick < 10; tick++) {
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ViewGroup bars = activity.findViewById(R.id.pollLayout1);
		int tallest = 0;
		for (int i = 1; i < 4; i++) {
			// Compares layout-param heights, so this holds only while the bars are sized through
			// their layout params.
			if (bars.getChildAt(i).getLayoutParams().height > bars.getChildAt(tallest).getLayoutParams().height) {
				tallest = i;
			}
		}
		assertEquals(right(), tallest);
		// Another 1.5 s closes the poll and gives the answer buttons back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse(shown(R.id.pollLayout));
		assertTrue(answer(0).isEnabled());
	}

	@Test
	public void flipOrPollFromThePanelLeftOpenAtTimeUp() throws Exception {
		// Each pass builds a fresh screen, opens the lifeline panel, lets time run out and then
		// taps the lifeline. The waits below check the second pass, the poll.
		for (int lifeline : new int[] { R.id.flipthequestion, R.id.audiencepoll }) {
			activity = Robolectric.buildActivity(Gamescreen.class).setup().visible().get();
			activity.findViewById(R.id.lifeslidebutton).performClick();
			ReflectionHelpers.setField(activity, "timerValue", 1);
			Waits.until(() -> shown(R.id.losslayout));
			activity.findViewById(lifeline).performClick();
		}
		// the poll ends without restarting the countdown that ran out
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shown(R.id.pollLayout));
		// The timer still reads 0 and the answers stay disabled, so neither lifeline brought play
		// back.
		assertEquals("0", text(R.id.timertext));
		assertFalse(answer(0).isEnabled());
	}

	@Test
	public void phoneAFriendTellsTheAnswerAndOkCloses() {
		activity.findViewById(R.id.phoneafriend).performClick();
		assertTrue(shown(R.id.foneafriendlayout));
		assertFalse(shown(R.id.okButton));
		// Friend 3 answers with the letter in field 5, and choosing a friend disables friend 1.
		activity.findViewById(R.id.friend3image).performClick();
		assertEquals(line[5], text(R.id.friend3));
		assertFalse(activity.findViewById(R.id.friend1image).isEnabled());
		activity.findViewById(R.id.okButton).performClick();
		assertFalse(shown(R.id.foneafriendlayout));
		assertTrue(answer(0).isEnabled());
	}

	@Test
	public void backTwiceGoesHome() {
		activity.onBackPressed();
		// The first press only arms the exit; a second press straight after goes home.
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.onBackPressed();
		assertEquals(HomeScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theQuestionAfterLine550IsLine0() throws Exception {
		store.addRecordStore(activity, "QESTION", "550");
		activity = Robolectric.buildActivity(Gamescreen.class).setup().visible().get();
		line = ReadGames.getLine(activity, 550, "kbcdetabase.txt").split(":");
		String first = ReadGames.getLine(activity, 0, "kbcdetabase.txt").split(":")[0];
		assertEquals(line[0], text(R.id.questiontext));
		answer(right()).performClick();
		afterFlash();
		activity.findViewById(R.id.next).performClick();
		assertEquals(first, text(R.id.questiontext));
		assertEquals("0", store.getRecordStore(activity, "QESTION"));

		store.addRecordStore(activity, "QESTION", "550");
		activity = Robolectric.buildActivity(Gamescreen.class).setup().get();
		backTwiceGoesHome();
		activity = Robolectric.buildActivity(Gamescreen.class).setup().get();
		assertEquals(first, text(R.id.questiontext));
	}
}
