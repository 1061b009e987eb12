/*
 * Lays a left menu under a full-size main view and lets the main view slide right to reveal the
 * menu. This happens by dragging from its left edge or by calling open, close or their animated
 * and toggle forms. During a drag or animation the real main view is hidden, and a bitmap snapshot
 * of it in an image view on top moves instead. onInterceptTouchEvent tracks the offset in
 * currentMainViewLeft and animates on release. currentOpenedState holds the result and can be
 * saved to and restored from a Bundle. setContentView must run before the layout is measured or
 * laid out.
 */
package de.zalnedor.librarys;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class SlideOutMenuLayout extends ViewGroup
{

	private View mainView;
	private View menuLeftView;

	private float SCALE;

	private LayoutInflater inflater;
	/**
	 * Refers to this layout and is passed to the listener callbacks.
	 */
	private SlideOutMenuLayout me;

	private Context context;

	// ImageView for only used when animation is playing
	private ImageView mainImageView;

	/**
	 * Arbitrary distinct tags for whether the gesture started on the draggable edge and which way
	 * it last moved.
	 */
	private final int TOUCH_EVENT_PRESSED_LEFT = 4324;
	private final int TOUCH_EVENT_NOT_PRESSED_LEFT = 4325;

	private final int TOUCH_EVENT_DIRECTION_LEFT = 423;
	private final int TOUCH_EVENT_DIRECTION_RIGHT = 424;

	/**
	 * Current State of Touch Event
	 */
	private int currentPointerState;

	/**
	 * Current Position of Touch Event
	 */
	private float currentPointerX = 0;
	/**
	 * Decides on release whether to animate open (right) or closed (left).
	 */
	private int currentPointerDirection;

	/**
	 * Current Left of Main View
	 */
	private float currentMainViewLeft = 0;

	/**
	 * Current Menu Opened?
	 */
	private boolean currentOpenedState = false;

	/**
	 * On Change Listener for Opened and Closed Menus
	 */
	private SlideOutMenuListener listener;

	/**
	 * Set when the bitmap has been refreshed.
	 */
	private boolean invalid = false;

	public SlideOutMenuLayout(Context context)
	{
		super(context);
		this.context = context;
		init();
	}

	public SlideOutMenuLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init();
	}

	public SlideOutMenuLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init()
	{
		me = this;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		SCALE = getContext().getResources().getDisplayMetrics().density;
		mainImageView = new ImageView(context);
		mainImageView.setVisibility(GONE);
		mainImageView.setBackgroundColor(Color.BLACK);
		
		// While the snapshot is shown, it consumes every touch it receives, so those touches do
		// not reach the menu beneath it.
		mainImageView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	private int getPixel(int dip)
	{
		return (int) (dip * SCALE + 0.5f);
	}

	/**
	 * Children are added in this order so the main view and the snapshot draw over the menu.
	 */
	public void setContentView(int layoutMain, int layoutLeft)
	{
		menuLeftView = inflater.inflate(layoutLeft, null);
		mainView = inflater.inflate(layoutMain, null);
		menuLeftView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mainView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		this.addView(menuLeftView);
		this.addView(mainView);
		this.addView(mainImageView);

		mainView.setBackgroundColor(Color.BLACK);
	}

	/**
	 * The menu is at most 400dp wide and leaves at least 80dp of the main view visible; e.g. at
	 * density 2 and a 720px width, min(800, 560) gives 560px.
	 */
	private int getMenuWidthByWidth(int width)
	{
		return Math.min(getPixel(400), width - getPixel(80));
	}

	private int getMenuWidth()
	{
		return getMenuWidthByWidth(this.getWidth());
	}

	private int getMainViewWidth()
	{
		return this.getWidth();
	}

	private int getWindowHeight()
	{
		return this.getHeight();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:

				// A drag may start in the 40dp strip just right of the main view's left edge, or
				// anywhere over the main view while the menu is open.
				if ((event.getX() < (currentMainViewLeft + getPixel(40)) && event
						.getX() > currentMainViewLeft)
						|| (event.getX() > currentMainViewLeft && this
								.getIsOpen()))
				{
					currentPointerState = TOUCH_EVENT_PRESSED_LEFT;
					currentPointerX = event.getX();
					// A tap without a drag keeps the current state on release.
					currentPointerDirection = this.getIsOpen() ? TOUCH_EVENT_DIRECTION_RIGHT : TOUCH_EVENT_DIRECTION_LEFT;

					// When closed, the real main view is swapped for a fresh snapshot before it
					// moves. When open, the snapshot is already showing.
					if (!this.getIsOpen())
					{
						createBitmap();
						mainImageView.setVisibility(VISIBLE);
						mainView.setVisibility(GONE);
					}
				}
				else
				{
					currentPointerState = TOUCH_EVENT_NOT_PRESSED_LEFT;
				}

				break;
			case MotionEvent.ACTION_UP:

				// Release animates toward the last drag direction. A gesture that did not start on
				// the edge changes nothing.
				if (currentPointerDirection == TOUCH_EVENT_DIRECTION_RIGHT
						&& currentPointerState != TOUCH_EVENT_NOT_PRESSED_LEFT)
					animateOpen();
				else if (currentPointerDirection == TOUCH_EVENT_DIRECTION_LEFT
						&& currentPointerState != TOUCH_EVENT_NOT_PRESSED_LEFT)
					animateClose();

				currentPointerState = TOUCH_EVENT_NOT_PRESSED_LEFT;
				break;
			case MotionEvent.ACTION_MOVE:

				if (currentPointerState == TOUCH_EVENT_PRESSED_LEFT)
				{
					// Moves by the change since the previous event, then clamps between 0 and the
					// menu width, so the view never goes left of the screen or past the menu.
					currentMainViewLeft += (event.getX() - currentPointerX);

					if (event.getX() > currentPointerX)
					{
						currentPointerDirection = TOUCH_EVENT_DIRECTION_RIGHT;
					}
					else
					{
						currentPointerDirection = TOUCH_EVENT_DIRECTION_LEFT;
					}

					currentPointerX = event.getX();

					if (currentMainViewLeft < 0)
					{
						currentMainViewLeft = 0;
					}

					currentMainViewLeft = Math.min(currentMainViewLeft,
							getMenuWidth());

					// Only the snapshot follows the finger; the real main view keeps its bounds
					// until the next layout pass.
					mainImageView.layout((int) currentMainViewLeft, 0,
							(int) (getMainViewWidth() + currentMainViewLeft),
							getWindowHeight());
				}
				break;
		}

		// Never intercepts, so children still receive every event while the drag is tracked here.
		return false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		menuLeftView.layout(0, 0, getMenuWidth(), getWindowHeight());
	}

	@Override
	protected void onLayout(boolean resized, int left, int top, int right, int bottom)
	{
		menuLeftView.layout(0, 0, getMenuWidth(), getWindowHeight());
		// The main view spans from the current offset to the right edge. The snapshot keeps the
		// full width and is shifted by the same offset.
		mainView.layout((int) currentMainViewLeft, 0, getMainViewWidth(),
				getWindowHeight());
		mainImageView.layout((int) currentMainViewLeft, 0,
				(int) (getMainViewWidth() + currentMainViewLeft),
				getWindowHeight());

		// A restored open state is applied once, while the real main view still shows.
		if (currentOpenedState && mainView.getVisibility() == VISIBLE)
		{
			// Runs only while the real main view still shows, and open hides it, so later layout
			// passes skip this.
			this.open();
		}
	}

	@Override
	protected void onMeasure(int WidthMeasureSpec, int HeightMeasureSpec)
	{
		super.onMeasure(WidthMeasureSpec, HeightMeasureSpec);

		// The menu is measured to exactly its computed width, while the main view and snapshot get
		// this layout's own constraints.
		int w = View.MeasureSpec.makeMeasureSpec(
				getMenuWidthByWidth(this.getMeasuredWidth()),
				MeasureSpec.EXACTLY);
		menuLeftView.measure(w, HeightMeasureSpec);
		mainView.measure(WidthMeasureSpec, HeightMeasureSpec);
		mainImageView.measure(WidthMeasureSpec, HeightMeasureSpec);
	}

	public void animateClose()
	{
		// The snapshot is first placed back at 0, and the animation starts at the old offset, so
		// it appears to slide from where it was to the left edge.
		setToClose();

		TranslateAnimation anim = new TranslateAnimation(currentMainViewLeft, 0f,
				0, 0);
		anim.setDuration(200);
		mainImageView.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				close();
			}
		});

		// State changes at once, before the animation ends. When the animation ends, close shows
		// the real view and notifies the listener.
		currentMainViewLeft = 0f;
		currentOpenedState = false;
	}

	public void animateOpen()
	{
		// The translation is relative to the snapshot's current layout at currentMainViewLeft, so
		// it ends at menu width, where setToOpen places it. A snapshot not yet showing is taken
		// fresh.
		if (mainView.getVisibility() == VISIBLE)
			createBitmap();
		TranslateAnimation anim = new TranslateAnimation(0, getMenuWidth()
				- currentMainViewLeft, 0, 0);
		anim.setDuration(200);
		mainView.setVisibility(GONE);
		mainImageView.setVisibility(VISIBLE);
		mainImageView.startAnimation(anim);

		anim.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{

				setToOpen();
			}
		});

		// State changes at once; when the animation ends, setToOpen lays the snapshot out at the
		// menu width so it stays where the animation left it.
		currentMainViewLeft = getMenuWidth();
		currentOpenedState = true;
	}

	public boolean getIsOpen()
	{
		return this.currentOpenedState;
	}

	public void animateToggle()
	{
		if (this.getIsOpen())
		{
			animateClose();
		}
		else
		{
			animateOpen();
		}
	}

	private void setToClose()
	{
		// Puts the snapshot back at the left edge with full width.
		mainImageView.layout(0, 0, getMainViewWidth(), getWindowHeight());
	}

	/**
	 * Closes without animation, shows the real main view again and then notifies the listener.
	 */
	public void close()
	{
		currentOpenedState = false;
		setToClose();
		mainView.setVisibility(VISIBLE);
		mainImageView.setVisibility(GONE);
		mainView.invalidate();

		if (listener != null)
		{
			listener.onCloseSlideOutMenu(me);
		}
	}

	private void setToOpen()
	{
		currentOpenedState = true;
		// Shifts the snapshot right by the menu width, so part of it lies beyond the layout's
		// right edge.
		mainImageView.layout(getMenuWidth(), 0, getMainViewWidth()
				+ getMenuWidth(), getWindowHeight());
	}

	public void open()
	{
		// Needs a laid-out main view, since Bitmap.createBitmap rejects a zero height.
		createBitmap();
		mainView.setVisibility(GONE);
		mainImageView.setVisibility(VISIBLE);

		// if view is in Tablet layout, the width is varied by full menu height,
		// so its not possible to set from current pixel from event current
		// pointer X
		currentMainViewLeft = getMenuWidth();
		setToOpen();

		if (listener != null)
		{
			listener.onOpenSlideOutMenu(me);
		}
	}
	
	public void toggle()
	{
		if (this.getIsOpen())
		{
			close();
		}
		else
		{
			open();
		}
	}

	public View getMenuView()
	{
		return menuLeftView;
	}

	public View getMainView()
	{
		return mainView;
	}

	public void OnSaveInstanceState(Bundle bundle)
	{
		// Stores the open state under the key that setInstanceState reads.
		bundle.putBoolean("SLIDE_OUT_MENU_OPEN", currentOpenedState);
	}

	public void setInstanceState(Bundle bundle)
	{
		// Can only set the state to open; a null bundle or a false value leaves it as it is. The
		// next onLayout then calls open.
		if (bundle != null)
		{
			if (bundle.getBoolean("SLIDE_OUT_MENU_OPEN", false))
			{
				currentOpenedState = true;
			}
		}
	}

	/**
	 * Creates a bitmap, to get a "screenshot" of the main view, for the drag
	 * feeling.
	 */
	private void createBitmap()
	{
		// Sized to the layout width and the main view's height. RGB_565 stores no alpha channel.
		Bitmap image = Bitmap.createBitmap(getMainViewWidth(),
				mainView.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(image);
		mainView.draw(canvas);

		mainImageView.setImageBitmap(image);
	}

	/**
	 * Refreshes the current bitmap.
	 */
	public void refreshBitmap()
	{
		// Redraws the snapshot from the main view's current content.
		createBitmap();
		invalid = true;
	}

	/**
	 * Sets a new SlideOutMenuListener.
	 */
	public void setOnSlideOutMenuListener(SlideOutMenuListener listener)
	{
		this.listener = listener;
	}
}
