/*
 * A changed manager for the set-value-to-distance command that only passes that command to
 * MultipleChangedManagerCommon.
 */
package de.melvelor.register.machine.convenience.impl.setvalue;

import de.melvelor.register.machine.convenience.impl.common.MultipleChangedManagerCommon;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

class MultipleSetValueToDistanceChangedManager extends MultipleChangedManagerCommon {
    
    MultipleSetValueToDistanceChangedManager(final NoParameterCommand setValueToDistance) {
        super(setValueToDistance);
    }
}
