/*
 * Builds the whole main-menu screen in code, as a scrolling view over one vertical LinearLayout,
 * menuLayout. Its children are, in order, the blue title bar, the volume icon row, two rows of
 * mode icons (four, then three) and the column of text items. The constructor's order fixes those
 * indices: setParametrs first creates menuLayout, measures the screen and loads the font, and
 * setTrybs inserts its rows at indices 2 and 3. Every icon and item gets a resource id and uses
 * the given context as its touch or click listener, so that context must implement
 * View.OnTouchListener and View.OnClickListener.
 */
package llc.devepolers.reflex.game.menu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import llc.devepolers.reflex.game.R;

public class Menu extends ScrollView {
	/**
	 * Text sizes are in scaled pixels: 50 for the title and 35 for each menu item.
	 */
	private int SP = TypedValue.COMPLEX_UNIT_SP, titleSize = 50, itemSize = 35;

	private int BLUE = Color.argb(255, 30, 144, 255);
	private int WHITE = Color.WHITE;
	/**
	 * Cast to both listener interfaces for every icon and item, so it must implement them.
	 */
	private Context context;
	private Typeface face;
	private LinearLayout menuLayout;
	/**
	 * Screen size in pixels, read by setWidthHeight; icon sizes are derived from the width.
	 */
	private int screenWidth, screenHeight;

	public Menu(Context context) {
		super(context);
		this.context = context;
		// setParametrs has to run before the other builders, because they add to menuLayout and
		// use face and screenWidth.
		setParametrs();
		setTitle();
		setVolumer();
		setMenuItems();
		addView(menuLayout);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setWidthHeight();
		// Indices 0 and 1 hold the title and volume rows. Removing index 2 twice therefore drops
		// trybs1 and then trybs2, which has shifted into index 2. setTrybs then re-creates both
		// rows at the new screen width.
		menuLayout.removeViewAt(2);
		menuLayout.removeViewAt(2);
		setTrybs();
	}

