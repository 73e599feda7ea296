/*
 * Creates PLC-to-box variable links for the machine and performance interface, but only when that
 * interface is enabled and configured for PROFINET. A link template that names no unit is emitted
 * once. A template with the unit placeholder is expanded once per listenable machine unit. Both
 * variable names are prefixed with their entity path and a '^'.
 */
package de.melvelor.register.business.twincat.database.handler.links.machineandperformance;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.business.twincat.database.handler.links.AbstractLinkHandler;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.api.Machine;

import java.util.ArrayList;
import java.util.List;

public class PlcProfinetMAPInterfaceLinkHandler extends AbstractLinkHandler<PLCProject, Box> {

	private static final String UNIT_PLACEHOLDER = "#UNIT#";
	private final Machine machine;
	private final FieldbusConfiguration fielbusConfiguration;

	public PlcProfinetMAPInterfaceLinkHandler(VarLink[] variableLink, Machine machine, IGlobalControlServiceFacade serviceFacade) {
		super(variableLink);
		this.machine = machine;
		// The configuration is fetched once here and kept for every later call.
		fielbusConfiguration = serviceFacade.getMAPInterfaceConfiguration();
	}

	private boolean isConfiguered() {
		// Both the enabled flag and the PROFINET type must hold, or no links are made.
		return fielbusConfiguration.isEnabled() && fielbusConfiguration.getFieldbusType().equals(FieldbusConfiguration.FieldbusType.PROFINET);
	}

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, Box slaveBox) {
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<VariableLinkDefinition>();

		if ( !isConfiguered() ) {
			return variableLinkDefinitions;
		}
		
		for (VarLink link : variableLink) {
			// A template with the placeholder in neither variable is copied once, with no unit
			// expansion.
			if (!link.getVarA().contains(UNIT_PLACEHOLDER) && !link.getVarB().contains(UNIT_PLACEHOLDER)) {
				// The offsets and size are cast to int for the VariableLinkDefinition constructor.
				variableLinkDefinitions.add(new VariableLinkDefinition((int) link.getBitOffsetA(), (int) link.getBitOffsetB(), (int) link.getBitSize(),
						plcProject.getPath() + '^' + link.getVarA(),
						slaveBox.getPath() + '^' + link.getVarB()));
			} else {
				// Units are counted from 1 up to and including the maximum; a maximum of 0 gives
				// no definitions for this template. For example, a maximum of 3 yields three
				// definitions, with unit numbers 1, 2 and 3.
				for (int unitIndex = 1; unitIndex <= machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue(); unitIndex++) {
					// replaceAll replaces every placeholder in the name; '#' is not a regex
					// metacharacter, so the pattern matches literally.
					String plcVariablePath = link.getVarA().replaceAll(UNIT_PLACEHOLDER, Integer.toString(unitIndex));
					String boxVariablePath = link.getVarB().replaceAll(UNIT_PLACEHOLDER, Integer.toString(unitIndex));
					variableLinkDefinitions.add(new VariableLinkDefinition((int) link.getBitOffsetA(), (int) link.getBitOffsetB(), (int) link.getBitSize(),
							plcProject.getPath() + '^' + plcVariablePath,
							slaveBox.getPath() + '^' + boxVariablePath));
				}
			}
		}
		return variableLinkDefinitions;
	}

}
