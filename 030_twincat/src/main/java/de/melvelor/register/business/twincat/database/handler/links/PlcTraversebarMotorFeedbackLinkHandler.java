/*
 * Builds PLC-to-terminal links for a traverse bar's limit-switch input terminal. The terminal
 * address is matched against each print unit's first and second traverse bar configuration to
 * derive an index. The parity of that index selects the channel pair: odd for channels 1 and 2,
 * even for channels 3 and 4. Each VarLink on a selected channel has its #RTC_INDEX# placeholder
 * replaced by the index and is emitted with project- and terminal-prefixed paths.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.machine.component.traversebar.admin.TraversebarConfiguration;
import de.melvelor.register.machine.component.traversebar.admin.TraversebarConfigurationAccess;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcTraversebarMotorFeedbackLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {
	
	private final static Logger log = Logger.getLogger(PlcTraversebarMotorFeedbackLinkHandler.class);
	
    private enum ChannelPair {
    	FIRST,
    	SECOND
    }

	/**
	 * Obtained once from the InterfaceManager singleton; the configuration behind it is read again
	 * on every index lookup, so each call sees the current configuration.
	 */
	private final Listenable<TraversebarConfigurationAccess> traversebarConfigurationAccessListenable = (Listenable<TraversebarConfigurationAccess>) InterfaceManager.getInstance().queryInterface(TraversebarConfigurationAccess.class.getName());

	/**
	 * Index bases: a first bar at print unit p maps to p+1 and a second bar to p+21, so the parity
	 * depends on both p and which bar it is.
	 */
	private static final int FIRST_OFFSET = 1;
	private static final int SECOND_OFFSET = 21;
	
	public PlcTraversebarMotorFeedbackLinkHandler(VarLink[] variableLink) {
		super(variableLink);
	}
	
	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
		
		int limitSwitchesTerminalPort = terminal.getAddress();
		
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();
		// The two lookups are independent, so one terminal can serve an odd and an even index at
		// once and then gets all four channels linked.
		Integer traversebarIndexForFirstChannelPair = getRtcIndexFromPort(limitSwitchesTerminalPort, ChannelPair.FIRST);
		Integer traversebarIndexForSecondChannelPair = getRtcIndexFromPort(limitSwitchesTerminalPort, ChannelPair.SECOND);
		
		if (traversebarIndexForFirstChannelPair == null
			&& traversebarIndexForSecondChannelPair == null) {
			// No traverse bar uses this terminal, so nothing is logged or linked.
			return variableLinkDefinitions; //empty
		}
		
		log.debug("limit switches configured at port " + limitSwitchesTerminalPort + ", link " + plcProject.getPath() + "-" + terminal.getPath());
		for (VarLink link : variableLink) {
			String motorVarPath = link.getVarB();//something like "Channel 1^Input" or "Channel 2^Input"
			// Channels 1 and 2 belong to the odd index; a VarLink naming any other channel than 1
			// to 4 matches neither branch and produces no definition.
			if ((motorVarPath.equals("Channel 1^Input") || motorVarPath.equals("Channel 2^Input"))
				&& traversebarIndexForFirstChannelPair != null) {
				// Every occurrence of the placeholder is substituted; for example, index 3 turns
				// each #RTC_INDEX# into 3.
				String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#", traversebarIndexForFirstChannelPair.toString());
				variableLinkDefinitions.add(
					new VariableLinkDefinition(
						(int) link.getBitOffsetA(),
						(int) link.getBitOffsetB(),
						(int) link.getBitSize(),
						plcProject.getPath()+"^"+plcVarPath,
						terminal.getPath()+"^"+motorVarPath
					)
				);
			}
			if ((motorVarPath.equals("Channel 3^Input") || motorVarPath.equals("Channel 4^Input"))
				&& traversebarIndexForSecondChannelPair != null) {
				String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#", traversebarIndexForSecondChannelPair.toString());
				variableLinkDefinitions.add(
					new VariableLinkDefinition(
						(int) link.getBitOffsetA(),
						(int) link.getBitOffsetB(),
						(int) link.getBitSize(),
						plcProject.getPath()+"^"+plcVarPath,
						terminal.getPath()+"^"+motorVarPath
					)
				);
			}
		}
		return variableLinkDefinitions;
	}
	
	/**
	 * Walks print units in order and returns the first index whose parity fits the requested pair,
	 * or null if none does. The index is not reset between units, so a wrong-parity match stays
	 * set until a later match overwrites it. Example: a first bar at unit 0 gives 1, which is odd
	 * and returned for FIRST. A second bar at unit 1 gives 22, which is even and returned for
	 * SECOND. A second bar at unit 0 gives 21, which is odd and so counts as FIRST.
	 */
	private Integer getRtcIndexFromPort(int port, ChannelPair channelPair) {
		TraversebarConfigurationAccess traversebarConfigurationAccess = traversebarConfigurationAccessListenable.readAdmitNullValue();
		int traversebarIndex = -1;
		for (int puIndex = 0; puIndex < traversebarConfigurationAccess.getNumberOfPrintUnits(); puIndex++) {

			if (isTraversebarExistsAtPort(traversebarConfigurationAccess.getFirstTraversebarConfiguration(puIndex), port)) {
				traversebarIndex = puIndex + FIRST_OFFSET; //one-based
			}
			// Checked after the first bar, so if both bars of one unit sit on this port, the
			// second bar's index wins.
			if (isTraversebarExistsAtPort(traversebarConfigurationAccess.getSecondTraversebarConfiguration(puIndex), port)) {
				traversebarIndex = puIndex + SECOND_OFFSET; //SECOND_OFFSET-based
			}
			if (traversebarIndex != -1) {
				if (channelPair.equals(ChannelPair.FIRST) && traversebarIndex % 2 != 0) {
					return traversebarIndex;
				}
				else if(channelPair.equals(ChannelPair.SECOND) && traversebarIndex % 2 == 0) {
					return traversebarIndex;
				}
			}
		}
		return null;
	}
	
	/**
	 * True only when the configuration's limit-switch terminal port equals the given terminal
	 * address.
	 */
	private boolean isTraversebarExistsAtPort(TraversebarConfiguration traversebarConfiguration, int port) {
		if (port != traversebarConfiguration.getLimitSwitchesTerminalPortNumber()) {
			return false;
		}
		return true;
	}
}
