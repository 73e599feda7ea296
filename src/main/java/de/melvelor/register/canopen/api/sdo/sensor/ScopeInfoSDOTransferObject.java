/*
 * Read-only SDO transfer object for scope data: a format counter, a double timestamp, X and Y data
 * counts, and two int min/max pairs.
 */
package de.melvelor.register.canopen.api.sdo.sensor;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface ScopeInfoSDOTransferObject extends SDOTransferObject {
	public int getFormatCounter();

	public double getTimestamp();

	public int getDataCountX();

	public int getDataCountY();

	public int getMin1();

	public int getMax1();

	public int getMin2();

	public int getMax2();
}
