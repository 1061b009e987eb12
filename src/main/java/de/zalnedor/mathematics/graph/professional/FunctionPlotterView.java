package de.zalnedor.mathematics.graph.professional;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Ein View, welches eine Funktion auf einem Koordinatensystem darstellen kann
 * 
 * Ein Touchevent mit mehreren fingern wird vom View abgefangen und ausgewertet erfolgt dann ein move, wird die
 * Koordinatensystemansicht abhänig von der Fingerfolgebewegung im Koordinatensystem bewegt wird ein Zweifingertouch
 * ausgeführt, so wird das Koordinatensystem skaliert.
 */
public class FunctionPlotterView extends View
{
	private Paint							coordSysPaint;
	private Paint							graphPaint;
	private Paint							graphPaintSec;
	private Paint							backgroundPaint;
	
	private int								screenWidth;
	private int								screenHeight;
	
	private Koordinatensystem				sys;
	
	private ArrayList<TouchPoint>			touchPoints;
	
	private GraphFunctionHolder				holder;
	private FunctionPlotterView				me;
	
	/**
	 * 4000 samples per function at rest, 500 while a finger is down or setCurrentMoving(true) is
	 * set.
	 */
	private int								steps				= 4000;
	private int								stepsMove			= 500;
																							
	private boolean							currentMoving		= false;					// Wenn man das bild
																							// bewegt wird die
																							// anzahl der pünktchen
																							// runtergesetzt
																							
	private boolean							sameMasstab;
	
	private int								touchRand			= 0;						// Der Rand (in pixel),
																							// in dem Touches
																							// ignoriert werden
																							
	public FunctionPlotterView(Context context)
	{
		super(context);
		init();
	}
	
