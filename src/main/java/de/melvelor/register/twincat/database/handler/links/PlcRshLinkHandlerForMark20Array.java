/*
 * Builds PLC-to-RSH link definitions for the box at a given port, but only when the sensor on that
 * port is not set to THREE measurable marks. The sensor is looked up by the box's address. A
 * missing sensor is logged as an error, and a THREE sensor is logged at debug level; each of these
 * gets an empty list. Any other sensor is passed to the shared helper, which puts its PLC index in
 * place of #ADDRESS#.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Links RSH boxes whose sensor is not limited to three measurable marks. Sensors configured for
 * THREE marks are skipped.
 */
public class PlcRshLinkHandlerForMark20Array extends PlcRshLinkHandlerCommon {

	private static final Logger logger = Logger
			.getLogger(PlcRshLinkHandlerForMark20Array.class);

	private final SensorRepository sensorDelegateRepository;

	public PlcRshLinkHandlerForMark20Array(
			SensorRepository sensorDelegateRepository, VariableLink[] variableLinks) {
		super(variableLinks);
		this.sensorDelegateRepository = sensorDelegateRepository;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(
			PLCProject plcProject, EtherCATBox rsh) {
		// The box's EtherCAT address is the port key; a null result means no sensor is configured
		// there.
		Sensor sensorDelegate = sensorDelegateRepository
				.getByPort(rsh.getAddress());

		if (sensorDelegate == null) {
			logger.error("no sensor configured with port " + rsh.getAddress()
					+ ", skip linking " + plcProject.getPath() + "-"
					+ rsh.getPath());

			return Collections.unmodifiableList(new ArrayList<>());
		}
		else if(sensorDelegate.getMaxNumberOfMeasurableMarks().equals(SensorConfiguration.MaxNumberOfMeasurableMarks.THREE)){
			logger.debug("sensor with port " + rsh.getAddress()
					+ ", skip linking - "+sensorDelegate.getMaxNumberOfMeasurableMarks());
			return Collections.unmodifiableList(new ArrayList<>());
		}
		else{
			// Every exit returns an unmodifiable list, so callers can never change the result.
			return super.createPlcRshLinkDefinitionsByExchangeAddress(plcProject, rsh, sensorDelegate);
		}
	}
}
