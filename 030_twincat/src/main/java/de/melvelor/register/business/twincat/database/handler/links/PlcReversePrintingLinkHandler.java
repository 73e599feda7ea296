/*
 * Links reverse-printing input signals on a box to a PLC project. The helper lists the zero-based
 * print units whose reverse-printing signal box port equals the box address. Each of these expands
 * every VarLink template into one definition. The PLC side receives the one-based print unit
 * number, and the terminal side receives an input channel from 1 to 4.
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
 * Definieren der Verbindungen zwischen einer Box und dem Reverse-Printing-Signal
 */
public class PlcReversePrintingLinkHandler extends AbstractLinkHandler<PLCProject,EtherCATBox> {

	private static final Logger log=Logger.getLogger(PlcReversePrintingLinkHandler.class);

	public PlcReversePrintingLinkHandler(VarLink[] variableLinks,IServiceExtendedControlFacade configurations) {
		super(variableLinks);
		this.configurations=configurations;
	}

	private final IServiceExtendedControlFacade configurations;

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject,EtherCATBox terminal) {
		int boxPort=terminal.getAddress();
		List<VariableLinkDefinition> variableLinkDefinitions=new ArrayList<>();
		List<Integer> inputTerminalIndicesList=getInputTerminalIndicesFromPort(boxPort);
		if (inputTerminalIndicesList.isEmpty()) {
			// no reverse printing input configured on this box
			log.debug("No input terminals for reverse printing signal configured with port "+boxPort+", skip linking "+plcProject.getPath()+"-"+terminal.getPath());
			return variableLinkDefinitions;
		}
		for (Integer integer:inputTerminalIndicesList) {
			int inputTerminalIndex=integer;
			for (VarLink link:this.variableLink) {
				// Print units wrap over four inputs, so print unit index 6 gives input channel 3
				// and PLC print unit 7.
				int inputChannel=1+(inputTerminalIndex%4);
				String plcVarPath=link.getVarA().replaceAll("#PRINT_UNIT_INDEX#",Integer.toString(inputTerminalIndex+1));
				String terminalVarPath=link.getVarB().replaceAll("#INPUT_CHANNEL#",Integer.toString(inputChannel));
				// Logs each resolved path pair at debug level to trace how links are set up.
				log.debug("    plcVarPath = "+plcVarPath);
				log.debug("    terminalVarPath = "+terminalVarPath);
				variableLinkDefinitions.add(
						new VariableLinkDefinition(
								(int)link.getBitOffsetA(),
								(int)link.getBitOffsetB(),
								(int)link.getBitSize(),
								plcProject.getPath()+"^"+plcVarPath,
								terminal.getPath()+"^"+terminalVarPath
						)
				);
			}
		}
		return variableLinkDefinitions;
	}

	/**
	 * Scans all print units in ascending order. An empty result makes createLinkDefinitions return
	 * an empty list.
	 */
	private List<Integer> getInputTerminalIndicesFromPort(int port) {
		List<Integer> indexList=new ArrayList<Integer>();
		for (int i=0;i<this.configurations.getNumberOfPrintUnits();i++) {
			if (port==this.configurations.getControlServiceParameters(i).getReversePrintingSignalBoxId().getPortNumber()) {
				indexList.add(i);
			}
		}
		return indexList;
	}

	enum ControlDirection { LENGTH,SIDE }

}
