/*
 * An interval on the real line with a lower and an upper bound, each either included or excluded.
 * validate tests a value against it. By default it spans all reals with both ends marked as
 * included.
 */
package de.zalnedor.mathematics.library.functionTools;

public class Definitionsbereich {

	private double min = Double.NEGATIVE_INFINITY, max = Double.POSITIVE_INFINITY;
	private boolean contMin = true, contMax = true;
	
	public Definitionsbereich(){
		
	}
	
	public Definitionsbereich(double m, double mm){
		min = m;
		max = mm;
	}
	
	public Definitionsbereich(double m, boolean bm, double mm, boolean bmm){
		min = m;
		max = mm;
		contMax = bmm;
		contMin = bm;
	}
	
	public void setMin(double m){
		min = m;
	}
	
	public void setMax(double m){
		max = m;
	}

	public void setMin(double m, boolean b){
		min = m;
		contMin = b;
	}
	
	public void setMax(double m, boolean b){
		max = m;
		contMax = b;
	}
	
	public double getMin(){
		return min;
	}
	
	public double getMax(){
		return max;
	}
	
	public boolean getContainsMin(){
		return contMin;
	}
	
	public boolean getContainsMax(){
		return contMax;
	}
	
	public void setContainsMin(boolean b){
		contMin = b;
	}
	
	public void setContaintsMax(boolean b){
		contMax = b;
	}
	
	/**
	 * Each bound is checked on its own. Example: with min 0 excluded and max 1 included, 0 fails,
	 * while 0.5 and 1 pass.
	 */
	public boolean validate(double v){
		boolean ret = true;
		
		if(contMin){
			if(v < min) ret = false;
		}
		else{
			if(v <= min) ret = false;
		}
		
		if(contMax){
			if(v > max) ret = false;
		}
		else{
			if(v >= max) ret = false;
		}
		
		return ret;
	}

}
