package llc.devepolers.reflex.game;

import static llc.devepolers.reflex.game.AppHost.launch;
import static llc.devepolers.reflex.game.AppHost.next;
import static llc.devepolers.reflex.game.AppHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ll.devepolers.reflex.game.scoreboard.SqlDb;
import llc.devepolers.reflex.game.profil.ProfilActivity;
import llc.devepolers.reflex.game.profil.ProfilLayout;

@RunWith(RobolectricTestRunner.class)
public class ProfilTest {

	private static Activity openProfile() throws Exception {
		Activity menu = launch().get();
		menu.findViewById(R.id.profil_menu).performClick();
		Activity profile = next(menu).get();
		assertTrue(profile instanceof ProfilActivity);
		return profile;
	}

	private static void save(String game, String name, int... scores) {
		SqlDb db = new SqlDb(RuntimeEnvironment.getApplication(), game);
		for (int score : scores)
			db.createRow(game, name, score, "t" + score);
		db.closeDB();
	}

	private static String row(Activity profile, int tryb) {
		ViewGroup row = (ViewGroup) profile.findViewById(new int[] { R.id.tryb1, R.id.tryb2,
				R.id.tryb3, R.id.tryb4, R.id.tryb5, R.id.tryb6, R.id.tryb7 }[tryb - 1]).getParent();
		return ((TextView) row.getChildAt(1)).getText().toString();
	}

	@Test
	public void savedNicknameIsTheNextResultDialogs() throws Exception {
		Activity profile = openProfile();
		EditText name = profile.findViewById(R.id.name);
		assertEquals("", name.getText().toString());
		name.setText("Zed");
		profile.findViewById(R.id.save_butt).performClick();
		profile.finish();

		AppHost.playMode5(100);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Zed", ((EditText) dialog.findViewById(R.id.nick)).getText().toString());
	}

	@Test
	public void figuresAndPolygonFollowThePlayersResults() throws Exception {
		save("Game2", "Zed", 3000, 1000, 2000);
		save("Game5", "Zed", 500);
		save("Game5", "Other", 100, 200);
		Activity profile = openProfile();
		EditText name = profile.findViewById(R.id.name);
		name.setText("Zed");
		profile.findViewById(R.id.save_butt).performClick();

		assertEquals("Games: 0  Sum of ten best: 0.0", row(profile, 1));
		assertEquals("Games: 3  Sum of ten best: 6.0", row(profile, 2));
		assertEquals("Games: 1  Sum of ten best: 0.5", row(profile, 5));
		ViewGroup main = (ViewGroup) name.getParent().getParent();
		assertEquals("Games: 4", ((TextView) main.getChildAt(2)).getText().toString());
		ProfilLayout.Polygon polygon = profile.findViewById(R.id.polygon);
		assertEquals(0f, polygon.distance(0), 0);
		assertEquals(1f, polygon.distance(1), 0);
		assertEquals(1f / 3, polygon.distance(4), 1e-6);
	}

	@Test
	public void modeIconOpensBestPlayersAndExitClosesThem() throws Exception {
		save("Game4", "B", 900);
		save("Game4", "A", 400);
		Activity profile = openProfile();
		touch(profile.findViewById(R.id.tryb4));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ViewGroup list = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.exit_butt).getParent()
				.getParent());
		View first = list.getChildAt(3), second = list.getChildAt(5);
		assertEquals("1 A 0.4", text(first));
		assertEquals("2 B 0.9", text(second));
		dialog.findViewById(R.id.exit_butt).performClick();
		assertFalse(dialog.isShowing());
	}

	private static String text(View row) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 3; i++)
			sb.append(i > 0 ? " " : "").append(((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(i))
					.getChildAt(0)).getText());
		return sb.toString();
	}
}
