/*
 * Base for handlers that link a PLC project to the EtherCAT box driving a motor, each subclass
 * fixing one motor type. createLinkDefinitions searches the print units' motor configurations for
 * the box address to find an index. It substitutes that index for "#RTC_INDEX#" in each link's PLC
 * variable and pairs the result with the box variable. When no configuration matches the box, no
 * links are made.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.MotorConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class PlcMotorLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private static final Logger log = Logger.getLogger(PlcMotorLinkHandler.class);
	private final IMotorConfigurationFacade motorConfigurations;
	private static final int LENGTH_OFFSET = 0;
	private static final int SIDE_OFFSET = 1;

	/**
	 * Type code compared with the configuration's motor type during digital matching; null turns
	 * digital matching off, leaving only the analog check.
	 */
	private final Integer motorType;

	protected PlcMotorLinkHandler(VarLink[] variableLinks, IMotorConfigurationFacade motorConfigurations,
			Integer motorType) {
		super(variableLinks);

		this.motorConfigurations = motorConfigurations;
		this.motorType = motorType;
	}

	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {

		// getAddress is unboxed here, as in the limit-switch handler.
		int motorPort = terminal.getAddress();
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		Integer rtcIndex = this.getRtcIndexFromPort(motorPort);

		if (rtcIndex == null) {
			// no motor configured with this port
			return variableLinkDefinitions;
		}

		log.debug("motor configured with type " + this.motorType + " and port " + motorPort + ", link "
				+ plcProject.getPath() + "-" + terminal.getPath());

		for (VarLink link : this.variableLink) {
			String plcVarPath = link.getVarA().replaceAll("#RTC_INDEX#", rtcIndex.toString());
			String motorVarPath = link.getVarB();

			variableLinkDefinitions.add(new VariableLinkDefinition((int) link.getBitOffsetA(),
					(int) link.getBitOffsetB(), (int) link.getBitSize(), plcProject.getPath() + "^" + plcVarPath,
					terminal.getPath() + "^" + motorVarPath));
		}

		return variableLinkDefinitions;
	}

	/**
	 * For print unit n the base index is 1 + 2n. The checks run in this order: length digital,
	 * side digital, length analog; units are scanned upward and the first hit wins. For example,
	 * on unit 1 a matching side digital box gives 3 + 1 = 4. Only the length motor's analog box is
	 * checked, and null means no match.
	 */
	private Integer getRtcIndexFromPort(int port) {

		for (int puIndex = 0; puIndex < this.motorConfigurations.getNumberofPrintUnits(); ++puIndex) {
			int indexBase = 1 + 2 * puIndex;

			if (doesMatchDigital(this.motorConfigurations.getMotorConfigurationLength(puIndex), port)) {
				return indexBase + LENGTH_OFFSET;
			}

			if (doesMatchDigital(this.motorConfigurations.getMotorConfigurationSide(puIndex), port)) {
				return indexBase + SIDE_OFFSET;
			}

			// This check ignores motorType, so any subclass links a box that is a length motor's
			// analog output.
			if (doesMatchAnalog(this.motorConfigurations.getMotorConfigurationLength(puIndex), port)) {
				return indexBase + LENGTH_OFFSET;
			}
		}

		return null;
	}

	private boolean doesMatchDigital(MotorConfiguration motorConfiguration, int port) {

		// Both the port and the type must match. The type comparison unboxes motorType, so the
		// null check before it is required.
		if (port != motorConfiguration.getMotorOutputDigitalBoxId().getPortNumber()) {
			return false;
		}

		if (this.motorType == null) {
			return false;
		}

		if (this.motorType.intValue() != motorConfiguration.getMotorType()) {
			return false;
		}

		return true;
	}

	private boolean doesMatchAnalog(MotorConfiguration motorConfiguration, int port) {

		return (port == motorConfiguration.getMotorOutputAnalogBoxId().getPortNumber());
	}

}
