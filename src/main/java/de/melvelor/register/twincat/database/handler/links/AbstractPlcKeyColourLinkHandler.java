/*
 * Links a PLC project only to the EtherCAT box whose address equals the slave address given at
 * construction, copying each template's variable names and bit fields unchanged. The class is
 * abstract and leaves createLinkDefinitions to subclasses, which can use
 * performCreateLinkDefinitions.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

abstract class AbstractPlcKeyColourLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	protected final static Logger logger = Logger.getLogger(AbstractPlcKeyColourLinkHandler.class);

	private final int keyColourOutputSlaveAddress;

	public AbstractPlcKeyColourLinkHandler(
			final VariableLink[] variableLink,
			final int keyColourOutputSlaveAddress) {

		super(variableLink);
		this.keyColourOutputSlaveAddress = keyColourOutputSlaveAddress;
	}

	protected List<VariableLinkDefinition> performCreateLinkDefinitions(
			PLCProject plcProject, EtherCATBox box) {

		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();
		// Any other box gets an empty list rather than null, so callers can merge results without
		// checks.
		if (box.getAddress() != keyColourOutputSlaveAddress) {
			return variableLinkDefinitions;
		}

		logger.debug("The box port is " + box.getAddress() + " -> seems to be the KeyColour 1..4 Output Box");

		for (VariableLink link : variableLink) {
			// Each side is the entity path, a caret and the template variable. For example,
			// project path P and VarA "x" give "P^x".
			variableLinkDefinitions.add(
					new VariableLinkDefinition(
							link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(),
							plcProject.getPath() + "^" + link.getVarA(),
							box.getPath() + "^" + link.getVarB()));
		}
		return variableLinkDefinitions;
	}
}
