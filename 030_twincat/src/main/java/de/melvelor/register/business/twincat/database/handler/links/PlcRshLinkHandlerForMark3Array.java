/*
 * Decides whether an EtherCAT box gets PLC variable links from the parent class's exchange-address
 * routine, based on the sensor registered at the box's address. A box with no sensor yields an
 * empty unmodifiable list. So does a sensor that reports TWENTY as its maximum number of
 * measurable marks. It mirrors the Mark20 handler, which skips THREE instead, so each of those two
 * sensor kinds is linked by exactly one of the pair.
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

public class PlcRshLinkHandlerForMark3Array extends PlcRshLinkHandlerCommon {
	private final static Logger logger = Logger.getLogger(PlcRshLinkHandlerForMark3Array.class);
	private final SensorRepository sensorDelegateRepository;

	public PlcRshLinkHandlerForMark3Array(SensorRepository sensorDelegateRepository, VarLink[] variableLinks) {
		super(variableLinks);
		this.sensorDelegateRepository = sensorDelegateRepository;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox rsh) {
		// The box address doubles as the sensor port key; an unknown port is logged as an error
		// and answered with an empty list instead of an exception.
		Sensor sensorDelegate = sensorDelegateRepository.getByPort(rsh.getAddress());
		if (sensorDelegate == null) {
			logger.error("no sensor configured with port " + rsh.getAddress() + ", skip linking " + plcProject.getPath() + "-" + rsh.getPath());
			return Collections.unmodifiableList(new ArrayList<VariableLinkDefinition>());
		}

		// TWENTY-mark sensors are left to the Mark20 handler.
		if (sensorDelegate.getMaxNumberOfMeasurableMarks().equals(SensorConfiguration.MaxNumberOfMeasurableMarks.TWENTY)) {
			logger.debug("sensor with port " + rsh.getAddress() + ", skip linking - " + sensorDelegate.getMaxNumberOfMeasurableMarks());
			return Collections.unmodifiableList(new ArrayList<VariableLinkDefinition>());
		}

		// Any other value, including THREE, is passed on to the shared routine with the looked-up
		// sensor.
		return super.createPlcRshLinkDefinitionsByExchangeAddress(plcProject, rsh, sensorDelegate);
	}
}
