/*
 * Shared base for RSH link handlers that turns each VarLink template into one definition for a
 * given sensor. Only the PLC-side path carries a placeholder: #ADDRESS# becomes the sensor's PLC
 * index. The box-side variable path is used as written. The result is an unmodifiable list in
 * template order.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.machine.component.sensor.api.Sensor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class PlcRshLinkHandlerCommon extends AbstractLinkHandler<PLCProject,EtherCATBox> {

	PlcRshLinkHandlerCommon(VarLink varLinks[]) {
		super(varLinks);
	}

	/*
	 * Definieren der Verbindungen für den Sensor, je VarLink eine Verbindung
	 */
	protected List<VariableLinkDefinition> createPlcRshLinkDefinitionsByExchangeAddress(
			PLCProject plcProject,
			EtherCATBox rsh,
			Sensor sensorDelegate
	) {
		List<VariableLinkDefinition> variableLinkDefinitions=new ArrayList<VariableLinkDefinition>();
		// Formatted once, because every template uses the same sensor index.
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
		// Wrapped read-only so callers cannot add to or remove from the definitions.
		return Collections.unmodifiableList(variableLinkDefinitions);
	}

}
