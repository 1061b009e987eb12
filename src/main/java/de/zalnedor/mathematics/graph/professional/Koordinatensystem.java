/*
 * Converts between graph units and screen pixels and draws the axes of a zoomable, pannable
 * coordinate system. The pixel position of the origin (ursprung) and the pixels-per-unit scales
 * (massstabX, massstabY) are the shared state. The translate and scale methods change that state,
 * and getPointPosition and the range getters read it. paintSystem draws both axes, with arrow
 * heads and labelled ticks, inside a margin of abstandRand pixels. The origin may lie outside the
 * visible area.
 */
package de.zalnedor.mathematics.graph.professional;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class Koordinatensystem  {
	private Point ursprung;
	private float SCALE;

	/**
	 * Margin in raw pixels, not scaled by density; the axes, ticks and visible area stay inside
	 * it.
	 */
	private int abstandRand = 40;

	/**
	 * Pixels per graph unit, so at 100 the value 1.0 lies 100 pixels from the origin.
	 */
	private double massstabX =  100;
	private double massstabY =  100;
	
	private int textSize = 15;
	
	private Paint sysPaint;
	
	private int width;
	private int height;
	
	private Context context;
	
	public Koordinatensystem(Context context, int width, int height){
		
		SCALE = context.getResources().getDisplayMetrics().density;
		
		this.context = context;
		
	    this.width = width;
	    this.height = height;

	    // The origin starts at the centre of the given size.
	    ursprung = new Point(width/2, height/2);
	    sysPaint = new Paint();
	    sysPaint.setColor(0xFFFFFFFF);
	}
	
	public void setDimensions(int width, int height){
		this.width = width;
		this.height = height;
	}
	
	
	public void setColor(int col){
		sysPaint.setColor(col);
	}
	
	public double getStartX(){
		// Leftmost visible x value, taken at the margin: width 480, origin 240, scale 100 gives
		// -(240-40)/100 = -2.0.
		return - (ursprung.getX()-abstandRand)/massstabX;
	}
	
	public double getEndX(){
		// With the numbers above this is -2.0 + (480-80)/100 = 2.0.
		return getStartX() + (width-abstandRand*2)/massstabX;
	}
	
	public double getDeltaX(int steps){
		return (getEndX() - getStartX())/steps;
	}
	
	public double getMaxY(){
		return (ursprung.getY()-abstandRand)/massstabY;
	}
	
	public double getMinY(){
		// Lowest visible y value at the bottom margin: height 800, origin 400 gives
		// (-800+400+40)/100 = -3.6.
		return (-height+ursprung.getY()+abstandRand)/massstabY;
	}
	
	public double getMaxPositionY(){
		return height-abstandRand;
	}
	
	public double getMinPositionY(){
		return abstandRand;
	}
	
	public double getMinPositionX(){
		return abstandRand;
	}
	
	public double getMaxPositionX(){
		return width-abstandRand;
	}
	
	public Point getPointPosition(double x, double y){
		Point p = new Point();
		
		double xm = getXPosition(x);
		double ym = getYPosition(y);
		
		// Points in the margin or beyond are marked invisible, but their pixel coordinates are
		// still set.
		if(xm < abstandRand || xm > width-abstandRand || ym < abstandRand || ym > height-abstandRand){
			p.setSichtbar(false);
		}
		
		p.setX(xm);
		p.setY(ym);
		return p;
	}
	
	public double getXPosition(double x){
		return ursprung.getX() + getMassstabX()*x;
	}
	
	public double getYPosition(double y){
		// Subtracts because screen y grows downwards while graph y grows upwards.
		return ursprung.getY() - getMassstabY()*y;
	}
	
	public Point getPointPosition(Point p){
		return getPointPosition(p.getX(), p.getY());
	}
	
	public double getMassstabX(){
		return massstabX;
	}
	
	public double getMassstabY(){
		return massstabY;
	}
	
	public void translate(double x, double y){
		ursprung.translate(x, y);
	}
	
	public void scale(double scale){
		scaleX(scale);
		scaleY(scale);
	}
	
	public void scaleX(double scale){
		// Zero, NaN and infinite factors are ignored; a negative factor acts as its absolute
		// value, so the axis never flips.
		if(scale != 0 && !Double.isNaN(scale) && !Double.isInfinite(scale)){
			massstabX = massstabX * Math.abs(scale);
		}
	}
	
	public void scaleY(double scale){
		if(scale != 0 && !Double.isNaN(scale) && !Double.isInfinite(scale)){
			massstabY = massstabY * Math.abs(scale);
		}
	}

	public void scaleXRelative(double scale, double x){
		double currDist = x - ursprung.getX();
		// Moves the origin so that pixel x keeps its graph value: origin 240, x 340, factor 2
		// gives a new origin of 140, and (340-140)/200 is still 1.0.
		ursprung.setX(ursprung.getX() - currDist * (scale-1));
		scaleX(scale);
	}
	
	public void scaleYRelative(double scale, double y){
		double currDist = y - ursprung.getY();
		ursprung.setY(ursprung.getY() - currDist * (scale-1));
		scaleY(scale);
	}
	
	public double getAbszisseYDisplay(){
		// The origin's y, clamped into the band between the margins.
		return ursprung.getY() < abstandRand ? abstandRand : ursprung.getY() > height - abstandRand ? height - abstandRand : ursprung.getY();
	}
	
	public void paintSystem(Canvas canvas) {
		
		// An axis whose origin is off screen is pinned halfway into the margin (abstandRand/2 is
		// integer division, 20), so it stays visible.
		double xAchseY = ursprung.getY();
		if(xAchseY < abstandRand){
			xAchseY = abstandRand/2;
		} else if(xAchseY > height - abstandRand){
			xAchseY = height - abstandRand/2;
		}
		canvas.drawLine(abstandRand, (float) xAchseY, width-abstandRand, (float) xAchseY, sysPaint);
		
		
		Path xPfeil = new Path();
		xPfeil.moveTo((float) (width-abstandRand), (float) xAchseY);
		// Arrow head 10 dp long and 6 dp wide, pointing right.
		xPfeil.lineTo((float) (width-abstandRand - getPixel(10)), (float) (xAchseY - getPixel(3)));
		xPfeil.lineTo((float) (width-abstandRand - getPixel(10)), (float) (xAchseY + getPixel(3)));
		xPfeil.close();
		canvas.drawPath(xPfeil, sysPaint);
		
		int iteration = 0;
		
		int anzeigeB = width-2*abstandRand;
		
		double proStrich = massstabX;
		double strichE = 1;
		
		// halve or double the tick spacing until 2 to 10 ticks fit
		while(iteration < 200){
			
			// Visible width 400 at scale 20 gives 20 ticks, so the spacing doubles to 40 pixels (2
			// units per tick) and 10 ticks fit; the loop stops after 200 rounds.
			int prosAnz = (int) Math.max(Math.round(anzeigeB/proStrich), 1);
			
			if(prosAnz < 2){
				proStrich /= 2;
				strichE /= 2;
			} else if(prosAnz > 10){
				proStrich *= 2;
				strichE *= 2;
			} else {
				break;
			}
			
			iteration ++;
		}
		
		sysPaint.setTextSize(textSize);
				
		// First tick at or right of the left margin, a whole number of spacings from the origin:
		// origin 240, spacing 100 gives 40, with value -2.
		double erstSichtbar = ursprung.getX() - (Math.floor((ursprung.getX()-abstandRand)/proStrich)) * proStrich;
		double erstWert = -Math.floor((ursprung.getX()-abstandRand)/proStrich)*strichE;
		
		while(erstSichtbar < width - abstandRand){
			
			// The tick at zero is skipped because the two axes cross there.
			if(erstWert != 0){
				
			
				canvas.drawLine((float) erstSichtbar, (float) xAchseY - getPixel(3), (float) erstSichtbar, getPixel(3) + (float) xAchseY, sysPaint);
							
				double labelY = xAchseY + textSize + getPixel(7);
				
				
				// A label that would fall below the view goes above the axis.
				if(labelY > height){
					labelY = xAchseY - getPixel(7);
				}
				
				String beschriftung = String.valueOf(erstWert);				
				
				canvas.drawText(beschriftung, (float) erstSichtbar- sysPaint.measureText(beschriftung)/2, (float) labelY, sysPaint);
			}
			
			erstSichtbar += proStrich;
			erstWert += strichE;
			
		}
		
		
		double yAchseX = ursprung.getX();
		if(yAchseX < abstandRand){
			yAchseX = abstandRand/2;
		} else if(yAchseX > width - abstandRand){
			yAchseX = width - abstandRand/2;
		}
		
		canvas.drawLine((float) yAchseX, abstandRand, (float) yAchseX, height-abstandRand, sysPaint);
		
		
		Path yPfeil = new Path();
		yPfeil.moveTo((float) yAchseX, abstandRand);
		yPfeil.lineTo((float) (yAchseX - getPixel(3)), (float) (abstandRand + getPixel(10)));
		yPfeil.lineTo((float) (yAchseX + getPixel(3)), (float) (abstandRand + getPixel(10)));
		yPfeil.close();
		canvas.drawPath(yPfeil, sysPaint);

		
		iteration = 0;
		
		anzeigeB = height-2*abstandRand;
		
		proStrich = massstabY;
		strichE = 1;
		
		while(iteration < 200){
			
			int prosAnz = (int) Math.max(Math.round(anzeigeB/proStrich), 1);
			
			if(prosAnz < 2){
				proStrich /= 2;
				strichE /= 2;
			} else if(prosAnz > 10){
				proStrich *= 2;
				strichE *= 2;
			} else {
				break;
			}
			
			iteration ++;
		}
		
		// The y ticks run from the top down, so erstWert grows downwards and is negated for the
		// label.
		erstSichtbar = ursprung.getY() - (Math.floor((ursprung.getY()-abstandRand)/proStrich)) * proStrich;
		erstWert = -Math.floor((ursprung.getY()-abstandRand)/proStrich)*strichE;
		
		while(erstSichtbar < height - abstandRand){
			
			if(erstWert != 0){
			
				canvas.drawLine((float) yAchseX - getPixel(3), (float) erstSichtbar, getPixel(3) + (float) yAchseX, (float) erstSichtbar, sysPaint);
							
				String beschriftung = String.valueOf(-erstWert);
				
				double beschWidth = sysPaint.measureText(beschriftung);
			
				double labelX = yAchseX - beschWidth - getPixel(7);
				
				// A label that would start left of the view goes right of the axis.
				if(labelX < 0){
					labelX = yAchseX + getPixel(7);
				}
				
				canvas.drawText(beschriftung, (float) labelX, (float) erstSichtbar + textSize/2, sysPaint);
			}
			
			erstSichtbar += proStrich;
			erstWert += strichE;
		}
	}
		
	public void scaleRelativeToPoint(double scale, TouchPoint touchPoint){
		scaleXRelative(scale, touchPoint.getPosition().getX());
		scaleYRelative(scale, touchPoint.getPosition().getY());
	}
		
	/**
	 * Sets the y scale equal to the x scale.
	 */
	public void sameMassstab(){
		massstabY = massstabX;
	}
	
	public Point getUrsprung(){
		// Returns the field itself, so changing the returned point moves the system.
		return ursprung;
	}

	private int getPixel(int dip){
		 return (int) (dip * SCALE + 0.5f);
	}

	public int[] getVerhaeltnis() {
		
		int[] v = new int[2];
		
		// Scales 100 and 300 give 250 and 750, which the divisor 250 reduces to [1, 3].
		int dx = (int) Math.round((massstabX/(massstabX + massstabY)) * 1000);
		int dy = (int) Math.round((massstabY/(massstabX + massstabY)) * 1000);
		
		// ggT returns 1 when an argument is zero, so the divisions below never divide by zero;
		// otherwise it finds the greatest common divisor by repeated subtraction.
		int ggt = ggT(dx,dy);
		
		v[0] = dx / ggt;
		v[1] = dy / ggt;
				
		return v;
	}
	
		
	public void setVerhaeltnis(int x, int y) {
		
		// A zero part is replaced by 1, so x never divides by zero.
		x = x == 0 ? 1 : x;
		y = y == 0 ? 1 : y;
		
		massstabY = massstabX * y/x;
	}

	private int ggT(int m, int n) {
		
		if(m == 0 || n == 0){
			return 1;
		}
		
	   int a = Math.abs(m);
	   int b = Math.abs(n); 
	   
	   while (true) {     
		     if (a < b) {int t=a; a=b; b=t;};
	         a = a - b;
	         if (a == 0)
	        	 return b;		  
	   }
	}

	public void setViewPosition(double xFrom, double xTo, double yFrom, double yTo) {
		
		double xS = Math.min(xFrom, xTo);
		double xE = Math.max(xFrom, xTo);

		double yS = Math.min(yFrom, yTo);
		double yE = Math.max(yFrom, yTo);
		
		// Maps the range onto the full width and height, margins included: xFrom -1, xTo 3, width
		// 400 gives 100 pixels per unit.
		massstabX = width/(xE-xS);
		massstabY = height/(yE-yS);
		
		// With those numbers the origin lies 1/4 of the width, 100 pixels, from the left edge.
		double uL = -xS/(xE-xS) * width;
		// screen y grows downwards, so the origin lies yE units below the top edge
		double uT = yE/(yE-yS) * height;

		getUrsprung().setX(uL);
		getUrsprung().setY(uT);
		
	}
		
	
}
