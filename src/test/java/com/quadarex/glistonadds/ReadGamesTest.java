/*
 * Pins how both ReadGames classes read a text file. getLineCount includes a final line that has no
 * line end and gives 0 for a missing file. getLine returns the last line when the index is past
 * the end or the file does not exist.
 */
package com.quadarex.glistonadds;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.quadarex.abchindi.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Both packages' ReadGames on the house-ad list, whose last line has no line end. */
@RunWith(RobolectricTestRunner.class)
public class ReadGamesTest {

	/**
	 * The activity is only created, not set up; these reads need nothing more than a context.
	 */
	private final Activity activity = Robolectric.buildActivity(HomeScreen.class).get();

	@Test
	public void getLineCountCountsTheLastLineWithoutALineEnd() {
		// The list has three lines, so index 2 is its last line.
		assertEquals(3, ReadGames.getLineCount(activity, "houseads.txt"));
		assertEquals(0, ReadGames.getLineCount(activity, "missing.txt"));
	}

	@Test
	public void getLineKeepsTheLastLineReadPastTheEndOrForAMissingFile() {
		String last = "house_ad_banner;com.quadarex.hindiwords";
		assertEquals(last, ReadGames.getLine(activity, 2, "houseads.txt"));
		// Index 3 is one past the end and still gives the last line instead of null or an
		// exception.
		assertEquals(last, ReadGames.getLine(activity, 3, "houseads.txt"));
		assertEquals(last, ReadGames.getLine(activity, 0, "missing.txt"));

		// The second class behaves the same, even for index 9, far past the end.
		assertEquals(last, com.quadarex.dbhelper.ReadGames.getLine(activity, 2, "houseads.txt"));
		assertEquals(last, com.quadarex.dbhelper.ReadGames.getLine(activity, 9, "houseads.txt"));
		assertEquals(last, com.quadarex.dbhelper.ReadGames.getLine(activity, 0, "missing.txt"));
	}
}
