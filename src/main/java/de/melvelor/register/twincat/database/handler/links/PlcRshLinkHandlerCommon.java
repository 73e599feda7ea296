/*
 * Expands link templates for register sensor head boxes. The sensor's PLC index is substituted
 * into each template's PLC side, while the box side is used as stored.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class PlcRshLinkHandlerCommon extends AbstractLinkHandler<PLCProject, EtherCATBox> {


	PlcRshLinkHandlerCommon(VariableLink[] variableLinks) {
		super(variableLinks);
	}

	/**
	 * Expects a non-null sensor. Returns one definition per template, in template order, with each
	 * side prefixed by its owner's path and a caret.
	 */
	protected List<VariableLinkDefinition> createPlcRshLinkDefinitionsByExchangeAddress(PLCProject plcProject,
			EtherCATBox rsh, Sensor sensorDelegate) {

		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();


			// Converted once because the same index fills every template.
			String sensorPlcIndexString = Integer.toString(sensorDelegate
					.getPlcIndex());

			for (VariableLink link : variableLink) {
				String plcVarPath = link.getVarA().replaceAll(
						"#ADDRESS#", sensorPlcIndexString);
				String rshVarPath = link.getVarB();

				String plcPath = plcProject.getPath() + "^"
						+ plcVarPath;
				String rshPath = rsh.getPath() + "^"
						+ rshVarPath;

				variableLinkDefinitions.add(new VariableLinkDefinition(link
						.getBitOffsetA(), link.getBitOffsetB(),
						link.getBitSize(), plcPath,
						rshPath));
			}
			// Callers receive a read-only view, so adding to the result throws
			// UnsupportedOperationException.
			return Collections.unmodifiableList(variableLinkDefinitions);
		}

}
