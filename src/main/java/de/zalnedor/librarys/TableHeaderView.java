/*
 * Draws a scrollable grid of text rows, with the first row and first column optionally pinned to
 * the top and left edges. Dragging a finger shifts scrollX and scrollY, and controllScroll clamps
 * them to the content size. Each move triggers a redraw. onDraw places rows at a fixed height and
 * passes each one to drawRow. drawRow paints the cells and records the content width in
 * currentWidth, which the next horizontal clamp reads. Column widths are recomputed from every row
 * on each draw.
 */
package de.zalnedor.librarys;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class TableHeaderView extends View {
	private TableHeaderView me;
	/**
	 * Handed out as-is by getTableHeaderRows for callers to fill; getColWidth reads value i from
	 * every row, so each row needs as many values as the widest one.
	 */
	private ArrayList<TableHeaderRow> rows;
	private Paint pBackground;
	private Paint pText;
	private boolean fixFirstRow;
	private boolean fixFirstCol;
	private boolean drawLines;

	private int colorBackground;
	private int colorText;
	private int colorLines;

	/**
	 * Content offsets in pixels, kept at or below zero by controllScroll, so content only moves up
	 * or left.
	 */
	private float scrollX, scrollY;
	private float lastX, lastY;
	private float cellPaddingLeft;
	private float cellPaddingRight;
	private float cellPaddingTop;
	private float cellPaddingBottom;

	/**
	 * Width measured by the last drawRow call; while it is still 0, getWidth() minus it is
	 * positive, so horizontal scroll stays clamped to 0 until the first draw.
	 */
	private float currentWidth;


	public TableHeaderView(Context context) {
		super(context);
		fixFirstRow = true;
		fixFirstCol = true;
		drawLines = true;
		colorBackground = 0xFF000000;
		colorText = 0xFFFFFFFF;
		colorLines = 0xFFFFFFFF;
		scrollX = scrollY = 0;
		lastX = lastY = -1;
		cellPaddingLeft = 50;
		cellPaddingRight = 50;
		cellPaddingTop = 10;
		cellPaddingBottom = 10;
		init();
	}

	public TableHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		fixFirstRow = true;
		fixFirstCol = true;
		drawLines = true;
		colorBackground = 0xFF000000;
		colorText = 0xFFFFFFFF;
		colorLines = 0xFFFFFFFF;
		scrollX = scrollY = 0;
		lastX = lastY = -1;
		cellPaddingLeft = 50;
		cellPaddingRight = 50;
		cellPaddingTop = 10;
		cellPaddingBottom = 10;
		init();
	}

	public TableHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		fixFirstRow = true;
		fixFirstCol = true;
		drawLines = true;
		colorBackground = 0xFF000000;
		colorText = 0xFFFFFFFF;
		colorLines = 0xFFFFFFFF;
		scrollX = scrollY = 0;
		lastX = lastY = -1;
		cellPaddingLeft = 50;
		cellPaddingRight = 50;
		cellPaddingTop = 10;
		cellPaddingBottom = 10;
		init();
	}

	public void init() {
		me = this;
		pBackground = new Paint();
		pBackground.setStyle(Paint.Style.FILL);
		pText = new Paint();
		rows = new ArrayList<TableHeaderRow>();
	}

	public ArrayList<TableHeaderRow> getTableHeaderRows() {
		return rows;
	}

	public void setFixForstRow(boolean fix) {
		this.fixFirstRow = fix;
	}

	public boolean getFixForstRow() {
		return fixFirstRow;
	}

	public void setFixForstCol(boolean fix) {
		this.fixFirstCol = fix;
	}

	public boolean getFixForstCol() {
		return fixFirstCol;
	}

	public float getTextWidth(String t) {
		return pText.measureText(t);
	}

	public float getTextHeight() {
		return pText.getTextSize();
	}

	/**
	 * Widest text of column i over all rows, without padding; 0 when there are no rows.
	 */
	public float getColWidth(int i) {
		float maxW = 0;
		for (TableHeaderRow row : rows) {
			maxW = Math.max(maxW, getTextWidth(row.getValues().get(i)));
		}
		return maxW;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Setze den zuletzt gesetzten Bildpunkt
			lastX = e.getX();
			lastY = e.getY();
			// Returning true for ACTION_DOWN makes the view receive the following ACTION_MOVE
			// events of the gesture.
			return true;
		}
		case MotionEvent.ACTION_UP: {
			return true;
		}
		// Scrolls by the distance since the previous event, e.g. finger from y=400 to y=370 adds
		// -30 to scrollY.
		case MotionEvent.ACTION_MOVE: {
			// Setze den Scrollwert
			addScrollX(e.getX() - lastX);
			addScrollY(e.getY() - lastY);
			// Setze den zuletzt gesetzten Bildpunkt
			lastX = e.getX();
			lastY = e.getY();
			// Zeichne die View neu
			invalidate();
			return true;
		}
		default: {
			return false;
		}
		}
	}

	public void setScrollX(float sx) {
		this.scrollX = sx;
		controllScroll();
	}

	public void setScrollY(float sy) {
		this.scrollY = sy;
		controllScroll();
	}

	public void addScrollX(float sx) {
		this.scrollX += sx;
		controllScroll();
	}

	public void addScrollY(float sy) {
		this.scrollY += sy;
		controllScroll();
	}

	/**
	 * The upper bound is 0; the lower bound is the view size minus the content size. Example with
	 * row height 60 (text 40 plus 10+10 padding), view height 300: 10 rows give 300-600 = -300, so
	 * scrollY stays in [-300, 0]; 3 rows give +120, so the bound becomes 0 and there is no
	 * vertical scroll.
	 */
	private void controllScroll() {
		if (scrollX > 0) {
			scrollX = 0;
		}
		if (scrollY > 0) {
			scrollY = 0;
		}
		float minScroll = 0;
		if ((minScroll = getHeight() - (rows.size() * (getTextHeight() + this.cellPaddingBottom + this.cellPaddingTop))) > 0)
			minScroll = 0;
		if (scrollY < minScroll)
			scrollY = minScroll;
		if ((minScroll = getWidth() - currentWidth) > 0)
			minScroll = 0;
		if (scrollX < minScroll)
			scrollX = minScroll;
	}

	@Override
	public void onDraw(Canvas canvas) {
		pBackground.setColor(colorBackground);
		pText.setColor(colorText);
		// Set on every draw, so row heights computed before the first draw use the Paint's default
		// text size.
		pText.setTextSize(40);

		canvas.drawRect(0, 0, getWidth(), getHeight(), pBackground);
		if (rows.size() > 0) {
			int i = 0;
			for (TableHeaderRow r : rows) {
				// A pinned first row is skipped here and drawn last, over the scrolled rows.
				if (!fixFirstRow || i > 0)
					drawRow(r, this.scrollX, this.scrollY + i * (getTextHeight() + this.cellPaddingBottom + this.cellPaddingTop), canvas);
				i++;
			}
			if (drawLines) {
				pText.setColor(this.colorLines);
				i = 0;
				for (TableHeaderRow row : rows) {
					float y = 0 + scrollY + i * (getTextHeight() + this.cellPaddingBottom + this.cellPaddingTop);
					canvas.drawLine(0, y, getWidth(), y, pText);
					i++;
				}
			}
			// Clearing a row-high strip first hides scrolled rows beneath the header, which then
			// takes only horizontal scroll.
			if (fixFirstRow) {
				canvas.drawRect(0, 0, getWidth(), (getTextHeight() + this.cellPaddingBottom + this.cellPaddingTop), pBackground);
				drawRow(rows.get(0), this.scrollX, 0, canvas);
				if (drawLines) {
					float y = (getTextHeight() + this.cellPaddingBottom + this.cellPaddingTop);
					canvas.drawLine(0, y, getWidth(), y, pText);
				}
			}
		}

	}

	/**
	 * Text is centred in its column at left + paddingLeft + (column width - text width)/2,
	 * baseline y + paddingTop + text size. Example with the first column pinned, widths 80 and
	 * 120, x=-30: currentLeft starts at 150, ends at 370, and currentWidth becomes 400.
	 */
	public void drawRow(TableHeaderRow r, float x, float y, Canvas c) {
		float currentLeft = x;
		// With the first column pinned, the loop skips it and its width is reserved here; the gap
		// is filled after the loop.
		float curColWidth = getColWidth(0);
		if (fixFirstCol)
			currentLeft += this.cellPaddingLeft + curColWidth + this.cellPaddingRight;
		int i = 0;
		for (String v : r.getValues()) {
			if (!fixFirstCol || i > 0) {
				curColWidth = getColWidth(i);
				c.drawText(v, currentLeft + this.cellPaddingLeft + ((curColWidth - getTextWidth(v)) / 2), (y + this.cellPaddingTop + pText.getTextSize()), pText);
				if (drawLines) {
					c.drawLine(currentLeft, y, currentLeft, (y + getTextHeight() + this.cellPaddingBottom + this.cellPaddingTop), pText);
				}
				currentLeft += this.cellPaddingLeft + curColWidth + this.cellPaddingRight;
			}
			i++;
		}
		// Overwritten by each drawn row.
		currentWidth = (currentLeft - x);
		// The pinned column ignores horizontal scroll; its background rect covers cells scrolled
		// beneath it, and its right border is drawn even when drawLines is off.
		if (this.fixFirstCol) {
			curColWidth = getColWidth(0);
			c.drawRect(0, y, this.cellPaddingLeft + curColWidth + this.cellPaddingRight, (y + getTextHeight() + this.cellPaddingBottom + this.cellPaddingTop), pBackground);
			c.drawText(r.getValues().get(0), this.cellPaddingLeft + ((curColWidth - getTextWidth(r.getValues().get(0))) / 2), (y + this.cellPaddingTop + pText.getTextSize()), pText);
			currentLeft = this.cellPaddingLeft + curColWidth + this.cellPaddingRight;
			c.drawLine(currentLeft, y, currentLeft, (y + getTextHeight() + this.cellPaddingBottom + this.cellPaddingTop), pText);
		}
	}
}
