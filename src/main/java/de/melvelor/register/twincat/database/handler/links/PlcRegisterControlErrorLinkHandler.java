package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Links each print unit's length and side register control error variables to a pair of analog
 * output channels on the terminal at the configured port.
 */
public class PlcRegisterControlErrorLinkHandler extends
		AbstractLinkHandler<PLCProject, EtherCATBox> {

	private static final Logger log = Logger.getLogger(PlcRegisterControlErrorLinkHandler.class);

	private final IServiceExtendedControlFacade configurations;

	public PlcRegisterControlErrorLinkHandler(IServiceExtendedControlFacade configurations,
			VariableLink[] variableLink) {
		super(variableLink);
		this.configurations = configurations;
	}

	/**
	 * Generates the {@link VariableLinkDefinition}s for the {@link VariableLink}s which contain all
	 * the information needed by the {@link VariableLinkService} or other low level native code to
	 * perform the TcIo links.<br>
	 * 
	 * @see AbstractLinkHandler#createLinkDefinitions(Object, Object) for more documentation
	 * about arguments and return type
	 */
	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject,
			EtherCATBox terminal) {

		int boxPort = terminal.getAddress();
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

		// Zero-based print unit indices whose register control error box port equals the terminal
		// address.
		List<Integer> outputTerminalIndicesList = getInputTerminalIndicesFromPort(boxPort);

		if (outputTerminalIndicesList.isEmpty()) {
			log.debug("No output terminals for register control error signal configured with port " + boxPort + ", skip linking "
					+ plcProject.getPath() + "-" + terminal.getPath());
			// Returns an empty list, never null, when no unit uses this port.
			return variableLinkDefinitions;
		}

		// For each unit and its configured register control error output a variable link definition is generated.
		for (int outputTerminalIndex : outputTerminalIndicesList) {

			// create links for each print unit's length and side register control error
			for (VariableLink link : variableLink) {
				// The one-based RTC channel of the unit's length controller is 2i+1. For example,
				// index 5 gives 11 and the side gets 12.
				Integer lengthChannel = (outputTerminalIndex + 1) * 2 - 1;
				// The analog output pair wraps every four units: length is 1, 3, 5 or 7 and side
				// is the next number. For example, index 5 gives 3 and 4.
				Integer anaOutIndexLength = (1 + outputTerminalIndex % 4) * 2 - 1;

				String rtcVarPath = link.getVarA().replaceAll("#RTC_INDEX#", Integer.toString(lengthChannel));
				String boxVarPath = link.getVarB().replaceAll("#AO_CHANNEL_INDEX#", Integer.toString(anaOutIndexLength));

				// Each template produces two definitions, length then side, with identical bit
				// offsets and size.
				variableLinkDefinitions.add(new VariableLinkDefinition(
						link.getBitOffsetA(),
						link.getBitOffsetB(),
						link.getBitSize(),
						plcProject.getPath() + "^" + rtcVarPath,
						terminal.getPath() + "^" + boxVarPath));

				Integer sideChannel = lengthChannel + 1;
				Integer anaOutIndexSide = anaOutIndexLength + 1;

				// The substitution starts again from the unreplaced template, because the first
				// result no longer contains the tag.
				rtcVarPath = link.getVarA().replaceAll("#RTC_INDEX#", Integer.toString(sideChannel));
				boxVarPath = link.getVarB().replaceAll("#AO_CHANNEL_INDEX#", Integer.toString(anaOutIndexSide));

				variableLinkDefinitions.add(new VariableLinkDefinition(
						link.getBitOffsetA(),
						link.getBitOffsetB(),
						link.getBitSize(),
						plcProject.getPath() + "^" + rtcVarPath,
						terminal.getPath() + "^" + boxVarPath));

			}
		}
		return variableLinkDefinitions;
	}

	/**
	 * @return list of output indices (may be empty) for a given port.
	 */
	private List<Integer> getInputTerminalIndicesFromPort(int port) {
		// With zero print units the list is empty.
		List<Integer> indexList = new ArrayList<>();
		for (int i = 0; i < configurations.getNumberOfPrintUnits(); i++) {
			if (port == configurations.getControlServiceParameters(i).getOutSignalRegisterControlErrorBoxId().getPortNumber()) {
				indexList.add(i);
			}
		}
		return indexList;
	}

}
