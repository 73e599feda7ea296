/*
 * Builds an AME state machine for one sensor and registers it as a listener on that sensor's
 * operational status, so status updates reach it before any AME is executed. Callers receive only
 * the interface.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.amestatemachine;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.StatusOperational;
import de.melvelor.register.business.proxy.impl.sensor.processdata.amestatemachine.impl.AmeStateMachineImpl;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;

/**
 * This factory is responsible for creating instances of {@link AmeStateMachine}.
 *
 */
public class AmeStateMachineFactory {
	public static AmeStateMachine createAmeStateMachine(final int sensorIndex, final CommandOperational command, final Changeable<AmeStateTransition> ameStateTransitionChangeable, final StatusOperational status) {
		AmeStateMachineImpl ameStateMachine = new AmeStateMachineImpl(sensorIndex, command, ameStateTransitionChangeable );
		// Without this registration the executor would never see AMR-active changes, and
		// executeAme would wait indefinitely unless starting the AMR failed.
		status.getListenable().addListener( ameStateMachine );
		return ameStateMachine;
	}

}
