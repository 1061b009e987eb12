/*
 * Shows the graphs as a grid of 500 by 1000 pixel tiles, placed in world space through a
 * Koordinatensystem that owns panning and scaling. One finger pans, two fingers scale, and a
 * double tap runs a zoom animation. When a gesture or the animation ends, createKacheln drops
 * tiles that are out of view and starts rendering the missing ones. A scale change moves all
 * current tiles to oldKacheln, which onDraw paints beneath the current tiles until
 * onKachelCreateFinished finds every current tile ready. Nothing tile-related works before a size
 * has created sys.
 */
package de.zalnedor.mathematics.graph.professional;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class GraphPlottingView extends View implements GraphPlottingKachelListener {

	private Koordinatensystem sys;

	private ArrayList<TouchPoint> touchPoints;

	private int screenWidth, screenHeight;

	private ArrayList<GraphPlottingKachel> kacheln;
	/**
	 * Tiles retired by a scale change; they are drawn under the current tiles until all of those
	 * are ready.
	 */
	private ArrayList<GraphPlottingKachel> oldKacheln;
	
	private Context context;

	private Paint kachelPaint;

	private Rect kachelDest, kachelSource;

	private int backgroundColor = Color.BLACK;

	private int sysColor = Color.WHITE;

	private GraphPlottingView me;

	private int touchRand = 0;

	private GraphFunctionHolder holder;
	/**
	 * Set when a second finger lands or a zoom animation starts; the next createKacheln then
	 * discards every current tile, because grid indices map to different world bounds after
	 * scaling.
	 */
	private boolean invalidZoom = false;

	/**
	 * True once a size has set up sys; gates invalidateGraph.
	 */
	private boolean ready = false;
	
	private boolean equalMassstab = false;

	/**
	 * Time of the last single tap, or 0 when no first tap is pending.
	 */
	private long lastTouch = 0L;

	/**
	 * True from ACTION_DOWN until any move, second finger or cancel, so ACTION_UP can tell a tap
	 * from a drag.
	 */
	private boolean currentClick = false;

	private GraphPlottingViewKachelCreatedListener kListener;

	private double quality = 1d;

	private GraphPlottingViewListener listener;

	private double animateZoom;

	private TouchPoint animateZoomPoint;

	private int animateZoomCount;
	
	private int animateZoomCurrentCount;
	
	private Handler zoomHandler;
	
	/**
	 * Runs animateZoomCount times in all, scaling by 1.1 each time, so a double tap scales by
	 * 1.1^10, about 2.59, before the tiles are rebuilt.
	 */
	private Runnable animateZoomRunner = new Runnable()
	{

		@Override
		public void run() {
			
			sys.scaleRelativeToPoint(1.1d, animateZoomPoint);
			animateZoomCurrentCount++;
			if (animateZoomCount > animateZoomCurrentCount)
			{
				// During the animation only the view is redrawn; tiles are rebuilt once at the
				// end.
				zoomHandler.postDelayed(animateZoomRunner, 20);
				invalidate();
			} else
			{
				animateZoomCurrentCount = 0;
				createKacheln();
			}
		}
		
	};
	
	public GraphPlottingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public GraphPlottingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GraphPlottingView(Context context) {
		super(context);
		init();
	}

	private void init() {
		
		zoomHandler = new Handler();
		zoomHandler.removeCallbacks(animateZoomRunner);
		
		me = this;
		this.context = getContext();
		touchPoints = new ArrayList<TouchPoint> ();
		oldKacheln = new ArrayList<GraphPlottingKachel> ();
		kacheln = new ArrayList<GraphPlottingKachel>();
		
		// The source rect always spans the whole tile bitmap; onDraw stretches it to each tile's
		// world rectangle on screen.
		this.kachelSource = new Rect();
		kachelSource.top = 0;
		kachelSource.left = 0;
		kachelSource.right = getKachelWidth();
		kachelSource.bottom = getKachelHeight();
		
		this.kachelDest = new Rect();
		
		kachelPaint = new Paint();
		kachelPaint.setColor(Color.BLACK);
		kachelPaint.setStyle(Paint.Style.FILL);
	}

	private int getKachelWidth() {
		return 500;
	}

	private int getKachelHeight() {
		return 1000;
	}

	public void setGraphFunctionHolder(GraphFunctionHolder holder) {
		this.holder = holder;
	}

	public void createKacheln() {

		// Retired tiles are stopped but kept for drawing; once the list passes 20, only the tiles
		// just retired are kept.
		if (this.invalidZoom)
		{
			for (GraphPlottingKachel k : kacheln)
			{
				k.setBreak(true);
			}
			oldKacheln.addAll(this.kacheln);
			if (oldKacheln.size() > 20)
			{
				oldKacheln.clear();
				oldKacheln.addAll(this.kacheln);
			}
			kacheln.clear();
		}
		invalidZoom = false;
		// Kacheln die nicht mehr gezeichnet werden müssen aus der Liste löschen
		for (int i = kacheln.size() - 1; i >= 0; i--) {
			if (!isVisible(kacheln.get(i))) {
				kacheln.get(i).setBreak(true);
				kacheln.remove(i);
			}
		}

		// Neue Kacheln erstellen
		int minVisNrX = (int) -Math.ceil(sys.getXPosition(0) / getKachelWidth());
		int maxVisNrX = minVisNrX;
		double minX = getKachelWidth() * minVisNrX;
		for (double x = minX; x < this.screenWidth + minX; x += getKachelWidth())
		{
			maxVisNrX++;
		}
		
		// Rows count downward: with getYPosition(0) at 1200 and a 1920-pixel high screen,
		// minVisNrY is 2 and the loop below runs twice, giving rows 2, 1 and 0.
		int minVisNrY = (int) Math.ceil(sys.getYPosition(0) / getKachelHeight());
		int maxVisNrY = minVisNrY;
		double maxY = getKachelHeight() * maxVisNrY;
		for (double y = maxY; y > maxY - this.screenHeight; y -= getKachelHeight())	
		{
			maxVisNrY--;
		}

		boolean exists;
		for (int nrY = minVisNrY; nrY >= maxVisNrY; nrY--)
		{
			for (int nrX = minVisNrX; nrX <= maxVisNrX; nrX++)
			{
				exists = false;
				// Search by grid index, so tiles that survive a pan are reused and not
				// re-rendered.
				for (GraphPlottingKachel kachel : kacheln)
				{
					if (kachel.getNrX() == nrX && kachel.getNrY() == nrY)
					{
						exists = true;
						break;
					}
				}
				if (!exists)
				{
					// Row nrY spans nrY - 1 to nrY tile heights and is passed top edge first, so
					// the tile's minY exceeds its maxY; with getMassstabY() = 100, row 1 covers y
					// from 10 down to 0.
					GraphPlottingKachel kachel = new GraphPlottingKachel(getKachelWidth(), getKachelHeight(), getKachelWidth() * nrX / sys.getMassstabX(), getKachelHeight() * nrY / sys.getMassstabY(), (nrX + 1) * getKachelWidth() / sys.getMassstabX(), (nrY-1) * getKachelHeight() / sys.getMassstabY(), nrX, nrY);
					kachel.setOnGraphPlottingKachelFinishListener(this);
					kachel.setGraphFunctionHolder(holder);
					kachel.setQuality(quality);
					kachel.setBackground(backgroundColor);
					kacheln.add(kachel);
					kachel.invalidate();
				}
			}
		}
	}

	/**
	 * A tile is dropped only when it lies wholly beyond one of the four bounds reported by sys.
	 */
	private boolean isVisible(GraphPlottingKachel kachel) {

		if (kachel.getMaxX() < sys.getStartX())
		{
			return false;
		} else if (kachel.getMinX() > sys.getEndX())
		{
			return false;
		} else if (kachel.getMinY() < sys.getMinY())
		{
			return false;
		} else if (kachel.getMaxY() > sys.getMaxY())
		{
			return false;
		} else
		{
			return true;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		// Index of the pointer this action concerns; for ACTION_DOWN and ACTION_MOVE it is 0.
		final int pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final int pointerId = e.getPointerId(pointerIndex);
		TouchPoint p;
		switch (e.getActionMasked())
		{
		case MotionEvent.ACTION_POINTER_DOWN:
			p = new TouchPoint(pointerId);
			p.setPosition(e.getX(pointerIndex), e.getY(pointerIndex));
			touchPoints.add(p);
			// A second finger means scaling, so the current tiles are retired on release.
			this.invalidZoom = true;
			currentClick = false;
			break;

		case MotionEvent.ACTION_POINTER_UP:

			int i = 0;
			for (TouchPoint point : touchPoints)
			{
				if (point.getPointId() == pointerId)
				{
					touchPoints.remove(i);
					break;
				}
				i++;
			}
			break;
			
		case MotionEvent.ACTION_DOWN:
			p = new TouchPoint(pointerId);
			p.setPosition(e.getX(pointerIndex), e.getY(pointerIndex));
			touchPoints.add(p);
			currentClick = true;
			break;
		// A cancelled gesture ends like a lift, but is no tap.
		case MotionEvent.ACTION_CANCEL:
			currentClick = false;
		case MotionEvent.ACTION_UP:
			touchPoints.clear();
			// Tiles are only created on release, so during a drag the existing bitmaps move
			// without new rendering.
			createKacheln();
			this.invalidate();
			
			if (currentClick)
			{
				// A tap within one second of the last recorded tap starts the animated zoom at the
				// tap point, and the next tap starts a new pair.
				if (this.lastTouch + 1000 > System.currentTimeMillis())
				{
					animateZoom(1.25d, e.getX(), e.getY());
					lastTouch = 0L;
				} else
				{
					lastTouch = System.currentTimeMillis();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:

			for (TouchPoint point : touchPoints)
			{
				// Matched by pointer id, since indices shift as fingers are added or lifted.
				int position = e.findPointerIndex(point.getPointId());
				point.setPosition(e.getX(position), e.getY(position));
			}
			interpretMultitouchMotion();
			// Any move event ends the tap.
			currentClick = false;
		}

		return true;
	}

	private void animateZoom(double d, float x, float y) {
		
		animateZoomCurrentCount = 0;
		animateZoomCount = 10;
		animateZoom = d;
		this.animateZoomPoint = new TouchPoint(0);
		animateZoomPoint.setPosition(x, y);
		// A running zoom stops, so only one chain of runs shares the counter.
		zoomHandler.removeCallbacks(animateZoomRunner);
		// A zero delay runs the first step on the handler's next pass, not inside the touch
		// handler.
		zoomHandler.postDelayed(animateZoomRunner, 0);
		invalidZoom = true;
	}

	private void interpretMultitouchMotion() {

		// Translation
		if (touchPoints.size() >= 1 && touchPoints.get(0).hasMoved()) {
			// Only the first finger pans, by its movement since its last position.
			double translateX = touchPoints.get(0).getPosition().getX() - touchPoints.get(0).getLastPosition().getX();
			double translateY = touchPoints.get(0).getPosition().getY() - touchPoints.get(0).getLastPosition().getY();
			sys.translate(translateX, translateY);
		}

		// Scale
		if (touchPoints.size() >= 2) {
			double deltaLastX = touchPoints.get(0).getLastPosition().getX() - touchPoints.get(1).getLastPosition().getX();
			double deltaLastY = touchPoints.get(0).getLastPosition().getY() - touchPoints.get(1).getLastPosition().getY();
			double lastAbstand = Math.sqrt(Math.pow(deltaLastX, 2.0d) + Math.pow(deltaLastY, 2.0d));

			double deltaX = touchPoints.get(0).getPosition().getX() - touchPoints.get(1).getPosition().getX();
			double deltaY = touchPoints.get(0).getPosition().getY() - touchPoints.get(1).getPosition().getY();
			double abstand = Math.sqrt(Math.pow(deltaX, 2.0d) + Math.pow(deltaY, 2.0d));

			if (equalMassstab)
			{
				// In equal-scale mode the change in finger distance scales both axes. Otherwise
				// each axis scales by its own change in finger offset; an axis on which the
				// fingers share a coordinate gives no factor and keeps its scale.
				sys.scaleRelativeToPoint(abstand / lastAbstand, touchPoints.get(0));
			} else
			{
				if (deltaX != 0 && deltaLastX != 0)
					sys.scaleXRelative(deltaX / deltaLastX, touchPoints.get(0).getPosition().getX());
				if (deltaY != 0 && deltaLastY != 0)
					sys.scaleYRelative(deltaY / deltaLastY, touchPoints.get(0).getPosition().getY());
			}
		}

		// Redraws with the new transform; tile bitmaps are stretched, not re-rendered, until
		// release.
		invalidate();
	}

	@Override
	public void onSizeChanged(int w, int h, int ow, int oh) {

		this.screenWidth = w;
		this.screenHeight = h;
		// sys is created on the first size and kept afterwards, with only its dimensions updated.
		if (sys == null) {
			sys = new Koordinatensystem(getContext(), w, h);
			this.sys.setColor(sysColor);
		} else {
			sys.setDimensions(w, h);
		}
		this.ready = true;
		createKacheln();
	}

	/**
	 * Like onSizeChanged, but builds no tiles; createKacheln or invalidateGraph must follow.
	 */
	public void setSize(int w, int h) {

		this.screenWidth = w;
		this.screenHeight = h;
		if (sys == null) {
			sys = new Koordinatensystem(getContext(), w, h);
			this.sys.setColor(sysColor);
		} else {
			sys.setDimensions(w, h);
		}
		this.ready = true;
	}

	public void setMassstabMode(boolean mode) {
		this.equalMassstab = mode;
	}

	public boolean getMassstabMode() {
		return equalMassstab;
	}

	@Override
	public void onDraw(Canvas canvas) {

		// Re-read every frame, so a colour from setColors takes effect at once.
		kachelPaint.setColor(this.backgroundColor);
		canvas.drawRect(0, 0, getWidth(), getHeight(), kachelPaint);
		
		// Retired tiles are drawn first, so current tiles cover them wherever both are ready.
		for (GraphPlottingKachel kachel : oldKacheln)
		{
			if (kachel.isReady() && kachel.getBitmap() != null) {
				kachelDest.left = (int) sys.getXPosition(kachel.getMinX());
				kachelDest.top = (int) sys.getYPosition(kachel.getMinY());
				kachelDest.right = (int) sys.getXPosition(kachel.getMaxX());
				kachelDest.bottom = (int) sys.getYPosition(kachel.getMaxY());

				canvas.drawBitmap(kachel.getBitmap(), kachelSource, kachelDest, kachelPaint);
			}
		}
		
		for (GraphPlottingKachel kachel : kacheln)
		{
			if (kachel.isReady() && kachel.getBitmap() != null) {
				kachelDest.left = (int) sys.getXPosition(kachel.getMinX());
				kachelDest.top = (int) sys.getYPosition(kachel.getMinY());
				kachelDest.right = (int) sys.getXPosition(kachel.getMaxX());
				kachelDest.bottom = (int) sys.getYPosition(kachel.getMaxY());

				canvas.drawBitmap(kachel.getBitmap(), kachelSource, kachelDest, kachelPaint);
			}
		}

		// Four bands in the background colour hide tile content outside the area sys reports,
		// before sys paints itself on top.
		canvas.drawRect(0, 0, screenWidth, (float) sys.getMinPositionY(), kachelPaint);
		canvas.drawRect(0, 0, (float) sys.getMinPositionX(), screenHeight, kachelPaint);
		canvas.drawRect(0, (float) sys.getMaxPositionY(), screenWidth, screenHeight, kachelPaint);
		canvas.drawRect((float) sys.getMaxPositionX(), 0, screenWidth, screenHeight, kachelPaint);

		sys.paintSystem(canvas);
	}

	/**
	 * Drops every tile so all functions are rendered again; before a size is known it does nothing
	 * and returns false, since createKacheln needs sys.
	 */
	public boolean invalidateGraph() {

		if (ready) {
			kacheln.clear();
			createKacheln();
			invalidate();
		}

		return ready;
	}

	public Koordinatensystem getKoordinatensystem() {
		return sys;
	}

	public void setOnAllKachelnCreatedListener(GraphPlottingViewKachelCreatedListener graphPlottingViewKachelCreatedListener)
	{
		kListener = graphPlottingViewKachelCreatedListener;
	}

	@Override
	public void onKachelCreateFinished(GraphPlottingKachel sender) {
		this.invalidate();
		if (listener != null)
		{
			listener.onGraphPlottingViewChangeListener(me);
		}
		
		// Once every current tile is ready, the retired tiles are no longer needed underneath.
		boolean ready = true;
		for (GraphPlottingKachel k : this.kacheln)
		{
			if (!k.isReady())
			{
				ready = false;
				break;
			}
		}
		if (ready)
		{
			this.oldKacheln.clear();
			if (kListener != null)
			{
				kListener.onAllKachelCreated(me);
			}
		}
	}

	public void setOnGraphPlottingViewChangeListener(GraphPlottingViewListener listener)
	{
		this.listener = listener;
	}
	
	public void setQuality(double quality)
	{
		this.quality = quality;
	}
	
	public double getQuality()
	{
		return quality;
	}
	
	/**
	 * Existing tiles keep their old background until re-rendered; new tiles receive this one in
	 * createKacheln.
	 */
	public void setColors(int back, int sys)
	{
		this.sysColor = sys;
		kachelPaint.setColor(back);
		backgroundColor = back;
		if (this.sys != null)
		{
			this.sys.setColor(sys);
		}
	}
	
	public int getBackgroundColor()
	{
		return backgroundColor;
	}
	
	/**
	 * Fired when a finished tile leaves no current tile pending.
	 */
	public interface GraphPlottingViewKachelCreatedListener
	{
		public void onAllKachelCreated(GraphPlottingView view);
	}
}
