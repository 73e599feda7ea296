/*
 * Links PLC variables to a register sensor head box by resolving the sensor configured at the
 * box's address. The template expansion itself is left to the shared method in
 * PlcRshLinkHandlerCommon.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcRshLinkHandler extends PlcRshLinkHandlerCommon {

	private static final Logger logger = Logger
			.getLogger(PlcRshLinkHandler.class);

	private final SensorRepository sensorDelegateRepository;

	public PlcRshLinkHandler(
			SensorRepository sensorDelegateRepository, VariableLink[] variableLinks) {
		super(variableLinks);
		this.sensorDelegateRepository = sensorDelegateRepository;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(
			PLCProject plcProject, EtherCATBox rsh) {
		// The box's EtherCAT address is the lookup key for the sensor.
		Sensor sensorDelegate = sensorDelegateRepository
				.getByPort(rsh.getAddress());

		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		// Without a sensor there is no PLC index to fill the address placeholder. The box is
		// skipped with a logged error and an empty read-only list.
		if (sensorDelegate == null) {
			logger.error("no sensor configured with port " + rsh.getAddress()
					+ ", skip linking " + plcProject.getPath() + "-"
					+ rsh.getPath());

			return Collections.unmodifiableList(variableLinkDefinitions);
		}
		else{
			// The sensor is non-null here, which the base method relies on because it reads the
			// PLC index without a check.
			return super.createPlcRshLinkDefinitionsByExchangeAddress(plcProject, rsh, sensorDelegate);
		}
	}
}
