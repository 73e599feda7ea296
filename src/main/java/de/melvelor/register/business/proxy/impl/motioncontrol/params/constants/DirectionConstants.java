/*
 * Reads the forward and backward step direction codes once from the read service and exposes them.
 * Construction fails with ConnectivityException if either read fails, and the values never change
 * afterwards.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.constants;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

public class DirectionConstants {
	
	private final short forward;
	private final short backward;
	
	public DirectionConstants( ReadService rs ) throws ConnectivityException {
	
		forward = rs.doRead( ReadableInt.class, ".MOTOR_STEP_FORWARD" ).getValue();
		backward = rs.doRead( ReadableInt.class, ".MOTOR_STEP_BACKWARD" ).getValue();
		
	}

	public short getBackward() {
		return backward;
	}

	public short getForward() {
		return forward;
	}

}
