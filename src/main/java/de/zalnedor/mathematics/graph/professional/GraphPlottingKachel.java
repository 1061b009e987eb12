/*
 * Renders the functions of a GraphFunctionHolder into one fixed-size bitmap that covers a world
 * rectangle, off the UI thread. The constructor builds the bitmap, its canvas and the paints.
 * invalidate() then runs an AsyncTask: its background step clears the bitmap, samples each
 * function from minX to maxX and draws the graph, both derivatives and a filled integral area. Its
 * UI-thread step marks the tile ready and notifies the listener. setBreak(true) makes a running
 * background step return at its next sample, and setters only affect later runs.
 */
package de.zalnedor.mathematics.graph.professional;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.AsyncTask;

public class GraphPlottingKachel {

	private int width;
	private int height;
	/**
	 * World bounds of the tile; the view passes a minY above maxY, so larger y values land on
	 * smaller pixel rows.
	 */
	private double minX, minY, maxX, maxY;
	/**
	 * Grid indices, returned to the view so it can tell whether a tile already exists.
	 */
	private int nrX, nrY;
	private Bitmap image;
	private Canvas canvas;
	private Paint backgroundPaint;
	private Paint graphPaint, graphPaintSec, graphPaintRd;
	private int backColor = Color.BLACK;
	private GraphFunctionHolder holder;
	/**
	 * Multiplies steps; the base sample spacing is (maxX - minX) / (steps * quality).
	 */
	private double quality = 1d;
	private int steps = 1000; // Darstellungsauflösung bzw. -schritte
	private GraphPlottingKachelListener listener;
	private boolean ready = false;
	/**
	 * Read by the background thread on every sample, hence volatile; the view sets it to stop a
	 * run.
	 */
	private volatile boolean abbrechen = false;
	/**
	 * Lets the anonymous task hand this tile to the listener.
	 */
	private GraphPlottingKachel me = this;
	
	public GraphPlottingKachel(int pixWidth, int pixHeight, double minX, double minY, double maxX, double maxY, int nrX, int nrY)
	{
		this.width = pixWidth;
		this.height = pixHeight;
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
		this.nrX = nrX;
		this.nrY = nrY;
		image = Bitmap.createBitmap(pixWidth, pixHeight, Bitmap.Config.RGB_565);
		canvas = new Canvas(image);
		backgroundPaint = new Paint();
		backgroundPaint.setColor(backColor);
		
		graphPaint = new Paint();
		graphPaint.setColor(Color.RED);
		graphPaint.setStrokeWidth(2f);
		graphPaintSec = new Paint();
		graphPaintSec.setColor(Color.WHITE);
		graphPaintSec.setStrokeWidth(2f);
		graphPaintRd = new Paint();
		graphPaintRd.setColor(Color.WHITE);
		graphPaintRd.setStrokeWidth(2f);
	}
	
	public void setDimensions(double minX, double minY, double maxX, double maxY)
	{
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}
	
	public void setGraphFunctionHolder(GraphFunctionHolder holder)
	{
		this.holder = holder;
	}
	
	public int getNrX()
	{
		return nrX;
	}
	
	public int getNrY()
	{
		return nrY;
	}
	
	/**
	 * Pixel row of world y = 0, clamped to 0..height, so the integral area starts and ends on the
	 * axis, or on the nearest edge when the axis lies outside the tile.
	 */
	private float getAbszisseY()
	{
		float y = (float) getPointY(0d);
		if (y < 0)
		{
			return 0f;
		} else if (y > height)
		{
			return height;
		} else
		{
			return (float) getPointY(0d);
		}
	}
	
	/**
	 * Clears the sichtbar flag when the point falls outside 0..width or 0..height; a NaN
	 * coordinate fails every comparison and is not marked.
	 */
	private Point getPointPosition(double x, double y)
	{
		Point p = new Point();
		p.setX(getPointX(x));
		p.setY(getPointY(y));
		if (p.getX() < 0 || p.getX() > width || p.getY() < 0 || p.getY() > height)
		{
			p.setSichtbar(false);
		}
		return p;
	}
	
	private double getPointX(double x)
	{
		// Linear map: with minX 0, maxX 5 and width 500, x = 1 gives pixel 100.
		return (x - minX) / (maxX - minX) * width;
	}
	
	private double getPointY(double y)
	{
		// With minY 10, maxY 0 and height 1000, y = 10 maps to row 0 and y = 0 to row 1000, so
		// rows grow downward as y falls.
		return (y - minY) / (maxY - minY) * height;
	}
	
