/*
 * Checks with Robolectric how the home screen's play button and the MOVE record in the shared
 * store work together. A freshly set-up home screen stores MOVE as 3, and a later home screen
 * leaves an existing value alone. A click on play starts FirstOfFingerScreen, and when no moves
 * are left it first puts MOVE back to 3. Each test reads and writes the store through
 * ReferenceWrapper, with the activity as the context.
 */
package com.quadarex.abchindi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quadarex.helper.ReferenceWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Test
	public void playOpensTheFastestFingerRoundAndMovesAreStoredOnce() {
		Activity home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		ReferenceWrapper store = ReferenceWrapper.getRefrence(home);
		// The first setup is what writes the starting value, so a read straight after it already
		// gives "3".
		assertEquals("3", store.getRecordStore(home, "MOVE"));

		home.findViewById(R.id.play).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(FirstOfFingerScreen.class.getName(), started.getComponent().getClassName());

		// After MOVE is set to 1, a second home screen is built; reading 1 afterwards shows that
		// its setup does not overwrite a value that is already stored.
		store.addRecordStore(home, "MOVE", "1");
		Robolectric.buildActivity(HomeScreen.class).setup();
		assertEquals("1", store.getRecordStore(home, "MOVE"));
	}

	@Test
	public void outOfMovesOnAnotherDayPlayGivesThreeMoves() {
		Activity home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		ReferenceWrapper store = ReferenceWrapper.getRefrence(home);
		// Zero moves together with a stored timevalue put the screen in the out-of-moves case that
		// the click on play has to handle.
		store.addRecordStore(home, "MOVE", "0");
		store.addRecordStore(home, "timevalue", "2025:11:16:11:59:59");

		home.findViewById(R.id.play).performClick();
		// The reset to 3 happens during the click, before the round's activity is checked.
		assertEquals("3", store.getRecordStore(home, "MOVE"));
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(FirstOfFingerScreen.class.getName(), started.getComponent().getClassName());
	}
}
