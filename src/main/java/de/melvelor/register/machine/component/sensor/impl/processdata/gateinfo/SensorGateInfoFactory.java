/*
 * Converts a gate info transfer object into an immutable SensorGateInfoImpl, scaling both Y values
 * from thousandths to millimetres.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.gateinfo;

import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.GateInfoSDOTransferObject;

public class SensorGateInfoFactory {

	public static SensorGateInfo create(final GateInfoSDOTransferObject transferObject) {
		return new SensorGateInfoImpl(divideBy1000(transferObject.getZeroToRefPosY()), 
				divideBy1000(transferObject.getGateSizeY()));
	}

	/**
	 * Sensor values come in thousandths and are held in millimetres, e.g. 12345 becomes 12.345.
	 */
	private static double divideBy1000(final int in) {
		// The D suffix forces double division; with an int divisor, 12345 / 1000 would truncate to
		// 12.
		return in/1000D;
	}

}
