package de.melvelor.register.machinestate.convenience.impl.setvalue;

import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machinestate.convenience.impl.common.MultipleChangedManagerCommon;

/**
 * Wraps the control unit's set-value-to-distance command in the common changed-manager base,
 * adding no behaviour of its own.
 */
class MultipleSetValueToDistanceChangedManager extends MultipleChangedManagerCommon {

	MultipleSetValueToDistanceChangedManager(NoParameterCommand setValueToDistance) {
		super(setValueToDistance);
	}

}
