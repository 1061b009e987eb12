/*
 * Callbacks for a parameter value while it is changing and once the change is finished.
 */
package de.zalnedor.mathematics.graph.professional;

import android.view.View;

public interface ParameterValueOnValueChangeListener {
	public void onParameterChange(View v, String name, double value);
	public void onParameterChangedFinished(View v, String param, double val);
}
