/*
 * Adapts a GateFollower to the RestrictorConnector lifecycle. The constructor builds the follower
 * from the executor and the two commands. connect adds the follower's SensorGateInfo listener to
 * the given listenable, and disconnect removes it again.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetDistanceZeroPositionToFirstMark;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetGateSizeY;
import de.melvelor.register.machine.impl.connector.RestrictorConnector;

import java.util.concurrent.Executor;

public class GateFollowerConnector implements RestrictorConnector {

	private final GateFollower gateFollower;
	private final Listenable<SensorGateInfo> sensorGateInfoListenable;
	
	public GateFollowerConnector(
			Executor executorForFollowerCommands,
			SetDistanceZeroPositionToFirstMark setDistanceZeroPositionToFirstMark,
			SetGateSizeY setGateSizeY,
			Listenable<SensorGateInfo> sensorGateInfoListenable) {
		this.gateFollower = new GateFollower(
				executorForFollowerCommands, 
				setDistanceZeroPositionToFirstMark, 
				setGateSizeY);
		
		this.sensorGateInfoListenable = sensorGateInfoListenable;
	}
	
	@Override
	public void connect() {
		// getSensorGateInfoListener returns the same instance every time, so the removal in
		// disconnect matches the listener added here.
		this.sensorGateInfoListenable.addListener(gateFollower.getSensorGateInfoListener());		
	}

	@Override
	public void disconnect() {
		this.sensorGateInfoListenable.removeListener(gateFollower.getSensorGateInfoListener());
	}
}
