/*
 * Creates register sensor head links for cylinder-cylinder measurement. The machine options are
 * checked first, and only then is the sensor resolved by the box address. The expansion matches
 * PlcRshLinkHandlerCommon: the sensor's PLC index replaces the address placeholder on the PLC
 * side, and the box variable is used unchanged.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcRshLinkHandlerForCylinderCylinder extends
		AbstractLinkHandler<PLCProject, EtherCATBox> {
	private static final Logger logger = Logger
			.getLogger(PlcRshLinkHandlerForCylinderCylinder.class);

	private final IBusinessFacadeDelegate businessFacadeDelegate;
	private final SensorRepository sensorDelegateRepository;

	public PlcRshLinkHandlerForCylinderCylinder(
			IBusinessFacadeDelegate businessFacadeDelegate,
			SensorRepository sensorDelegateRepository,
			VariableLink[] variableLinks) {
		super(variableLinks);
		this.businessFacadeDelegate = businessFacadeDelegate;
		this.sensorDelegateRepository = sensorDelegateRepository;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(
			PLCProject plcProject, EtherCATBox rsh) {

		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

		// When no component has cylinder-cylinder measurement, the box is skipped before any
		// sensor lookup. The empty list returned in that case is a plain modifiable one.
		if (!businessFacadeDelegate.getMachineOptionsFacade()
				.hasAnyComponentCylinderCylinderMeasurement()) {
			logger.debug("no cylinder-cylinder measurement, rsh port:" + rsh.getAddress()
					+ ", skip linking");
			return variableLinkDefinitions;
		}

		// Reached only when the option is enabled; the box's EtherCAT address is the lookup key.
		Sensor sensorDelegate = sensorDelegateRepository
				.getByPort(rsh.getAddress());

		if (sensorDelegate == null) {
			logger.error("no sensor configured with port " + rsh.getAddress()
					+ ", skip linking " + plcProject.getPath() + "-"
					+ rsh.getPath());

			// A missing sensor is logged as an error and yields an empty read-only list.
			return Collections.unmodifiableList(new ArrayList<>());
		}

		String sensorPlcIndexString = Integer.toString(sensorDelegate
				.getPlcIndex());

		// Produces one definition per template; a sensor with PLC index 3 puts 3 wherever the
		// address placeholder appears in the PLC variable.
		for (VariableLink link : variableLink) {
			String plcVarPath = link.getVarA().replaceAll(
					"#ADDRESS#", sensorPlcIndexString);
			String rshVarPath = link.getVarB();

			String plcPath = plcProject.getPath() + "^"
					+ plcVarPath;
			String rshPath = rsh.getPath() + "^" + rshVarPath;

			variableLinkDefinitions.add(new VariableLinkDefinition(link
					.getBitOffsetA(), link.getBitOffsetB(),
					link.getBitSize(), plcPath, rshPath));
		}
		// The result is a read-only view, unlike the early return for a disabled option.
		return Collections.unmodifiableList(variableLinkDefinitions);
	}
}