	private void setVolumer() {
		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ll.setBackgroundColor(WHITE);
		ll.setGravity(Gravity.RIGHT);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		ImageView iv = new ImageView(context);
		// The volume icon is a square with side screenWidth / 8, for example 135 pixels on a
		// 1080-pixel-wide screen.
		iv.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 8,
				screenWidth / 8));
		iv.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.sound));
		iv.setId(R.id.vol);
		// MainActivity finds this icon by its id, and tests the id in onTouch to tell volume
		// touches from mode touches.
		iv.setOnTouchListener((View.OnTouchListener) context);

		ll.addView(iv);

		menuLayout.addView(ll);
	}

	private void setMenuItems() {
		// The mode rows go in first, so the items column ends up at index 4, after the title, the
		// volume row and the two mode rows.
		setTrybs();

		LinearLayout menuItemsLayout = new LinearLayout(context);
		menuItemsLayout.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		menuItemsLayout.setBackgroundColor(WHITE);
		menuItemsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Padding values are plain pixels, unlike the text sizes.
		menuItemsLayout.setPadding(15, 20, 15, 35);
		menuItemsLayout.setOrientation(LinearLayout.VERTICAL);

		// START //
		TextView tv = new TextView(context);
		tv.setText(context.getText(R.string.startGame));
		tv.setTypeface(face);
		tv.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setTextColor(BLUE);
		tv.setTextSize(SP, itemSize);
		tv.setId(R.id.startGame);
		tv.setText(context.getResources().getText(R.string.startGame));
		tv.setOnClickListener((View.OnClickListener) context);
		menuItemsLayout.addView(tv);

		// Empty 20 by 20 layouts act as vertical spacers between the items.
		LinearLayout small_linear_layout = new LinearLayout(context);
		small_linear_layout.setLayoutParams(new LayoutParams(20, 20));
		menuItemsLayout.addView(small_linear_layout);

		// INTRODUCTION //
		TextView tv1 = new TextView(context);
		tv1.setText(context.getText(R.string.introduction_menu));
		tv1.setTypeface(face);
		tv1.setTextColor(BLUE);
		tv1.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv1.setTextSize(SP, itemSize);
		tv1.setId(R.id.intrduction);
		tv1.setOnClickListener((View.OnClickListener) context);
		menuItemsLayout.addView(tv1);

		LinearLayout small_linear_layout1 = new LinearLayout(context);
		small_linear_layout1.setLayoutParams(new LayoutParams(20, 20));
		menuItemsLayout.addView(small_linear_layout1);

		// YOUR PROFILE //
		TextView tv2 = new TextView(context);
		tv2.setText(context.getText(R.string.profil_name));
		tv2.setTypeface(face);
		tv2.setTextColor(BLUE);
		tv2.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv2.setTextSize(SP, itemSize);
		tv2.setId(R.id.profil_menu);
		tv2.setOnClickListener((View.OnClickListener) context);
		menuItemsLayout.addView(tv2);

		LinearLayout small_linear_layout2 = new LinearLayout(context);
		small_linear_layout2.setLayoutParams(new LayoutParams(20, 20));
		menuItemsLayout.addView(small_linear_layout2);

		// SCORE BOARD //
		TextView tv3 = new TextView(context);
		tv3.setText(context.getText(R.string.highScore));
		tv3.setTypeface(face);
		tv3.setTextColor(BLUE);
		tv3.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv3.setTextSize(SP, itemSize);
		tv3.setId(R.id.highScore);
		tv3.setOnClickListener((View.OnClickListener) context);
		menuItemsLayout.addView(tv3);

		LinearLayout small_linear_layout3 = new LinearLayout(context);
		small_linear_layout3.setLayoutParams(new LayoutParams(20, 20));
		menuItemsLayout.addView(small_linear_layout3);

		TextView tv4 = new TextView(context);
		tv4.setText(context.getText(R.string.highScore));
		tv4.setTypeface(face);
		tv4.setTextColor(BLUE);
		tv4.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv4.setTextSize(SP, itemSize);
		tv4.setId(R.id.exit);
		// Replaces the score-board text set just above, so this item reads as the exit string; its
		// id R.id.exit makes MainActivity's onClick finish the activity.
		tv4.setText(context.getResources().getText(R.string.exit));
		tv4.setOnClickListener((View.OnClickListener) context);
		menuItemsLayout.addView(tv4);

		menuLayout.addView(menuItemsLayout);
	}

	private void setWidthHeight() {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// getSize gives the display size for the current rotation, so calling this again after a
		// rotation yields the new width.
		screenWidth = size.x;

		screenHeight = size.y;

	}

	private void setTrybs() {

		LinearLayout trybs1 = new LinearLayout(context);
		trybs1.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		trybs1.setBackgroundColor(WHITE);
		// The row ids let MainActivity find both rows and clear the pressed state of their
		// children.
		trybs1.setId(R.id.trybs1);
		trybs1.setPadding(15, 35, 15, 15);
		trybs1.setGravity(Gravity.CENTER_HORIZONTAL);
		trybs1.setOrientation(LinearLayout.HORIZONTAL);

		ImageView iv = new ImageView(context);
		// Each mode icon is a square with side screenWidth / 6. On a 1080-pixel screen that is 180
		// pixels, so the first row needs 4 × 180 + 3 × 15 spacer + 30 padding = 795 pixels.
		iv.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 6,
				screenWidth / 6));
		iv.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.tryb1));
		iv.setId(R.id.tryb1);
		// Touches go to MainActivity, which maps the id tryb1 to mode 1, and so on up to tryb7.
		iv.setOnTouchListener((View.OnTouchListener) context);
		trybs1.addView(iv);

		LinearLayout small_linear_layout1 = new LinearLayout(context);
		small_linear_layout1.setLayoutParams(new LayoutParams(15, 15));
		trybs1.addView(small_linear_layout1);

		ImageView iv1 = new ImageView(context);
		iv1.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 6,
				screenWidth / 6));
		iv1.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.tryb2));
		iv1.setId(R.id.tryb2);
		iv1.setOnTouchListener((View.OnTouchListener) context);

		trybs1.addView(iv1);

		LinearLayout small_linear_layout2 = new LinearLayout(context);
		small_linear_layout2.setLayoutParams(new LayoutParams(15, 15));
		trybs1.addView(small_linear_layout2);

		ImageView iv2 = new ImageView(context);
		iv2.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 6,
				screenWidth / 6));
		iv2.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.tryb3));
		iv2.setId(R.id.tryb3);
		iv2.setOnTouchListener((View.OnTouchListener) context);

		trybs1.addView(iv2);

		LinearLayout small_linear_layout3 = new LinearLayout(context);
		small_linear_layout3.setLayoutParams(new LayoutParams(15, 15));
		trybs1.addView(small_linear_layout3);

		ImageView iv3 = new ImageView(context);
		iv3.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 6,
				screenWidth / 6));
		iv3.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.tryb4));
		iv3.setId(R.id.tryb4);
		iv3.setOnTouchListener((View.OnTouchListener) context);

		trybs1.addView(iv3);

		// Inserted at index 2, right after the title and volume rows; both the constructor and
		// onConfigurationChanged rely on this slot.
		menuLayout.addView(trybs1, 2);

		LinearLayout trybs2 = new LinearLayout(context);
		trybs2.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		trybs2.setBackgroundColor(WHITE);
		trybs2.setPadding(15, 0, 15, 35);
		trybs2.setId(R.id.trybs2);
		trybs2.setGravity(Gravity.CENTER_HORIZONTAL);
		trybs2.setOrientation(LinearLayout.HORIZONTAL);

		ImageView iv4 = new ImageView(context);
		iv4.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 6,
				screenWidth / 6));
		iv4.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.tryb5));
		iv4.setId(R.id.tryb5);
		iv4.setOnTouchListener((View.OnTouchListener) context);

		trybs2.addView(iv4);

		LinearLayout small_linear_layout4 = new LinearLayout(context);
		small_linear_layout4.setLayoutParams(new LayoutParams(15, 15));
		trybs2.addView(small_linear_layout4);

		ImageView iv5 = new ImageView(context);
		iv5.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 6,
				screenWidth / 6));
		iv5.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.tryb6));
		iv5.setId(R.id.tryb6);
		iv5.setOnTouchListener((View.OnTouchListener) context);

		trybs2.addView(iv5);

		LinearLayout small_linear_layout5 = new LinearLayout(context);
		small_linear_layout5.setLayoutParams(new LayoutParams(15, 15));
		trybs2.addView(small_linear_layout5);

		ImageView iv6 = new ImageView(context);
		iv6.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 6,
				screenWidth / 6));
		iv6.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.tryb7));
		iv6.setId(R.id.tryb7);
		iv6.setOnTouchListener((View.OnTouchListener) context);

		trybs2.addView(iv6);

		// Index 3 places the second row directly under the first.
		menuLayout.addView(trybs2, 3);
	}

	private void setTitle() {
		LinearLayout ll = new LinearLayout(context);
		ll.setGravity(Gravity.CENTER);
		ll.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ll.setBackgroundColor(BLUE);
		
		TextView tv = new TextView(context);
		// The title text is fixed in code rather than taken from string resources.
		tv.setText("REFLeX GAME");
		tv.setTypeface(face);
		tv.setTextColor(WHITE);
		tv.setTextSize(SP, titleSize);
		// The padding is set on the bar, not on the text: 25 pixels above and 15 below.
		ll.setPadding(0, 25, 0, 15);
		
		ll.addView(tv);
		
		menuLayout.addView(ll);
	}

	private void setParametrs() {
		setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		menuLayout = new LinearLayout(context);
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		setWidthHeight();
		menuLayout.setBackgroundColor(BLUE);
		// Both the scroll view and menuLayout are blue, so any area the white rows do not cover
		// shows blue.
		this.setBackgroundColor(BLUE);
		menuLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// The font file is read from the app's assets, and every text view built later uses this
		// typeface.
		face = Typeface
				.createFromAsset(context.getAssets(), "font.ttf");
		menuLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

}
