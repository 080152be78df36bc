/*
 * Robolectric tests for the introduction screens reached from the menu and for the local score
 * board and its database helper. The introduction test walks all seven modes, finds the title,
 * sample, text and banner by their position in the view tree, and checks that the sample reacts to
 * touches. The score-board tests first write rows through SqlDb and close it, then open the board
 * from the menu and read ranks, nicknames and scores from fixed child positions. One test checks
 * the players table and row counts directly through the helper.
 */
package llc.devepolers.reflex.game;

import static llc.devepolers.reflex.game.AppHost.fromMenu;
import static llc.devepolers.reflex.game.AppHost.next;
import static llc.devepolers.reflex.game.AppHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ll.devepolers.reflex.game.scoreboard.ScoreBoardLayout;
import ll.devepolers.reflex.game.scoreboard.SqlDb;
import llc.devepolers.reflex.game.balls.AbstractBalls;
import llc.devepolers.reflex.game.balls.Square;
import llc.devepolers.reflex.game.introduction.IntroductionActivity;

@RunWith(RobolectricTestRunner.class)
public class IntroductionAndScoreBoardTest {

	/**
	 * Returns the root view the activity set, the first child of its content frame.
	 */
	private static ViewGroup content(Activity a) {
		return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Each column of a row is a group whose first child holds the text.
	 */
	private static String text(View row, int column) {
		return ((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(column)).getChildAt(0)).getText()
				.toString();
	}

	/**
	 * Polls up to 100 times, 10 ms apart, about a second in all. The final assertion fails if the
	 * sound was still not recorded as played.
	 */
	private static void waitForSound(AbstractBalls ball, int raw) throws InterruptedException {
		for (int i = 0; i < 100 && !shadowOf(ball.sp).wasResourcePlayed(raw); i++)
			Thread.sleep(10);
		assertTrue(shadowOf(ball.sp).wasResourcePlayed(raw));
	}

	@Test
	public void introductionShowsEachModeWithItsSampleTextAndBanner() throws Exception {
		int[] names = { R.string.tryb_1_name, R.string.tryb_2_name, R.string.tryb_3_name,
				R.string.tryb_4_name, R.string.tryb_5_name, R.string.tryb_6_name, R.string.tryb_7_name };
		int[] texts = { R.string.tryb_1_name_txt, R.string.tryb_2_name_txt, R.string.tryb_3_name_txt,
				R.string.tryb_4_name_txt, R.string.tryb_5_name_txt, R.string.tryb_6_name_txt,
				R.string.tryb_7_name_txt };
		for (int tryb = 1; tryb <= 7; tryb++) {
			Activity a = next(fromMenu(tryb, R.id.intrduction)).get();
			assertTrue(a instanceof IntroductionActivity);
			ViewGroup layout = content(a);
			TextView title = (TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
			assertEquals(a.getString(names[tryb - 1]), title.getText().toString());
			ViewGroup panel = (ViewGroup) ((ViewGroup) layout.getChildAt(1)).getChildAt(0);
			View sample = panel.getChildAt(0);
			assertEquals(a.getString(texts[tryb - 1]), ((TextView) panel.getChildAt(1)).getText().toString());
			assertTrue(panel.getChildAt(2) instanceof AdView);

			// Modes 1 and 6 show a positive and a negative ball, each with its own sound. Modes 4
			// and 7 show a square whose lit state flips on each touch. The other modes show a
			// single positive ball.
			if (tryb == 1 || tryb == 6) {
				AbstractBalls good = (AbstractBalls) ((ViewGroup) sample).getChildAt(0);
				AbstractBalls other = (AbstractBalls) ((ViewGroup) sample).getChildAt(1);
				assertTrue(good.isPositive());
				assertFalse(other.isPositive());
				touch(good);
				waitForSound(good, R.raw.blop);
				touch(other);
				waitForSound(other, R.raw.woosh);
			} else if (tryb == 4 || tryb == 7) {
				Square square = (Square) sample;
				assertTrue(square.isActive());
				touch(square);
				assertFalse(square.isActive());
				touch(square);
				assertTrue(square.isActive());
			} else {
				assertTrue(((AbstractBalls) sample).isPositive());
			}
			a.onBackPressed();
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void scoreBoardShowsTheTenBestLocalResultsInSeconds() throws Exception {
		SqlDb db = new SqlDb(RuntimeEnvironment.getApplication(), "Game3");
		// Rows go in from p12 down to p1 with scores i × 1000 + 234, so the board must sort them.
		// The ten lowest are p1 to p10, shown as 1.234 to 10.234.
		for (int i = 12; i >= 1; i--)
			db.createRow("Game3", "p" + i, i * 1000 + 234, "t" + i);
		db.closeDB();
		Activity a = next(fromMenu(3, R.id.highScore)).get();
		ViewGroup main = (ViewGroup) ((ViewGroup) content(a).getChildAt(0)).getChildAt(0);
		assertEquals(a.getString(R.string.tryb_3_name),
				((TextView) ((ViewGroup) main.getChildAt(0)).getChildAt(0)).getText().toString());
		View header = main.getChildAt(2);
		assertEquals("Rank Nick Score", text(header, 0) + " " + text(header, 1) + " " + text(header, 2));
		for (int i = 0; i < 10; i++) {
			// Ranked rows sit at the even children 4 to 22, and child 24 holds the globe view.
			View row = main.getChildAt(4 + 2 * i);
			assertEquals(String.valueOf(i + 1), text(row, 0));
			assertEquals("p" + (i + 1), text(row, 1));
			assertEquals((i + 1) + ".234", text(row, 2));
		}
		assertTrue(main.getChildAt(24).findViewById(R.id.globe) != null);
	}

	@Test
	public void playersTableTakesUpdatesAndGameTablesCountRows() throws Exception {
		SqlDb players = new SqlDb(RuntimeEnvironment.getApplication());
		players.createRow("Ann", 900, "1");
		// The update replaces 900 with 400 for the same nick.
		players.updateRowPlayer("Ann", 400);
		Cursor c = players.baza.rawQuery("SELECT score FROM Players WHERE nick = ?", new String[] { "Ann" });
		assertTrue(c.moveToFirst());
		assertEquals(400, c.getInt(0));
		c.close();
		players.closeDB();
		SqlDb game = new SqlDb(RuntimeEnvironment.getApplication(), "Game1");
		game.createRow("Game1", "Ann", 500, "t1");
		game.createRow("Game1", "Bob", 700, "t2");
		assertEquals(2, game.getRowCount());
		game.closeDB();
	}

	@Test
	public void emptyRanksStayBlankAndBackClosesTheDatabase() throws Exception {
		SqlDb db = new SqlDb(RuntimeEnvironment.getApplication(), "Game7");
		db.createRow("Game7", "solo", 2500, "t");
		db.closeDB();
		Activity a = next(fromMenu(7, R.id.highScore)).get();
		ScoreBoardLayout board = (ScoreBoardLayout) ((ViewGroup) content(a)).getChildAt(0);
		ViewGroup main = (ViewGroup) board.getChildAt(0);
		// The single row shows 2500 thousandths as 2.5. Rank 2 keeps its number but has an empty
		// nick and score.
		assertEquals("solo", text(main.getChildAt(4), 1));
		assertEquals("2.5", text(main.getChildAt(4), 2));
		assertEquals("2", text(main.getChildAt(6), 0));
		assertEquals("", text(main.getChildAt(6), 1) + text(main.getChildAt(6), 2));
		a.onBackPressed();
		assertTrue(a.isFinishing());
		// Pressing back must close the board's database.
		assertFalse(board.sql.baza.isOpen());
	}
}
