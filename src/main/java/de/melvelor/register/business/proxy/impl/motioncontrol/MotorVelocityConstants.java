/*
 * Reads four velocity codes from the read service at construction: a slow and a fast value for
 * control, and a slow and a fast value for preset. It exposes them unchanged. A failed read throws
 * ConnectivityException, and no instance is created.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

public class MotorVelocityConstants {
	
	private final short ctrlSlow;
	private final short ctrlFast;

	private final short presetSlow;
	private final short presetFast;
	
	public MotorVelocityConstants( ReadService rs ) throws ConnectivityException {
			
		ctrlSlow = rs.doRead( ReadableInt.class, ".MOTOR_VELOCITY_CTRL_SLOW" ).getValue();
		ctrlFast = rs.doRead( ReadableInt.class, ".MOTOR_VELOCITY_CTRL_FAST" ).getValue();
				
		// The preset values are read after the control values, so if a control read fails, the
		// preset reads never happen.
		presetSlow = rs.doRead( ReadableInt.class, ".MOTOR_VELOCITY_PRESET_SLOW" ).getValue();
		presetFast = rs.doRead( ReadableInt.class, ".MOTOR_VELOCITY_PRESET_FAST" ).getValue();

	}
	
	public short getCtrlSlow() {
		return ctrlSlow;
	}

	public short getCtrlFast() {
		return ctrlFast;
	}

	public short getPresetSlow() {
		return presetSlow;
	}

	public short getPresetFast() {
		return presetFast;
	}
}
