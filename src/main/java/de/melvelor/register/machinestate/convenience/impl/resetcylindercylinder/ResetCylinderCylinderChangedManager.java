/*
 * Wraps the measurement's cylinder-reference reset command in the common changed-manager base,
 * adding no behaviour of its own.
 */
package de.melvelor.register.machinestate.convenience.impl.resetcylindercylinder;

import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machinestate.convenience.impl.common.MultipleChangedManagerCommon;

class ResetCylinderCylinderChangedManager extends MultipleChangedManagerCommon {
	
	ResetCylinderCylinderChangedManager(NoParameterCommand resetCylinderCylinder) {
		super(resetCylinderCylinder);
	}
	
}
