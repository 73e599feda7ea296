package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.service.IMotorConfigurationFacade;
import de.melvelor.register.business.service.MotorConfiguration;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementation of ILinkHandler for links between for PLC motor outputs variables and motor output box.
 * 
 * Direction is from PLC to Box.
 * 
 * 
 */
public abstract class PlcMotorLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private static final Logger log = Logger.getLogger(PlcMotorLinkHandler.class);

	private final IMotorConfigurationFacade motorConfigurations;

	private static final int LENGTH_OFFSET = 0;
	private static final int SIDE_OFFSET = 1;

	/**
	 * Set by each subclass. Null means digital outputs never match; only analog length outputs do.
	 */
	private final Integer motorType;

	protected PlcMotorLinkHandler(final VariableLink[] variableLinks, IMotorConfigurationFacade motorConfigurations, Integer motorType) {
		super(variableLinks);
		this.motorConfigurations = motorConfigurations;
		this.motorType = motorType;
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(final PLCProject plcProject, final EtherCATBox terminal) {

		int motorPort = terminal.getAddress();

		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		// An unmatched port returns an empty list without logging.
		Integer rtcIndex = getRtcIndexFromPort(motorPort);
		if (rtcIndex == null) {
			return variableLinkDefinitions;
		}

		log.debug("motor configured with type " + motorType + " and port " + motorPort + ", link " + plcProject.getPath() + '-' + terminal.getPath());

		for (VariableLink link : variableLink) {
			// Every #RTC_INDEX# in varA is replaced; varB is used as given.
			String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#", rtcIndex.toString());
			String motorVarPath = link.getVarB();
			variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(), plcProject.getPath()
					+ "^" + plcVarPath, terminal.getPath() + "^" + motorVarPath));
		}

		return variableLinkDefinitions;
	}

	/**
	 * Routine to identify RTCDevices by their reference point (port number)
	 * 
	 * @param port
	 *            - port number
	 * @return rtcIndex - search result, will be null if port is not found
	 */
	private Integer getRtcIndexFromPort(int port) {
		// Print units are scanned in order and the first match wins. Within a unit the order is
		// digital length, digital side, then analog length. Index base is 2i+1, so puIndex 1 gives
		// 3 for length and 4 for side.
		for (int puIndex = 0; puIndex < motorConfigurations.getNumberofPrintUnits(); puIndex++) {
			int indexBase = 1 + 2 * puIndex;
			if (doesMatchDigital(motorConfigurations.getMotorConfigurationLength(puIndex), port)) {
				return indexBase + LENGTH_OFFSET;
			} else if (doesMatchDigital(motorConfigurations.getMotorConfigurationSide(puIndex), port)) {
				return indexBase + SIDE_OFFSET;
			} else if (doesMatchAnalog(motorConfigurations.getMotorConfigurationLength(puIndex), port)) {
				// Analog motor only uses length motor outputs
				return indexBase + LENGTH_OFFSET;
			}
		}
		return null;
	}

	/**
	 * routine to identify whether a port is attached to a specific MotorOutput and if it is attached to the LENGTH or SIDE motorOutput
	 * 
	 * @param motorConfiguration
	 *            - object from MotorConfigurationData
	 * @param port
	 *            - port number
	 */
	private boolean doesMatchDigital(final MotorConfiguration motorConfiguration, int port) {
		// The port is checked first. The configured type must then equal this handler's motor
		// type.
		if (port != motorConfiguration.getMotorOutputDigitalBoxId().getPortNumber()) {
			return false;
		}
		if (motorType == null) {
			return false;
		}
		if (motorType.intValue() != motorConfiguration.getMotorType()) {
			return false;
		}

		return true;
	}

	/**
	 * The analog match ignores motorType, so every subclass links a port equal to a unit's analog
	 * length output box.
	 */
	private boolean doesMatchAnalog(final MotorConfiguration motorConfiguration, int port) {
		return port == motorConfiguration.getMotorOutputAnalogBoxId().getPortNumber();
	}

}
