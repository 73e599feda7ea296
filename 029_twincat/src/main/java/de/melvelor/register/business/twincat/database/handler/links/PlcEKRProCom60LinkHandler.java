/*
 * Builds PLC-to-CANopen variable links for a ProCom 60 EKR box. It looks up the EKR by the box's
 * node id and turns every link template into a definition with the EKR index filled in, with no
 * prefix filtering.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.CANopenBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.machine.component.ekr.api.EKRProducts;
import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComEKR;

import java.util.ArrayList;
import java.util.List;

public class PlcEKRProCom60LinkHandler extends AbstractLinkHandler<PLCProject, CANopenBox> {

	private static final String EKR_INDEX_PLACEHOLDER = "#EKRIndex#";
	private final EKRProducts ekrProducts;

	public PlcEKRProCom60LinkHandler(VarLink[] variableLinks,EKRProducts ekrProducts) {
		super(variableLinks);
		this.ekrProducts = ekrProducts;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, CANopenBox canOpenBox) {
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
		// Unsupported product or unknown node: returns an empty list, never null.
		if (!ekrProducts.getProCom().isSupported()) {
			return variableLinkDefinitions;
		}
		ProComEKR ekr = ekrProducts.getProCom().getRepository().getEKROverCANopenAddress(canOpenBox.getNodeId());
		if (ekr == null) {
			return variableLinkDefinitions;
		}

		// One-based: for example, an EKR at index 0 turns the placeholder into "1" in both
		// variable names.
		int ekrIndex = ekr.getIndex() + 1;
		for (VarLink oneVarLink : variableLink) {
			// Only the first placeholder in each name is replaced.
			String varA = oneVarLink.getVarA().replaceFirst(EKR_INDEX_PLACEHOLDER, String.valueOf(ekrIndex));
			String varB = oneVarLink.getVarB().replaceFirst(EKR_INDEX_PLACEHOLDER, String.valueOf(ekrIndex));
			variableLinkDefinitions.add(new VariableLinkDefinition(oneVarLink.getBitOffsetA(), oneVarLink.getBitOffsetB(), oneVarLink.getBitSize(), plcProject.getPath() + '^' + varA, canOpenBox.getPath() + '^' + varB));
		}
		return variableLinkDefinitions;
	}

}
