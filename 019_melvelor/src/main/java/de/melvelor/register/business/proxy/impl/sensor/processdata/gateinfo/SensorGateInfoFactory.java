/*
 * Scales the raw integer gate values down by 1000 and subtracts the given offset from the
 * first-gate distance. Example: 25000 with offset 5.0 gives 25.0 - 5.0 = 20.0, and a gate size of
 * 3000 gives 3.0.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.gateinfo;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;

/**
 * This class is responsible for creating instances
 * of {@link SensorGateInfo}.
 * 
 *
 */
public class SensorGateInfoFactory {

	public static SensorGateInfo create(GateInfoTransferObject transferObject, double distanceZeroToFirstPosOffsetMm) {
		return new SensorGateInfoImpl( 
				divideBy1000( transferObject.getZeroToFirstGateY() ) - distanceZeroToFirstPosOffsetMm, 
				divideBy1000( transferObject.getGateSizeY() ) 
				);
	}

	private static double divideBy1000( int in ) {
		// Dividing by 1000.0 keeps the fraction; integer division would turn 1500 into 1 instead
		// of 1.5.
		return in / 1000.0;
	}

}
