package de.melvelor.register.business;

/**
 * Listener for the events, that indicate changes on the \MachineUnitContainer.
 * 
 */
public interface IMachineChangedListener {

	/**
	 * Notification about changed \MachineUnit s.
	 * 
	 * @param event
	 */
	public void changeData(MachineChangedEvent event);

}
