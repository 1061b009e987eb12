package de.zalnedor.mathematics.graph.professional;

/**
 * A position in double x and y. It counts as visible until setSichtbar(false) marks it as lying
 * outside the drawing area.
 */
public class Point {

	private double x;
	private double y;
	private boolean sichtbar = true;

	public Point(){
	}

	public Point(double x, double y){
		this.x = x;
		this.y = y;
	}

	public double getX(){
		return x;
	}

	public double getY(){
		return y;
	}

	public void setX(double x){
		this.x = x;
	}

	public void setY(double y){
		this.y = y;
	}

	public void translate(double dx, double dy){
		x += dx;
		y += dy;
	}

	public boolean getSichtbar(){
		return sichtbar;
	}

	public void setSichtbar(boolean sichtbar){
		this.sichtbar = sichtbar;
	}
}
