package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener;

/**
 * Interface defining the process command transmitted by the PLC side.
 * This class used by the {@link ProcessListenerProxyImpl} to perform the mapping 
 * between PLC data structure and project SpecificImplementation's data 
 * structure. 
 * 
 *
 */
public interface CommandToRegistarTransferObject {
	
	/**
	 * Get the process command requested by PLC side.
	 * @return process command requested by PLC side.
	 */
	public short getCommandCode();
	
	/**
	 * Get the process command parameter requested by PLC side.
	 * @return process command parameter requested by PLC side.
	 */
	public short[] getCommandParameter();

}
