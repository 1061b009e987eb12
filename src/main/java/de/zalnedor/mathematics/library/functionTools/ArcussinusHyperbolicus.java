package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Computed from the logarithm form, not from a library call. setGraphData must run before
 * getValue, so the operand has its data.
 */
public class ArcussinusHyperbolicus extends Term{

	private Term zahl;
	private GraphData data;
	private Definitionsbereich def, maxDef;
	
	public ArcussinusHyperbolicus(Term zahl){
		this.zahl = zahl;
	}
	
	@Override
	public double getValue() 
	{
		// ln(v + √(v²+1)) with v = zahl, which is no angle, so the angle unit does not apply. The
		// root is defined for every real v. v = 0 gives ln(1), which is 0.
		return Math.log(zahl.getValue() + Math.sqrt(zahl.getValue() * zahl.getValue() + 1));
	}

	@Override
	public double measureWidth(Paint p) 
	{
		return p.measureText("arcsinh")+zahl.measureWidth(p);
	}

	@Override
	public double measureHeight(Paint p) {
		return Math.max(Term.measureTextHeight(p, "arcsinh"), zahl.measureHeight(p));
	}

	@Override
	public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) 
	{
		double txtTop = (zahl.measureHeight(p) + p.getTextSize())/2.d;
		double termL = p.measureText("arcsinh");
		
		canvas.drawText("arcsinh", (float)x, (float)(y+txtTop), p);
		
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
		// d/dx arsinh(u) = u' / √(u² + 1)
		return new Produkt(new Division(new Zahl(1), new Wurzel(new Summe(new Potenz(zahl, new Zahl(2)), new Zahl(1)))), zahl.getDerivation());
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
