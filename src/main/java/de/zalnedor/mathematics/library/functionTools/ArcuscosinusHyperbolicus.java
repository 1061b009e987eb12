package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Computed from the logarithm form, not from a library call. setGraphData must run before
 * getValue, so the operand has its data.
 */
public class ArcuscosinusHyperbolicus extends Term{

	private Term zahl;
	private GraphData data;
	private Definitionsbereich def, maxDef;
	
	public ArcuscosinusHyperbolicus(Term zahl){
		this.zahl = zahl;
	}
	
	
	@Override
	public double getValue() 
	{
		// ln(v + √(v²−1)) with v = zahl, which is no angle, so the angle unit does not apply.
		// v = 1 gives 0. v below 1 makes the square root NaN, which the value table shows as an
		// empty cell.
		return Math.log(zahl.getValue() + Math.sqrt(zahl.getValue() * zahl.getValue() - 1));
	}

	@Override
	public double measureWidth(Paint p) 
	{
		return p.measureText("arccosh")+zahl.measureWidth(p);
	}

	@Override
	public double measureHeight(Paint p) {
		return Math.max(Term.measureTextHeight(p, "arccosh"), zahl.measureHeight(p));
	}

	@Override
	public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) 
	{
		double txtTop = (zahl.measureHeight(p) + p.getTextSize())/2.d;
		double termL = p.measureText("arccosh");
		
		canvas.drawText("arccosh", (float)x, (float)(y+txtTop), p);
		
		zahl.drawOnCanvas(canvas, p, x+termL, y);
	}

	@Override
	public void setGraphData(GraphData data) 
	{
		zahl.setGraphData(data);
		this.data = data;
	}

	@Override
	public ArrayList<String> getParameters() {
		return zahl.getParameters();
	}

	@Override
	public boolean containsError() {
		return zahl.containsError();
	}

	@Override
	public Term getDerivation() {
		// d/dx arcosh(u) = u' / √(u² − 1)
		return new Produkt(new Division(new Zahl(1), new Wurzel(new Differenz(new Potenz(zahl, new Zahl(2)), new Zahl(1)))), zahl.getDerivation());
	}

	@Override
	public boolean isConstant() {
		return zahl.isConstant();
	}

	@Override
	public void setMaxDefinitionsbereich(Definitionsbereich bereich) 
	{
		maxDef = bereich;
		zahl.setMaxDefinitionsbereich(bereich);
	}


	@Override
	public void setDefinitionsbereich(Definitionsbereich bereich) 
	{
		def = bereich;
		zahl.setDefinitionsbereich(bereich);
	}


	@Override
	public Definitionsbereich getMaxDefinitionsbereich() {
		return maxDef;
	}


	@Override
	public Definitionsbereich getDefinitionsbereich() {
		return def;
	}


	@Override
	public void trim() 
	{
		zahl.trim();	
	}
	
	
}
