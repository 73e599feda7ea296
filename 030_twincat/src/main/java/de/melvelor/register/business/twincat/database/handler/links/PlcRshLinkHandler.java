/*
 * Links a PLC project to the RSH sensor box at a given EtherCAT address. The sensor is looked up
 * by that address. When a sensor exists, the shared base builds one definition per VarLink
 * template. Otherwise an error is logged and an empty list is returned. Both outcomes return
 * unmodifiable lists.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Definieren der Verbindungen zwischen dem PLC-Projekt und einem Sensor (RSH)
 */
public class PlcRshLinkHandler extends PlcRshLinkHandlerCommon {

	private static final Logger logger=Logger.getLogger(PlcRshLinkHandler.class);

	public PlcRshLinkHandler(SensorRepository sensorDelegateRepository,VarLink[] variableLinks) {
		super(variableLinks);
		this.sensorDelegateRepository=sensorDelegateRepository;
	}

	private final SensorRepository sensorDelegateRepository;

	/*
	 * Definieren der Verbindungen für den Sensor an dieser Box
	 */
	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject,EtherCATBox rsh) {
		// The box's EtherCAT address serves as the sensor port for the lookup.
		Sensor sensorDelegate=this.sensorDelegateRepository.getByPort(rsh.getAddress());
		List<VariableLinkDefinition> variableLinkDefinitions=new ArrayList<VariableLinkDefinition>();
		if (sensorDelegate==null) {
			// this is a problem of inconsistent configuration data
			logger.error("no sensor configured with port "+rsh.getAddress()+", skip linking "+plcProject.getPath()+"-"+rsh.getPath());
			return Collections.unmodifiableList(variableLinkDefinitions);
		}
		// The shared base substitutes the sensor's PLC index into each PLC-side path.
		return super.createPlcRshLinkDefinitionsByExchangeAddress(plcProject,rsh,sensorDelegate);
	}

}
