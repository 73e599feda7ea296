package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener;

/**
 * Interface defining the information object received by PLC side. 
 * This class used by the {@link ProcessListenerProxyImpl} to perform the mapping 
 * between PLC data structure and project SpecificImplementation's data 
 * structure. 
 *
 */
public interface ProcessInfoTransferObject {
	
	/**
	 * Get the angel information object received by PLC side.
	 * @return angel information object received by PLC side.
	 */
	public long[] getInfoAngle();
	
	/**
	 * Get the position information object received by PLC side.
	 * @return position information object received by PLC side.
	 */
	public long[] getInfoPosition();

}
