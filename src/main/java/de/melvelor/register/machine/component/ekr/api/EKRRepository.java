/*
 * Looks up configured units as a list, by index, or by CANopen address.
 */
package de.melvelor.register.machine.component.ekr.api;

import java.util.List;

public interface EKRRepository {

	public List<EKR> getEKRList();
	
	public EKR getEKR(int index);
	
	public EKR getEKROverCANopenAddress(int canOpenAddress);
}
