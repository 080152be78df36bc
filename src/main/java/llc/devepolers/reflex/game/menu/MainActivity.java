/*
 * Runs the game's main menu: it shows the Menu view built in code, loops a background track and
 * plays a short click sound while sound is on, and keeps the sound setting in this activity's
 * private preferences. Touching a mode icon sets tryb from 1 to 7, and touching the volume icon
 * toggles sound. Clicking a text item opens another screen, passing tryb and the sound flag as
 * extras. The lifecycle methods stop, recreate and release the two players, so both are only meant
 * to exist while isSound is true.
 */
package llc.devepolers.reflex.game.menu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import ll.devepolers.reflex.game.scoreboard.ScoreBoard;

import llc.devepolers.reflex.game.R;
import llc.devepolers.reflex.game.game.MapActivity;
import llc.devepolers.reflex.game.introduction.IntroductionActivity;
import llc.devepolers.reflex.game.profil.ProfilActivity;

public class MainActivity extends Activity implements View.OnTouchListener,
		View.OnClickListener {

	/**
	 * Short click sound played on each mode selection; it is created in playSound and released
	 * when sound is turned off.
	 */
	private MediaPlayer mp;
	private MediaPlayer startSong;
	private int timeSong;
	/**
	 * Selected mode, 1 to 7; 0 means none is chosen, which blocks the start, score and
	 * introduction items.
	 */
	private int tryb = 0;
	SharedPreferences.Editor editor;
	SharedPreferences sp;

	private boolean isSound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before setPreferencesSound, which looks up the volume icon
		// by the id Menu gives it.
		setContentView(new Menu(this));
		setPreferencesSound();

		if (isSound)
			playSound();
	}

	private void setPreferencesSound() {

		sp = getPreferences(MODE_PRIVATE);
		this.editor = getPreferences(MODE_PRIVATE).edit();
		isSound = true;
		isSound = sp.getBoolean("isSound", isSound);

		// The volume icon's pressed state doubles as the mute marker: pressed means sound is off.
		if (isSound) {
			((ImageView) findViewById(R.id.vol)).setPressed(false);
		} else {
			((ImageView) findViewById(R.id.vol)).setPressed(true);
		}
	}

	private void playSound() {
		mp = MediaPlayer.create(getApplicationContext(), R.raw.tryb);
		startSong = MediaPlayer.create(getApplicationContext(), R.raw.start);
		startSong.setVolume(.65f, .65f);
		startSong.setLooping(true);
		startSong.start();
	}

	private void SelectTryb(View v) {

		if (isSound) {
			// A click sound that is still playing is released and recreated, so the new click
			// starts from the beginning.
			if (mp.isPlaying()) {
				mp.release();
				mp = MediaPlayer.create(getApplicationContext(), R.raw.tryb);
			}

			mp.start();
		}
		LinearLayout ll = (LinearLayout) findViewById(R.id.trybs1);
		// Clears the pressed state of every child in both mode rows, spacers included, so only the
		// touched icon stays highlighted.
		for (int i = 0; i < ll.getChildCount(); i++) {
			View child = ll.getChildAt(i);
			child.setPressed(false);
		}
		ll = (LinearLayout) findViewById(R.id.trybs2);
		for (int i = 0; i < ll.getChildCount(); i++) {
			View child = ll.getChildAt(i);
			child.setPressed(false);
		}

		switch (v.getId()) {

		case R.id.tryb1:
			tryb = 1;
			break;

		case R.id.tryb2:
			tryb = 2;
			break;

		case R.id.tryb3:
			tryb = 3;
			break;

		case R.id.tryb4:
			tryb = 4;
			break;
		case R.id.tryb5:
			tryb = 5;
			break;
		case R.id.tryb6:
			tryb = 6;
			break;
		case R.id.tryb7:
			tryb = 7;
			break;
		}
		v.setPressed(true);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& v.getId() != R.id.vol)
			SelectTryb(v);

		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& v.getId() == R.id.vol) {
			ChangeVol(v);
		}
		// Returning false leaves the touch unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	private void ChangeVol(View v) {

		// Not pressed means sound is currently on, so this branch mutes: both players are stopped
		// and released, and false is saved. The other branch rebuilds them through playSound and
		// saves true.
		if (!v.isPressed()) {
			v.setPressed(true);
			isSound = false;
			startSong.stop();
			mp.stop();
			mp.release();
			startSong.release();
			editor.putBoolean("isSound", isSound);
			editor.apply();
		} else {
			v.setPressed(false);
			isSound = true;
			playSound();
			editor.putBoolean("isSound", isSound);
			editor.apply();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.startGame:

			if (tryb != 0) {
				// Only the map, introduction and profile screens receive isSound; the score board
				// gets only tryb.
				Intent i = new Intent(this, MapActivity.class);
				i.putExtra("isSound", isSound);
				i.putExtra("tryb", tryb);
				startActivity(i);
				overridePendingTransition(R.anim.new_activity_start,
						R.anim.new_activity_end);
			} else
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.no_tryb),
						Toast.LENGTH_SHORT).show();
			break;
		case R.id.highScore:
			if (tryb != 0) {
				Intent i1 = new Intent(this, ScoreBoard.class);
				i1.putExtra("tryb", tryb);
				startActivity(i1);
				overridePendingTransition(R.anim.back_activity_start,
						R.anim.back_activity_end);
			} else
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.no_tryb),
						Toast.LENGTH_SHORT).show();
			break;
		case R.id.exit:
			finish();
			break;
		case R.id.intrduction:
			if (tryb != 0) {
				Intent i2 = new Intent(this, IntroductionActivity.class);
				i2.putExtra("isSound", isSound);
				i2.putExtra("tryb", tryb);
				startActivity(i2);
				overridePendingTransition(R.anim.back_activity_start,
						R.anim.back_activity_end);
			} else
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.no_tryb),
						Toast.LENGTH_SHORT).show();
			break;

		case R.id.profil_menu:
			Intent i3 = new Intent(this, ProfilActivity.class);
			i3.putExtra("isSound", isSound);
			startActivity(i3);
			overridePendingTransition(R.anim.new_activity_start,
					R.anim.new_activity_end);

			break;
		}
	}

	@Override
	protected void onPause() {
		if (isSound) {
			timeSong = mp.getCurrentPosition();
			startSong.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// tryb is reset on every resume, so a mode must be chosen again after returning. This also
		// runs right after onCreate.
		tryb = 0;
		setPreferencesSound();
		if (isSound) {
			// A stopped MediaPlayer cannot start again without being prepared, so the track is
			// released and rebuilt. On first launch this replaces the player that playSound has
			// just made.
			startSong.release();
			startSong = MediaPlayer
					.create(getApplicationContext(), R.raw.start);
			startSong.setVolume(.65f, .65f);
			startSong.setLooping(true);
			startSong.start();
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (isSound) {
			mp.release();
			startSong.release();
		}
		super.onDestroy();
	}
}
