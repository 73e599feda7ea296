/*
 * Links register-control error outputs on a box to a PLC project. getInputTerminalIndicesFromPort
 * collects the zero-based print units whose register-control error box port equals the box
 * address. For each such print unit and each VarLink template, two definitions are made, one for
 * the length RTC and one for the side RTC. Each is bound to its own analog output channel on the
 * box.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Definieren der Verbindungen zwischen einer Box und dem Register-Control-Error-Signal
 * Je Druckwerk werden die Ausgänge für Länge und Seite verbunden.
 */
public class PlcRegisterControlErrorLinkHandler extends AbstractLinkHandler<PLCProject,EtherCATBox> {

	private static final Logger log=Logger.getLogger(PlcRegisterControlErrorLinkHandler.class);

	public PlcRegisterControlErrorLinkHandler(IServiceExtendedControlFacade configurations,VarLink[] variableLink) {
		super(variableLink);
		this.configurations=configurations;
	}

	private final IServiceExtendedControlFacade configurations;

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject,EtherCATBox box) {
		int boxPort=box.getAddress();
		List<VariableLinkDefinition> variableLinkDefinitions=new ArrayList<>();
		List<Integer> outputTerminalIndicesList=getInputTerminalIndicesFromPort(boxPort);
		if (outputTerminalIndicesList.isEmpty()) {
			// no register control error output configured on this box
			log.debug("No output terminals for register control error signal configured with port "+boxPort+", skip linking "+plcProject.getPath()+"-"+box.getPath());
			return variableLinkDefinitions;
		}
		for (Integer integer:outputTerminalIndicesList) {
			int outputTerminalIndex=integer;
			for (VarLink link:this.variableLink) {
				// je Druckwerk zwei Verbindungen: LENGTH und SIDE

				Integer lengthChannel=(1+outputTerminalIndex)*2-1;
				// The RTC channel is 2i+1 and the analog output is 2*(i%4)+1, so print units wrap
				// over four output pairs. For print unit 5, length uses RTC 11 and output 3, and
				// side uses RTC 12 and output 4.
				Integer anaOutIndexLength=(1+outputTerminalIndex%4)*2-1;
				String rtcVarPath=link.getVarA().replaceAll("#RTC_INDEX#",Integer.toString(lengthChannel));
				String boxVarPath=link.getVarB().replaceAll("#AO_CHANNEL_INDEX#",Integer.toString(anaOutIndexLength));
				variableLinkDefinitions.add(
						new VariableLinkDefinition(
								(int)link.getBitOffsetA(),
								(int)link.getBitOffsetB(),
								(int)link.getBitSize(),
								plcProject.getPath()+"^"+rtcVarPath,
								box.getPath()+"^"+boxVarPath
						)
				);
				// The side pair is the length pair plus one, so each print unit fills two adjacent
				// RTC channels and two adjacent output channels.
				Integer sideChannel=lengthChannel+1;									// LENGTH: 1, 3, 5, 7 und SIDE: 2, 4, 6, ...
				Integer anaOutIndexSide=anaOutIndexLength+1;
				rtcVarPath=link.getVarA().replaceAll("#RTC_INDEX#",Integer.toString(sideChannel));
				boxVarPath=link.getVarB().replaceAll("#AO_CHANNEL_INDEX#",Integer.toString(anaOutIndexSide));
				variableLinkDefinitions.add(
						new VariableLinkDefinition(
								(int)link.getBitOffsetA(),
								(int)link.getBitOffsetB(),
								(int)link.getBitSize(),
								plcProject.getPath()+"^"+rtcVarPath,
								box.getPath()+"^"+boxVarPath
						)
				);
			}
		}
		// Holds two definitions per matching print unit per template, with length before side.
		return variableLinkDefinitions;
	}

	/**
	 * Each print unit appears at most once, in ascending index order.
	 */
	private List<Integer> getInputTerminalIndicesFromPort(int port) {
		List<Integer> indexList=new ArrayList<Integer>();
		for (int i=0;i<this.configurations.getNumberOfPrintUnits();i++) {
			if (port==this.configurations.getControlServiceParameters(i).getOutSignalRegisterControlErrorBoxId().getPortNumber()) {

				indexList.add(i);
			}
		}
		return indexList;
	}

}
