/*
 * Builds PLC-to-terminal links for a traverse bar motor output terminal, limited to bars whose
 * motor driver reports type ELR. The terminal address is compared with each print unit's first and
 * second traverse bar motor port to derive an index. The parity of that index picks the channel
 * pair: odd for channels 1 and 2, even for channels 3 and 4. Each VarLink on a selected channel
 * gets its #RTC_INDEX# placeholder replaced by that index and is emitted with project- and
 * terminal-prefixed paths.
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
import de.melvelor.register.machine.component.traversebar.api.parametrizer.MotorType;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcTraversebarMotorLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {
	
	private final static Logger log = Logger.getLogger(PlcTraversebarMotorLinkHandler.class);
	
    private enum ChannelPair {
    	FIRST,
    	SECOND
    }

	/**
	 * The only driver type this handler links; a bar with any other driver type on the same port
	 * is treated as if it were not there.
	 */
	private final static MotorType motorType = MotorType.ELR;
	/**
	 * Looked up once through the InterfaceManager singleton; its configuration is read afresh in
	 * each index lookup.
	 */
	private final Listenable<TraversebarConfigurationAccess> traversebarConfigurationAccessListenable = (Listenable<TraversebarConfigurationAccess>) InterfaceManager.getInstance().queryInterface(TraversebarConfigurationAccess.class.getName());
	
	/**
	 * A first bar at print unit p gets p+1 and a second bar gets p+21; for example, unit 2 gives 3
	 * (odd, channels 1 and 2) or 23 (odd as well).
	 */
	private static final int FIRST_OFFSET = 1;
	private static final int SECOND_OFFSET = 21;
	
	public PlcTraversebarMotorLinkHandler(VarLink[] variableLink) {
		super(variableLink);
	}
	
	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
		
		int motorPort = terminal.getAddress();
		
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();
		// Both lookups scan the whole configuration separately, so a terminal driving an odd- and
		// an even-index bar links all four output channels.
		Integer traversebarIndexForFirstChannelPair = getRtcIndexFromPort(motorPort, ChannelPair.FIRST);
		Integer traversebarIndexForSecondChannelPair = getRtcIndexFromPort(motorPort, ChannelPair.SECOND);
		
		if (traversebarIndexForFirstChannelPair == null 
			&& traversebarIndexForSecondChannelPair == null) {
			// No ELR bar uses this port, so the result is empty and nothing is logged.
			return variableLinkDefinitions; //empty
		}
		
		log.debug("motor configured with type "+motorType+" and port " + motorPort + ", link " + plcProject.getPath() + "-" + terminal.getPath());
		for (VarLink link : variableLink) {
			String motorVarPath = link.getVarB();//something like "Channel 1^Output" or "Channel 2^Output"
			// Output channels 1 and 2 belong to the odd index; names outside channels 1 to 4 match
			// neither branch and are dropped.
			if ((motorVarPath.equals("Channel 1^Output") || motorVarPath.equals("Channel 2^Output"))
				&& traversebarIndexForFirstChannelPair != null) {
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
			if ((motorVarPath.equals("Channel 3^Output") || motorVarPath.equals("Channel 4^Output"))
				&& traversebarIndexForSecondChannelPair != null) {
				// Example: with second-pair index 22, each #RTC_INDEX# in the PLC path becomes 22.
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
	 * Scans print units in order and returns the first index whose parity suits the requested
	 * pair, or null. The index carries over between units, so an unsuitable match is rechecked on
	 * later units until a new match replaces it. Example: a first bar at unit 1 yields 2, which is
	 * even, so it is returned for SECOND and never for FIRST.
	 */
	private Integer getRtcIndexFromPort(int port, ChannelPair channelPair) {
		TraversebarConfigurationAccess traversebarConfigurationAccess = traversebarConfigurationAccessListenable.readAdmitNullValue();
		int traversebarIndex = -1;
		for (int puIndex = 0; puIndex < traversebarConfigurationAccess.getNumberOfPrintUnits(); puIndex++) {

			if (doesMatchDigital(traversebarConfigurationAccess.getFirstTraversebarConfiguration(puIndex), port)) {
				traversebarIndex = puIndex + FIRST_OFFSET; //one-based
			}
			// Runs after the first-bar check, so when both bars of a unit match, the p+21 index
			// overrides p+1.
			if (doesMatchDigital(traversebarConfigurationAccess.getSecondTraversebarConfiguration(puIndex), port)) {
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
	 * The port is compared first, so the motor driver is consulted only for bars on this terminal;
	 * a match also needs the driver's motor type to equal ELR.
	 */
	private boolean doesMatchDigital(TraversebarConfiguration traversebarConfiguration, int port) {
		if (port != traversebarConfiguration.getMotorTerminalPortNumber()) {
			return false;
		}
		if (motorType == null) {
			return false;
		}
		if (!motorType.equals(traversebarConfiguration.getMotorDriver().getMotorType())) {
			return false;
		}
		return true;
	}
}
