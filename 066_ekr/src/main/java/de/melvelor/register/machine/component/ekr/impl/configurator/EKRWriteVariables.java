/*
 * Caches one parameter write variable per EKR index. Each variable is created on first request
 * from the WriteService, under the fixed name plus the index. dispose drops both the service and
 * the cache, so no further variable may be requested afterwards.
 */
package de.melvelor.register.machine.component.ekr.impl.configurator;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.component.ekr.impl.connectivity.EKRParameterTransferObject;

import java.util.HashMap;
import java.util.Map;

public class EKRWriteVariables {

    private String VAR_NAME = ".EKR_PARAMETERS";

    private final Map<Integer, EKRParameterTransferObject> variables;

    private WriteService writeService;

    public EKRWriteVariables(
            WriteService writeService
    ) {
        this.writeService = writeService;
        variables = new HashMap<Integer, EKRParameterTransferObject>();
    }

    /**
     * Repeated calls with the same index return the same object, so each EKR index is created only
     * once per instance.
     */
    EKRParameterTransferObject getEKRParametersTransferObject(
            int ekrIndex
    ) {
        if (!variables.containsKey(ekrIndex)) {
            EKRParameterTransferObject transferObject = writeService.newWriteVariable(EKRParameterTransferObject.class, VAR_NAME, ekrIndex);
            variables.put(ekrIndex, transferObject);
        }
        return variables.get(ekrIndex);
    }

    public void dispose() {
        writeService = null;
        variables.clear();
    }
}
