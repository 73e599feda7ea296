/*
 * Links reference-switch input terminals to a PLC project. For the terminal at a given EtherCAT
 * address, getChannelList scans each print unit's length and side motor configurations. It
 * collects RTC channel numbers for enabled reference switches whose box port matches. Each
 * collected channel then expands every VarLink template: the PLC side gets the channel as
 * #RTC_INDEX#, and the terminal side gets an input channel from 1 to 4 derived from the print
 * unit.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Definieren der Verbindungen zwischen der Referenzschalter-Klemme und dem PLC-Projekt
 */
public class PlcReferenceSwitchLinkHandler extends AbstractLinkHandler<PLCProject,EtherCATBox> {

	private static final Logger log=Logger.getLogger(PlcReferenceSwitchLinkHandler.class);

	public PlcReferenceSwitchLinkHandler(VarLink[] variableLinks,IMotorConfigurationFacade motorConfigurations) {
		super(variableLinks);
		this.motorConfigurations=motorConfigurations;
	}

	private final IMotorConfigurationFacade motorConfigurations;

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject,EtherCATBox terminal) {
		int motorPort=terminal.getAddress();
		List<VariableLinkDefinition> variableLinkDefinitions=new ArrayList<>();
		List<Integer> terminalChannelList=this.getChannelList(motorPort);
		if (terminalChannelList.isEmpty()) {
			// no enabled reference switch on this terminal
			log.debug("no reference switch configured with port "+motorPort+", skip linking "+plcProject.getPath()+"-"+terminal.getPath());
			return variableLinkDefinitions;
		}
		for (Integer integer:terminalChannelList) {
			int channelIndex=integer;
			for (VarLink link:this.variableLink) {
				// Recovers the zero-based print unit from the channel. Channel 3 (length) gives
				// round(1.5)=2 and channel 4 (side) gives round(2.0)=2, and subtracting 1 gives
				// print unit 1 for both.
				int printUnit=(int)Math.round(channelIndex/2.0)-1;
				// Print units cycle over four terminal inputs, so print unit 5 uses input 2.
				int inputChannel=1+(printUnit%4);
				String plcVarPath=link.getVarA().replaceAll("#RTC_INDEX#",Integer.toString(channelIndex));
				String referenceSwitchVarPath=link.getVarB().replaceAll("#CHANNEL#",Integer.toString(inputChannel));
				variableLinkDefinitions.add(new VariableLinkDefinition(
						(int)link.getBitOffsetA(),
						(int)link.getBitOffsetB(),
						(int)link.getBitSize(),
						plcProject.getPath()+"^"+plcVarPath,
						terminal.getPath()+"^"+referenceSwitchVarPath
				));
			}
		}
		return variableLinkDefinitions;
	}

	/**
	 * Length switches map to odd channels 2i+1 and side switches to even channels 2i+2. The side
	 * check sits in an else branch, so when the length box port matches, the side switch of that
	 * print unit is not considered, and each print unit adds at most one channel. An enabled flag
	 * of false on a matching port adds nothing.
	 */
	private List<Integer> getChannelList(int port) {
		List<Integer> channelList=new ArrayList<>();
		for (int i=0;i<this.motorConfigurations.getNumberofPrintUnits();i++) {
			if (port==this.motorConfigurations.getMotorConfigurationLength(i).getReferenceSwitchBoxId().getPortNumber()) {
				if (this.motorConfigurations.getMotorConfigurationLength(i).isReferenceSwitchEnabled()) {
					channelList.add(2*i+1);
				}
			}
			else if (port==this.motorConfigurations.getMotorConfigurationSide(i).getReferenceSwitchBoxId().getPortNumber()) {
				if (this.motorConfigurations.getMotorConfigurationSide(i).isReferenceSwitchEnabled()) {
					channelList.add(2*i+2);
				}
			}
		}
		return channelList;
	}

}
