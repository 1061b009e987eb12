/*
 * Callback a tile fires from its UI-thread step once rendering ends.
 */
package de.zalnedor.mathematics.graph.professional;

public interface GraphPlottingKachelListener {

	public void onKachelCreateFinished(GraphPlottingKachel sender);
	
}
