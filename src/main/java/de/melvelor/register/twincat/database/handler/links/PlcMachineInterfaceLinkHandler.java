/*
 * Expands link templates between a PLC project and a box into one link per machine unit where the
 * templates ask for it. A template with none of the three placeholders in either variable produces
 * a single definition, with both variables used as written. Any other template is repeated for
 * units 1 up to the repository's maximum listenable count. Each repeat puts in the unit number and
 * that unit's odd and even RTC channel, and moves the box-side bit offset on by one 16-bit word
 * per unit. replace performs the substitution on both the PLC and box variable.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

public class PlcMachineInterfaceLinkHandler extends AbstractLinkHandler<PLCProject, Box> {
	/**
	 * Width in bits of one unit's slot in the box image, used to shift the box-side offset per
	 * unit.
	 */
	private static final int WORD_SIZE = 16;
	private static final String UNIT_PLACEHOLDER = "#UNIT#";
	private static final String CHANNEL_EVEN_PLACEHOLDER = "#RTC_CHANNEL_EVEN#";
	private static final String CHANNEL_ODD_PLACEHOLDER = "#RTC_CHANNEL_ODD#";


	private final Machine machine;

	public PlcMachineInterfaceLinkHandler(VariableLink[] variableLink, Machine machine) {
		super(variableLink);
		this.machine = machine;
	}
	

	@Override
	public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, Box box) {
		List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

		for (VariableLink link : variableLink) {
			
			// If variable is without unit placeholder, do it only once
			if (!link.getVarA().contains(UNIT_PLACEHOLDER) && !link.getVarA().contains(CHANNEL_EVEN_PLACEHOLDER) && !link.getVarA().contains(CHANNEL_ODD_PLACEHOLDER) && 
					!link.getVarB().contains(UNIT_PLACEHOLDER) && !link.getVarB().contains(CHANNEL_EVEN_PLACEHOLDER) && !link.getVarB().contains(CHANNEL_ODD_PLACEHOLDER)) {
				variableLinkDefinitions.add(
						new VariableLinkDefinition(link.getBitOffsetA(), link.getBitOffsetB(), link.getBitSize(), plcProject.getPath() + "^" + link.getVarA(), box.getPath() + "^" + link.getVarB())
				);
			} else {
				// The bound is read again on each iteration; a maximum of 0 or below gives this
				// template no definitions at all.
				for (int unitIndex = 1; unitIndex <= machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue(); unitIndex++) {
					// Each unit owns a pair of channels: unit 1 gets 1 and 2, and unit 3 gets odd
					// 5 and even 6.
					int channelEven = unitIndex * 2;
					int channelOdd = channelEven - 1;
					String plcVariablePath = replace(link.getVarA(), unitIndex, channelEven, channelOdd);
					String boxVariablePath = replace(link.getVarB(), unitIndex, channelEven, channelOdd);

					// Only the box-side offset moves: with a template offset of 2, unit 1 uses 2
					// and unit 3 uses 2*16+2 = 34. The PLC-side offset stays fixed.
					variableLinkDefinitions.add(
							new VariableLinkDefinition(link.getBitOffsetA(), (unitIndex - 1) * WORD_SIZE + link.getBitOffsetB(), link.getBitSize(), plcProject.getPath() + "^" + plcVariablePath, box.getPath() + "^" + boxVariablePath)
					);
				}
			}
		}

		return variableLinkDefinitions;

	}

	/**
	 * Every occurrence of each placeholder is replaced. The "#" and letters are not regex
	 * metacharacters and the replacements are plain digits, so replaceAll acts here as a literal
	 * replace.
	 */
	private String replace(String template, int unitIndex, int channelEven, int channelOdd) {
		return template.replaceAll(UNIT_PLACEHOLDER, Integer.toString(unitIndex))
				.replaceAll(CHANNEL_EVEN_PLACEHOLDER, Integer.toString(channelEven))
				.replaceAll(CHANNEL_ODD_PLACEHOLDER, Integer.toString(channelOdd));
	}
}
