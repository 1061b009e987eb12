/*
 * Checked exception with no state of its own beyond its serial version identifier; its main does
 * nothing.
 */
package de.zalnedor.mathematics.library.functionTools;

public class FunctionParseException extends Exception {
	
	/**
	 * 
	 * Serialversion Unique Identifier
	 */
	private static final long serialVersionUID = -4849505589840200125L;

	public static void main(String[] args) {}

}
