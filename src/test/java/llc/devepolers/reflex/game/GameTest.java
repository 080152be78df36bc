/*
 * Robolectric tests that play each mode through the menu with the main looper moved one
 * millisecond at a time, touching balls or squares at set delays, and then read the result dialog
 * and the end-screen texts. play(tryb) starts a mode and waits out the countdown. play(done,
 * eachStep) steps the clock until done holds and fires the touches that touchAfter queued in due.
 * Because the clock moves only through idle, each delay is exact, which lets tests expect averages
 * such as 0.5 or 0.3 seconds. Other tests check the countdown labels, the three result-dialog
 * buttons and the rows they save, and that leaving stops the game.
 */
package llc.devepolers.reflex.game;

import static llc.devepolers.reflex.game.AppHost.fromMenu;
import static llc.devepolers.reflex.game.AppHost.idle;
import static llc.devepolers.reflex.game.AppHost.playUntil;
import static llc.devepolers.reflex.game.AppHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ll.devepolers.reflex.game.scoreboard.ScoreBoard;
import llc.devepolers.reflex.game.balls.AbstractBalls;
import llc.devepolers.reflex.game.balls.Square;
import llc.devepolers.reflex.game.game.MapActivity;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/** Countdown: four steps of 1500 ms and the last one's 1125 ms. */
	private static final long COUNTDOWN = 7125;

	private Activity game;
	private ActivityController<Activity> controller;
	/**
	 * Maps each queued view to the uptime at which it is to be touched. A view has at most one
	 * entry, so a ball seen on many steps is timed from the step it was first seen.
	 */
	private final Map<View, Long> due = new HashMap<>();
	/**
	 * Holds the heights measured in mode 3; only the first five are used.
	 */
	private final float[] distances = new float[25];
	/**
	 * Counts only touches that landed on a view still attached, so it can be compared with the
	 * hits label.
	 */
	private int touched;

	/** Starts the mode from the menu, as a player does, and waits out the countdown. */
	private RelativeLayout play(int tryb) throws Exception {
		// Pauses frame callbacks so animations advance only as idle moves the clock.
		AppHost.framesOnTheClock();
		controller = AppHost.next(fromMenu(tryb, R.id.startGame));
		game = controller.get();
		idle(COUNTDOWN);
		return game.findViewById(R.id.map);
	}

	/**
	 * Returns null both when there is no dialog yet and when the latest one is no longer showing.
	 */
	private Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/**
	 * Returns the first positive ball among the area's children, skipping anything that is not a
	 * ball, or null when there is none.
	 */
	private static AbstractBalls positive(ViewGroup area) {
		for (int i = 0; i < area.getChildCount(); i++)
			if (area.getChildAt(i) instanceof AbstractBalls
					&& ((AbstractBalls) area.getChildAt(i)).isPositive())
				return (AbstractBalls) area.getChildAt(i);
		return null;
	}

	private static AbstractBalls negative(ViewGroup area) {
		for (int i = 0; i < area.getChildCount(); i++)
			if (area.getChildAt(i) instanceof AbstractBalls
					&& !((AbstractBalls) area.getChildAt(i)).isPositive())
				return (AbstractBalls) area.getChildAt(i);
		return null;
	}

	/** Touches v the given time after it is first seen, if it is still on screen then. */
	private void touchAfter(View v, long delay) {
		// A null view or one already queued is ignored, so callers can pass positive(area) on
		// every step and the first deadline holds.
		if (v != null && !due.containsKey(v))
			due.put(v, SystemClock.uptimeMillis() + delay);
	}

	private void play(BooleanSupplier done, Runnable eachStep) {
		playUntil(done, () -> {
			// Iterates over a copy of the keys so entries can be removed in the loop without a
			// ConcurrentModificationException.
			for (View v : new ArrayList<>(due.keySet()))
				if (due.get(v) <= SystemClock.uptimeMillis()) {
					due.remove(v);
					// A view that left the screen before its time is dropped without a touch and
					// is not counted.
					if (v.isAttachedToWindow()) {
						touched++;
						touch(v);
					}
				}
			eachStep.run();
		});
	}

	/** Every text on the end screen, once the result dialog is up. */
	private String endScreen(RelativeLayout area) {
		StringBuilder sb = new StringBuilder();
		collect(area, sb);
		return sb.toString();
	}

	/**
	 * Walks depth-first and ends each text with '|', so checks such as "Your score: 0.3|" cannot
	 * match the start of a longer number.
	 */
	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}

	private String hits() {
		return ((TextView) game.findViewById(R.id.hit)).getText().toString();
	}

	@Test
	public void countdownThenGameAreaAndTimer() throws Exception {
		AppHost.framesOnTheClock();
		controller = AppHost.next(fromMenu(1, R.id.startGame));
		game = controller.get();
		assertTrue(game instanceof MapActivity);
		// The third child of the parent of R.id.top is the row holding the four countdown labels.
		ViewGroup row = (ViewGroup) ((ViewGroup) game.findViewById(R.id.top).getParent()).getChildAt(2);
		String[] labels = { "3", "2", "1", "Start!" };
		for (int i = 0; i < 4; i++) {
			// Checks at 500, 2000, 3500 and 5000 ms; at each check only label i is visible.
			idle(i == 0 ? 500 : 1500);
			for (int k = 0; k < 4; k++) {
				assertEquals(labels[k], ((TextView) row.getChildAt(k)).getText().toString());
				assertEquals(k == i ? View.VISIBLE : View.INVISIBLE, row.getChildAt(k).getVisibility());
			}
		}
		// At 5000 ms there is no game area yet. After COUNTDOWN - 5000 = 2125 ms more it exists
		// and the time shows 0, and 2000 ms later it shows 2.
		assertNull(game.findViewById(R.id.map));
		idle(COUNTDOWN - 5000);
		assertTrue(game.findViewById(R.id.map) instanceof RelativeLayout);
		assertEquals("0", ((TextView) game.findViewById(R.id.time)).getText().toString());
		idle(2000);
		assertEquals("2", ((TextView) game.findViewById(R.id.time)).getText().toString());
	}

	@Test
	public void mode1HitsThePositiveBall25Times() throws Exception {
		RelativeLayout area = play(1);
		boolean[] wrong = { false };
		play(() -> dialog() != null, () -> {
			AbstractBalls p = positive(area);
			touchAfter(p, 200);
			// The flag makes exactly one wrong touch happen in the whole game.
			if (!wrong[0] && negative(area) != null) {
				touch(negative(area));
				wrong[0] = true;
			}
		});
		// 200 ms for each ball and one wrong ball.
		assertTrue(endScreen(area), endScreen(area).contains("Your score: 0.3|"));
		assertTrue(endScreen(area).contains(game.getString(R.string.endHit)));
	}

	@Test
	public void mode2CountsHitsFor30Seconds() throws Exception {
		RelativeLayout area = play(2);
		// Every positive ball is touched 500 ms after it is first seen, so the average is exactly
		// 0.5. The hits-per-second text is built with the same float division of touched by 30.
		play(() -> dialog() != null, () -> touchAfter(positive(area), 500));
		String end = endScreen(area);
		assertEquals("30", ((TextView) game.findViewById(R.id.time)).getText().toString());
		assertEquals(String.valueOf(touched), hits());
		assertTrue(end, end.contains("Total hits: " + touched + "|"));
		assertTrue(end, end.contains("Hits per second: " + (float) touched / 30 + "|"));
		assertTrue(end, end.contains("Average time: 0.5|"));
	}

	@Test
	public void mode2WithOneHitAveragesThatHit() throws Exception {
		RelativeLayout area = play(2);
		play(() -> dialog() != null, () -> {
			// Only the first ball is queued. Once touched is 1, nothing more is queued.
			if (touched == 0)
				touchAfter(positive(area), 400);
		});
		assertEquals("1", hits());
		assertTrue(endScreen(area), endScreen(area).contains("Average time: 0.4|"));
	}

	@Test
	public void mode3ScoresFallingBallsByHeight() throws Exception {
		RelativeLayout area = play(3);
		int[] hit = { 0 };
		Set<View> colours = new HashSet<>();
		play(() -> dialog() != null, () -> {
			for (int i = 0; i < area.getChildCount(); i++)
				if (area.getChildAt(i) instanceof AbstractBalls)
					colours.add(area.getChildAt(i));
			// Counts at most five balls, and each one only once it has moved more than 300 px
			// down.
			for (int i = 0; i < area.getChildCount() && hit[0] < 5; i++) {
				View ball = area.getChildAt(i);
				if (ball instanceof AbstractBalls && ball.getTranslationY() > 300) {
					int[] at = new int[2];
					ball.getLocationInWindow(at);
					// Measures the gap between the ball's bottom edge in the window and the height
					// of the area's parent. The expected score is the mean of the five gaps plus
					// 20 × 100.
					distances[hit[0]++] = Math.abs(((View) area.getParent()).getHeight()
							- (at[1] + ball.getHeight()));
					touch(ball);
				}
			}
		});
		float expected = 0;
		for (int i = 0; i < 5; i++)
			expected += distances[i];
		expected = expected / 5 + 20 * 100;
		// All six balls fall, the one that is positive in the other modes too.
		assertEquals(6, colours.size());
		assertEquals("5", hits());
		assertTrue(endScreen(area), endScreen(area).contains("Your score: " + expected + "|"));
	}

	@Test
	public void mode4TapsLitSquaresFor30Seconds() throws Exception {
		RelativeLayout area = play(4);
		// The squares sit in a grid that is the area's first child: five rows, each read as four
		// squares.
		ViewGroup squares = (ViewGroup) area.getChildAt(0);
		assertEquals(5, squares.getChildCount());
		play(() -> dialog() != null, () -> {
			for (int r = 0; r < squares.getChildCount(); r++)
				for (int c = 0; c < 4; c++) {
					Square s = (Square) ((ViewGroup) squares.getChildAt(r)).getChildAt(c);
					if (s.isActive())
						touchAfter(s, 300);
				}
		});
		String end = endScreen(area);
		assertTrue(end, end.contains("Total hits: " + hits() + "|"));
		assertTrue(Integer.parseInt(hits()) > 20);
		assertTrue(end, end.contains("Average time: 0.3|"));
	}

	@Test
	public void mode5Hits15TimesAgainstTheClock() throws Exception {
		// Fifteen hits 200 ms apart give 15 × 0.2 = 3.0. The hits label stays "0" in this mode.
		controller = AppHost.playMode5(200);
		game = controller.get();
		RelativeLayout area = game.findViewById(R.id.map);
		assertEquals("0", hits());
		assertTrue(dialog() != null);
		assertTrue(endScreen(area), endScreen(area).contains("Your score: 3.0|"));
	}

	@Test
	public void mode6FindsThePositiveBallIn15Rounds() throws Exception {
		RelativeLayout area = play(6);
		// Waits until the area holds six children before the first round starts.
		playUntil(() -> area.getChildCount() == 6, () -> {
		});
		for (int i = 0; i < 15; i++) {
			idle(200);
			// In the first round a negative ball is touched before the positive one.
			if (i == 0)
				touch(negative(area));
			touch(positive(area));
		}
		assertEquals("0", hits());
		idle(7200);
		assertTrue(dialog() != null);
		assertTrue(endScreen(area), endScreen(area).contains("Your score: 3.1|"));
	}

	@Test
	public void mode7HitsTheLitSquare10Times() throws Exception {
		RelativeLayout area = play(7);
		Square square = (Square) area.getChildAt(0);
		play(() -> dialog() != null, () -> {
			// Each lit square is touched 200 ms after it is first seen. Once, after the first hit
			// and before any fail, the unlit square is touched to record a single fail.
			if (square.isActive())
				touchAfter(square, 200);
			else if (hits().equals("1") && square.getFails() == 0)
				touch(square);
		});
		String end = endScreen(area);
		assertTrue(end, end.contains("Total hits: 10|"));
		assertTrue(end, end.contains("Average time: 0.25|"));
	}

	@Test
	public void resultDialogSavesAndReloadsOpensScoresOrExits() throws Exception {
		// The saved nickname should come back prefilled in the result dialog's nick field.
		PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
				.edit().putString("nickname", "Ann").apply();
		int[] buttons = { R.id.reload_butt, R.id.hihgscore_butt, R.id.exit_butt };
		for (int b = 0; b < 3; b++) {
			// Each button gets a fresh mode 5 game of fifteen hits 100 ms apart, and each game
			// saves one row.
			controller = AppHost.playMode5(100);
			game = controller.get();
			Dialog d = dialog();
			assertEquals("Ann", ((EditText) d.findViewById(R.id.nick)).getText().toString());
			d.findViewById(buttons[b]).performClick();
			Intent next = shadowOf(game).getNextStartedActivity();
			// Reload starts MapActivity again and high scores start ScoreBoard, both with tryb 5.
			// Exit starts nothing, and every button finishes the game.
			if (b == 0) {
				assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
				assertEquals(5, next.getIntExtra("tryb", 0));
			} else if (b == 1) {
				assertEquals(ScoreBoard.class.getName(), next.getComponent().getClassName());
				assertEquals(5, next.getIntExtra("tryb", 0));
			} else {
				assertNull(next);
			}
			assertTrue(game.isFinishing());
			d.dismiss();
			// Destroying the game before the next pass keeps its tasks from running into the next
			// game.
			controller.pause().stop().destroy();
		}
		SQLiteDatabase db = org.robolectric.RuntimeEnvironment.getApplication()
				.openOrCreateDatabase("reflexGame", 0, null);
		Cursor c = db.rawQuery("SELECT name, score FROM Game5", null);
		assertEquals(3, c.getCount());
		while (c.moveToNext()) {
			assertEquals("Ann", c.getString(0));
			// 15 × 100 ms = 1500 thousandths for every one of the three rows.
			assertEquals(1500, c.getInt(1));
		}
		db.close();
	}

	@Test
	public void leavingDuringTheCountdownStopsIt() throws Exception {
		AppHost.framesOnTheClock();
		controller = AppHost.next(fromMenu(1, R.id.startGame));
		game = controller.get();
		ViewGroup row = (ViewGroup) ((ViewGroup) game.findViewById(R.id.top).getParent()).getChildAt(2);
		// Half a second in, the first label is up and the countdown still has its later steps
		// pending.
		idle(500);
		controller.pause().stop().destroy();
		// The next labels would each be up for a while after 1500, 3000 and 4500 ms.
		for (int k = 1; k < 4; k++) {
			idle(1500);
			assertEquals(View.INVISIBLE, row.getChildAt(k).getVisibility());
		}
	}

	@Test
	public void leavingAGameStopsIt() throws Exception {
		RelativeLayout area = play(1);
		idle(2000);
		int balls = area.getChildCount();
		String time = ((TextView) game.findViewById(R.id.time)).getText().toString();
		// After back and destroy, ten seconds pass. Neither the ball count nor the clock text may
		// change, and no dialog or next activity may appear.
		game.onBackPressed();
		assertTrue(game.isFinishing());
		controller.pause().stop().destroy();
		idle(10000);
		// No ball comes up and the clock stands; the ad stand-in shows nothing.
		assertTrue(area.getChildCount() <= balls);
		assertEquals(time, ((TextView) game.findViewById(R.id.time)).getText().toString());
		assertNull(dialog());
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
