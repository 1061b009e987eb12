package de.zalnedor.mathematics.library.functionTools;

import java.util.ArrayList;

/**
 * 
 * Die {@link GraphData} Klasse dient zur Übertragung von dynamischen Daten in die Grafik.
 * Der {@link Term} verwendet die Daten um seine Funktion auszuführen
 *
 */
public class GraphData {
	
	/**
	 * Unique Identifier für Radian
	 */
	public static final int WINKEL_RAD  = 1234;
	/**
	 * Unique Identifier für Grad
	 */
	public static final int WINKEL_DEG  = 2344;
	/**
	 * Unique Identifier für Neugrad
	 */
	public static final int WINKEL_NDEG = 4233;	
	/**
	 * Variouse Value
	 */
	private double variable;
	
	/**
	 * Winkelmass
	 */
	private int winkelM = WINKEL_RAD;	
	
	/**
	 * An der Liste Parameters können während des Laufzeits Parameter hinzugefügt werde
	 * und dann von den Terme direkt eingelesen werden
	 */
	private ArrayList<ParameterData> parameters = 
			new ArrayList<ParameterData>();
	
	/**
	 * Setzt die Variouse auf einen gewissen Wert.
	 * Die Variouse entspricht dem Wert der angezeigt werden soll.
	 * @param var
	 */
	public void setVariable(double var) {
		this.variable = var;
	}
	
	/**
	 * Liest die Variouse. Die Variouse entspricht dem Wert der angezeigt werden soll
	 * @return
	 */
	public double getVariable() {
		return variable;
	}
	
	/**
	 * Setzt einen Parameter oder fügt ihn hinzu, falls er noch nicht existiert
	 * @param param
	 * @param val
	 */
	public void setParameter(String param, double val) {
		for(ParameterData data : parameters)
			if(data.getVariable().equals(param)) {
				data.setValue(val);
				return;
			}
		parameters.add(new ParameterData(param, val));
	}
	
	/**
	 * Liest einen Parameter
	 * @param parameter
	 * @return
	 */
	public double getParameter(String parameter) {
		for(ParameterData data : parameters)
			if(data.getVariable().equals(parameter))
				return data.getValue();
		return Double.NaN;
	}
	
	/**
	 * Setzt das Winkelmaß auf ein spezielles Maß
	 * @param m
	 */
	public void setWinkelMass(int m) {
		this.winkelM = m;
	}
	
	/**
	 * Liest das Winkelmaß
	 * @return
	 */
	public int getWinkelMass() {
		return winkelM;
	}

}
