package llc.devepolers.reflex.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Host set-up shared by the tests: sounds the host can play, the launcher, touches and time. */
public final class AppHost {
	/** Each MediaPlayer the app creates, in order. */
	public static final List<MediaPlayer> players = new ArrayList<>();

	private AppHost() {
	}

	/**
	 * Host set-up. Robolectric's MediaPlayer wants media info for each sound: every sound lasts an
	 * hour, longer than any test.
	 */
	public static void setUpHost() {
		players.clear();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** Starts the manifest's launcher activity, as the launcher does. */
	@SuppressWarnings("unchecked")
	public static ActivityController<Activity> launch() throws Exception {
		setUpHost();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("llc.devepolers.reflex.game");
		Class<Activity> c = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup();
	}

	/** Builds and shows the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	public static ActivityController<Activity> next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<Activity> c = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup();
	}

	public static void touch(View v) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/** Host set-up for the games: animation frames follow the clock instead of moving it ahead. */
	public static void framesOnTheClock() {
		ShadowChoreographer.setPaused(true);
	}

	/** Plays mode 5 from the menu, a hit every stepMillis, until its result dialog is up. */
	public static ActivityController<Activity> playMode5(long stepMillis) throws Exception {
		framesOnTheClock();
		ActivityController<Activity> game = next(fromMenu(5, R.id.startGame));
		idle(7125);
		ViewGroup area = game.get().findViewById(R.id.map);
		playUntil(() -> area.getChildCount() > 0, () -> {
		});
		for (int i = 0; i < 15; i++) {
			idle(stepMillis);
			touch(area.getChildAt(0));
		}
		idle(7000);
		return game;
	}

	/** Lets the app run millisecond by millisecond, at most two minutes, until done holds. */
	public static void playUntil(BooleanSupplier done, Runnable eachStep) {
		for (int i = 0; i < 120000 && !done.getAsBoolean(); i++) {
			idle(1);
			eachStep.run();
		}
	}

	/** Opens the menu, picks the mode and touches the item with the given id. */
	public static Activity fromMenu(int tryb, int item) throws Exception {
		Activity menu = launch().get();
		int[] ids = { R.id.tryb1, R.id.tryb2, R.id.tryb3, R.id.tryb4, R.id.tryb5, R.id.tryb6, R.id.tryb7 };
		touch(menu.findViewById(ids[tryb - 1]));
		menu.findViewById(item).performClick();
		return menu;
	}

	/** Moves the clock a millisecond at a time, so that tasks posted on the way run on time. */
	public static void idle(long millis) {
		for (long i = 0; i < millis; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
	}
}
