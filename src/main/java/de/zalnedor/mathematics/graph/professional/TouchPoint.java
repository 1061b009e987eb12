/*
 * Tracks one pointer's current and previous position and whether it has been moved. Every setter
 * copies the old coordinates into lastPosition before changing position, so getDeltaX gives the
 * horizontal step of the latest update.
 */
package de.zalnedor.mathematics.graph.professional;

public class TouchPoint {

	//
	//
	// private variables
	//
	//

	private int pointId;
	private Point position;
	private Point lastPosition;
	/**
	 * Once any setter runs, this stays true; nothing here clears it.
	 */
	private boolean moved = false;
	
	public TouchPoint(int pointId){
		this.pointId = pointId;
		position = new Point();
		lastPosition = new Point();
	}
	
	//
	//
	// getValue methods
	//
	//	
	
	public Point getPosition(){
		return position;
	}
	
	public Point getLastPosition(){
		return lastPosition;
	}
	
	//
	//
	// setValue methods
	//
	//
	
	public void setPosition(Point position){
		// lastPosition receives copied values, while position then takes the caller's Point object
		// itself.
		lastPosition.setX(this.position.getX());
		lastPosition.setY(this.position.getY());
		moved = true;
		this.position = position;
	}
	
	public void setPosition(double x, double y){
		lastPosition.setX(position.getX());
		lastPosition.setY(position.getY());
		moved = true;
		position.setX(x);
		position.setY(y);
	}
	
	/**
	 * Only the x part of lastPosition advances; its y keeps the value from an earlier update.
	 */
	public void setPositionX(double x){
		lastPosition.setX(position.getX());
		moved = true;
		position.setX(x);
	}
	
	public void setPositionY(double y){
		lastPosition.setY(position.getY());
		moved = true;
		position.setY(y);
	}
	
	//
	//
	// getValue methods
	//
	//
	
	public int getPointId(){
		return pointId;
	}
	
	public boolean hasMoved(){
		return moved;
	}
	
	/**
	 * Example: x at 10, then setPosition(15, y) gives 15 − 10 = 5.
	 */
	public double getDeltaX(){
		return position.getX() - lastPosition.getX();
	}
}
