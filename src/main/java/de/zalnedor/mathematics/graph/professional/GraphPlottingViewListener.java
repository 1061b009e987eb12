/*
 * Callback fired each time any tile of the view finishes rendering.
 */
package de.zalnedor.mathematics.graph.professional;

public interface GraphPlottingViewListener {

	public void onGraphPlottingViewChangeListener(GraphPlottingView view);
	
}
