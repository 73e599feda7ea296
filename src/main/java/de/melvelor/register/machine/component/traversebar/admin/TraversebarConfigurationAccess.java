/*
 * Read access to per-print-unit traversebar configurations (first and second mount) and to the
 * number of print units.
 */
package de.melvelor.register.machine.component.traversebar.admin;

public interface TraversebarConfigurationAccess {
	public static final String TRAVERSEBAR_CONFIGURATION_NAME = "TraversebarConfiguration";
	
	public abstract TraversebarConfiguration getFirstTraversebarConfiguration(int printUnitIndex);
	public abstract TraversebarConfiguration getSecondTraversebarConfiguration(int printUnitIndex);
	public abstract int getNumberOfPrintUnits();
}
