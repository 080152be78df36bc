/*
 * Shows a ProfilLayout as the whole profile screen and plays a reverse transition when the user
 * leaves with back.
 */
package llc.devepolers.reflex.game.profil;

import android.app.Activity;
import android.os.Bundle;

import llc.devepolers.reflex.game.R;

public class ProfilActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProfilLayout(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after finishing, so these animations replace the default exit.
        overridePendingTransition(R.anim.back_activity_start, R.anim.back_activity_end);
    }

}
