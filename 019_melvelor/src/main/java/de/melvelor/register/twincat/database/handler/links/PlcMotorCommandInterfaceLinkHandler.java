/*
 * Builds link definitions between a PLC project and a command interface box. Some PLC paths start
 * with the length or side motor output entry holding its raw channel placeholder. Such links are
 * copied once per print unit: the channel placeholder in the PLC path and the unit placeholder in
 * the box path are filled in. All other links pass through once, with both paths joined to their
 * owner's path by a caret.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.DGCConstants;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of ILinkHandler for links between for PLC and motor command interface box.
 * 
 */
public class PlcMotorCommandInterfaceLinkHandler extends AbstractLinkHandler<PLCProject, Box> {

	private static final String UNIT = "#UNIT#";
	private static final String LENGTH_CHANNEL = "#LENGTH_CHANNEL#";
	private static final String SIDE_CHANNEL = "#SIDE_CHANNEL#";

	public PlcMotorCommandInterfaceLinkHandler(final VariableLink[] variableLinks) {
		super(variableLinks);
	}

	private void createMotorOutputDefinitions(final PLCProject plcProject, final Box profibusSlaveBox,
			final List<VariableLinkDefinition> variableLinkDefinitions, final VariableLink varLink, String channelIdentificator,
			int channelOffset) {
		for (int unitIndex = 1; unitIndex <= DGCConstants.MAX_NUMBER_PRINTUNITS; unitIndex++) {
			// The channel is 2n-1 for length (offset 0) and 2n for side (offset 1), so unit 3 gets
			// channel 5 or 6. replaceFirst changes only the first occurrence in each path.
			String varA = varLink.getVarA().replaceFirst(channelIdentificator, String.valueOf(unitIndex * 2 + channelOffset - 1));
			String varB = varLink.getVarB().replaceFirst(UNIT, String.valueOf(unitIndex));
			variableLinkDefinitions.add(new VariableLinkDefinition(varLink.getBitOffsetA(), varLink.getBitOffsetB(), varLink.getBitSize(), plcProject
					.getPath() + "^" + varA, profibusSlaveBox.getPath() + "^" + varB));
		}
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(final PLCProject plcProject, final Box profibusSlaveBox) {
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();
		for (VariableLink var : variableLink) {
			// The prefix test matches the literal placeholder text inside the brackets, so only
			// templates that still carry an unreplaced channel placeholder reach the per-unit
			// expansion.
			if (var.getVarA().startsWith("main^Outputs^motor_output^motor_output[" + LENGTH_CHANNEL + "]")) {
				// create one variable link definition per print unit for the length motor output
				createMotorOutputDefinitions(plcProject, profibusSlaveBox, variableLinkDefinitions, var, LENGTH_CHANNEL, 0);
			} else if (var.getVarA().startsWith("main^Outputs^motor_output^motor_output[" + SIDE_CHANNEL + "]")) {
				// create one variable link definition per print unit for the side motor output
				createMotorOutputDefinitions(plcProject, profibusSlaveBox, variableLinkDefinitions, var, SIDE_CHANNEL, 1);
			} else {
				// Links without a motor output channel placeholder are copied once, with paths and
				// offsets as stored.
				variableLinkDefinitions.add(new VariableLinkDefinition(var.getBitOffsetA(), var.getBitOffsetB(), var.getBitSize(), plcProject
						.getPath() + "^" + var.getVarA(), profibusSlaveBox.getPath() + "^" + var.getVarB()));
			}
		}
		return variableLinkDefinitions;
	}
}
