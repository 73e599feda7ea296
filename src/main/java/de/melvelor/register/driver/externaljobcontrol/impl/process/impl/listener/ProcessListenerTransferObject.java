package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener;

/**
 * Interface defining the communication PLC data structure.
 * This class used by the {@link ProcessListenerProxyImpl} to perform the mapping 
 * between PLC data structure and project SpecificImplementation's data 
 * structure. 
 *
 */
public interface ProcessListenerTransferObject {
	
	/**
	 * Get the operational status.
	 * @return operational status.
	 */
	public byte getOperationalStatus();
	
	/**
	 * Get the own data structure for sending process commands to registar.
	 * @return data structure for sending process commands to registar.
	 */
	public CommandToRegistarTransferObject getCommandToRegistar();
	
	/**
	 * Get the own data structure for sending process info data to registar.
	 * @return data structure for sending process info data to registar.
	 */
	public ProcessInfoTransferObject getProcessInfo();

}
