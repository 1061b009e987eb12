/*
 * Draws a thin bar with a taller block that marks which page of a pager is shown. The bar is anz
 * equal slots wide, and the block covers the slot of currentSelected. It is shifted by a
 * fractional scroll offset that setCurrentPage stores before it redraws.
 */
package de.zalnedor.mathematics.graph.professional;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PagerViewPageIndicator extends View {
	
	private float SCALE;
	
	/**
	 * Number of pages; onDraw divides the width by it.
	 */
	private int anz = 2;
	private int currentSelected = 1;
	
	private float currentScrollState = 0;
	
	private int paintColor = 0xFFFF0000;
	
	private Paint drawPaint;
		
	public PagerViewPageIndicator(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public PagerViewPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PagerViewPageIndicator(Context context) {
		super(context);
		init();
	}

	public void init() {
		SCALE = getContext().getResources().getDisplayMetrics().density;
		paintColor = getContext().getResources().getColor(R.color.mainColor);
		
		drawPaint = new Paint();
		drawPaint.setColor(paintColor);
		drawPaint.setStyle(Paint.Style.FILL);
	}
	
	public void setColor(int col){
		paintColor = col;
		drawPaint.setColor(col);
	}
	
	public void setAnzahl(int anz){
		this.anz = anz;
	}
		
	public void setCurrentPage(int page){
		setCurrentPage(page, 0);
	}
	
	/**
	 * The offset is added to the page index: page 1, offset 0.5, width 600 and 3 pages put the
	 * block's left edge at 1.5 * 200 = 300.
	 */
	public void setCurrentPage(int page, float left){
		currentSelected = page;
		currentScrollState = left;
		invalidate();
	}
		
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // The height is fixed at 5 dp.
	    setMeasuredDimension(widthMeasureSpec, getPixel(5));
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		
		float width = getWidth()/anz;
		
		float currentLeft = ( currentSelected + currentScrollState) * width;
		
		// The base strip fills the lower part from 3 dp down, and the block uses the full height.
		canvas.drawRect(0, getPixel(3),  getWidth(), getHeight(), drawPaint);
		canvas.drawRect(currentLeft, 0, currentLeft + width, getHeight(), drawPaint);
	
	}
	
	private int getPixel(int dip){
		 return (int) (dip * SCALE + 0.5f);
	}
	
}
