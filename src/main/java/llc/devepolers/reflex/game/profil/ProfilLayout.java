/*
 * Builds a scrolling profile screen entirely in code: a title, a nickname row with a save button,
 * a games total, a seven-cornered chart and one row per mode. The constructor has to call
 * setWidthHeight first, because it creates main, reads the screen width and loads the font that
 * every later builder uses. showScores runs last because it reads the name field and writes into
 * allGames, trybScores and polygon. Saving stores the field in preferences and reloads the figures
 * for it, while touching a mode icon reads that mode's table into a dialog. The database helper
 * opened here is closed when the view leaves its window.
 */
package llc.devepolers.reflex.game.profil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ll.devepolers.reflex.game.scoreboard.SqlDb;

import llc.devepolers.reflex.game.R;

/**
 * Player profile: the nickname kept in the default preferences under "nickname" (the one the result
 * dialog shows), the player's figures per mode from the local database, drawn as a seven-cornered
 * polygon, and the seven mode icons that open each mode's best players.
 */
public class ProfilLayout extends ScrollView implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * BLUE is an opaque colour used for the backgrounds and for text on the white rows. SP makes
	 * titleSize and itemSize count as scaled pixels.
	 */
	private int BLUE = Color.argb(255, 30, 144, 255), SP = TypedValue.COMPLEX_UNIT_SP, titleSize = 50,
			WHITE = Color.WHITE, itemSize = 25;
	/**
	 * trybIds and trybDrawables run parallel to trybScores, so index i is mode i+1. onTouch finds
	 * the mode by matching a view id against trybIds.
	 */
	private int[] trybIds = { R.id.tryb1, R.id.tryb2, R.id.tryb3, R.id.tryb4,
			R.id.tryb5, R.id.tryb6, R.id.tryb7 };
	private int[] trybDrawables = { R.drawable.tryb1, R.drawable.tryb2,
			R.drawable.tryb3, R.drawable.tryb4, R.drawable.tryb5,
			R.drawable.tryb6, R.drawable.tryb7 };
	private Context context;
	private Typeface face;
	private int screenWidth;
	private LinearLayout main;
	private EditText name;
	private TextView allGames;
	private TextView[] trybScores = new TextView[7];
	private Polygon polygon;
	private RelativeLayout background_score;
	/**
	 * One helper serves the whole view: showScores queries it and onDetachedFromWindow closes it.
	 */
	public SqlDb sql;

	public ProfilLayout(Context context) {
		super(context);
		this.context = context;
		sql = new SqlDb(context);
		setWidthHeight();
		setTitle();
		setName();
		setScores();
		// A ScrollView takes a single direct child, so every row goes into main and only main is
		// added here.
		addView(main);
		showScores();
	}

	private void setWidthHeight() {
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setBackgroundColor(BLUE);
		main = new LinearLayout(context);
		main.setOrientation(LinearLayout.VERTICAL);
		main.setGravity(Gravity.CENTER_HORIZONTAL);
		main.setBackgroundColor(BLUE);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// screenWidth sizes the icons and the chart: a seventh, a sixth and three quarters of the
		// width. For example, a 1080 px screen gives 154, 180 and 810 px.
		screenWidth = size.x;
		face = Typeface.createFromAsset(context.getAssets(), "font.ttf");
	}

	private void setTitle() {
		TextView tv = new TextView(context);
		tv.setText(context.getResources().getString(R.string.profil_name));
		tv.setTypeface(face);
		tv.setTextColor(WHITE);
		tv.setTextSize(SP, titleSize);
		tv.setPadding(0, 25, 0, 15);
		main.addView(tv);
	}

	private void setName() {
		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ll.setBackgroundColor(WHITE);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setPadding(15, 20, 15, 20);

		TextView tv = new TextView(context);
		tv.setTypeface(face);
		tv.setTextColor(BLUE);
		tv.setTextSize(SP, itemSize);
		tv.setText(context.getResources().getString(R.string.name_txt));
		ll.addView(tv);

		name = new EditText(context);
		name.setTextSize(SP, itemSize);
		name.setId(R.id.name);
		// The field starts with the saved nickname, or empty when none is saved. showScores later
		// reads whatever the field holds.
		name.setText(PreferenceManager.getDefaultSharedPreferences(context)
				.getString("nickname", ""));
		// A width of 0 with weight 1 lets the field take the room left between the label and the
		// save button.
		name.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));
		ll.addView(name);

		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 7,
				screenWidth / 7));
		iv.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.save_butt));
		iv.setId(R.id.save_butt);
		iv.setOnClickListener(this);
		ll.addView(iv);
		main.addView(ll);
	}

	private void setScores() {
		allGames = new TextView(context);
		allGames.setTypeface(face);
		allGames.setTextColor(WHITE);
		allGames.setTextSize(SP, itemSize);
		main.addView(allGames);

		background_score = new RelativeLayout(context);
		background_score.setGravity(Gravity.CENTER);
		polygon = new Polygon(context);
		polygon.setId(R.id.polygon);
		polygon.setLayoutParams(new RelativeLayout.LayoutParams(
				screenWidth * 3 / 4, screenWidth * 3 / 4));
		background_score.addView(polygon);
		main.addView(background_score);

		// Each pass builds the row for mode i+1 and keeps its text view in trybScores[i], which
		// showScores fills in later.
		for (int i = 0; i < 7; i++) {
			LinearLayout ll = new LinearLayout(context);
			ll.setBackgroundColor(WHITE);
			ll.setGravity(Gravity.CENTER_VERTICAL);
			ll.setPadding(15, 10, 15, 10);
			ll.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// Touching a mode icon opens that mode's best players.
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 6,
					screenWidth / 6));
			iv.setBackgroundDrawable(context.getResources().getDrawable(
					trybDrawables[i]));
			iv.setId(trybIds[i]);
			iv.setOnTouchListener(this);
			ll.addView(iv);

			trybScores[i] = new TextView(context);
			trybScores[i].setTypeface(face);
			trybScores[i].setTextColor(BLUE);
			trybScores[i].setTextSize(SP, itemSize);
			trybScores[i].setPadding(15, 0, 0, 0);
			ll.addView(trybScores[i]);
			main.addView(ll);
		}
	}

	/**
	 * Reads the figures of the nickname in the field: games in all modes, and per mode the games
	 * played and the sum of the best results (thousandths, shown in seconds).
	 */
	private void showScores() {
		// The figures follow the field's current text, not the saved preference. An empty field
		// queries for the empty nickname.
		String nick = name.getText().toString();
		allGames.setText("Games: " + sql.getGameCountPlayer(nick));
		int[] counts = new int[7];
		for (int i = 0; i < 7; i++) {
			String game = "Game" + (i + 1);
			counts[i] = sql.getGameCountPlayerGame(game, nick);
			// The stored value is in thousandths: 12345 shows as 12.345. The float cast before
			// dividing keeps the fraction, where integer division would give 12.
			trybScores[i].setText("Games: " + counts[i] + "  Sum of ten best: "
					+ (float) sql.getResultPlayer(game, nick) / 1000);
		}
		// The same array is handed to the chart, which redraws from it.
		polygon.setCounts(counts);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save_butt) {
			// apply writes the preference without waiting. showScores then reloads the figures for
			// the nickname just saved.
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString("nickname", name.getText().toString()).apply();
			showScores();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the first event of a gesture opens a dialog. Every event returns false, so the
		// touch is never consumed.
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			return false;
		for (int i = 0; i < 7; i++) {
			if (v.getId() == trybIds[i]) {
				// A second helper is opened on the mode's own table, "Game1" to "Game7". It is
				// closed right after getResult, before the dialog is built.
				SqlDb trybSql = new SqlDb(context, "Game" + (i + 1));
				String[][] results = trybSql.getResult();
				trybSql.closeDB();
				Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(new PlayerScoreLayout(context, dialog,
						name, polygon, background_score, results));
				dialog.show();
			}
		}
		return false;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Closes the helper opened in the constructor.
		sql.closeDB();
	}

	/**
	 * Seven corners, one a mode, clockwise from the top. A corner's distance from the centre is
	 * that mode's games played against the most played mode.
	 */
	public static class Polygon extends View {
		/**
		 * Starts as seven zeros, so a draw before setCounts puts every corner at the centre.
		 */
		private int[] counts = new int[7];
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public Polygon(Context context) {
			super(context);
		}

		public void setCounts(int[] counts) {
			this.counts = counts;
			invalidate();
		}

		/** The corner's distance from the centre, from 0 to 1. */
		public float distance(int tryb) {
			// max starts at 0, so when all counts are zero this returns 0 instead of dividing by
			// zero. With counts {4, 2, 0, …} the first three corners get 1, 0.5 and 0.
			int max = 0;
			for (int c : counts)
				max = Math.max(max, c);
			return max == 0 ? 0 : (float) counts[tryb] / max;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float cx = getWidth() / 2f, cy = getHeight() / 2f;
			// The radius uses 90% of the smaller half, so the chart stays square and leaves a
			// margin inside the view.
			float radius = Math.min(cx, cy) * 0.9f;
			Path outline = new Path(), shape = new Path();
			for (int i = 0; i < 7; i++) {
				// The first corner sits at -π/2, straight up. Canvas y grows downward, so each
				// step of 2π/7 (about 51.4°) turns clockwise.
				double angle = -Math.PI / 2 + i * 2 * Math.PI / 7;
				float x = (float) Math.cos(angle), y = (float) Math.sin(angle);
				float d = radius * distance(i);
				if (i == 0) {
					outline.moveTo(cx + x * radius, cy + y * radius);
					shape.moveTo(cx + x * d, cy + y * d);
				} else {
					outline.lineTo(cx + x * radius, cy + y * radius);
					shape.lineTo(cx + x * d, cy + y * d);
				}
			}
			outline.close();
			shape.close();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			// The full white heptagon is painted first as a backdrop, then the blue shape on top
			// of it.
			canvas.drawPath(outline, paint);
			// Filled and outlined, so a shape of one or two corners still shows as lines.
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setStrokeWidth(6);
			// This is the same colour as BLUE.
			paint.setColor(Color.argb(255, 30, 144, 255));
			canvas.drawPath(shape, paint);
		}
	}
}
