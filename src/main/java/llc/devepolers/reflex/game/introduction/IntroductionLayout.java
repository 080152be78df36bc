/*
 * Builds in code the screen that introduces one game mode. The constructor runs init() for the
 * root column and font, then setTitleTryb() adds a blue title bar, intrductionTo() adds a
 * scrolling white panel with a sample ball or square and the mode's description, and addAd()
 * appends a banner to that panel. The order matters: addAd() writes into the panel field ll that
 * intrductionTo() creates, so calling it first would throw NullPointerException. A tryb outside 1
 * to 7 leaves both title and panel empty.
 */
package llc.devepolers.reflex.game.introduction;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import llc.devepolers.reflex.game.R;
import llc.devepolers.reflex.game.balls.AllBalls;
import llc.devepolers.reflex.game.balls.Square;

public class IntroductionLayout extends LinearLayout {
	/**
	 * Colors and text sizes shared by the title and description views; the sizes are applied in
	 * scaled pixels through SP, so 50 and 25 follow the user's font scale.
	 */
	private int BLUE = Color.argb(255, 30, 144, 255), SP = TypedValue.COMPLEX_UNIT_SP, titleSize = 50,
			WHITE = Color.WHITE, itemSize = 25;

	private Typeface face;
	private int screenWidth, screenHeight;
	private Context context;
	/**
	 * The panel inside the scroll view, not the local title bar of the same name in
	 * setTitleTryb().
	 */
	LinearLayout ll;

	public IntroductionLayout(Context context, int tryb) {
		super(context);
		this.context=context;
		init();
		setTitleTryb(tryb);
		intrductionTo(tryb);
		addAd();
	}

