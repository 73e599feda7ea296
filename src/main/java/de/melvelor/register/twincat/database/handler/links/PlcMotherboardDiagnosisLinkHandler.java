/*
 * Produces one link per template between a PLC project and a motherboard diagnosis device, with no
 * filtering and no placeholder substitution. Each template's two variables are prefixed with their
 * owner's path and "^", and bit offsets and size are copied unchanged. The list is empty only when
 * there are no templates.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.MotherboardDiagnosis;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

public class PlcMotherboardDiagnosisLinkHandler extends AbstractLinkHandler<PLCProject, MotherboardDiagnosis> {
	public PlcMotherboardDiagnosisLinkHandler(VariableLink[] variableLinks) {
		super(variableLinks);
	}
	
	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, MotherboardDiagnosis motherboardDiagnosis) {
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
		
		for (VariableLink link : variableLink) {
			variableLinkDefinitions.add(
					new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(), plcProject.getPath() + "^" + link.getVarA(), motherboardDiagnosis.getPath() + "^" + link.getVarB())
			);
		}
		
		return variableLinkDefinitions;
	}
}