	public void invalidate()
	{
		// Cleared here on the UI thread, which also sets it back to true, so a tile waiting for
		// its task never reports ready.
		ready = false;
		AsyncTask<Object, Object, Object> at = new AsyncTask<Object, Object, Object>()
				{
			@Override
			protected Object doInBackground(Object... params) {

				// Every run starts from a blank tile in the current background colour.
				canvas.drawRect(0, 0, width, height, backgroundPaint);
				double x = minX;
				Point p;
				// With a range of 5, steps 1000 and quality 1, the base step is 0.005.
				double delta = (maxX - minX) / (steps * quality);
				double y, lasty, yDer, ySecDer;
				double steigung;
				int abstChecks = 0;
				double abstandX;
				// Counts samples across all functions of this run and feeds the 10,000,000 cap
				// below.
				int i = 0;
				int anz = holder.getSize();
				for (int h = 0; h < anz; h++)
				{
					abstChecks = 0;
					lasty = 0d;
					double lastx = 0;
					x = minX;
					// Re-reads the size, so an index past a holder that shrank during the run is
					// skipped.
					if (h < holder.getSize())
					{
						GraphFunction currentFkt = holder.getFunction(h);
						graphPaint.setColor(currentFkt.getColor());
						graphPaintSec.setColor(currentFkt.getDerivativeColor());
						graphPaintRd.setColor(currentFkt.get2ndDerivativeColor());
						Path integralPolygone = new Path();
						integralPolygone.moveTo(0, getAbszisseY());
						if (currentFkt.getShowGraph() || currentFkt.getShowDerivative() || currentFkt.getShow2ndDerivative() || currentFkt.getShowIntegral())
						{
							while (x < maxX)
							{
								
								// A stopped run returns here, but AsyncTask still calls
								// onPostExecute, so the tile is marked ready with whatever was
								// drawn so far.
								if (abbrechen) 
								{
									return null;
								}
								
								y = currentFkt.getY(x);
								p = getPointPosition(x, y);
								
								if (!Double.isNaN(y))
								{
									if (p.getSichtbar())
									{
										if (currentFkt.getShowGraph())
											canvas.drawPoint((float) p.getX(), (float) p.getY(), graphPaint);
										integralPolygone.lineTo((float) p.getX(), (float) p.getY());
									} else
									{
										// Off-tile samples pin the outline to the bottom or top
										// edge, so the filled area stays closed; a sample that is
										// off only sideways adds nothing.
										if (p.getY() > height)
											integralPolygone.lineTo((float) p.getX(), height);
										else if (p.getY() < 0)
											integralPolygone.lineTo((float) p.getX(), 0);
									}
									if (currentFkt.getShowDerivative())
									{
										yDer = currentFkt.getDerivation().getValue();
										if (!Double.isNaN(yDer))
										{
											Point derivP = getPointPosition(x, yDer);
											if (derivP.getSichtbar())
											{
												canvas.drawPoint((float) derivP.getX(), (float) derivP.getY(), graphPaintSec);
											}
										}
										
										
									}
									if (currentFkt.getShow2ndDerivative())
									{
										ySecDer = currentFkt.get2ndDerivation().getValue();
										if (!Double.isNaN(ySecDer))
										{
											Point scndDerivP = getPointPosition(x, ySecDer);
											if (scndDerivP.getSichtbar())
											{
												canvas.drawPoint((float) scndDerivP.getX(), (float) scndDerivP.getY(), graphPaintRd);
											}
										}
										
										
									}
								} else
								{
									// An undefined value drops the outline back to the axis, so
									// the area is split around the gap.
									if (currentFkt.getShowIntegral())
									{
										integralPolygone.lineTo((float) getPointX(x), (float) getPointY(0d));
									}
								}
								
								// On the first sample this compares against (0, 0); the abstChecks
								// > 0 guards ignore that value.
								steigung = (y - lasty) / (x - lastx);
								if (currentFkt.getShowDerivative() && !Double.isNaN(y))
								{
									if (abstChecks > 0)
									{
										Point abp = getPointPosition(x, steigung);
										abp.getSichtbar();
									}
								}
								lasty = y;
								lastx = x;
								
								// Steeper slopes shrink the step to delta / faktor. Slope 3 gives
								// faktor 6, slopes of 10 or more give delta / 20, and slopes under
								// 0.5 keep the full delta. A NaN slope on a sichtbar sample uses
								// delta / 10.
								double faktor = 2d * Math.min(Math.abs(steigung), 10d);
								if (faktor < 1d) faktor = 1d;
								if ((Double.isNaN(faktor) && p.getSichtbar()) || (!Double.isNaN(faktor) && abstChecks > 0 && p.getSichtbar()))
								{
									if (Double.isNaN(faktor))faktor = 10d;
									abstandX = delta / faktor;
									x += abstandX;
								} else
								{
									x += delta;
								}
								
								i++;
								// Caps the total work of one run, since a very small delta could
								// otherwise keep the loop going for very long.
								if (i > 10000000)
								{
									System.err.println("too many steps");
									break;
								}
								
								abstChecks++;
								
								
								
							}
							
							// Closes the outline at the right edge on the axis row, so the path
							// fills the region between curve and axis.
							integralPolygone.lineTo(width, getAbszisseY());
							if (currentFkt.getShowIntegral())
							{
								graphPaint.setColor(currentFkt.getIntegralColor());
								// Alpha 100 of 255 keeps the points drawn earlier visible through
								// the area.
								graphPaint.setAlpha(100);
								canvas.drawPath(integralPolygone, graphPaint);
								graphPaint.setAlpha(0);
							}
						}
					}
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Object result)
			{
				// Runs on the UI thread after the background step, whether it finished or stopped
				// early.
				ready = true;
				
				if (listener != null)
				{
					listener.onKachelCreateFinished(me);
				}
			}

				};
		at.execute();
	}
	
	public Bitmap getBitmap()
	{
		return image;
	}
	
	public double getMinX()
	{
		return minX;
	}
	
	public double getMaxX()
	{
		return maxX;
	}
	
	public double getMinY()
	{
		return minY;
	}
	
	public double getMaxY()
	{
		return maxY;
	}
	
	public void setOnGraphPlottingKachelFinishListener(GraphPlottingKachelListener listener)
	{
		this.listener = listener;
	}
	
	public GraphPlottingKachelListener getOnGraphPlottingKachelFinishListener()
	{
		return listener;
	}
	
	public boolean isReady()
	{
		return ready;
	}
	
	public void setQuality(double quality)
	{
		this.quality = quality;
	}
	
	public void setBackground(int backgroundColor)
	{
		this.backgroundPaint.setColor(backgroundColor);
	}
	
	public void setBreak(boolean abbrechen)
	{
		this.abbrechen = abbrechen;
	}
	
	public void setBackgroundColor(int col)
	{
		backColor = col;
		this.backgroundPaint.setColor(col);
	}
}
