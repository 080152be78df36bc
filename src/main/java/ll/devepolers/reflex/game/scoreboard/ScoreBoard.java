/*
 * Hosts the score board screen for one game mode. It reads the mode number from the launching
 * intent, builds a ScoreBoardLayout for it inside a full-screen vertical container, and on back
 * plays a custom transition and closes the layout's database.
 */
package ll.devepolers.reflex.game.scoreboard;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import llc.devepolers.reflex.game.R;

public class ScoreBoard extends Activity {

	ScoreBoardLayout sbl;
	int tryb = 0;
	private int BLUE = Color.argb(255, 30, 144, 255);

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a "tryb" extra the mode stays 0, which gives the layout no title text and the
		// game key "Game0".
		tryb = getIntent().getIntExtra("tryb", tryb);
		sbl = new ScoreBoardLayout(this, tryb);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		ll.addView(sbl);
		ll.setBackgroundColor(BLUE);
		setContentView(ll);
	}

	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.new_activity_start,
				R.anim.new_activity_end);
		sbl.sql.closeDB();
	}
}
