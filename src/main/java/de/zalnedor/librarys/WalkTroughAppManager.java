/*
 * Shows full-screen walkthrough hints over an Activity, each with a coloured title, a white
 * description, a Next or Finish button and an optional Skip button. The public show methods first
 * paint a dimmed background bitmap. One kind has a radial spotlight at a point, the other is plain
 * and adds a fading marker image. The private showHintBox then builds the views and opens a
 * PopupWindow covering the display. The currentOpen id is stored after showing, and clicks pass
 * the button tag with that id to the listener. The context must be an Activity, because every show
 * path casts it.
 */
package de.zalnedor.librarys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class WalkTroughAppManager implements View.OnClickListener {
	private Context context;
	/**
	 * Holds only the latest popup; closePopups throws a NullPointerException if nothing has been
	 * shown.
	 */
	private PopupWindow popup;
	public static final int SHADER_ELEMENT = 443;
	public static final int SHADER_SINGLE_POINT = 444;
	public static final int SHADER_SINGLE_POINT_TRANSPARENT = 445;
	public static final int BUTTON_NEXT = 342;
	public static final int BUTTON_FINISH = 343;
	public static final int BUTTON_SKIP = 344;

	private WalkTroughAppTouchListener listener;
	private int currentOpenId;
	/**
	 * Display density, used by getPixel.
	 */
	private float SCALE;
	private boolean showForceFinish = true;
	private int color;


	public WalkTroughAppManager(Context context) {
		this.color = 0xFFFF0000;
		this.context = context;
		SCALE = context.getResources().getDisplayMetrics().density;
	}

	public void showAnimateHintBox(int title, int description, int button, Animation anim, int currentOpen) {
		showAnimateHintBox(context.getResources().getString(title), context.getResources().getString(description), button, anim, currentOpen);
	}

	/**
	 * The anim passed in is mutated: its start offset grows by the 1000 ms fade-in, and the 500 ms
	 * fade-out starts when it ends. Example with offset 0 and duration 2000: anim runs 1000–3000
	 * ms, fade-out 3000–3500 ms, and fillAfter leaves the marker invisible.
	 */
	public void showAnimateHintBox(String title, String description, int button, Animation anim, int currentOpen) {
		AnimationSet animations = new AnimationSet(false);
		AlphaAnimation aAnim = new AlphaAnimation(0, 1);
		aAnim.setDuration(1000);
		anim.setStartOffset(anim.getStartOffset() + aAnim.getDuration());
		AlphaAnimation aAnimExit = new AlphaAnimation(1, 0);
		aAnimExit.setDuration(500);
		aAnimExit.setStartOffset((anim.getStartOffset() + anim.getDuration()));
		System.out.println(aAnimExit.getStartOffset());
		animations.addAnimation(aAnim);
		animations.addAnimation(anim);
		animations.addAnimation(aAnimExit);
		animations.setFillAfter(true);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;

		// A 100 dp marker whose transparent-point gradient is centred at 50 dp, leaving its
		// corners clear.
		Bitmap bmp = Bitmap.createBitmap(getPixel(100), getPixel(100), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		Paint p = new Paint();
		p.setShader(getShader(SHADER_SINGLE_POINT_TRANSPARENT, getPixel(50), getPixel(50)));
		canvas.drawRect(0, 0, getPixel(100), getPixel(100), p);
		final ImageView pointImage = new ImageView(context);
		pointImage.setImageBitmap(bmp);
		final AnimationSet animSet = animations;

		// Posted to the view's queue rather than started here, because the view is only added to
		// the popup layout further down this call.
		pointImage.post(new Runnable() {

			@Override
			public void run() {
				pointImage.startAnimation(animSet);

			}
		});
		Bitmap background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(background);
		Paint paint = new Paint();
		paint.setColor(0xCC000000);
		c.drawRect(0, 0, width, height, paint);

		showHintBox(new BitmapDrawable(context.getResources(), background), title, description, button, height / 3, pointImage);
		// Set after showing, so clicks report this id.
		this.currentOpenId = currentOpen;
	}

	public void showHintBox(int x, int y, int title, int description, int button, int shader, int currentOpen) {
		showHintBox(x, y, context.getResources().getString(title), context.getResources().getString(description), button, shader, currentOpen);
	}

	/**
	 * The spotlight is centred at (x, y) in pixels, and the title starts one 150 dp radius below
	 * y, under the circle.
	 */
	public void showHintBox(int x, int y, String title, String description, int button, int shader, int currentOpen) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		int radius = getPixel(150);

		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		Paint p = new Paint();
		p.setShader(getShader(shader, x, y));
		canvas.drawRect(0, 0, width, height, p);
		showHintBox(new BitmapDrawable(context.getResources(), bmp), title, description, button, y + radius, null);
		this.currentOpenId = currentOpen;
	}

	private PopupWindow showHintBox(BitmapDrawable background, String title, String description, int button, int top, View viewBefore) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;

		LinearLayout b = new LinearLayout(context);
		b.setOrientation(LinearLayout.VERTICAL);
		b.setBackgroundColor(Color.TRANSPARENT);
		TextView tvTitle = new TextView(context);
		tvTitle.setText(title);
		tvTitle.setTextColor(this.color);
		tvTitle.setTextSize(20);
		// The title uses top as padding unless top lies in the bottom third, then 40 dp. Example:
		// height 1800 px, density 2, y=1300 gives top 1600 > 1200, so the padding becomes 80 px.
		int i = top;
		if (top > height * 2 / 3)
			i = getPixel(40);
		tvTitle.setPadding(getPixel(10), i, getPixel(10), 0);
		TextView tvDesc = new TextView(context);
		tvDesc.setText(description);
		tvDesc.setTextColor(0xFFFFFFFF);
		tvDesc.setPadding(getPixel(10), 0, getPixel(10), 0);
		// Zero height with weight 1 makes the description fill the remaining height, pushing the
		// buttons to the bottom.
		tvDesc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout llCommads = new LinearLayout(context);
		llCommads.setOrientation(LinearLayout.HORIZONTAL);
		llCommads.setGravity(Gravity.RIGHT);
		Button btnNext = new Button(context);
		// Any value other than BUTTON_FINISH yields a Next button; the Integer tag is read back in
		// onClick.
		if (button == WalkTroughAppManager.BUTTON_FINISH) {
			btnNext.setText(R.string.walkTroughAppManagerButtonFinish);
			btnNext.setTag(BUTTON_FINISH);
		} else {
			btnNext.setText(R.string.walkTroughAppManagerButtonNext);
			btnNext.setTag(BUTTON_NEXT);
		}
		// MULTIPLY tints the button background with the accent colour.
		btnNext.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

		btnNext.setOnClickListener(this);
		Button btnSkip = new Button(context);
		btnSkip.setText(R.string.walkTroughAppManagerButtonSkip);
		btnSkip.setOnClickListener(this);
		btnSkip.setTag(BUTTON_SKIP);
		View cmdViewPlaceHolder = new View(context);
		// Weight-1 spacer pushes Next to the right and Skip to the left.
		cmdViewPlaceHolder.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		if (!showForceFinish || button == WalkTroughAppManager.BUTTON_FINISH) {
			btnSkip.setVisibility(View.GONE);
		} else {
			System.out.println("FUCK:" + button + "/" + WalkTroughAppManager.BUTTON_FINISH);
			llCommads.addView(btnSkip);
		}
		llCommads.addView(cmdViewPlaceHolder);
		llCommads.addView(btnNext);

		b.addView(tvTitle);
		b.addView(tvDesc);
		// The animated marker sits between the description and the buttons.
		if (viewBefore != null)
			b.addView(viewBefore);
		b.addView(llCommads);

		popup = new PopupWindow(context);
		popup.setContentView(b);

		// Focusable so the popup takes input; display-sized so the background bitmap covers the
		// screen.
		popup.setFocusable(true);
		popup.setWidth(width);
		popup.setHeight(height);

		popup.setBackgroundDrawable(background);

		popup.setAnimationStyle(R.style.WalkTroughAppPopupAnimation);
		popup.showAtLocation(b, Gravity.NO_GRAVITY, 0, 0);

		return popup;
	}

	private Shader getShader(int shader, int x, int y) {
		int shade = Color.argb(150, Color.red(this.color), Color.green(this.color), Color.blue(this.color));
		
		// Stops are fractions of the radius, and CLAMP repeats the last colour outside it, dimming
		// the rest of the screen. This one gives a solid centre to 25%, a shade ring, dim to 65%,
		// then a sharp step back to shade fading to dim.
		if (shader == WalkTroughAppManager.SHADER_SINGLE_POINT) {
			float radius = getPixel(50);
			int[] colors = { this.color, shade, 0xCC000000, shade, 0xCC000000 };
			float[] positions = { 0.25f, 0.3f, 0.65f, 0.65f, 1.0f };
			Shader.TileMode tile = Shader.TileMode.CLAMP;
			return new RadialGradient(x, y, radius, colors, positions, tile);
		} else if (shader == WalkTroughAppManager.SHADER_SINGLE_POINT_TRANSPARENT) {
			float radius = getPixel(50);
			int[] colors = { this.color, shade, Color.TRANSPARENT, shade, Color.TRANSPARENT };
			float[] positions = { 0.25f, 0.3f, 0.65f, 0.65f, 1.0f };
			Shader.TileMode tile = Shader.TileMode.CLAMP;
			return new RadialGradient(x, y, radius, colors, positions, tile);
		} else {
			float radius = getPixel(150);
			int[] colors = { Color.TRANSPARENT, this.color, shade, 0xCC000000, shade, 0xCC000000 };
			float[] positions = { 0.55f, 0.55f, 0.6f, 0.8f, 0.8f, 1.0f };
			Shader.TileMode tile = Shader.TileMode.CLAMP;
			return new RadialGradient(x, y, radius, colors, positions, tile);
		}
	}

	/**
	 * dp to whole pixels, rounded: density 2.75 turns 50 dp into 137.5 + 0.5, so 138.
	 */
	private int getPixel(int dip) {
		return (int) (dip * SCALE + 0.5f);
	}

	public void setOnWalkTroughAppTouchListener(WalkTroughAppTouchListener l) {
		this.listener = l;
	}

	public int getCurrentScreenId() {
		return this.currentOpenId;
	}

	public interface WalkTroughAppTouchListener {
		public abstract void onButtonClicked(int buttonId, int currentScreenId);
	}

	/**
	 * A click never dismisses the popup; the listener must, e.g. via closePopups. With no
	 * listener, clicks do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onButtonClicked((Integer) v.getTag(), getCurrentScreenId());
		}
	}

	public void closePopups() {
		popup.dismiss();
	}
}
