/*
 * Turns every configured VarLink into a link definition between a PLC project and a motherboard
 * diagnosis device. There is no filtering by address, so each call yields one definition per link,
 * in link order.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.MotherboardDiagnosis;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;

import java.util.ArrayList;
import java.util.List;

public class PlcMotherboardDiagnosisLinkHandler extends AbstractLinkHandler<PLCProject, MotherboardDiagnosis> {

	public PlcMotherboardDiagnosisLinkHandler(VarLink[] variableLinks) {
		super(variableLinks);
	}

	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject,
			MotherboardDiagnosis motherboardDiagnosis) {
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		for (VarLink link : this.variableLink) {
			// Each side is addressed as its owner's path, then "^", then the variable name from
			// the link.
			variableLinkDefinitions.add(new VariableLinkDefinition((int) link.getBitOffsetA(),
					(int) link.getBitOffsetB(), (int) link.getBitSize(), plcProject.getPath() + "^" + link.getVarA(),
					motherboardDiagnosis.getPath() + "^" + link.getVarB()));
		}

		return variableLinkDefinitions;
	}
}
