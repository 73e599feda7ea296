/*
 * Pushes sensor gate geometry into two machine commands. Each SensorGateInfo change queues a task
 * on the given executor. The task compares gate size Y and the zero-to-first-mark distance with
 * the values last sent, and calls a setter only for a value that differs. Both caches are cleared
 * on initial state, so the next info sends both values again.
 */
package de.melvelor.register.machine.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetDistanceZeroPositionToFirstMark;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetGateSizeY;

import java.util.concurrent.Executor;

import org.apache.log4j.Logger;

class GateFollower {

	private static final Logger log = Logger.getLogger(GateFollower.class);
	
	private final Executor executorForFollowerCommands;
	private final SetDistanceZeroPositionToFirstMark setDistanceZeroPositionToFirstMark;
	private final SetGateSizeY setGateSizeY;
	
	/**
	 * Values last handed to the setters, where null means nothing has been sent yet. They are
	 * written inside executor tasks and reset in initialState.
	 */
	private Double gateSizeYMm;
	private Double distanceZeroPositionToFirstMarkMm;
	
	private final Listenable.Listener<SensorGateInfo> sensorGateInfoListener = new Listenable.InitialStateInterestedListener<SensorGateInfo>() {

		@Override
		public void initialState() {
			gateSizeYMm = distanceZeroPositionToFirstMarkMm = null;
		}

		@Override
		public void changed(final SensorGateInfo sensorGateInfo) {
			Runnable r = new Runnable() {
			   @Override
			   public void run() {
				// This is an exact double comparison: a cached 12.5 against a new 12.5 is skipped,
				// and a cached null always sends.
				if (gateSizeYMm == null 
						|| gateSizeYMm.doubleValue() != sensorGateInfo
								.getGateSizeYMm()) {
					// The cache is updated before the call, so a failing setter is only logged and
					// is not retried until the sensor reports a different value.
					gateSizeYMm = sensorGateInfo
							.getGateSizeYMm();

					try {
						setGateSizeY.setGateSizeY(gateSizeYMm);
					} catch (MachineException me) {
						log.error("Caught exception", me);
					}
				}

				if (distanceZeroPositionToFirstMarkMm == null 
						|| distanceZeroPositionToFirstMarkMm
								.doubleValue() != sensorGateInfo
								.getZeroToFirstMarkYMm()) {
					distanceZeroPositionToFirstMarkMm = sensorGateInfo
							.getZeroToFirstMarkYMm();

					try {
						setDistanceZeroPositionToFirstMark
								.setDistanceZeroPositionToFirstMark(distanceZeroPositionToFirstMarkMm);
					} catch (MachineException e) {
						log.error("Caught exception", e);
					}
				}
			   }
			};
			// The setter calls run on the executor instead of the notifying thread.
			executorForFollowerCommands.execute(r);		
		}
	};
	
	GateFollower(Executor executorForFollowerCommands,
			SetDistanceZeroPositionToFirstMark setDistanceZeroPositionToFirstMark,
			SetGateSizeY setGateSizeY) {
		this.executorForFollowerCommands = executorForFollowerCommands;
		this.setDistanceZeroPositionToFirstMark = setDistanceZeroPositionToFirstMark;
		this.setGateSizeY = setGateSizeY;
	}
	
	Listenable.Listener<SensorGateInfo> getSensorGateInfoListener() {
		return sensorGateInfoListener;
	}
}
