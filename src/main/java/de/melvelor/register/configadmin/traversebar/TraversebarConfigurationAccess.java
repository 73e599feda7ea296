/*
 * Gives read access to traverse bar configurations, a first and a second for each print unit, and
 * to the print unit count.
 */
package de.melvelor.register.configadmin.traversebar;

public interface TraversebarConfigurationAccess {

	TraversebarConfiguration getFirstTraversebarConfiguration(int printUnitNumber);

	TraversebarConfiguration getSecondTraversebarConfiguration(int printUnitNumber);

	int getNumberOfPrintUnits();

}
