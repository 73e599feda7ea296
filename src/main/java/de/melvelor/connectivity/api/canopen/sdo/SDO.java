package de.melvelor.connectivity.api.canopen.sdo;

import java.util.Set;

/**
 * Describes one SDO of a master device: its index, its access rights and the elements addressed by
 * sub-index within it.
 */
public interface SDO {
	
	/**
	 * @return Data Object transferred by this SDO.
	 */
	Class<?> getTransferObject();
	/**
	 * @return Unique Identifier of the SDO within the master device.
	 */
	String getIdentifier();
	/**
	 * @return Index of the SDO within the master device.
	 */
	long getIndex();
	/**
	 * @return true if the SDO may be read.
	 */
	boolean isReadAccess();
	/**
	 * @return true if the SDO may be written to.
	 */
	boolean isWriteAccess();
	/**
	 * @return true if the complete_access-capability was specified for the SDO. 
	 * In this case all {@link SDOElement}s will be read or written through a single command.
	 */
	boolean isCompleteAccess();
	
	/**
	 * @return {@link SDOElement}s being part of the SDO.
	 */
	Set<SDOElement> getSDOElements();
	
	
}
