/*
 * Logarithmus with a fixed E base, drawn as "ln" without a subscript.
 */
package de.zalnedor.mathematics.library.functionTools;

public class NatuerlicherLogarithmus extends Logarithmus {

	public NatuerlicherLogarithmus(Term zahl) {
		super(zahl, new E());
	}

}
