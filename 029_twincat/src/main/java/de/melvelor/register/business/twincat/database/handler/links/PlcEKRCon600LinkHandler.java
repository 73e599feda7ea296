/*
 * Builds PLC-to-CANopen variable links for a CON 600 EKR box, including boxes addressed through
 * the commander node range. It maps the box's node id to an EKR entry in the product repository,
 * then keeps only the link templates whose PLC-side variable starts with a prefix that fits the
 * box's range. It fills the EKR index into both variable names and prefixes each with its entity
 * path. Nothing is produced when the product is unsupported or no EKR is configured for the node.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.CANopenBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.machine.component.ekr.api.EKRProducts;
import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600EKR;
import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600Product;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PlcEKRCon600LinkHandler extends AbstractLinkHandler<PLCProject, CANopenBox> {

	private static Logger logger = Logger.getLogger(PlcEKRCon600LinkHandler.class);
	private static final String EKR_INDEX_PLACEHOLDER = "#EKRIndex#";
	private final EKRProducts ekrProducts;

	static {
		// Forces debug output for this class, whatever level the logging configuration sets.
		logger.setLevel(Level.DEBUG);
	}

	public PlcEKRCon600LinkHandler(VarLink[] variableLinks,EKRProducts ekrProducts) {
		super(variableLinks);
		this.ekrProducts = ekrProducts;
	}

	/**
	 * Returns true on the first prefix that matches; an empty set gives false.
	 */
	private boolean linkVariableStartsWith(Set<String> validSet, String linkVariable) {
		boolean valid = false;

		for (String validString : validSet) {
			if (linkVariable.startsWith(validString)) {
				valid = true;
				break;
			}
		}
		logger.debug("-" + valid + " variable:" + linkVariable + ", set:" + validSet);
		return valid;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, CANopenBox canOpenBox) {
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
		Con600Product con600Product = ekrProducts.getCon600();

		// Returns an empty list rather than null, so callers can always add its contents.
		if (!con600Product.isSupported()) {
			return variableLinkDefinitions;
		}

		int nodeId = canOpenBox.getNodeId();
		// A commander-range node id is first translated to the CANopen id of its EKR product,
		// because the repository is keyed by that id.
		if (con600Product.isInCommanderRange(canOpenBox.getNodeId())) {
			nodeId = con600Product.getEKRProductCANOpenIDFromCommander(canOpenBox.getNodeId());
		}
		Con600EKR ekr = con600Product.getRepository().getEKROverCANopenAddress(nodeId);
		if (ekr == null) {
			return variableLinkDefinitions;
		}
		logger.debug("");
		// One-based index for the variable names; for example, an EKR at index 0 fills in "1".
		int ekrIndex = ekr.getIndex() + 1;
		for (VarLink oneVarLink : variableLink) {

			logger.debug("node:" + canOpenBox.getNodeId() + ", controller:" + con600Product.isInControllerRange(canOpenBox.getNodeId()) + ", commander:" + con600Product.isInCommanderRange(canOpenBox.getNodeId()));
			// The range checks use the box's own node id, not the translated one, and the link's
			// PLC-side variable must carry a prefix of the matching kind.
			boolean areBoxAndLinkController = con600Product.isInControllerRange(canOpenBox.getNodeId()) && linkVariableStartsWith(con600Product.getVLinkEKRCon600Prefix(), oneVarLink.getVarA());
			boolean areBoxAndLinkCommander = con600Product.isInCommanderRange(canOpenBox.getNodeId()) && linkVariableStartsWith(con600Product.getVLinkEKRCommanderPrefix(), oneVarLink.getVarA());
			logger.debug("areBoxAndLinkController:" + areBoxAndLinkController + ", areBoxAndLinkCommander:" + areBoxAndLinkCommander + ", no linkage:" + (!areBoxAndLinkController && !areBoxAndLinkCommander));

			if (!areBoxAndLinkController && !areBoxAndLinkCommander) {
				// Ignore this case
				continue;
			}

			// replaceFirst fills in only the first placeholder in each name; the placeholder has
			// no regex metacharacters, so it matches literally.
			String varA = oneVarLink.getVarA().replaceFirst(EKR_INDEX_PLACEHOLDER, String.valueOf(ekrIndex));
			String varB = oneVarLink.getVarB().replaceFirst(EKR_INDEX_PLACEHOLDER, String.valueOf(ekrIndex));
			// Each side is written as the entity path, a '^', and then the variable name.
			variableLinkDefinitions.add(new VariableLinkDefinition(oneVarLink.getBitOffsetA(), oneVarLink.getBitOffsetB(), oneVarLink.getBitSize(), plcProject.getPath() + '^' + varA, canOpenBox.getPath() + '^' + varB));
		}
		return variableLinkDefinitions;
	}

}
