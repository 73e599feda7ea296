/*
 * Links PLC variables to an RSH sensor box, but only when the machine has cylinder-cylinder
 * measurement. createLinkDefinitions first checks that machine option, then looks up the sensor by
 * the box address. For each template it puts the sensor's PLC index into the PLC path and uses the
 * box path as given. This is the same expansion as in PlcRshLinkHandlerCommon, written out inline.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.IBusinessFacadeDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcRshLinkHandlerForCylinderCylinder
extends AbstractLinkHandler<PLCProject, EtherCATBox> {
	private static final Logger logger =
										Logger.getLogger(PlcRshLinkHandlerForCylinderCylinder.class);

	private final IBusinessFacadeDelegate businessFacadeDelegate;
	private final SensorDelegateRepository sensorDelegateRepository;

	public PlcRshLinkHandlerForCylinderCylinder(IBusinessFacadeDelegate businessFacadeDelegate,
			SensorDelegateRepository sensorDelegateRepository,
			VariableLink[] variableLinks) {
		super(variableLinks);

		this.businessFacadeDelegate = businessFacadeDelegate;
		this.sensorDelegateRepository = sensorDelegateRepository;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(
			final PLCProject plcProject, final EtherCATBox rsh) {
		final List<VariableLinkDefinition> variableLinkDefinitions =
			new ArrayList<VariableLinkDefinition>();

		// The option is checked before the sensor lookup, so no lookup or error log happens when
		// the option is off. This early return gives a modifiable empty list, whereas the other
		// two returns give unmodifiable ones.
		if (!businessFacadeDelegate.getMachineOptionsFacade().
											hasAnyComponentCylinderCylinderMeasurement()) {
			logger.debug("no cylinder-cylinder measurement, rsh port:"+rsh.getAddress()+
																					", skip linking");
			return variableLinkDefinitions;
		}

		// Null means no sensor is configured for this box port; that case is logged as an error
		// and produces no links.
		final SensorDelegate sensorDelegate = sensorDelegateRepository.getByPort(rsh.getAddress());
		if (sensorDelegate == null) {
			logger.error("no sensor configured with port "+rsh.getAddress()+", skip linking "+
													plcProject.getPath()+'-'+rsh.getPath());
			return Collections.unmodifiableList(
										new ArrayList<VariableLinkDefinition>());
		}

		// The index is turned into a string once and reused for every template; for example, PLC
		// index 2 puts "2" in place of each #ADDRESS#.
		final String sensorPlcIndexString = Integer.toString(sensorDelegate.getPlcIndex());
		for (final VariableLink link: variableLink) {
			final String plcVarPath = link.getVarA().replaceAll("#ADDRESS#", sensorPlcIndexString);
			final String rshVarPath = link.getVarB();
			final String plcPath = plcProject.getPath() + '^' + plcVarPath;
			final String rshPath = rsh.getPath() + '^' + rshVarPath;
			variableLinkDefinitions.add(new VariableLinkDefinition(
				link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(),
					plcPath,
					rshPath));
		}
		// One definition per template, in template order, returned as a read-only view.
		return Collections.unmodifiableList(variableLinkDefinitions);
	}
}
