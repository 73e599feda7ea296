/*
 * Pairs two AmrDefinition instances, one for the print area and one for the zero position, and
 * returns each unchanged; neither is checked for null.
 */
package de.melvelor.register.machine.component.sensor.api;

public class AmrDefinitions {
	private final AmrDefinition printAreaAmrDefinition;
	private final AmrDefinition zeroPositionAmrDefinition;

	public AmrDefinitions(AmrDefinition printAreaAmrDefinition,
			AmrDefinition zeroPositionAmrDefinition) {
		this.printAreaAmrDefinition = printAreaAmrDefinition;
		this.zeroPositionAmrDefinition = zeroPositionAmrDefinition;
	}

	public AmrDefinition getPrintAreaAmrDefinition() {
		return printAreaAmrDefinition;
	}

	public AmrDefinition getZeroPositionAmrDefinition() {
		return zeroPositionAmrDefinition;
	}
	
}
