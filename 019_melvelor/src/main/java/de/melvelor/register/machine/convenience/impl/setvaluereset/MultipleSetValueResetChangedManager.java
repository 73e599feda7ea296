/*
 * A changed manager for the set-value-reset command that only passes that command to
 * MultipleChangedManagerCommon.
 */
package de.melvelor.register.machine.convenience.impl.setvaluereset;

import de.melvelor.register.machine.convenience.impl.common.MultipleChangedManagerCommon;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

class MultipleSetValueResetChangedManager extends MultipleChangedManagerCommon {
    
    MultipleSetValueResetChangedManager(final NoParameterCommand setValueReset) {
        super(setValueReset);
    }
}
