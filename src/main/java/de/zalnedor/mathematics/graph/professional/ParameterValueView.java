/*
 * A horizontal slider view for one Parameter, 50 dp tall. It draws the name on the left, then a
 * gray track with a red bar running from zero to the current value. It also draws a knob and the
 * minimum, maximum and current value labels. Dragging that starts within 20 dp of the knob passes
 * snapped values from getValueByX to the change listener and ends with a finished-change callback.
 * Lifting a finger without dragging reports one of the two ONCLICK codes to the click listener.
 * All drawing and hit-testing read their range and value from parameter.
 */
package de.zalnedor.mathematics.graph.professional;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ParameterValueView extends View{

	/**
	 * Codes passed to the click listener to say which part of the view was tapped.
	 */
	public static final int ONCLICK_ITEM_CHANGE_BORDERS = 42344;

	public static final int ONCLICK_ITEM_CURRENT_VALUE = 42345;

	private ParameterValueView me;
	
	private ParameterValueOnValueChangeListener changeListener;

	private ParameterValueOnClickListener clickListener;

	/**
	 * Display density; getPixel uses it to turn dp into pixels.
	 */
	private float SCALE;

	private double minimum = -5;
	private double maximum = 5;
	/**
	 * Kept by setCurrentSelection, clamped to the parameter's minimum and maximum.
	 */
	private double currentSelection = 0;

	private Paint paraPaint;
	private Paint textPaint;
	private Paint uiPaint;
	private Paint uiGray;

	/**
	 * True while a drag that started on the knob is in progress; onDraw then adds an outlined
	 * ring.
	 */
	private boolean touch = false;

	private Context context;

	public Parameter parameter;

	private String parameterName = "a";

	public ParameterValueView(Context context){
		super(context);
		this.context = context;
		init();
	}

	public ParameterValueView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		init();
	}

	public ParameterValueView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init(){
		
		me = this;
		// Placeholder parameter so drawing and touch code have a value until setParameter is
		// called.
		parameter = new Parameter("a", Double.NaN);

		SCALE = getContext().getResources().getDisplayMetrics().density;

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		// One italic typeface from the assets serves both the 20 dp label paint and the 30 dp name
		// paint.
		Typeface tnr = Typeface.createFromAsset(context.getAssets(), "timesi.ttf");
		textPaint.setTypeface(tnr);
		textPaint.setTextSize(getPixel(20));

		paraPaint = new Paint();
		paraPaint.setColor(Color.WHITE);
		paraPaint.setTypeface(tnr);
		paraPaint.setTextSize(getPixel(30));

		uiPaint = new Paint();
		uiPaint.setStrokeWidth(getPixel(3));
		uiPaint.setColor(Color.RED);

		uiGray = new Paint();
		uiGray.setStrokeWidth(getPixel(1));
		uiGray.setColor(Color.GRAY);

	}
	
	public void setParameter(Parameter param){
		parameter = param;
	}
	
	public Parameter getParameter(){
		return parameter;
	}

	public void onMeasure(int breit, int hoch){
		setMeasuredDimension(breit, getPixel(50));
	}

	/**
	 * Rounds to the nearest pixel; at density 2, 20 dp gives 40.5, which becomes 40.
	 */
	private int getPixel(int dip){
		return (int) (dip * SCALE + 0.5f);
	}

	public boolean onTouchEvent(MotionEvent e){
		// Stops a parent container from taking over the gesture, so horizontal drags reach this
		// view.
		getParent().requestDisallowInterceptTouchEvent(true);
		switch(e.getAction()){
			case MotionEvent.ACTION_DOWN:

				// touches on the value labels or the name area do not start dragging
				if(e.getY() < textPaint.getTextSize() * 1.5 && e.getX() > getMinimumLeft() && e.getX() < getMinimumLeft() + textPaint.measureText("" + parameter.getMin()) || e.getY() < textPaint.getTextSize() * 1.5 && e.getX() > getCurrentVLeft() && e.getX() < getCurrentVLeft() + textPaint.measureText("" + parameter.getValue()) || e.getY() < textPaint.getTextSize() * 1.5 && e.getX() > getMaximumLeft() && e.getX() < getMaximumLeft() + textPaint.measureText("" + parameter.getMax()) || e.getX() < getLeftWidth() - getPixel(15)){
					// A tap on a label or the name still returns true after this break, so the
					// gesture continues and ACTION_UP reports it as a click.
					break;
				}

				double dist = Math.sqrt(Math.pow((getCurrentLeft() - e.getX()), 2) + Math.pow((getCurrentTop() - e.getY()), 2));

				// Only touches within 20 dp of the knob centre start a drag. Other touches return
				// false, so Android sends no more events for that gesture and no click follows.
				if(dist < getPixel(20)){
					this.setCurrentSel(this.getValueByX(e.getX()));
					touch = true;
				}else
					return false;

				break;
			case MotionEvent.ACTION_UP:
				if(!touch){
					// A tap left of the minimum label, which is the name area, or within 25 dp of
					// the current value label's left edge, selects the current value. Any other
					// tap selects the borders.
					if(e.getX() < getMinimumLeft() || Math.abs(e.getX() - getCurrentVLeft()) < getPixel(25)){
						if(clickListener != null)
							clickListener.onParameterValueClick(me, ONCLICK_ITEM_CURRENT_VALUE);
					}else{
						if(clickListener != null)
							clickListener.onParameterValueClick(me, ONCLICK_ITEM_CHANGE_BORDERS);
					}
				}else if(changeListener != null)
					changeListener.onParameterChangedFinished(me, getName(), getCurrentSelection());
				touch = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if(touch)
					this.setCurrentSel(this.getValueByX(e.getX()));
				break;
		}
		invalidate();
		return true;
	}
	
	public void setName(String name){
		parameterName = name;
	}
	
	public String getName(){
		return parameterName != null ? parameterName : "";
	}

	public double getCurrentSelection(){
		return parameter.getValue();
	}

	public void setCurrentSelection(double sel){

		if(sel < parameter.getMin())
			sel = parameter.getMin();
		
		currentSelection = sel > parameter.getMax() ? parameter.getMax() : sel; 

	}

	/**
	 * Tells the listener the unclamped value first, then clamps and stores it.
	 */
	private void setCurrentSel(double sel){
		if(changeListener != null)
			changeListener.onParameterChange(me, getName(), sel);
		this.setCurrentSelection(sel);
	}

	public void setOnParameterChangedListener(ParameterValueOnValueChangeListener listener){
		this.changeListener = listener;
	}

	public void setOnParameterClickListener(ParameterValueOnClickListener clicker){
		this.clickListener = clicker;
	}

	private double getValueByX(float x){

		// Scales the range by powers of ten into 50..5000 snap steps; range 10 becomes 100 steps
		// of 0.1 and range 0.5 becomes 50 steps of 0.01. The loop stops after 101 passes, since a
		// zero range never changes.
		double bereich = parameter.getMax() - parameter.getMin();

		int i = 0;
		while(!(bereich >= 50 && bereich <= 5000) && i <= 100){
			if(bereich < 50)
				bereich = bereich * 10;
			else
				bereich = bereich / 10;
			i++;
		}
		int abstand = (int) bereich;

		// Counts the decimals needed to resolve the range and adds three. Range 10 gives 3
		// decimals; range 0.5 gives 4.
		int nullen = 0;
		while(Math.abs(parameter.getMax() - parameter.getMin()) < Math.pow(10, -nullen))
			nullen++;
		nullen = nullen + 3;

		// The track starts where getCurrentLeft draws the minimum.
		float leftWidth = getLeftWidth();

		// Maps x onto the track and snaps it to abstand steps. With range -5..5 (100 steps), x at
		// 37.2% of the track gives 0.37. That maps to -5 + 0.37 * 10 = -1.3.
		float prz = (float) Math.round((x - leftWidth) / (this.getWidth() - leftWidth) * abstand) / abstand;
		if(prz < 0)
			prz = 0;
		if(prz > 1)
			prz = 1;

		double potenz = Math.pow(10, nullen);

		return (float) Math.round((parameter.getMin() + prz * Math.abs(parameter.getMax() - parameter.getMin())) * potenz) / potenz;

	}
	
	private float getCurrentLeft(){
		// Fraction of the range below the value; -5..5 with value 0 gives 0.5, which is the middle
		// of the track.
		float currentProz = (float) (-(parameter.getMin() - parameter.getValue()) / (parameter.getMax() - parameter.getMin()));

		float leftWidth = paraPaint.measureText(this.getName() + ":") + getPixel(10);

		return (this.getWidth() - leftWidth) * currentProz + leftWidth;
	}

	private float getCurrentTop(){
		return this.getHeight() - getPixel(18);
	}
	

	private float getMinimumLeft(){
		return paraPaint.measureText(this.getName() + ":") + getPixel(10);
	}

	private float getCurrentVLeft(){
		float leftWidth = paraPaint.measureText(this.getName() + ":") + getPixel(10);

		// Centres the value label in the space right of the name.
		return (this.getWidth() - leftWidth - textPaint.measureText("" + parameter.getValue())) / 2 + leftWidth;
	}

	private float getMaximumLeft(){
		// Right-aligns the maximum label at the view's edge.
		return this.getWidth() - textPaint.measureText(parameter.getMax() + "");
	}

	private float getLeftWidth(){
		return paraPaint.measureText(this.getName() + ":") + getPixel(10);
	}

	public void onDraw(Canvas canvas){

		float leftWidth = getLeftWidth();

		// Zero's position on the track, clamped so the red bar starts at the end nearer zero. For
		// 2..6 it gives -0.5, which becomes 0, so the bar starts at the track's start.
		float zeroProz = (float) (-parameter.getMin() / (parameter.getMax() - parameter.getMin()));
		if(zeroProz > 1)
			zeroProz = 1;
		if(zeroProz < 0)
			zeroProz = 0;

		// Baseline at half of height plus text size, so the name sits roughly centred vertically.
		canvas.drawText(this.getName() + ":", 0, (this.getHeight() + paraPaint.getTextSize()) / 2, paraPaint);
		canvas.drawLine(leftWidth, getCurrentTop(), this.getWidth(), getCurrentTop(), uiGray);

		canvas.drawLine(leftWidth + (this.getWidth()- leftWidth) * zeroProz, getCurrentTop(), getCurrentLeft(), getCurrentTop(), uiPaint);
		canvas.drawCircle(getCurrentLeft(), getCurrentTop(), getPixel(5), uiPaint);

		// uiPaint is shared by the bar, knob and ring, so the translucent halo must restore full
		// alpha afterwards.
		uiPaint.setAlpha(100);
		canvas.drawCircle(getCurrentLeft(), getCurrentTop(), getPixel(15), uiPaint);
		uiPaint.setAlpha(255);

		canvas.drawText(parameter.getMin() + "", getMinimumLeft(), textPaint.getTextSize(), textPaint);

		canvas.drawText(parameter.getMax() + "", getMaximumLeft(), textPaint.getTextSize(), textPaint);

		canvas.drawText("" + parameter.getValue(), getCurrentVLeft(), textPaint.getTextSize(), textPaint);

		if(touch){
			uiPaint.setStyle(Style.STROKE);
			canvas.drawCircle(getCurrentLeft(), getCurrentTop(), getPixel(15), uiPaint);
			// Restores fill style so the next frame's knob is drawn solid.
			uiPaint.setStyle(Style.FILL);
		}

	}

}
