package de.zalnedor.mathematics.graph.professional;

import android.view.View;

/**
 * Notified when a parameter's value is clicked, with the parameter's position.
 */
public interface ParameterValueOnClickListener {
	public void onParameterValueClick(View v, int parameterPosition);
}
