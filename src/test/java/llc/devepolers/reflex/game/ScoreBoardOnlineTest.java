package llc.devepolers.reflex.game;

import static llc.devepolers.reflex.game.AppHost.fromMenu;
import static llc.devepolers.reflex.game.AppHost.next;
import static llc.devepolers.reflex.game.AppHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ll.devepolers.reflex.game.scoreboard.SqlDb;

/** Job 19 against the score server stand-in in stubs/score-server, on this machine's port 80. */
@RunWith(RobolectricTestRunner.class)
public class ScoreBoardOnlineTest {
	private Process server;

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.destroy();
			server.waitFor();
		}
	}

	private void startServer() throws Exception {
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/score-server/ScoreServer.java").inheritIO().start();
		for (int i = 0; i < 300; i++) {
			try (Socket s = new Socket(InetAddress.getLoopbackAddress(), 80)) {
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new AssertionError("score server did not start");
	}

	private static void sendAsAnotherPlayer(String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(
				"http://scores.example/ReflexGame/game1send.php").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.ISO_8859_1));
		}
		assertEquals(200, c.getResponseCode());
	}

	private static String rows(ViewGroup main, int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			ViewGroup row = (ViewGroup) main.getChildAt(4 + 2 * i);
			for (int k = 0; k < 3; k++)
				sb.append(((TextView) ((ViewGroup) row.getChildAt(k)).getChildAt(0)).getText()).append(k < 2 ? " " : "|");
		}
		return sb.toString();
	}

	private static ViewGroup board(Activity a) {
		ViewGroup content = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void localResultsGoOnlineAndTheGlobeShowsTheServersTopTen() throws Exception {
		startServer();
		sendAsAnotherPlayer("game=Game2&name=Eve&score=800&time=e1");
		sendAsAnotherPlayer("game=Game3&name=Max&score=100&time=m1");
		SqlDb db = new SqlDb(RuntimeEnvironment.getApplication(), "Game2");
		db.createRow("Game2", "Ann", 1200, "a1");
		db.createRow("Game2", "Ann", 500, "a2");
		db.closeDB();

		Activity a = next(fromMenu(2, R.id.highScore)).get();
		ViewGroup main = board(a);
		View globe = a.findViewById(R.id.globe);
		String expected = "1 Ann 0.5|2 Eve 0.8|3 Ann 1.2|4  |";
		for (int i = 0; i < 100 && !rows(main, 4).equals(expected); i++) {
			Thread.sleep(100);
			touch(globe);
		}
		assertEquals(expected, rows(main, 4));
		assertTrue(globe.isPressed());

		touch(a.findViewById(R.id.home));
		assertEquals("1 Ann 0.5|2 Ann 1.2|3  |", rows(main, 3));
		assertTrue(a.findViewById(R.id.home).isPressed());
	}

	@Test
	public void globeBeforeTheUploadPassShowsTheToast() throws Exception {
		SqlDb db = new SqlDb(RuntimeEnvironment.getApplication(), "Game4");
		db.createRow("Game4", "Ann", 500, "a1");
		db.closeDB();
		// A server that takes the request and never answers holds the first fetch.
		try (ServerSocket silent = new ServerSocket(80, 50, InetAddress.getLoopbackAddress())) {
			Activity a = next(fromMenu(4, R.id.highScore)).get();
			Socket held = silent.accept();
			touch(a.findViewById(R.id.globe));
			assertEquals(a.getString(R.string.global), ShadowToast.getTextOfLatestToast());
			assertEquals("1 Ann 0.5|2  |", rows(board(a), 2));
			// Home before any upload shows the same seconds.
			touch(a.findViewById(R.id.home));
			assertEquals("1 Ann 0.5|2  |", rows(board(a), 2));
			held.close();
		}
	}
}
