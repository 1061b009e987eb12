package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Sine of one term. setGraphData must run before getValue, because the angle unit is read from
 * data.
 */
public class Sinus extends Term {

	private Term zahl;
    private GraphData data;

    private Definitionsbereich maxDef;
    private Definitionsbereich def;
	
	public Sinus(Term z) {
		zahl = z;
	}
	
	@Override
	public double getValue() {
        // converts the argument from the selected angle unit to radians
        double faktor = 1;
        // With WINKEL_DEG, faktor is 180/π, so an argument of 90 becomes π/2 and sin gives 1. With
        // WINKEL_NDEG, faktor is 200/π, so 100 becomes π/2. Any other value uses the argument unchanged.
        if (data.getWinkelMass() == GraphData.WINKEL_DEG) {
            faktor = (180 / Math.PI);
        } else if (data.getWinkelMass() == GraphData.WINKEL_NDEG) {
            faktor = (200 / Math.PI);
        }
		return Math.sin(zahl.getValue() / faktor);
	}

	@Override
	public double measureWidth(Paint p) {
		return p.measureText("sin") + zahl.measureWidth(p);
	}

	@Override
	public double measureHeight(Paint p) {
		return Math.max(Term.measureTextHeight(p,"sin"), zahl.measureHeight(p));
	}

	@Override
	public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {
		double txtTop = (zahl.measureHeight(p) + p.getTextSize()) / 2;
		
		double termL = p.measureText("sin");
		
		
		// sin
		canvas.drawText("sin", (float) x, (float) (y + txtTop), p);
		
		// zahl
		zahl.drawOnCanvas(canvas, p, x + termL, y);
	}

	@Override
	public void setGraphData(GraphData data) {
		zahl.setGraphData(data);
        // Stored so that getValue can read the angle unit.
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
		// Chain rule: sin(f)' = cos(f)·f', with f' turned from the angle unit into radians.
		return new Produkt(new Cosinus(zahl), new Division(zahl.getDerivation(), winkelFaktor()));
	}

	@Override
	public boolean isConstant() {
		return zahl.isConstant();
	}

	@Override
	public void setMaxDefinitionsbereich(Definitionsbereich max) {
		maxDef = max;
		zahl.setMaxDefinitionsbereich(max);
	}

	@Override
	public void setDefinitionsbereich(Definitionsbereich def) {
		this.def = def;
		zahl.setDefinitionsbereich(def);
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
	public void trim() {
		zahl.trim();
	}
}
