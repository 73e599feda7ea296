/*
 * Builds link definitions between a PLC project and a fieldbus slave box for the motor command
 * interface. Links are produced only when the MCI fieldbus configuration is enabled and its type
 * matches the one a subclass passes in. createLinkDefinitions walks each template VarLink.
 * Templates whose PLC-side name holds a length or side channel placeholder are expanded once per
 * machine unit by createMotorOutputDefinitions, and all others are copied once. Each endpoint is
 * the project or box path joined to the variable name with '^'.
 */
package de.melvelor.register.business.twincat.database.handler.links.motorcommand;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.business.twincat.database.handler.links.AbstractLinkHandler;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.machine.api.Machine;

import java.util.ArrayList;
import java.util.List;

public abstract class PlcMotorCommandInterfaceLinkHandler extends AbstractLinkHandler<PLCProject, Box> {
	private final static String UNIT = "#UNIT#";
	private final static String LENGTH_CHANNEL = "#LENGTH_CHANNEL#";
	private final static String SIDE_CHANNEL = "#SIDE_CHANNEL#";
	private final static String SUBTERM = "#SUBTERM#";
	
	private final Machine machine;
	private final FieldbusConfiguration fielbusConfiguration;
	private final FieldbusConfiguration.FieldbusType fieldbusType;

	protected PlcMotorCommandInterfaceLinkHandler(final VarLink[] variableLinks, final Machine machine, final FieldbusConfiguration fielbusConfiguration, final FieldbusConfiguration.FieldbusType fieldbusType) {
		super(variableLinks);
		
		this.machine = machine;
		this.fielbusConfiguration = fielbusConfiguration;
		this.fieldbusType = fieldbusType;
	}

	/**
	 * Both conditions must hold: a disabled configuration yields no links even when its type
	 * matches.
	 */
	private boolean isConfiguered() {
		return (this.fielbusConfiguration.isEnabled() && this.fielbusConfiguration.getFieldbusType().equals(this.fieldbusType));
	}

	private void createMotorOutputDefinitions(final PLCProject plcProject, final Box profibusSlaveBox, final List<VariableLinkDefinition> variableLinkDefinitions, final VarLink varLink, final String channelIdentificator, final int channelOffset) {
		// Unit indices run from 1 up to and including the listenable maximum, so a maximum of 0
		// adds no links for this template.
		for(int unitIndex = 1; unitIndex <= this.machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue(); unitIndex++) {
			// Length and side channels interleave: length uses 2u-1 and side uses 2u, so unit 3
			// gives channel 5 for length and 6 for side.
			String varA = varLink.getVarA().replaceFirst(channelIdentificator, String.valueOf((unitIndex * 2) + channelOffset - 1));
			
			String varB = varLink.getVarB().replaceFirst(PlcMotorCommandInterfaceLinkHandler.UNIT, String.valueOf(unitIndex));
			// The slave-side name gets the unit number for #UNIT# and 4 plus the unit for
			// #SUBTERM#, so unit 3 yields 3 and 7; replaceFirst substitutes only the first
			// occurrence of each placeholder.
			varB = varB.replaceFirst(PlcMotorCommandInterfaceLinkHandler.SUBTERM, String.valueOf(4 + unitIndex));
			
			// Create variable link
			variableLinkDefinitions.add(new VariableLinkDefinition(varLink.getBitOffsetA(), varLink.getBitOffsetB(), varLink.getBitSize(), plcProject.getPath() + "^" + varA, profibusSlaveBox.getPath() + "^" + varB));
		}
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(final PLCProject plcProject, final Box slaveBox) {
		final List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
		// An empty list rather than null lets callers iterate the result without a check.
		if (!this.isConfiguered()) {
			return variableLinkDefinitions;
		}

		for (VarLink link: this.variableLink) {
			// The length placeholder is tested first, so a template holding both placeholders is
			// expanded only as a length channel.
			if (link.getVarA().contains(PlcMotorCommandInterfaceLinkHandler.LENGTH_CHANNEL)) {
				this.createMotorOutputDefinitions(plcProject, slaveBox, variableLinkDefinitions, link, PlcMotorCommandInterfaceLinkHandler.LENGTH_CHANNEL, 0);
			} else if (link.getVarA().contains(PlcMotorCommandInterfaceLinkHandler.SIDE_CHANNEL)) {
				this.createMotorOutputDefinitions(plcProject, slaveBox, variableLinkDefinitions, link, PlcMotorCommandInterfaceLinkHandler.SIDE_CHANNEL, 1);
			} else {
				// Create variable link
				variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(), plcProject.getPath() + "^" + link.getVarA(), slaveBox.getPath() + "^" + link.getVarB()));
			}
		}
		return variableLinkDefinitions;
	}

}
