package de.zalnedor.mathematics.library.functionTools;

/**
 * Pairs a variable name with its value; only the value can change after construction.
 */
public class ParameterData {
	private String variable;
	private double value;
	
	public ParameterData(String var, double val) {
		variable = var;
		value = val;
	}

	/**
	 * @return the variable
	 */
	public String getVariable() {
		return variable;
	}

	/**
	 * @return the value
	 */
	public double getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(double value) {
		this.value = value;
	}
}
