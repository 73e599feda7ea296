/*
 * Links the PLC's register control error signal to analog output channels of an EtherCAT box, two
 * channels per print unit. getInputTerminalIndicesFromPort collects the print units whose
 * register-control-error box port equals the box address, skipping any unit whose lookup throws.
 * For each unit and template, createLinkDefinitions emits one definition for the length RTC and
 * one for the side RTC, paired with consecutive analog outputs. When no unit matches, it logs at
 * debug level and returns an empty list.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.service.IServiceExtendedControlFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcRegisterControlErrorLinkHandler extends
		AbstractLinkHandler<PLCProject, EtherCATBox> {
	private static final Logger log = Logger
			.getLogger(PlcRegisterControlErrorLinkHandler.class);

	private final IServiceExtendedControlFacade configurations;

	public PlcRegisterControlErrorLinkHandler(
			IServiceExtendedControlFacade configurations,
			VariableLink[] variableLink) {
		super(variableLink);
		this.configurations = configurations;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(
			final PLCProject plcProject, final EtherCATBox terminal) {
		final int boxPort = terminal.getAddress();
		final List<VariableLinkDefinition> variableLinkDefinitions =
			new ArrayList<VariableLinkDefinition>();

		final List<Integer> outputTerminalIndicesList =
			getInputTerminalIndicesFromPort(boxPort);
		if (outputTerminalIndicesList.isEmpty()) {
			log.debug("No output terminals for register control error signal"
					+
					" configured with port "+boxPort+", skip linking "+plcProject.getPath()+"-"+terminal.getPath());
			return variableLinkDefinitions;
		}
		// The result holds units × templates × 2 entries; for each template the length link comes
		// before the side link.
		for (final Integer index : outputTerminalIndicesList) {
			final int outputTerminalIndex = index;
			for (final VariableLink link : variableLink) {

				// one link for the length channel, then one for the side channel
				Integer lengthChannel = ((1 + outputTerminalIndex) * 2) - 1;
				// Worked example for unit 5: length RTC (1+5)*2-1 = 11 and side RTC 12; analog
				// outputs (1+(5%4))*2-1 = 3 and 4. Four units thus cover outputs 1 to 8.
				Integer anaOutIndexLength = ((1 + ((outputTerminalIndex % 4))) * 2) - 1;
				String rtcVarPath = link.getVarA().replaceAll("#RTC_INDEX#",
						Integer.toString(lengthChannel));
				String boxVarPath = link.getVarB().replaceAll(
						"#AO_CHANNEL_INDEX#", Integer.toString(anaOutIndexLength));

				variableLinkDefinitions.add(new VariableLinkDefinition(link
						.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(),
						plcProject.getPath() + '^' + rtcVarPath, terminal
								.getPath()
								+ '^' + boxVarPath));

				Integer sideChannel = lengthChannel + 1;
				Integer anaOutIndexSide = anaOutIndexLength + 1;
				// The original templates are expanded again rather than the already substituted
				// paths, because the placeholders have already been replaced in those paths.
				rtcVarPath = link.getVarA().replaceAll("#RTC_INDEX#",
						Integer.toString(sideChannel));
				boxVarPath = link.getVarB().replaceAll("#AO_CHANNEL_INDEX#",
						Integer.toString(anaOutIndexSide));

				variableLinkDefinitions.add(new VariableLinkDefinition(link
						.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(),
						plcProject.getPath() + '^' + rtcVarPath, terminal
								.getPath()
								+ '^' + boxVarPath));

			}
		}

		return variableLinkDefinitions;
	}

	/**
	 * Scans every print unit in ascending order; a MelvelorBusinessException for one unit is
	 * logged and that unit is left out.
	 */
	private List<Integer> getInputTerminalIndicesFromPort(int port) {
		final List<Integer> indexList = new ArrayList<Integer>();
		for (int i = 0; i < configurations.getNumberOfPrintUnits(); ++i) {
			try {
				if (port == configurations.getControlServiceParameters(i)
						.getOutSignalRegisterControlErrorBoxId().getPortNumber()) {
					indexList.add(Integer.valueOf(i));
				}
			} catch (MelvelorBusinessException e) {
				log.error("Caught exception", e);
			}
		}
		return indexList;
	}
}
