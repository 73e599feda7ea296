package de.melvelor.register.machinestate.convenience.impl.setvaluereset;

import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machinestate.convenience.impl.common.MultipleChangedManagerCommon;

/**
 * Wraps the control unit's set-value-reset command in the common changed-manager base, adding no
 * behaviour of its own.
 */
class MultipleSetValueResetChangedManager extends MultipleChangedManagerCommon {

    MultipleSetValueResetChangedManager(NoParameterCommand setValueReset) {
        super(setValueReset);
    }

}
