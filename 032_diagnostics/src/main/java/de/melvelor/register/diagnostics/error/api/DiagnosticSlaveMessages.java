package de.melvelor.register.diagnostics.error.api;

/**
 * Flags reported for one EtherCAT slave. DiagnosticErrorMessagesImpl keeps one listenable of these
 * per configured slave, in the order of the 1-based slave index used at registration.
 */
public interface DiagnosticSlaveMessages {

	/**
	 * EtherCAT device address<br>
	 * <br>
	 * 
	 * @return EtherCAT device address<br>
	 * 
	 */
	int getSlaveAddress();

	/**
	 * Slave does not change to state OPERATIONAL<br>
	 * <br>
	 * 
	 * @return {@code true} if the slave is not in OPERATIONAL state, otherwise {@code false}
	 * 
	 */
	boolean getNotInOperational();

	/**
	 * The slave is in state OPERATIONAL, but there is a wrong EL Terminal in the Bus Coupler (EK <-> EL).<br>
	 * <br>
	 * 
	 * @return {@code true} if the slave is in state OPERATIONAL, but there is a bad EL Terminal in the Bus Coupler (EK <-> EL), otherwise {@code false}
	 * 
	 */
	boolean getInvalidTerminal();

	/**
	 * The Bus Coupler or the EtherCAT device has no link<br>
	 * <br>
	 * 
	 * @return {@code true} if the Bus Coupler or the EtherCAT device has no link, otherwise {@code false}
	 * 
	 */
	boolean getLinkFailure();
}
