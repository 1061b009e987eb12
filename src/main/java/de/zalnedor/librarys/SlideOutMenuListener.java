package de.zalnedor.librarys;

/**
 * The Interface for listening to open or close events on a slide out menu.
 * 
 * @see SlideOutMenuLayout
 * 
 */
public interface SlideOutMenuListener
{

	/**
	 * Called, when the slide out menu is opened.
	 * 
	 * @param menu
	 *            From where comes the event.
	 */
	public void onOpenSlideOutMenu(SlideOutMenuLayout menu);

	/**
	 * Called, when the slide out menu is closed.
	 * 
	 * @param menu
	 *            From where comes the event.
	 */
	public void onCloseSlideOutMenu(SlideOutMenuLayout menu);
}
