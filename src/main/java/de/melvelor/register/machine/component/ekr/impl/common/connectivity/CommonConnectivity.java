/*
 * Declares the seven command operations, one per mode or position flag, that concrete connectivity
 * classes must provide. Each of them may fail with ConnectivityException.
 */
package de.melvelor.register.machine.component.ekr.impl.common.connectivity;

import de.melvelor.connectivity.api.access.ConnectivityException;

public abstract class CommonConnectivity {

	public abstract void setServoCenterMode() throws ConnectivityException;

	public abstract void setManualMode() throws ConnectivityException;

	public abstract void setAutomaticMode() throws ConnectivityException;

	public abstract void setEdgeOne() throws ConnectivityException;

	public abstract void setEdgeTwo() throws ConnectivityException;

	public abstract void setEdgeThree() throws ConnectivityException;

	/**
	 * Midway matches the middle12 flag that performSetMidway sets and MidwayActiveAdapter reads.
	 */
	public abstract void setMidway() throws ConnectivityException;

}
