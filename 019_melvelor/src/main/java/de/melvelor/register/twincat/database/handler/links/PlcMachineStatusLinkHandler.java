/*
 * Links a PLC project to an EtherCAT box only when the box address equals the hardware inputs
 * slave address. That address is read from the global control service when the handler is built.
 * For the matching box, every stored link becomes one definition with caret-joined paths and
 * unchanged offsets. Any other box gets an empty list.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementation of ILinkHandler for links between for PLC and machine status box.
 * 
 * 
 */
public class PlcMachineStatusLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private static final Logger log = Logger.getLogger(PlcMachineStatusLinkHandler.class);

	private final int machineStatusPort;

	/**
	 * Constructor.
	 */
	public PlcMachineStatusLinkHandler(VariableLink[] variableLinks, final IGlobalControlServiceFacade globalControlServiceFacade) {
		super(variableLinks);
		// The port is read once here, so a later change in the facade is not seen by this handler
		// instance.
		machineStatusPort = globalControlServiceFacade.getHwInputsSlaveAddress();
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(final PLCProject plcProject, final EtherCATBox terminal) {
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();
		// A non-matching box yields an empty list rather than null, so callers can merge the
		// result without a check.
		if (terminal.getAddress().intValue() != machineStatusPort) {
			return variableLinkDefinitions;
		}
		log.debug("The exemplar port is " + terminal.getAddress() + " -> seems to be the MachineStatus Input Box");
		for (VariableLink link : variableLink) {
			variableLinkDefinitions.add(new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(), plcProject.getPath()
					+ "^" + link.getVarA(), terminal.getPath() + "^" + link.getVarB()));
		}
		return variableLinkDefinitions;
	}

}
