/*
 * Caches one MotorParametersTransferObject per motor index, created on first request through the
 * write service for the parameter variable at that index. Direction runs and full runs for the
 * same motor therefore fill and send the same object. dispose drops the write service and every
 * cached object.
 */
package de.melvelor.register.machine.component.motor.params;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.component.motion.params.transferobjects.MotorParametersTransferObject;

import java.util.HashMap;
import java.util.Map;

public class MotorWriteVariables {

    private String VAR_NAME = ".MOTOR_PARAMETERS";

    private final Map<Integer, MotorParametersTransferObject> map;
    private WriteService writeService;

    public MotorWriteVariables(WriteService writeService) {
        this.writeService = writeService;
        map = new HashMap<>();
    }

    /**
     * The first call for an index creates and stores the object; each later call returns that same
     * instance until dispose.
     */
    MotorParametersTransferObject getMotorParametersTransferObject(int motorIndex) {
        if (!map.containsKey(motorIndex)) {
            MotorParametersTransferObject mpto = writeService.newWriteVariable(MotorParametersTransferObject.class, VAR_NAME, new int[] { motorIndex });
            map.put(motorIndex, mpto);
        }
        return map.get(motorIndex);
    }

    public void dispose() {
        writeService = null;
        map.clear();
    }
}
