/*
 * Builds variable link definitions between a PLC project and one EtherCAT box, but only for the
 * box whose address equals the hardware-inputs slave address. That address is read from the global
 * control service facade when the handler is constructed. For the matching box, each configured
 * VarLink becomes one definition that joins a PLC variable to a box variable by path. Any other
 * box gets an empty list.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlcMachineStatusLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {
	private static final Logger log = Logger.getLogger(PlcMachineStatusLinkHandler.class);

	private final int machineStatusPort;

	public PlcMachineStatusLinkHandler(VarLink[] variableLinks, IGlobalControlServiceFacade globalControlServiceFacade) {
		super(variableLinks);

		// The address is copied into an int once, so later changes in the facade do not reach this
		// handler.
		this.machineStatusPort = globalControlServiceFacade.getHwInputsSlaveAddress();
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		if (terminal.getAddress().intValue() != this.machineStatusPort) {
			return variableLinkDefinitions; // no links for this port
		}

		log.debug("The exemplar port is " + terminal.getAddress() + " -> seems to be the MachineStatus Input Box");

		for (VarLink link : this.variableLink) {

			// Both paths are the owner's path, a caret, then the link's variable name, so project
			// path P and varA X give "P^X". The offsets and the size are cast to int.
			variableLinkDefinitions.add(new VariableLinkDefinition((int) link.getBitOffsetA(),
					(int) link.getBitOffsetB(), (int) link.getBitSize(), plcProject.getPath() + "^" + link.getVarA(),
					terminal.getPath() + "^" + link.getVarB()));
		}

		return variableLinkDefinitions;
	}
}
