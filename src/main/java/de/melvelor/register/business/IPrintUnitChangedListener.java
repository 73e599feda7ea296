package de.melvelor.register.business;

/**
 * Listener for the events, that indicate changes on the print units.
 * 
 */
public interface IPrintUnitChangedListener {

	/**
	 * Notification about changed \PrintUnit s.
	 * 
	 * @param event
	 */
	public void changeData(PrintUnitChangedEvent event);

}
