/*
 * Shows the introduction screen for one game mode. onCreate reads the "tryb" mode number and the
 * "isSound" flag from the launching intent, keeping the defaults 1 and true when they are absent,
 * and makes an IntroductionLayout for that mode the whole content view.
 */
package llc.devepolers.reflex.game.introduction;

import android.app.Activity;
import android.os.Bundle;

import llc.devepolers.reflex.game.R;

public class IntroductionActivity extends Activity {
	private boolean isSound = true;
	private int tryb = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSound = getIntent().getBooleanExtra("isSound", isSound);
		tryb = getIntent().getIntExtra("tryb", tryb);
		setContentView(new IntroductionLayout(this, tryb));
	}

	public boolean getSound() {
		return isSound;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed() so the custom animations replace the default
		// transition of the finishing activity.
		overridePendingTransition(R.anim.new_activity_start,
				R.anim.new_activity_end);
	}
}
