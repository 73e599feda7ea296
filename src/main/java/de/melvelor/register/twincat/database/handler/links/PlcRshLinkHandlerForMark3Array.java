/*
 * Builds PLC-to-RSH link definitions for the box at a given port, but only when the sensor on that
 * port is not set to TWENTY measurable marks. It is the mirror of the Mark20 handler's check, so a
 * found sensor set to THREE or TWENTY is linked by exactly one of the two. A missing sensor is
 * logged as an error, and a TWENTY sensor at debug level, with an empty unmodifiable list for
 * each. Every other sensor goes to the shared #ADDRESS# substitution.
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
 * Links RSH boxes whose sensor is not set to twenty measurable marks. Sensors configured for
 * TWENTY marks are skipped.
 */
public class PlcRshLinkHandlerForMark3Array extends PlcRshLinkHandlerCommon {

	private static final Logger logger = Logger
			.getLogger(PlcRshLinkHandlerForMark3Array.class);

	private final SensorRepository sensorDelegateRepository;

	public PlcRshLinkHandlerForMark3Array(
			SensorRepository sensorDelegateRepository, VariableLink[] variableLinks) {
		super(variableLinks);
		this.sensorDelegateRepository = sensorDelegateRepository;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(
			PLCProject plcProject, EtherCATBox rsh) {
		// The lookup uses the box's address as the port; null means no sensor is configured on it.
		Sensor sensorDelegate = sensorDelegateRepository
				.getByPort(rsh.getAddress());

		if (sensorDelegate == null) {
			logger.error("no sensor configured with port " + rsh.getAddress()
					+ ", skip linking " + plcProject.getPath() + "-"
					+ rsh.getPath());

			return Collections.unmodifiableList(new ArrayList<>());
		}
		else if(sensorDelegate.getMaxNumberOfMeasurableMarks().equals(SensorConfiguration.MaxNumberOfMeasurableMarks.TWENTY)){
			logger.debug("sensor with port " + rsh.getAddress()
					+ ", skip linking - "+sensorDelegate.getMaxNumberOfMeasurableMarks());
			return Collections.unmodifiableList(new ArrayList<>());
		}
		else{
			// Gives one definition per variable link, in link order.
			return super.createPlcRshLinkDefinitionsByExchangeAddress(plcProject, rsh, sensorDelegate);
		}
	}
}
