/*
 * Caches one parameter write variable per EKR index. Each one is created on first request from the
 * write service under the fixed variable name, so repeated requests for the same index return the
 * same object. dispose() drops both the service and the cache.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrcon.configurator;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.connectivity.Con600ParameterTransferObject;

import java.util.HashMap;
import java.util.Map;

public class Con600WriteVariables {

	private String VAR_NAME = ".EKR600_PARAMETERS";

	private final Map<Integer, Con600ParameterTransferObject> variables;
	private WriteService writeService;

	/**
	 * Constructs a new <code>{@link Con600WriteVariables}</code>.
	 * 
	 * @param writeService
	 *            {@link WriteService}
	 */
	public Con600WriteVariables(WriteService writeService) {
		super();
		this.writeService = writeService;
		this.variables = new HashMap<Integer, Con600ParameterTransferObject>();
	}

	/**
	 * The index is passed as the single array subscript, so callers supply the one-based element
	 * number. In this package it is called only while the configurators are built, before any of
	 * them run.
	 */
	Con600ParameterTransferObject getEKRParametersTransferObject(int ekrIndex) {
		if (!this.variables.containsKey(ekrIndex)) {
			Con600ParameterTransferObject transferObject = this.writeService
					.newWriteVariable(
							Con600ParameterTransferObject.class,
							VAR_NAME,
							new int[] { ekrIndex });
			this.variables.put(ekrIndex, transferObject);
		}
		return this.variables.get(ekrIndex);
	}
	
	public void dispose() {
		this.writeService = null;
		this.variables.clear();
	}
}
