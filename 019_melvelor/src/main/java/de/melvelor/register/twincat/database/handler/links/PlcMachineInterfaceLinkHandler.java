/*
 * Expands stored PLC-to-box variable links into concrete link definitions between a PLC project
 * and a box. A link is copied once per unit, 1 to 20, when its A or B path holds a unit or RTC
 * channel placeholder. Each copy has the placeholders filled in and its box bit offset moved by
 * one 16-bit word per unit. Other links pass through once. Every variable path is prefixed with
 * its owner's path and a caret.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of ILinkHandler for links between for PLC and machine interface box.
 * 
 * 
 */
public class PlcMachineInterfaceLinkHandler extends AbstractLinkHandler<PLCProject, Box> {

	private static final int NUMBER_OF_UNITS = 20;
	private static final int WORD_SIZE = 16;
	private static final String UNIT_PLACEHOLDER = "#UNIT#";
	private static final String CHANNEL_EVEN_PLACEHOLDER = "#RTC_CHANNEL_EVEN#";
	private static final String CHANNEL_ODD_PLACEHOLDER = "#RTC_CHANNEL_ODD#";

	/**
	 * Constructor.
	 */
	public PlcMachineInterfaceLinkHandler(VariableLink[] variableLink) {
		super(variableLink);
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(final PLCProject plcProject, final Box box) {
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();
		for (VariableLink link : variableLink) {
			if (link.getVarA().contains(UNIT_PLACEHOLDER) || link.getVarA().contains(CHANNEL_EVEN_PLACEHOLDER)
					|| link.getVarA().contains(CHANNEL_ODD_PLACEHOLDER) || link.getVarB().contains(UNIT_PLACEHOLDER)
					|| link.getVarB().contains(CHANNEL_EVEN_PLACEHOLDER) || link.getVarB().contains(CHANNEL_ODD_PLACEHOLDER)) {
				for (int unitIndex = 1; unitIndex <= NUMBER_OF_UNITS; unitIndex++) {
					// Unit n uses channels 2n-1 and 2n, so unit 3 gives even channel 6 and odd
					// channel 5.
					int channelEven = unitIndex * 2;
					int channelOdd = channelEven - 1;
					String plcVariablePath = replace(link.getVarA(), unitIndex, channelEven, channelOdd);
					String boxVariablePath = replace(link.getVarB(), unitIndex, channelEven, channelOdd);
					// The box bit offset grows by WORD_SIZE per unit: a stored offset of 2 becomes
					// (3-1)*16+2 = 34 for unit 3. The PLC bit offset and the bit size stay as
					// stored.
					variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(), (unitIndex - 1) * WORD_SIZE + link
							.getBitOffsetB(), link.getBitSize(), plcProject.getPath() + "^" + plcVariablePath, box.getPath() + "^" + boxVariablePath));
				}
			} else {
				variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(), plcProject
						.getPath() + "^" + link.getVarA(), box.getPath() + "^" + link.getVarB()));
			}
		}
		return variableLinkDefinitions;
	}

	private String replace(String template, int unitIndex, int channelEven, int channelOdd) {
		// replaceAll reads each placeholder as a regular expression, but '#', letters and '_' have
		// no special meaning there, so every occurrence is replaced literally. A template without
		// placeholders comes back unchanged.
		return template.replaceAll(UNIT_PLACEHOLDER, Integer.toString(unitIndex)).replaceAll(CHANNEL_EVEN_PLACEHOLDER, Integer.toString(channelEven))
				.replaceAll(CHANNEL_ODD_PLACEHOLDER, Integer.toString(channelOdd));
	}

}
