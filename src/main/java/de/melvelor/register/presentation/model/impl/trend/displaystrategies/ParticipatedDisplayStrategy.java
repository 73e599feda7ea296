/*
 * Decides visibility by counting active print units in the order accept is called, not by their
 * index. Inactive units are always rejected and are not counted. FIRST accepts the first N active
 * units, and LAST skips the first N active units and accepts every one after them. Because the
 * counters carry over between calls, each new pass over the units must begin with startup, which
 * clears them and sets the mode.
 */
package de.melvelor.register.presentation.model.impl.trend.displaystrategies;

import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.presentation.model.api.trend.commands.VisiblePrintUnitsCommand.VisiblePrintUnits;

public class ParticipatedDisplayStrategy implements DisplayablePrintUnitsStrategy {

    private final int amountOfVisiblePrintUnits;
    private VisiblePrintUnits visiblePrintUnits;
    private PrintUnitHash firstActivePrintUnitHash;
    private int skippedPrintUnitsCounter;
    private int visiblePrintUnitsCounter;

    ParticipatedDisplayStrategy(int amountOfVisiblePrintUnits) {
        this.amountOfVisiblePrintUnits = amountOfVisiblePrintUnits;
    }

    public void startup(VisiblePrintUnits newVisiblePrintUnits) {
        firstActivePrintUnitHash = null;
        skippedPrintUnitsCounter = 0;
        visiblePrintUnitsCounter = 0;
        visiblePrintUnits = newVisiblePrintUnits;
    }

    public boolean accept(PrintUnitHash printUnitHash, boolean active) {
        boolean accepted = false;
        // Returning before any counter changes keeps inactive units out of the count of the first
        // N units.
        if (!active) {
            return accepted;
        }
        if (firstActivePrintUnitHash == null && active) {
            firstActivePrintUnitHash = printUnitHash;
        }
        if (visiblePrintUnits.equals(VisiblePrintUnits.FIRST) && visiblePrintUnitsCounter < amountOfVisiblePrintUnits) {
            accepted = true;
            visiblePrintUnitsCounter++;
        } else if (visiblePrintUnits.equals(VisiblePrintUnits.LAST) && skippedPrintUnitsCounter < amountOfVisiblePrintUnits) {
            accepted = false;
            skippedPrintUnitsCounter++;
        } else if (visiblePrintUnits.equals(VisiblePrintUnits.LAST) && skippedPrintUnitsCounter > (amountOfVisiblePrintUnits - 1)) {
            accepted = true;
            visiblePrintUnitsCounter++;
        } else {
            accepted = false;
        }
        return accepted;
    }

}
