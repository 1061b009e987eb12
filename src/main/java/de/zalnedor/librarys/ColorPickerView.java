/*
 * Draws an HSV color picker and handles touches on it. A square on the left picks saturation along
 * x and brightness along y, and a strip on the right, past a small gap, picks hue. Each touch
 * updates the three HSV floats and the strip's pure hue color, redraws the view and reports the
 * combined color to the listener. onSizeChanged builds the two height-dependent gradients that
 * onDraw needs. onDraw lays a white-to-hue gradient under a transparent-to-black one to render the
 * square. setSelectedColor and getSelectedColor convert between a packed color and the HSV state.
 */
package de.zalnedor.librarys;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

	private ColorPickerDialogColorChangedListener listener;

	private Shader blackShader;
	private Shader randShader;
	/**
	 * The current hue at full saturation and brightness; the square's horizontal gradient runs
	 * from white to this color.
	 */
	private int currentSelectedMainColor;
	private Paint pickerPaint;
	private Paint indicatorPaint;
	/**
	 * Display density, used to turn dp sizes into rounded pixels; e.g. 50dp at density 2 gives
	 * 100px.
	 */
	private float SCALE;
	private int currColor = 0;
	
	/**
	 * Set by onDraw when it runs before onSizeChanged has built the shaders, so the view is drawn
	 * again once they exist.
	 */
	private boolean redraw = false;

	private float currentH;
	private float currentS;
	private float currentB;
	
	/**
	 * The area where the current gesture began. Moves act only for the two tags below, and 0 means
	 * the gap between the areas.
	 */
	private int currentPosition = 0;

	/**
	 * Arbitrary distinct tags for the strip and the square.
	 */
	private static final int CURRENT_POINTER_POSITION_RAND = 423;
	private static final int CURRENT_POINTER_POSITION_MAIN = 425;

	public ColorPickerView(Context context) {
		super(context);
		init();
	}

	public ColorPickerView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	public ColorPickerView(Context context, AttributeSet attr, int def) {
		super(context, attr, def);
		init();
	}

	private void init() {
		SCALE = this.getContext().getResources().getDisplayMetrics().density;
		this.pickerPaint = new Paint();
		this.indicatorPaint = new Paint();
		this.indicatorPaint.setStrokeWidth((int) (3 * SCALE + 0.5f));
		this.indicatorPaint.setColor(Color.WHITE);
		this.currentSelectedMainColor = Color.RED;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		float height = this.getHeight();
		int[] cols = new int[] { Color.TRANSPARENT, Color.BLACK };
		// Vertical overlay from transparent at the top to black at the bottom, which darkens the
		// square toward zero brightness.
		this.blackShader = new LinearGradient(0, 0, 0, height, cols, null, Shader.TileMode.REPEAT);

		// Hue stops from top to bottom match hue 360 down to 0; e.g. the middle stop, cyan, is hue
		// 180.
		int[] randCol = new int[] { Color.RED, Color.rgb(255, 0, 255), Color.BLUE, Color.rgb(0, 255, 255), Color.GREEN,
				Color.YELLOW, Color.RED };
		float randHeight = this.getHeight();
		this.randShader = new LinearGradient(0, 0, 0, randHeight, randCol, null, Shader.TileMode.REPEAT);

		// Redraws only if an earlier onDraw found the shaders missing.
		if (redraw) {
			redraw = false;
			this.invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// main color layout
		int width = this.getWidth();
		// main color layout height
		int height = this.getHeight();
		// width of the color transition field
		int seccondFieldWidth = (int) (50 * SCALE + 0.5f);
		// margin
		int abstand = (int) (10 * SCALE + 0.5f);
		// main field
		int mainFieldWidth = width - seccondFieldWidth - abstand;

		// The strip starts 50dp from the right edge and the square ends 10dp before it. A touch
		// that goes down in that gap selects nothing.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				if (event.getX() > width - seccondFieldWidth) {
					currentPosition = CURRENT_POINTER_POSITION_RAND;

					// The top of the strip is hue 360 and the bottom is hue 0; e.g. y at half the
					// height gives 180. The clamps keep touches above or below the view in range.
					this.currentH = 360f - event.getY() / height * 360;

					this.currentH = Math.max(0f, this.currentH);
					this.currentH = Math.min(360f, this.currentH);
					this.currentSelectedMainColor = Color
							.HSVToColor(new float[] { this.currentH, 1f, 1f });

					this.invalidate();
				}
				// select the main field
				else if (event.getX() < mainFieldWidth) {
					currentPosition = CURRENT_POINTER_POSITION_MAIN;
					// Saturation runs from 0 at the left to 1 at the square's right edge, and
					// brightness from 0 at the bottom to 1 at the top; e.g. the square's center
					// gives 0.5 and 0.5.
					this.currentS = event.getX() / mainFieldWidth;
					this.currentS = Math.max(0f, this.currentS);
					this.currentS = Math.min(1f, this.currentS);

					this.currentB = 1 - event.getY() / height;
					this.currentB = Math.max(0f, this.currentB);
					this.currentB = Math.min(1f, this.currentB);
					this.invalidate();
				} else {
					currentPosition = 0;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag keeps acting on the area where it started, even after the finger crosses
				// into the other area.
				if(currentPosition == CURRENT_POINTER_POSITION_RAND)
				{
					this.currentH = 360f - event.getY() / height * 360;

					this.currentH = Math.max(0f, this.currentH);
					this.currentH = Math.min(360f, this.currentH);

					this.currentSelectedMainColor = Color
							.HSVToColor(new float[] { this.currentH, 1f, 1f });
					this.invalidate();
	
				}
				else if(currentPosition == CURRENT_POINTER_POSITION_MAIN)
				{
					currentPosition = CURRENT_POINTER_POSITION_MAIN;
					this.currentS = event.getX() / mainFieldWidth;
					this.currentS = Math.max(0f, this.currentS);
					this.currentS = Math.min(1f, this.currentS);

					this.currentB = 1 - event.getY() / height;
					this.currentB = Math.max(0f, this.currentB);
					this.currentB = Math.min(1f, this.currentB);
					this.invalidate();
				}

				break;
			case MotionEvent.ACTION_UP:
				// NO-OP
				break;
		}

		// Reported after every event, including up and a down in the gap, using the current HSV
		// state.
		if(this.listener != null)
			listener.onColorSelected(Color
					.HSVToColor(new float[] { currentH, currentS, currentB }));

		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// main color layout
		int width = this.getWidth();
		// main color layout height
		int height = this.getHeight();
		// width of the color transition field
		int seccondFieldWidth = (int) (50 * SCALE + 0.5f);
		// margin
		int abstand = (int) (10 * SCALE + 0.5f);
		// main field
		int mainFieldWidth = width - seccondFieldWidth - abstand;

		// Without shaders only the indicators are drawn, and a redraw is requested for after
		// onSizeChanged.
		if (this.blackShader == null || this.randShader == null) {
			redraw = true;
		} else {
			// Built on each draw because it depends on the current hue. The black overlay drawn
			// next on the same rectangle turns it into the square.
			Shader shader = new LinearGradient(0, 0, mainFieldWidth, 0, new int[] { Color.WHITE,
					this.currentSelectedMainColor }, null, Shader.TileMode.REPEAT);

			this.pickerPaint.setShader(shader);
			canvas.drawRect(0, 0, mainFieldWidth, height, this.pickerPaint);

			this.pickerPaint.setShader(this.blackShader);
			canvas.drawRect(0, 0, mainFieldWidth, height, this.pickerPaint);

			this.pickerPaint.setShader(this.randShader);
			canvas.drawRect(mainFieldWidth + abstand, 0, width, height, this.pickerPaint);
		}

		// Reverses the touch mapping, so hue 180 puts the line at half the height.
		float randTop = (1f - this.currentH / 360f) * height;

		// indicator color selection line left to the right
		this.indicatorPaint.setStyle(Paint.Style.FILL);
		canvas.drawLine(width - seccondFieldWidth, randTop, width, randTop, this.indicatorPaint);

		float mainTop = (1f - this.currentB) * height;
		float mainLeft = this.currentS * mainFieldWidth;

		// draw small circle in main field
		this.indicatorPaint.setStyle(Paint.Style.STROKE);
		// The white ring is drawn first and a black ring one stroke width larger goes around it,
		// so the marker shows on both light and dark colors.
		canvas.drawCircle(mainLeft, mainTop, 5 * SCALE + 0.5f, this.indicatorPaint);

		// draw second, bigger, darker-colored circle
		this.indicatorPaint.setColor(Color.BLACK);
		canvas.drawCircle(mainLeft, mainTop, 5 * SCALE + 0.5f + this.indicatorPaint.getStrokeWidth(),
				this.indicatorPaint);
		// Restores white, because the next draw's line and inner ring expect a white paint.
		this.indicatorPaint.setColor(Color.WHITE);
	}

	/**
	 * Recombines the current HSV state into a fully opaque color.
	 */
	public int getSelectedColor() {
		return Color.HSVToColor(new float[] { currentH, currentS, currentB });
	}

	/**
	 * Splits the color into HSV, keeps all three values and derives the strip's pure hue color
	 * from the hue alone.
	 */
	public void setSelectedColor(int col) {
		float[] hsv = new float[3];
		Color.colorToHSV(col, hsv);
		this.currentSelectedMainColor = Color.HSVToColor(new float[] { hsv[0], 1f, 1f });
		this.currentH = hsv[0];
		this.currentS = hsv[1];
		this.currentB = hsv[2];
		this.invalidate();
	}
	
	public void setColorChangedListener(ColorPickerDialogColorChangedListener listener) {
		this.listener = listener;
	}

}
