/*
 * Builds a scrollable table of the best results for one game mode and keeps it in step with a
 * score server. The constructor stacks all views into one vertical LinearLayout: mode title, a
 * header between two separators, one row plus separator per local result, the home and globe
 * buttons, then an ad banner. changeHS fetches the online list on a background thread into
 * resultOnline, and its first success calls addScore, which posts each local result missing online
 * and then fetches again. dodane gates both further uploads and the globe button. ShowGlobal and
 * ShowHome swap the rows in place at fixed child indexes.
 */
package ll.devepolers.reflex.game.scoreboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import llc.devepolers.reflex.game.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreBoardLayout extends ScrollView implements View.OnTouchListener {

	/**
	 * Display size in pixels, read once in setWidthHeight and used for column widths and separator
	 * heights.
	 */
	private int screenWidth, screenHeight;

	/**
	 * Opened for this mode's game key in the constructor; ScoreBoard closes it on back.
	 */
	public SqlDb sql;

	/**
	 * Loaded from the "font.ttf" asset in setWidthHeight, so every text view built afterwards
	 * shares it.
	 */
	private Typeface face;
	private int BLUE = Color.argb(255, 30, 144, 255);
	private Context context;

	/**
	 * Unit passed to every setTextSize call, so titleSize and itemSize are scaled pixels.
	 */
	private int SP = TypedValue.COMPLEX_UNIT_SP;

	private int titleSize = 50;
	private int WHITE = Color.WHITE;
	private int itemSize = 25;
	/**
	 * The single child of this ScrollView, holding every view the class builds.
	 */
	LinearLayout main;

	/**
	 * Local results: row 0 holds names, row 1 scores in seconds as text, row 2 time strings; index
	 * i is the rank minus one.
	 */
	String[][] results = new String[3][10];
	/**
	 * Online top list in the same layout as results, except that scores are integer thousandths.
	 * The fetch thread fills it, and slots the server did not fill stay null.
	 */
	private String[][] resultOnline = new String[3][10];
	/**
	 * Set once addScore has started its upload thread; the fetch thread reads it under this
	 * object's lock.
	 */
	private boolean dodane = false;
	/**
	 * For example "Game3" for mode 3; it is the SqlDb key and the "game" field of every request.
	 */
	private String game;
	private String[][] bestResultOnline = new String[3][10];

	/**
	 * Call order matters: setWidthHeight must run first because it creates main, the font and the
	 * screen size that every later builder uses. The order of the adds fixes main's child indexes:
	 * title at 0, separators and header at 1 to 3, result rows from 4. addView(main) comes last.
	 */
	public ScoreBoardLayout(Context context, int tryb) {
		super(context);
		this.context = context;
		setWidthHeight();
		setTitleTryb(tryb);
		setTitle();
		game = "Game" + tryb;
		sql = new SqlDb(context, game);
		results = sql.getResult();
		resultOnline = new String[3][10];
		addRow(results);
		addButton();
		addAd();
		changeHS();
		addView(main);
	}

	// dodawanie przycisków home i global
	private void addButton() {
		// Two square buttons, each a sixth of the screen width (180 px on a 1080 px screen), with
		// a 35 px spacer between them; both send touches to onTouch, which tells them apart by
		// view id.
		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		ll.setBackgroundColor(WHITE);
		ll.setPadding(15, 35, 15, 15);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 6,
				screenWidth / 6));
		iv.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.homebutt));
		iv.setId(R.id.home);
		// Home starts pressed because the local list is what addRow draws first.
		iv.setPressed(true);
		iv.setOnTouchListener(this);
		ll.addView(iv);
		LinearLayout small = new LinearLayout(context);
		small.setLayoutParams(new FrameLayout.LayoutParams(35, 35));
		ll.addView(small);
		ImageView iv1 = new ImageView(context);
		iv1.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 6,
				screenWidth / 6));
		iv1.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.globebutt));
		iv1.setId(R.id.globe);
		iv1.setOnTouchListener(this);
		ll.addView(iv1);
		main.addView(ll);
	}

	// dodawanie tytułu trybu
	private void setTitleTryb(int tryb) {
		LinearLayout ll = new LinearLayout(context);
		ll.setGravity(Gravity.CENTER);
		ll.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		ll.setBackgroundColor(BLUE);
		TextView tv = new TextView(context);
		// Modes 1 to 7 pick a title string. Any other value leaves the text view empty but still
		// adds the padded blue bar.
		switch (tryb) {
		case 1:
			tv.setText(context.getResources().getString(R.string.tryb_1_name));
			break;
		case 2:
			tv.setText(context.getResources().getString(R.string.tryb_2_name));
			break;
		case 3:
			tv.setText(context.getResources().getString(R.string.tryb_3_name));
			break;
		case 4:
			tv.setText(context.getResources().getString(R.string.tryb_4_name));
			break;
		case 5:
			tv.setText(context.getResources().getString(R.string.tryb_5_name));
			break;
		case 6:
			tv.setText(context.getResources().getString(R.string.tryb_6_name));
			break;
		case 7:
			tv.setText(context.getResources().getString(R.string.tryb_7_name));
			break;
		default:
			break;
		}
		tv.setTypeface(face);
		tv.setTextColor(WHITE);
		tv.setTextSize(SP, titleSize);
		ll.setPadding(0, 25, 0, 15);
		ll.addView(tv);
		main.addView(ll);

	}

	// dodawanie boksu dla tytułów
	private void setTitle() {
		LinearLayout ll = new LinearLayout(context);
		ll.setWeightSum(29);
		ll.setBackgroundColor(Color.WHITE);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));

		// Column widths are 2/10, 4/10 and 4/10 of the screen, so the three fill it exactly: 216,
		// 432 and 432 px on a 1080 px screen. addRow, ShowGlobal and ShowHome use the same widths,
		// so the columns line up.
		LinearLayout score = new LinearLayout(context);
		score.setLayoutParams(new FrameLayout.LayoutParams(screenWidth * 2 / 10,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		TextView tv = new TextView(context);
		tv.setTypeface(face);
		tv.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(SP, itemSize);
		tv.setGravity(Gravity.LEFT);
		tv.setText(context.getResources().getText(R.string.rank));
		score.addView(tv);

		ll.addView(score);
		LinearLayout nick = new LinearLayout(context);
		nick.setLayoutParams(new FrameLayout.LayoutParams(screenWidth * 4 / 10,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		TextView tv1 = new TextView(context);
		tv1.setTypeface(face);
		tv1.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		tv1.setTextColor(Color.BLACK);
		tv1.setTextSize(SP, itemSize);
		tv1.setGravity(Gravity.LEFT);
		tv1.setText(context.getResources().getText(R.string.nick));
		nick.addView(tv1);
		ll.addView(nick);

		LinearLayout scoreb = new LinearLayout(context);
		scoreb.setLayoutParams(new FrameLayout.LayoutParams(
				screenWidth * 4 / 10,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		TextView tv2 = new TextView(context);
		tv2.setTypeface(face);
		tv2.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		tv2.setTextColor(Color.BLACK);
		tv2.setGravity(Gravity.LEFT);
		tv2.setTextSize(SP, itemSize);
		tv2.setText(context.getResources().getText(R.string.score));
		scoreb.addView(tv2);
		ll.addView(scoreb);

		// Separator thickness is screenHeight / 100 with integer division, for example 19 px on a
		// 1920 px screen.
		LinearLayout separatorAbove = new LinearLayout(context);
		separatorAbove.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, screenHeight / 100));
		separatorAbove.setBackgroundColor(Color.BLACK);
		// The separator is added before the header row, so the header sits between two black lines
		// at child indexes 1 to 3.
		main.addView(separatorAbove);

		main.addView(ll);
		LinearLayout separatorBelow = new LinearLayout(context);
		separatorBelow.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, screenHeight / 100));
		separatorBelow.setBackgroundColor(Color.BLACK);
		main.addView(separatorBelow);
	}

	/**
	 * Prepares shared state as well as sizes: it sets this view's params, creates main, reads the
	 * display size and loads the font.
	 */
	private void setWidthHeight() {
		this.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));

		main = new LinearLayout(context);
		main.setOrientation(LinearLayout.VERTICAL);
		main.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		main.setGravity(Gravity.CENTER_HORIZONTAL);
		main.setBackgroundColor(BLUE);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		Display d = wm.getDefaultDisplay();
		Point size = new Point();
		d.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;
		face = Typeface.createFromAsset(context.getAssets(), "font.ttf");
	}

	// dodawanie wierszy z wynikami
	public void addRow(String[][] result) {
		// Draws one row per entry of result[0] and numbers ranks from 1. Column two shows
		// result[0][i] and column three shows result[1][i] as stored. Each row is followed by a
		// separator of screenHeight / 150 px (12 px on 1920), so rank i sits at main index 4 + 2i.
		for (int i = 0; i < result[0].length; i++) {
			LinearLayout row = new LinearLayout(context);
			row.setBackgroundColor(Color.WHITE);
			row.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));

			LinearLayout score = new LinearLayout(context);
			score.setLayoutParams(new FrameLayout.LayoutParams(
					screenWidth * 2 / 10,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			TextView tv = new TextView(context);
			tv.setTypeface(face);
			tv.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(SP, itemSize);
			tv.setGravity(Gravity.LEFT);
			tv.setText(String.valueOf(i + 1));
			score.addView(tv);
			row.addView(score);

			LinearLayout nick = new LinearLayout(context);
			nick.setLayoutParams(new FrameLayout.LayoutParams(
					screenWidth * 4 / 10,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			TextView tv1 = new TextView(context);
			tv1.setTypeface(face);
			tv1.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			tv1.setTextColor(Color.BLACK);
			tv1.setTextSize(SP, itemSize);
			tv1.setGravity(Gravity.LEFT);
			tv1.setText(result[0][i]);
			nick.addView(tv1);
			row.addView(nick);

			LinearLayout scoreb = new LinearLayout(context);
			scoreb.setLayoutParams(new FrameLayout.LayoutParams(
					screenWidth * 4 / 10,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			TextView tv2 = new TextView(context);
			tv2.setTypeface(face);
			tv2.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			tv2.setTextColor(Color.BLACK);
			tv2.setGravity(Gravity.LEFT);
			tv2.setTextSize(SP, itemSize);
			tv2.setText(result[1][i]);
			scoreb.addView(tv2);
			row.addView(scoreb);

			main.addView(row);
			LinearLayout separator = new LinearLayout(context);
			separator.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, screenHeight / 150));
			separator.setBackgroundColor(Color.BLACK);
			main.addView(separator);
		}
	}

	Runnable GetScore;
	Runnable addRowRunnable;

	// pobieranie wyników online
	private void changeHS() {
		// The form body game=<key> is captured by the fetch runnable. Each call starts a new
		// thread, so a fetch from onTouch can overlap one started earlier.
		ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("game", game));
		GetScore = new Runnable() {
			String result = "";

			public void run() {
				InputStream is = null;
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(
							"http://scores.example/ReflexGame/Game6.php");
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
				} catch (Exception e) {
					System.out.println(":(1Error in http connection "
							+ e.toString());
				}

				// convert response to string
				try {
					// If the request above threw, is is still null and this read throws too.
					// result then stays empty, and the JSON parse below fails and returns.
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "iso-8859-1"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();
					result = sb.toString();
				} catch (Exception e) {
					System.out.println(":(2" + e.getMessage());
				}
				try {
					JSONArray jArray = new JSONArray(result);

					// Copies at most ten entries, the size of resultOnline. With 4 entries x
					// becomes 4, and slots 4 to 9 keep what an earlier fetch wrote, or null on the
					// first fetch.
					int x = 10;
					if (x > jArray.length()) {
						x = jArray.length();
					}
					for (int i = 0; i < x; i++) {
						JSONObject json_data = jArray.getJSONObject(i);
						resultOnline[0][i] = json_data.getString("name");
						// The score arrives as an integer in thousandths and is stored as its
						// decimal text, the form addScore compares against.
						resultOnline[1][i] = String.valueOf(json_data
								.getInt("score"));
						resultOnline[2][i] = json_data.getString("time");
					}
				} catch (Exception e) {
					// Without the online list every local score would look new, so none is sent.
					System.out.println(":(3" + e.getMessage());
					return;
				}

				// One upload pass at most, even when two fetches end together.
				synchronized (ScoreBoardLayout.this) {
					// addScore sets dodane before this lock is released, so a second thread
					// entering here sees true and skips the upload.
					if (!dodane) {
						addScore();
					}
				}
			}
		};
		// The network work runs off the UI thread; the constructor and onTouch return without
		// waiting for it.
		Thread thread = new Thread(GetScore);
		thread.start();
	}

	// wysyłanie lokalnych wyników, których jeszcze nie ma online
	private void addScore() {
		// Work runs in three stages on separate threads. This runnable lists the local results not
		// found online, a nested runnable posts each one in order, and that thread then calls
		// changeHS to refresh resultOnline.
		addRowRunnable = new Runnable() {
			public void run() {
				ArrayList<ArrayList<BasicNameValuePair>> s = new ArrayList<ArrayList<BasicNameValuePair>>();
				for (int i = 0; i < 10; i++) {
					boolean byl = false;
					ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
					// The scan stops at the first null score, so entries after a gap are neither
					// checked nor sent.
					if (results[1][i] == null) {
						break;
					}

					// The local score in rounded thousandths, e.g. "0.512" becomes "512", the
					// integer form the server takes and returns. results keeps the seconds.
					String score = String.valueOf(Math.round(Float
							.valueOf(results[1][i]) * 1000));

					// A local result counts as already online when some online entry has the same
					// score in thousandths and the same time string; names are not compared. For
					// example, local "0.512" with time t matches an online entry 512 with time t.
					for (int k = 0; k < 10; k++) {
						if (resultOnline[1][k] == null) {
							break;
						}

						if (Integer.parseInt(resultOnline[1][k]) == Integer
								.parseInt(score)) {
							if (resultOnline[2][k].equals(results[2][i])) {
								byl = true;
								break;
							}
						}

					}

					// Each missing result becomes its own form: game key, name, score in
					// thousandths and the local time string.
					if (!byl) {
						nameValuePairs.add(new BasicNameValuePair("game", game));
						nameValuePairs.add(new BasicNameValuePair("name",
								results[0][i]));
						nameValuePairs.add(new BasicNameValuePair("score",
								score));
						nameValuePairs.add(new BasicNameValuePair("time",
								results[2][i]));
						s.add(nameValuePairs);
					}
				}

				Runnable r = new Runnable() {
					String result = "";

					public void run() {
						// Posts go out one at a time. A failed post is logged and the loop moves
						// on to the next result.
						for (int i = 0; i < s.size(); i++) {
							try {
								HttpClient httpclient = new DefaultHttpClient();
								HttpPost httppost = new HttpPost(
										"http://scores.example/ReflexGame/game1send.php");
								httppost.setEntity(new UrlEncodedFormEntity(s
										.get(i)));
								HttpResponse response = httpclient
										.execute(httppost);
								HttpEntity entity = response.getEntity();
								entity.getContent();
							} catch (Exception e) {
								System.out.println(":(1Error in http connection "
										+ e.toString());
							}
						}
						// Fetched again once the uploads are done, so the online list holds them.
						changeHS();
					}
				};
				Thread thread = new Thread(r);
				thread.start();
			}
		};
		Thread thread = new Thread(addRowRunnable);
		thread.start();
		// dodane is set while the caller still holds the lock, so no other fetch thread can start
		// a second pass. The refetch after the uploads sees true and only refreshes resultOnline.
		dodane = true;
	}

	/**
	 * Removes the twenty views from index 4, which are ten rows and their separators when the list
	 * shown before has ten entries, and inserts one row per slot of resultOnline. Each step
	 * inserts the separator at 4 + 2i and then the row at the same index, which pushes the
	 * separator to 5 + 2i. For i = 1 the row lands at 6 and its separator at 7.
	 */
	private void ShowGlobal() {
		for (int i = 0; i < 20; i++)
			main.removeViewAt(4);
		// resultOnline is 3 by 10, so ten rows are always drawn. Slots the server did not fill
		// still get a rank number.
		for (int i = 0; i < resultOnline[0].length; i++) {
			LinearLayout ll = new LinearLayout(context);
			ll.setWeightSum(29);
			ll.setBackgroundColor(Color.WHITE);
			ll.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));

			LinearLayout score = new LinearLayout(context);
			score.setLayoutParams(new FrameLayout.LayoutParams(
					screenWidth * 2 / 10,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			TextView tv = new TextView(context);
			tv.setTypeface(face);
			tv.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(SP, itemSize);
			tv.setGravity(Gravity.LEFT);
			tv.setText(String.valueOf(i + 1));
			score.addView(tv);
			ll.addView(score);

			LinearLayout nick = new LinearLayout(context);
			nick.setLayoutParams(new FrameLayout.LayoutParams(
					screenWidth * 4 / 10,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			TextView tv1 = new TextView(context);
			tv1.setTypeface(face);
			tv1.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			tv1.setTextColor(Color.BLACK);
			tv1.setTextSize(SP, itemSize);
			tv1.setGravity(Gravity.LEFT);
			tv1.setText(resultOnline[0][i]);
			nick.addView(tv1);
			ll.addView(nick);

			LinearLayout scoreb = new LinearLayout(context);
			scoreb.setLayoutParams(new FrameLayout.LayoutParams(
					screenWidth * 4 / 10,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			TextView tv2 = new TextView(context);
			tv2.setTypeface(face);
			tv2.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			tv2.setTextColor(Color.BLACK);
			tv2.setGravity(Gravity.LEFT);
			tv2.setTextSize(SP, itemSize);
			// Converts thousandths back to seconds for display, so "512" shows as 0.512. A null
			// score leaves the column empty.
			if (resultOnline[1][i] != null)
				tv2.setText(String.valueOf(Float.parseFloat(resultOnline[1][i]) / 1000));
			scoreb.addView(tv2);
			ll.addView(scoreb);

			LinearLayout separator = new LinearLayout(context);
			separator.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, screenHeight / 150));
			separator.setBackgroundColor(Color.BLACK);
			main.addView(separator, i * 2 + 4);

			main.addView(ll, i * 2 + 4);
		}
	}

	/**
	 * The banner is added after the buttons, as the last child of main.
	 */
	private void addAd() {
		AdView ad = new AdView((Activity) context, AdSize.BANNER,
				"AD_UNIT_ID_PLACEHOLDER");
		AdRequest adRequest = new AdRequest();
		adRequest.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER");
		ad.setGravity(Gravity.CENTER_HORIZONTAL);
		ad.loadAd(adRequest);
		main.addView(ad);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.globe:
			if (dodane) {
				ShowGlobal();
				// The pressed state marks which list is on screen; the other button is found in
				// main by its id and cleared.
				v.setPressed(true);
				ImageView iv1 = (ImageView) main.findViewById(R.id.home);
				iv1.setPressed(false);
			} else {
				Toast.makeText(context,
						context.getResources().getString(R.string.global),
						Toast.LENGTH_SHORT).show();
				changeHS();
			}
			break;
		case R.id.home:
			// Home always rebuilds the local rows, then runs into default, which only breaks.
			ShowHome();
			v.setPressed(true);
			ImageView iv = (ImageView) main.findViewById(R.id.globe);
			iv.setPressed(false);
		default:
			break;
		}
		return false;
	}

	/**
	 * Follows the same index rules as ShowGlobal. results[1] holds the scores in seconds, as
	 * SqlDb.getResult gives them.
	 */
	private void ShowHome() {
		for (int i = 0; i < 20; i++)
			main.removeViewAt(4);
		// Redraws from the results array loaded in the constructor, without reading SqlDb again,
		// and shows each score text as stored. ShowGlobal, by contrast, divides by 1000.
		for (int i = 0; i < results[0].length; i++) {
			LinearLayout ll = new LinearLayout(context);
			ll.setWeightSum(29);
			ll.setBackgroundColor(Color.WHITE);
			ll.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));

			LinearLayout score = new LinearLayout(context);
			score.setLayoutParams(new FrameLayout.LayoutParams(
					screenWidth * 2 / 10,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			TextView tv = new TextView(context);
			tv.setTypeface(face);
			tv.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(SP, itemSize);
			tv.setGravity(Gravity.LEFT);
			tv.setText(String.valueOf(i + 1));
			score.addView(tv);
			ll.addView(score);

			LinearLayout nick = new LinearLayout(context);
			nick.setLayoutParams(new FrameLayout.LayoutParams(
					screenWidth * 4 / 10,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			TextView tv1 = new TextView(context);
			tv1.setTypeface(face);
			tv1.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			tv1.setTextColor(Color.BLACK);
			tv1.setTextSize(SP, itemSize);
			tv1.setGravity(Gravity.LEFT);
			tv1.setText(results[0][i]);
			nick.addView(tv1);
			ll.addView(nick);

			LinearLayout scoreb = new LinearLayout(context);
			scoreb.setLayoutParams(new FrameLayout.LayoutParams(
					screenWidth * 4 / 10,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			TextView tv2 = new TextView(context);
			tv2.setTypeface(face);
			tv2.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			tv2.setTextColor(Color.BLACK);
			tv2.setGravity(Gravity.LEFT);
			tv2.setTextSize(SP, itemSize);
			if (results[1][i] != null)
				tv2.setText(results[1][i]);
			scoreb.addView(tv2);
			ll.addView(scoreb);

			LinearLayout separator = new LinearLayout(context);
			separator.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, screenHeight / 150));
			separator.setBackgroundColor(Color.BLACK);
			main.addView(separator, i * 2 + 4);

			main.addView(ll, i * 2 + 4);
		}
	}
}
