/*
 * Links a PLC project to an RSH sensor box only when the machine options report cylinder-cylinder
 * measurement on any component. With that option off, an empty list is returned without a sensor
 * lookup. Otherwise the sensor at the box's address supplies its PLC index for the #ADDRESS#
 * placeholder. Each VarLink template then yields one definition, whose box-side path is the
 * template's variable as written. A missing sensor logs an error and returns an empty list.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcRshLinkHandlerForCylinderCylinder extends AbstractLinkHandler<PLCProject,EtherCATBox> {

	private static final Logger logger=Logger.getLogger(PlcRshLinkHandlerForCylinderCylinder.class);

	public PlcRshLinkHandlerForCylinderCylinder(
			IBusinessFacadeDelegate businessFacadeDelegate,
			SensorRepository sensorDelegateRepository,
			VarLink[] variableLinks) {
		super(variableLinks);
		this.businessFacadeDelegate=businessFacadeDelegate;
		this.sensorDelegateRepository=sensorDelegateRepository;
	}

	private final IBusinessFacadeDelegate businessFacadeDelegate;
	private final SensorRepository sensorDelegateRepository;

	/*
	 * Definieren der Verbindungen für den Sensor, nur bei Zylinder-Zylinder-Messung
	 */
	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject,EtherCATBox rsh) {
		List<VariableLinkDefinition> variableLinkDefinitions=new ArrayList<VariableLinkDefinition>();
		// The option check runs first, so boxes on machines without this measurement are skipped
		// even when no sensor is configured for their port.
		if (!this.businessFacadeDelegate.getMachineOptionsFacade().hasAnyComponentCylinderCylinderMeasurement()) {
			// no cylinder-cylinder measurement configured, nothing to link
			logger.debug("no cylinder-cylinder measurement, rsh port:"+rsh.getAddress()+", skip linking");
			// This exit returns an empty ArrayList, while the other two exits wrap their result as
			// unmodifiable.
			return variableLinkDefinitions;
		}
		Sensor sensorDelegate=this.sensorDelegateRepository.getByPort(rsh.getAddress());
		if (sensorDelegate==null) {
			// this is a problem of inconsistent configuration data
			logger.error("no sensor configured with port "+rsh.getAddress()+", skip linking "+plcProject.getPath()+"-"+rsh.getPath());
			return Collections.unmodifiableList(new ArrayList<VariableLinkDefinition>());
		}
		// Formatted once, because every template gets the same index.
		String sensorPlcIndexString=Integer.toString(sensorDelegate.getPlcIndex());
		for (VarLink link:this.variableLink) {
			String plcVarPath=link.getVarA().replaceAll("#ADDRESS#",sensorPlcIndexString);
			String rshVarPath=link.getVarB();
			String plcPath=plcProject.getPath()+"^"+plcVarPath;
			String rshPath=rsh.getPath()+"^"+rshVarPath;
			variableLinkDefinitions.add(
					new VariableLinkDefinition(
							(int)link.getBitOffsetA(),
							(int)link.getBitOffsetB(),
							(int)link.getBitSize(),
							plcPath,
							rshPath
					)
			);
		}
		// Holds one definition per template in template order, returned read-only.
		return Collections.unmodifiableList(variableLinkDefinitions);
	}

}
