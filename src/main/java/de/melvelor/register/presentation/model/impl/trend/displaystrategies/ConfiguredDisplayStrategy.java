/*
 * Decides whether a print unit is shown from its fixed index alone and ignores the active flag. In
 * FIRST mode it accepts indices below the configured amount, and in LAST mode indices at or above
 * it. For example, with an amount of 4, FIRST accepts indices 0 to 3 and LAST accepts 4 and
 * higher. startup must run before accept, because accept reads the mode that startup stores.
 */
package de.melvelor.register.presentation.model.impl.trend.displaystrategies;

import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.presentation.model.api.trend.commands.VisiblePrintUnitsCommand.VisiblePrintUnits;

public class ConfiguredDisplayStrategy implements DisplayablePrintUnitsStrategy {

    private final int amountOfVisiblePrintUnits;
    private VisiblePrintUnits visiblePrintUnits;

    ConfiguredDisplayStrategy(int amountOfVisiblePrintUnits) {
        this.amountOfVisiblePrintUnits = amountOfVisiblePrintUnits;
    }

    public void startup(VisiblePrintUnits newVisiblePrintUnits) {
        visiblePrintUnits = newVisiblePrintUnits;
    }

    public boolean accept(PrintUnitHash printUnitHash, boolean active) {
        boolean accepted;
        if (visiblePrintUnits.equals(VisiblePrintUnits.FIRST) && printUnitHash.getIndex() < amountOfVisiblePrintUnits) {
            accepted = true;
        } else if (visiblePrintUnits.equals(VisiblePrintUnits.LAST) && printUnitHash.getIndex() >= amountOfVisiblePrintUnits) {
            accepted = true;
        } else {
            accepted = false;
        }
        return accepted;
    }

}
