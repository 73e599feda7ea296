/*
 * Contract for a print unit filter: startup resets it with a FIRST or LAST mode, and accept then
 * decides for one unit at a time.
 */
package de.melvelor.register.presentation.model.impl.trend.displaystrategies;

import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.presentation.model.api.trend.commands.VisiblePrintUnitsCommand.VisiblePrintUnits;

public interface DisplayablePrintUnitsStrategy {

    void startup(VisiblePrintUnits newVisiblePrintUnits);

    boolean accept(PrintUnitHash printUnitHash, boolean active);

}
