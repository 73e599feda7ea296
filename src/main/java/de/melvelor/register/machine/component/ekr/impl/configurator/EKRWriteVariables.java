/*
 * Lazily creates and caches one parameter write variable per EKR index, so repeated configuration
 * of the same EKR reuses the same transfer object.
 */
package de.melvelor.register.machine.component.ekr.impl.configurator;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.component.ekr.impl.connectivity.ParameterTransferObject;

import java.util.HashMap;
import java.util.Map;

public class EKRWriteVariables {

	private String VAR_NAME = ".EKR_PARAMETERS";

	private final Map<Integer, ParameterTransferObject> variables;
	private WriteService writeService;

	public EKRWriteVariables(WriteService writeService) {
		this.writeService = writeService;
		this.variables = new HashMap<Integer, ParameterTransferObject>();
	}

	ParameterTransferObject getEKRParametersTransferObject(int ekrIndex) {
		if (!variables.containsKey(ekrIndex)) {
			// The index is passed as given, with no offset, into the variable's array index; the
			// status and command variables in EKRConnectivity use ekrIndex + 1 instead.
			ParameterTransferObject transferObject = writeService.newWriteVariable(ParameterTransferObject.class, VAR_NAME, new int[] { ekrIndex });
			variables.put(ekrIndex, transferObject);
		}
		return variables.get(ekrIndex);
	}

	public void dispose() {
		// Drops the service and every cached transfer object.
		writeService = null;
		variables.clear();
	}
}
