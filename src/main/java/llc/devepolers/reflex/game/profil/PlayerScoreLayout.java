/*
 * Builds a scrollable score table for a dialog: a blue vertical column with a title, one white row
 * per entry of a two-row string array, and a closing image button. The constructor fixes the order
 * of calls. setWidthHeight runs first because it creates the main column, reads the screen size
 * and loads the font, and addRow and addButton depend on all three. Rows go in before the button,
 * so the button sits below the last row drawn. The column is attached to the scroll view only
 * after it is filled, and clicking the button cancels the dialog passed in.
 */
package llc.devepolers.reflex.game.profil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ll.devepolers.reflex.game.scoreboard.SqlDb;

import llc.devepolers.reflex.game.R;

public class PlayerScoreLayout extends ScrollView implements View.OnClickListener {

    private Typeface face;
    private Context context;
    public SqlDb sql;
    private int BLUE = Color.argb(255, 30, 144, 255);
    private String[][] resultOnline;
    private String[][] bestResultOnline = new String[3][10];
    /**
     * Text sizes are in scaled pixels: rows use itemSize, 25 sp, and the title uses itemSize + 5,
     * 30 sp.
     */
    private int SP = TypedValue.COMPLEX_UNIT_SP, titleSize = 50, WHITE = Color.WHITE, itemSize = 25;
    private String game;
    private boolean dodane;
    Dialog dialog;

    public PlayerScoreLayout(Context context, Dialog dialog, TextView tvName, ProfilLayout.Polygon pol,
                             RelativeLayout background_score, String[][] wyniki) {
        super(context);
        this.context = context;
        this.dialog = dialog;

        // This must come before addRow and addButton, which add into main and size views from
        // screenWidth and screenHeight; until it runs, main is null and both sizes are 0.
        setWidthHeight();
        resultOnline = wyniki;
        addRow(resultOnline);
        addButton();
        addView(main);
    }

    private void addButton() {
        LinearLayout ll = new LinearLayout(context);
        ll.setBackgroundColor(WHITE);
        ll.setGravity(Gravity.CENTER);
        ll.setPadding(0, 20, 0, 20);
        // The strip spans three quarters of the screen width, and the square button is screenWidth
        // / 7 per side, e.g. 154 px on a 1080-px-wide display.
        LayoutParams lp = new LayoutParams(screenWidth * 3 / 4,
                LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(lp);
        ImageView iv = new ImageView(context);
        lp = new LayoutParams(screenWidth / 7, screenWidth / 7);
        iv.setLayoutParams(lp);
        iv.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.exit_butt));
        // onClick matches this id to cancel the dialog.
        iv.setId(R.id.exit_butt);
        iv.setOnClickListener(this);
        ll.addView(iv);
        main.addView(ll);
    }

    LinearLayout main;

    private void setWidthHeight() {

        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        setLayoutParams(lp);
        main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        lp = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        main.setLayoutParams(lp);
        main.setGravity(Gravity.CENTER_HORIZONTAL);
        main.setBackgroundColor(BLUE);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getSize reports pixels, and every width and the separator height below are fractions of
        // these two values.
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        face = Typeface.createFromAsset(context.getAssets(), "font.ttf");

        LinearLayout small = new LinearLayout(context);
        // Square spacers of screenWidth / 35 pixels, e.g. 30 px at 1080, pad the title above and
        // below.
        LayoutParams lp1 = new LayoutParams(screenWidth / 35, screenWidth / 35);
        small.setLayoutParams(lp1);
        main.addView(small);

        TextView tv = new TextView(context);
        tv.setTypeface(face);
        lp1 = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp1);
        tv.setTextColor(WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(SP, itemSize + 5);
        tv.setText(context.getResources().getString(R.string.best_players));
        main.addView(tv);

        LinearLayout small1 = new LinearLayout(context);
        LayoutParams lp2 = new LayoutParams(screenWidth / 35, screenWidth / 35);
        small1.setLayoutParams(lp2);
        main.addView(small1);
    }

    private int screenWidth, screenHeight;
    String[][] results = new String[3][10];


    public void addRow(final String[][] result) {

        // There is one row per index of result[0], so result needs at least two rows and result[1]
        // must be no shorter than result[0], or the lookups throw.
        for (int i = 0; i < result[0].length; i++) {
            // Drawing stops at the first index with no second-row value, so later entries are
            // never shown, though the button is still added after this.
            if (result[1][i] == null)
                return; // wychodzi jak nie ma(narazie)

            final LinearLayout ll = new LinearLayout(context);
            ll.setBackgroundColor(WHITE);
            LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(lp);
            final LinearLayout score = new LinearLayout(context);
            // The three columns take 2/10, 4/10 and 4/10 of the screen width, together the full
            // width: 216, 432 and 432 px at 1080.
            lp = new LayoutParams(screenWidth * 2 / 10, LayoutParams.WRAP_CONTENT);
            score.setLayoutParams(lp);

            TextView tv = new TextView(context);
            tv.setTypeface(face);
            lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(lp);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(SP, itemSize);
            tv.setGravity(Gravity.LEFT);
            // The first column shows the 1-based position, e.g. 1 for index 0.
            tv.setText(String.valueOf(i + 1));

            score.addView(tv);
            ll.addView(score);

            final LinearLayout score1 = new LinearLayout(context);
            lp = new LayoutParams(screenWidth * 4 / 10, LayoutParams.WRAP_CONTENT);
            score1.setLayoutParams(lp);

            TextView tv1 = new TextView(context);
            tv1.setTypeface(face);
            lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            tv1.setLayoutParams(lp);
            tv1.setTextColor(Color.BLACK);
            tv1.setTextSize(SP, itemSize);
            tv1.setGravity(Gravity.LEFT);

            tv1.setText(result[0][i]);

            score1.addView(tv1);
            ll.addView(score1);

            final LinearLayout score2 = new LinearLayout(context);
            lp = new LayoutParams(screenWidth * 4 / 10, LayoutParams.WRAP_CONTENT);
            score2.setLayoutParams(lp);

            TextView tv2 = new TextView(context);
            tv2.setTypeface(face);
            lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            tv2.setLayoutParams(lp);
            tv2.setTextColor(Color.BLACK);
            tv2.setGravity(Gravity.LEFT);
            tv2.setTextSize(SP, itemSize);

            tv2.setText(result[1][i]);

            score2.addView(tv2);
            ll.addView(score2);
            main.addView(ll);
            LinearLayout topLine2 = new LinearLayout(context);
            // The black separator is screenHeight / 150 pixels tall, e.g. 12 px on a 1920-px
            // display, and integer division makes it 0 below 150 px.
            topLine2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, screenHeight / 150));
            topLine2.setBackgroundColor(Color.BLACK);
            main.addView(topLine2);
        }
    }

    Runnable addRowRunnable;
    Runnable GetScore;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit_butt:
                // cancel also runs any cancel listener set on the dialog before it is dismissed.
                dialog.cancel();
                break;
        }
    }
}
