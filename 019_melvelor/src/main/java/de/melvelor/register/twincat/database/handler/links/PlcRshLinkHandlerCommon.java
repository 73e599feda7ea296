/*
 * Shared base for link handlers that connect a PLC project to an RSH box.
 * createPlcRshLinkDefinitionsByExchangeAddress fills the #ADDRESS# placeholder of each PLC-side
 * template with the sensor's PLC index, leaves the box-side variable unchanged and returns an
 * unmodifiable list.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class PlcRshLinkHandlerCommon extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	PlcRshLinkHandlerCommon(VariableLink[] variableLinks) {
		super(variableLinks);
	}

	/**
	 * The caller chooses the sensor, and it must not be null because getPlcIndex is called without
	 * a check. The result keeps the template order and cannot be modified.
	 */
	protected List<VariableLinkDefinition> createPlcRshLinkDefinitionsByExchangeAddress(
			PLCProject plcProject,
			EtherCATBox rsh,
			SensorDelegate sensorDelegate) {
		final List<VariableLinkDefinition> variableLinkDefinitions =
			new ArrayList<VariableLinkDefinition>();

		final String sensorPlcIndexString = Integer.toString(sensorDelegate.getPlcIndex());
		for (final VariableLink link: variableLink) {
			// Worked example: PLC index 3 puts "3" wherever #ADDRESS# appears in the PLC variable.
			final String plcVarPath = link.getVarA().replaceAll("#ADDRESS#", sensorPlcIndexString);
			final String rshVarPath = link.getVarB();
			final String plcPath = plcProject.getPath() + '^' + plcVarPath;
			final String rshPath = rsh.getPath() + '^' + rshVarPath;
			variableLinkDefinitions.add(new VariableLinkDefinition(
				link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(),
					plcPath,
					rshPath));
		}

		return Collections.unmodifiableList(variableLinkDefinitions);
	}
}
