/*
 * Decides whether an EtherCAT box gets PLC variable links from the parent class's exchange-address
 * routine, based on the sensor registered at the box's address. A box with no sensor yields an
 * empty unmodifiable list. So does a sensor that reports THREE as its maximum number of measurable
 * marks. The Mark3 handler skips TWENTY instead, so a sensor reporting THREE is linked only there
 * and one reporting TWENTY only here.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcRshLinkHandlerForMark20Array extends PlcRshLinkHandlerCommon {
	private final static Logger logger = Logger.getLogger(PlcRshLinkHandlerForMark20Array.class);
	private final SensorRepository sensorDelegateRepository;

	public PlcRshLinkHandlerForMark20Array(SensorRepository sensorDelegateRepository, VarLink[] variableLinks) {
		super(variableLinks);
		this.sensorDelegateRepository = sensorDelegateRepository;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox rsh) {
		// The box's EtherCAT address serves as the port key for the sensor lookup.
		Sensor sensorDelegate = sensorDelegateRepository.getByPort(rsh.getAddress());
		if (sensorDelegate == null) {
			// An unknown port is logged as an error and answered with an empty list rather than an
			// exception.
			logger.error("no sensor configured with port " + rsh.getAddress() + ", skip linking " + plcProject.getPath() + "-" + rsh.getPath());
			return Collections.unmodifiableList(new ArrayList<VariableLinkDefinition>());
		}

		// THREE-mark sensors are linked by the Mark3 handler, so this one returns no definitions
		// for them.
		if (sensorDelegate.getMaxNumberOfMeasurableMarks().equals(SensorConfiguration.MaxNumberOfMeasurableMarks.THREE)) {
			logger.debug("sensor with port " + rsh.getAddress() + ", skip linking - " + sensorDelegate.getMaxNumberOfMeasurableMarks());
			return Collections.unmodifiableList(new ArrayList<VariableLinkDefinition>());
		}

		// Any other value, including TWENTY, falls through to the shared routine together with the
		// looked-up sensor.
		return super.createPlcRshLinkDefinitionsByExchangeAddress(plcProject, rsh, sensorDelegate);
	}
}