	private void setTitleTryb(int tryb) {
		// This local shadows the field, so the title bar never becomes the panel that addAd()
		// writes into.
		LinearLayout ll = new LinearLayout(context);
		ll.setGravity(Gravity.CENTER);
		ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		ll.setBackgroundColor(BLUE);
		TextView tv = new TextView(context);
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
		}
		tv.setTypeface(face);
		tv.setTextColor(WHITE);
		tv.setTextSize(SP, titleSize);
		// Padding sits on the bar, so the title text has 25 pixels above it and 15 below.
		ll.setPadding(0, 25, 0, 15);
		ll.addView(tv);
		addView(ll);
	}

	private void intrductionTo(final int tryb) {
		// A ScrollView accepts only one direct child, so every item goes into ll and only ll is
		// added to it.
		ScrollView sv = new ScrollView(context);
		ll = new LinearLayout(context);
		ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		ll.setBackgroundColor(WHITE);
		ll.setPadding(15, 35, 15, 35);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.setOrientation(LinearLayout.VERTICAL);
		// One AllBalls instance supplies the sample balls for modes 1, 2, 3, 5 and 6; modes 4 and
		// 7 show a Square instead.
		final AllBalls allBalls = new AllBalls(context);
		switch (tryb) {
		case 1:
			// Modes 1 and 6 place the positive ball and the first negative ball side by side in a
			// horizontal row.
			LinearLayout ll2 = new LinearLayout(context);
			ll2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			ll2.setGravity(Gravity.CENTER_HORIZONTAL);
			ll2.setOrientation(LinearLayout.HORIZONTAL);

			ll2.addView(allBalls.getPositiveBall());

			// getNegativeBallse() must hold at least one entry, or this line throws.
			ll2.addView(allBalls.getNegativeBallse().get(0));

			ll.addView(ll2);

			TextView tv = new TextView(context);
			tv.setTypeface(face);

			tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));

			tv.setTextColor(BLUE);
			tv.setTextSize(SP, itemSize);
			tv.setText(context.getResources().getText(R.string.tryb_1_name_txt));

			ll.addView(tv);

			break;
		case 2:

			ll.addView(allBalls.getPositiveBall());

			// Switch cases share one scope, so later cases reuse tv and ll2, declared in case 1,
			// by plain assignment.
			tv = new TextView(context);
			tv.setTypeface(face);

			tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));

			tv.setTextColor(BLUE);
			tv.setTextSize(SP, itemSize);
			tv.setText(context.getResources().getText(R.string.tryb_2_name_txt));

			ll.addView(tv);

			break;
		case 3:

			ll.addView(allBalls.getPositiveBall());

			tv = new TextView(context);
			tv.setTypeface(face);

			tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));

			tv.setTextColor(BLUE);
			tv.setTextSize(SP, itemSize);
			tv.setText(context.getResources().getText(R.string.tryb_3_name_txt));

			ll.addView(tv);

			break;
		case 4:
			final RelativeLayout rl = new RelativeLayout(context);
			final Square s = new Square(context, rl);
			s.setActive();
			// Each touch event the listener receives flips the square between active and inactive;
			// it starts active.
			s.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (s.isActive()) {
						s.setInactive();
					} else {
						s.setActive();
					}
					// Returning false lets the view's own onTouchEvent still handle the event
					// after the toggle.
					return false;
				}
			});
			ll.addView(s);

			tv = new TextView(context);
			tv.setTypeface(face);

			tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));

			tv.setTextColor(BLUE);
			tv.setTextSize(SP, itemSize);
			tv.setText(context.getResources().getText(R.string.tryb_4_name_txt));

			ll.addView(tv);

			break;
		case 5:
			ll.addView(allBalls.getPositiveBall());

			tv = new TextView(context);
			tv.setTypeface(face);

			tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));

			tv.setTextColor(BLUE);
			tv.setTextSize(SP, itemSize);
			tv.setText(context.getResources().getText(R.string.tryb_5_name_txt));

			ll.addView(tv);

			break;
		case 6:

			ll2 = new LinearLayout(context);
			ll2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			ll2.setGravity(Gravity.CENTER_HORIZONTAL);
			ll2.setOrientation(LinearLayout.HORIZONTAL);

			ll2.addView(allBalls.getPositiveBall());

			ll2.addView(allBalls.getNegativeBallse().get(0));

			ll.addView(ll2);

			tv = new TextView(context);
			tv.setTypeface(face);

			tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));

			tv.setTextColor(BLUE);
			tv.setTextSize(SP, itemSize);
			tv.setText(context.getResources().getText(R.string.tryb_6_name_txt));

			ll.addView(tv);
			break;
		case 7:
			// Mode 7 repeats mode 4's toggling square with new final locals, because rl and s
			// already exist in the shared switch scope.
			final RelativeLayout rl2 = new RelativeLayout(context);
			final Square s2 = new Square(context, rl2);
			s2.setActive();
			s2.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (s2.isActive()) {
						s2.setInactive();
					} else {
						s2.setActive();
					}
					return false;
				}
			});
			ll.addView(s2);

			tv = new TextView(context);
			tv.setTypeface(face);

			tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));

			tv.setTextColor(BLUE);
			tv.setTextSize(SP, itemSize);
			tv.setText(context.getResources().getText(R.string.tryb_7_name_txt));

			ll.addView(tv);

			break;
		}
		// The scroll view joins the root after the title bar, placing the panel below it.
		sv.addView(ll);

		addView(sv);
	}

	/**
	 * Makes the root a full-screen vertical column centered horizontally and loads font.ttf from
	 * assets into face. face must be set before the title and description views read it, which the
	 * constructor's call order ensures.
	 */
	private void init() {
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		setWidthHeight();
		setBackgroundColor(BLUE);
		setGravity(Gravity.CENTER_HORIZONTAL);
		face = Typeface.createFromAsset(context.getAssets(), "font.ttf");

		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

	}

	/**
	 * Reads the default display's size in pixels into screenWidth and screenHeight.
	 */
	private void setWidthHeight() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;

	}

	private void addAd() {
		// The cast requires context to be an Activity, otherwise it throws ClassCastException.
		AdView ad = new AdView((Activity) context, AdSize.BANNER,
				"ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest();
		// The request is marked for a test device before loading.
		adRequest.addTestDevice("TEST_DEVICE_ID");
		ad.setGravity(Gravity.CENTER);
		ad.loadAd(adRequest);
		// The banner goes at the end of the scrolling panel, after the description, so it scrolls
		// with the content.
		ll.addView(ad);
	}
}
