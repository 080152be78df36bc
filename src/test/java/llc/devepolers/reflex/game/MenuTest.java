package llc.devepolers.reflex.game;

import static llc.devepolers.reflex.game.AppHost.launch;
import static llc.devepolers.reflex.game.AppHost.players;
import static llc.devepolers.reflex.game.AppHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import llc.devepolers.reflex.game.menu.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private static int[] TRYBS = { R.id.tryb1, R.id.tryb2, R.id.tryb3, R.id.tryb4, R.id.tryb5,
			R.id.tryb6, R.id.tryb7 };

	private static MediaPlayer player(int rawId) {
		MediaPlayer found = null;
		for (MediaPlayer p : players)
			if (((ShadowMediaPlayer) shadowOf(p)).getSourceResId() == rawId)
				found = p;
		return found;
	}

	@Test
	public void menuOpensWithTitleIconsItemsAndTune() throws Exception {
		Activity a = launch().get();
		assertTrue(a instanceof MainActivity);
		ViewGroup menu = (ViewGroup) ((ViewGroup) a.findViewById(R.id.vol).getRootView()
				.findViewById(android.R.id.content)).getChildAt(0);
		LinearLayout column = (LinearLayout) menu.getChildAt(0);
		TextView title = (TextView) ((ViewGroup) column.getChildAt(0)).getChildAt(0);
		assertEquals("REFLeX GAME", title.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.vol).getVisibility());
		assertEquals(7, ((ViewGroup) a.findViewById(R.id.trybs1)).getChildCount());
		assertEquals(5, ((ViewGroup) a.findViewById(R.id.trybs2)).getChildCount());
		for (int id : TRYBS)
			assertTrue(a.findViewById(id).getBackground() != null);
		int[] items = { R.id.startGame, R.id.intrduction, R.id.profil_menu, R.id.highScore, R.id.exit };
		String[] texts = { "Start", "Introduction", "Your profile", "Score board", "Exit" };
		for (int i = 0; i < items.length; i++)
			assertEquals(texts[i], ((TextView) a.findViewById(items[i])).getText().toString());
		MediaPlayer tune = player(R.raw.start);
		assertTrue(tune.isPlaying());
		assertTrue(tune.isLooping());
	}

	@Test
	public void touchingAModePressesItAloneWithAClick() throws Exception {
		Activity a = launch().get();
		touch(a.findViewById(R.id.tryb2));
		touch(a.findViewById(R.id.tryb6));
		for (int id : TRYBS)
			assertEquals(id == R.id.tryb6, a.findViewById(id).isPressed());
		assertTrue(player(R.raw.tryb).isPlaying());
		a.findViewById(R.id.startGame).performClick();
		assertEquals(6, shadowOf(a).getNextStartedActivity().getIntExtra("tryb", 0));
	}

	@Test
	public void itemsWithoutAModeShowTheToast() throws Exception {
		Activity a = launch().get();
		for (int id : new int[] { R.id.startGame, R.id.intrduction, R.id.highScore }) {
			ShadowToast.reset();
			a.findViewById(id).performClick();
			assertEquals(a.getString(R.string.no_tryb), ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void soundToggleIsKeptAcrossRestarts() throws Exception {
		ActivityController<Activity> c = launch();
		View vol = c.get().findViewById(R.id.vol);
		touch(vol);
		assertTrue(vol.isPressed());
		assertFalse(player(R.raw.start).isPlaying());
		c.pause().stop().destroy();

		Activity again = launch().get();
		assertTrue(again.findViewById(R.id.vol).isPressed());
		assertNull(player(R.raw.start));
		touch(again.findViewById(R.id.vol));
		assertFalse(again.findViewById(R.id.vol).isPressed());
		assertTrue(player(R.raw.start).isPlaying());
	}

	@Test
	public void exitClosesTheMenu() throws Exception {
		ActivityController<Activity> c = launch();
		Activity a = c.get();
		// Quick mode picks, a mute and an unmute each replace players; none is left unreleased.
		touch(a.findViewById(R.id.tryb1));
		touch(a.findViewById(R.id.tryb2));
		touch(a.findViewById(R.id.vol));
		touch(a.findViewById(R.id.vol));
		a.findViewById(R.id.exit).performClick();
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
		assertEquals(6, players.size());
		for (MediaPlayer p : players)
			assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) shadowOf(p)).getState());
	}

	@Test
	public void rotationRebuildsModeRowsForTheNewWidth() throws Exception {
		ActivityController<Activity> c = launch();
		int before = c.get().findViewById(R.id.tryb1).getLayoutParams().width;
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources()
				.getConfiguration()));
		Activity a = c.get();
		View icon = a.findViewById(R.id.tryb1);
		assertTrue(icon.getLayoutParams().width > before);
		assertEquals(7, ((ViewGroup) a.findViewById(R.id.trybs1)).getChildCount());
		assertEquals(5, ((ViewGroup) a.findViewById(R.id.trybs2)).getChildCount());
	}
}
