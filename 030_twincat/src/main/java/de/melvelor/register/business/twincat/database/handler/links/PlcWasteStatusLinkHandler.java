/*
 * Links every configured VarLink between the PLC project and one EtherCAT box: the one whose
 * address equals the hardware-outputs slave address from the global control service facade. Any
 * other box yields an empty list. For the matching box, each link gets its PLC path prefixed by
 * the project path and its terminal path by the box path, both joined with ^.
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

public class PlcWasteStatusLinkHandler extends AbstractLinkHandler<PLCProject, EtherCATBox> {

	private final static Logger log = Logger.getLogger(PlcWasteStatusLinkHandler.class);
	private final int wasteStatusPort;

	public PlcWasteStatusLinkHandler(VarLink[] variableLinks, IGlobalControlServiceFacade globalControlServiceFacade) {
		super(variableLinks);
		// Read once at construction into a final field, so this instance never sees a later change
		// of that address.
		this.wasteStatusPort = globalControlServiceFacade.getHwOutputsSlaveAddress();
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, EtherCATBox terminal) {
		
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();
		
		if (!(terminal.getAddress() == wasteStatusPort)) {
			return variableLinkDefinitions; //empty
		}
		
		log.debug("The exemplar port is " + terminal.getAddress() + " -> seems to be the WasteStatus Output Box");
		// No per-link filtering here: every entry is linked unchanged apart from the path
		// prefixes.
		for (VarLink link : variableLink) {
			variableLinkDefinitions.add(
				new VariableLinkDefinition(
					(int) link.getBitOffsetA(),
					(int) link.getBitOffsetB(),
					(int) link.getBitSize(),
					plcProject.getPath()+"^"+link.getVarA(),
					terminal.getPath()+"^"+link.getVarB()
				)
			);
		}
		return variableLinkDefinitions;
	}
}
