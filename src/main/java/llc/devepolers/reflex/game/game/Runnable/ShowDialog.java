/*
 * Shows a dialog with no title bar whose whole content is a customDialog view built from the
 * stored score and time text, packaged as a Runnable so it can be posted to run later.
 */
package llc.devepolers.reflex.game.game.Runnable;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import llc.devepolers.reflex.game.game.customDialog;

public class ShowDialog implements Runnable {
	Context context;
	int score;
	String time;

	public ShowDialog(Context context, int score, String time) {
		this.context = context;
		this.score = score;
		this.time = time;

	}

	@Override
	public void run() {
		// A null context skips the dialog instead of throwing.
		if (context != null) {
			Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(new customDialog(this.context, this.score,
					this.time));
			dialog.show();// SHOW ALERT
		}
	}
}
