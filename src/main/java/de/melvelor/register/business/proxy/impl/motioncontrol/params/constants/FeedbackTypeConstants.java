/*
 * Reads the absolute-encoder and simulated-encoder feedback codes once from the read service, by
 * symbol name, and exposes them unchanged. A failed read throws ConnectivityException, so no
 * partly filled instance can exist.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.constants;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

public class FeedbackTypeConstants {
	
	private final short absoluteEncoder;
	private final short simulateEncoder;
	
	public FeedbackTypeConstants( ReadService rs ) throws ConnectivityException {
	
		absoluteEncoder = rs.doRead( ReadableInt.class, ".MOTOR_FEEDBACK_ABSOLUTE_ENCODER" ).getValue();
		simulateEncoder = rs.doRead( ReadableInt.class, ".MOTOR_FEEDBACK_SIMULATE_ENCODER" ).getValue();
		
	}

	
	public short getAbsoluteEncoder() {
		return absoluteEncoder;
	}

	public short getSimulateEncoder() {
		return simulateEncoder;
	}

}
