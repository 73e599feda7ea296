/*
 * Wires a measurement's cylinder-reference reset command to a plain worker. A changed manager
 * tracks whether the command is offered, and its Boolean output reaches a listener that installs
 * the command on the worker or removes it. The worker and that manager/listener pair are returned
 * together as properties.
 */
package de.melvelor.register.machinestate.convenience.impl.resetcylindercylinder;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machinestate.convenience.impl.PlainWorker;
import de.melvelor.register.machinestate.convenience.impl.Workers;
import de.melvelor.register.machinestate.convenience.impl.common.MSListenerProperties;
import de.melvelor.register.machinestate.convenience.impl.common.measurement.MultipleMSListenerMeasurableCommon;

public class ResetCylinderCylinderMachineStateListener extends MultipleMSListenerMeasurableCommon {
	
	/** {@inheritDoc} */
	@Override
	protected MSListenerProperties createProperties(Measurement measurement) {
		// A fresh worker is created for each measurement, so each measurement's reset command is
		// handled separately.
		final PlainWorker worker = new PlainWorker();
		
		final NoParameterCommand resetCylinderCylinderCommand = measurement.getCommands().getResetCylinderCylinderReference();
		
		ResetCylinderCylinderChangedManager changedManager = new ResetCylinderCylinderChangedManager(resetCylinderCylinderCommand);
		Listenable.Listener<Boolean> enabledListener = new Listenable.Listener<Boolean>() {
			
			@Override
			public void changed(Boolean enable) {
				// The value must not be null; TRUE installs the reset command and FALSE clears it
				// so the worker has nothing to run.
				if (enable.equals(Boolean.TRUE)) {
					worker.setCommand( resetCylinderCylinderCommand);
				} else {
					worker.setCommand(null);
				}
			}
		};
		
		final MSListenerProperties properties = new MSListenerProperties(worker);
		properties.addMultipleChangedManagerCommon(enabledListener, changedManager);
		
		return properties;
	}

	public ResetCylinderCylinderMachineStateListener(Workers workers) {
		super(workers);
	}
	
}