	public FunctionPlotterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	public FunctionPlotterView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
		me = this;
	}
	
	private void init()
	{
		coordSysPaint = new Paint();
		coordSysPaint.setColor(Color.GRAY);
		
		graphPaint = new Paint();
		graphPaint.setColor(Color.RED);
		graphPaint.setStrokeWidth(2.0f);
		
		graphPaintSec = new Paint();
		graphPaintSec.setColor(Color.WHITE);
		graphPaintSec.setStrokeWidth(2.0f);
		
		backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.BLACK);
		backgroundPaint.setStyle(Paint.Style.FILL);
		
		touchPoints = new ArrayList<TouchPoint>();
	}
	
	/**
	 * setzt den Rand (bezogen auf einen seite)
	 * @param rand
	 */
	public void setTouchRand(int rand)
	{
		touchRand = rand;
	}
	
	/**
	 * setzt den Funktionsgraphholder
	 * @param holder
	 */
	public void setGraphFunctionHolder(GraphFunctionHolder holder)
	{
		this.holder = holder;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// For ACTION_DOWN and ACTION_MOVE this index is 0; for pointer down/up it names the finger
		// concerned.
		int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		int pointerId = event.getPointerId(pointerIndex);
		
		switch(event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				// Touches within touchRand px of the left or right edge are not tracked; only x is
				// checked.
				if(event.getX(pointerIndex) > touchRand && event.getX(pointerIndex) < screenWidth - touchRand)
				{
					TouchPoint p2 = new TouchPoint(pointerId);
					p2.setPosition(event.getX(pointerIndex), event.getY(pointerIndex));
					touchPoints.add(p2);
				}
				
				break;
			
			case MotionEvent.ACTION_POINTER_DOWN:
				if(event.getX(pointerIndex) > touchRand && event.getX(pointerIndex) < screenWidth - touchRand)
				{
					TouchPoint p1 = new TouchPoint(pointerId);
					p1.setPosition(event.getX(pointerIndex), event.getY(pointerIndex));
					touchPoints.add(p1);
				}
				
				break;
			
			// Looks up each tracked point by its id, because pointer indices can shift between
			// events.
			case MotionEvent.ACTION_MOVE:
				for(TouchPoint point : touchPoints)
				{
					int position = event.findPointerIndex(point.getPointId());
					point.setPosition(event.getX(position), event.getY(position));
				}
				interpretMultitouchMotion();
				break;
			
			// When the last finger lifts or the gesture is cancelled, all points are dropped, so
			// the next draw uses the full step count again.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				touchPoints.clear();
				invalidate();
				break;
			
			// Removes only the lifted finger. The loop stops right after the removal, so iteration
			// never continues over the changed list.
			case MotionEvent.ACTION_POINTER_UP:
				int count = 0;
				for(TouchPoint point : touchPoints)
				{
					if(point.getPointId() == pointerId)
					{
						touchPoints.remove(count);
						break;
					}
					count++;
				}
				break;
		}
		
		return true;
	}
	
	/**
	 * Wertet die aktuellen Eingabepositionen der Finger aus und wandelt Bewegungen auf dem Display in Bewegungen auf dem
	 * Koordinaten-System um
	 */
	private void interpretMultitouchMotion()
	{
		// The first finger moves the system by how far it moved since the last event.
		if(touchPoints.size() >= 1 && touchPoints.get(0).hasMoved())
		{
			// Translation
			double translateX = touchPoints.get(0).getPosition().getX() - touchPoints.get(0).getLastPosition().getX();
			double translateY = touchPoints.get(0).getPosition().getY() - touchPoints.get(0).getLastPosition().getY();
			sys.translate(translateX, translateY);
		}
		// A second finger scales. With the same scale on both axes, the factor is the distance
		// ratio around the first finger: 100 px to 150 px gives 1.5. Otherwise each axis uses its
		// own ratio: deltaX from 50 to 100 gives scaleX 2.
		if(touchPoints.size() >= 2)
		{
			// Skalierung:
			// Punkte:
			double deltaLastX = touchPoints.get(0).getLastPosition().getX() - touchPoints.get(1).getLastPosition().getX();
			double deltaLastY = touchPoints.get(0).getLastPosition().getY() - touchPoints.get(1).getLastPosition().getY();
			double lastAbstand = Math.sqrt(Math.pow(deltaLastX, 2) + Math.pow(deltaLastY, 2));
			
			double deltaX = touchPoints.get(0).getPosition().getX() - touchPoints.get(1).getPosition().getX();
			double deltaY = touchPoints.get(0).getPosition().getY() - touchPoints.get(1).getPosition().getY();
			double abstand = Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
			if(sameMasstab)
			{
				sys.scaleRelativeToPoint(abstand / lastAbstand, touchPoints.get(0));
			} else
			{
				sys.scaleX(deltaX / deltaLastX);
				sys.scaleY(deltaY / deltaLastY);
			}
		}
		
		invalidate();
	}
	
	/**
	 * setzt, ob gerade bewegt wird; dann werden weniger Punkte berechnet
	 * @param move
	 */
	public void setCurrentMoving(boolean move)
	{
		currentMoving = move;
	}
	
	/**
	 * setzt den Massstab anzumessen, oder nicht
	 * @param equal
	 */
	public void setMassstabMode(boolean equal)
	{
		sameMasstab = equal;
	}
	
	/**
	 * liefert ob der View gleichbemaßt ist oder nicht
	 * @return Same-Massstab gesetzt?
	 */
	public boolean getMassstabMode()
	{
		return sameMasstab;
	}
	
	/**
	 * setzt die Größe des Screens
	 * @param w
	 * @param h
	 */
	public void setSize(int w, int h)
	{
		screenWidth = w;
		screenHeight = h;
	}
	
	@Override
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		screenWidth = width;
		screenHeight = height;
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// Nothing is drawn until a holder is set.
		if(holder == null) return;
		
		// Created only once, with the size known at the first draw; later size changes update
		// screenWidth and screenHeight but not sys.
		if(sys == null)
		{ // Initialization of the coordinatesystem
			sys = new Koordinatensystem(getContext(), screenWidth, screenHeight);
		}
		
		canvas.drawRect(0, 0, screenWidth, screenHeight, backgroundPaint);
		
		// i counts samples across all functions and is never reset, so the 10,000,000 cap applies
		// per frame.
		int i = 0;
		final int anzFunctions = holder.getSize();
		for(int currentFunction = 0; currentFunction < anzFunctions; currentFunction++)
		{
			int currentXCount = 0; // Used to realise, that there are at leas two points
			double lastY = 0.0d; // saves the lasty for calculating the derivation
			double lastX = 0.0d;
			
			double currentX = sys.getStartX();
			double delta;
			// Fewer samples while touching or moving keep redraws quick.
			if(touchPoints.size() == 0 && !currentMoving)
			{
				delta = sys.getDeltaX(steps);
			} else
			{
				delta = sys.getDeltaX(stepsMove);
			}
			double maxX = sys.getEndX();
			
			GraphFunction currentFkt = holder.getFunction(currentFunction);
			graphPaint.setColor(currentFkt.getColor());
			graphPaintSec.setColor(currentFkt.getDerivativeColor());
			
			Path integralPolygone = new Path();
			// The integral outline starts on the x axis so the filled area closes against it.
			integralPolygone.moveTo((float)sys.getXPosition(currentX), (float)sys.getAbszisseYDisplay());
			
			while(currentX < maxX)
			{
				double currY = currentFkt.getY(currentX);
				if(!Double.isNaN(currY))
				{
					Point p = sys.getPointPosition(currentX, currY);
					if(p.getSichtbar())
					{
						canvas.drawPoint((float)p.getX(), (float)p.getY(), graphPaint);
						integralPolygone.lineTo((float)p.getX(), (float)p.getY());
					} else
					{
						// Points outside the view are not drawn, but the outline continues along a
						// view edge so the fill stays bounded.
						if(p.getY() < sys.getMaxPositionY())
						{
							integralPolygone.lineTo((float)p.getX(), (float)sys.getMinPositionY());
						} else if(p.getY() > sys.getMinPositionY())
						{
							integralPolygone.lineTo((float)p.getX(), (float)sys.getMaxPositionY());
						}
					}
				} else
				{
					// Undefined samples pull the outline back to y = 0, leaving a gap in the fill.
					integralPolygone.lineTo((float)sys.getXPosition(currentX), (float)sys.getYPosition(0.0));
				}
				
				if(currentFkt.getShowDerivative() && currentXCount > 0)
				{
					// Difference quotient of the last two samples. Example: from (1, 1) to (1.01,
					// 1.0201) gives 2.01.
					Point abp = sys.getPointPosition(currentX, (currY - lastY) / (currentX - lastX));
					if(abp.getSichtbar()) canvas.drawPoint((float)abp.getX(), (float)abp.getY(), graphPaintSec);
				}
				
				lastY = currY;
				lastX = currentX;
				currentX += delta;
				i++;
				if(i > 10000000)
				{
					System.err.println("too many steps");
					break;
				}
				currentXCount++;
			}
			
			integralPolygone.lineTo((float)sys.getXPosition(currentX), (float)sys.getAbszisseYDisplay()); // Den Nullpunkt
																											// verbinden
			if(currentFkt.getShowIntegral())
			{
				graphPaint.setColor(currentFkt.getIntegralColor());
				graphPaint.setAlpha(100);
				canvas.drawPath(integralPolygone, graphPaint);
				graphPaint.setAlpha(0);
			}
		}
		
		// The axes are painted last, so they lie on top of the graphs and fills.
		sys.paintSystem(canvas);
	}
}
