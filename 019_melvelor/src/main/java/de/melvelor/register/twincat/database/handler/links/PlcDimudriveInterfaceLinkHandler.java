/*
 * Copies every link template verbatim into a link between the PLC project and the given box,
 * prefixing each side with its owner's path and "^". No filtering or placeholder substitution
 * takes place, so any box passed in receives the full set, in template order.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Link PLC with the profibus box
 * 
 */
public class PlcDimudriveInterfaceLinkHandler
        extends AbstractLinkHandler<PLCProject, Box> {

	public PlcDimudriveInterfaceLinkHandler(final VariableLink[] variableLinks) {
		super(variableLinks);
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(
	        final PLCProject plcProject, final Box profibusSlaveBox) {
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

		// An empty template array yields an empty list.
		for (VariableLink link : this.variableLink) {
			variableLinkDefinitions
					.add(new VariableLinkDefinition(link.getBitOffsetA(),
					        link.getBitOffsetB(), link.getBitSize(),
					        plcProject.getPath() + "^" + link.getVarA(),
					        profibusSlaveBox.getPath() + "^" + link.getVarB()));
		}

		return variableLinkDefinitions;
	}

}
