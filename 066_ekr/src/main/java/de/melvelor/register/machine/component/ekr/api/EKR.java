/*
 * Read-only view of one configured unit: list index, listenable enabled flag, CANopen address,
 * sensor range in micrometers, max range percent and feedback.
 */
package de.melvelor.register.machine.component.ekr.api;

import de.melvelor.loosecoupling.property.Listenable;

public interface EKR {
	
	public int getIndex();
	
	public Listenable<Boolean> getEnabledListenable();
	
	public int getCANopenAddress();
	
	public int getSensorRangeMicrometer();
	
	public int getMaxRangePercent();

	public EKRFeedback getEKRFeedback();
}
