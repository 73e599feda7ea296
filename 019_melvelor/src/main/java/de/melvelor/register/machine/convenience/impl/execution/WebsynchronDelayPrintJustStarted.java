/*
 * Gives the web length in millimetres between the fix colour print unit and the given print unit,
 * always measured from the lower index to the higher.
 */
package de.melvelor.register.machine.convenience.impl.execution;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;

public class WebsynchronDelayPrintJustStarted implements WebsynchronDelayStrategy {

    @Override
    public int getCoveredWebLength(IPrintUnitContainerFacade printUnitContainerFacade, IPrintUnitFacade printUnit) {

        final int coveredWebLength;
        IPrintUnitFacade fromPrintUnit;
        IPrintUnitFacade toPrintUnit;
        // Strecke zwischen Fixfarbpu und Pu, nach Index geordnet
        fromPrintUnit= printUnitContainerFacade.getFixColourPrintUnitFacade();
        toPrintUnit= printUnit;

        // Swaps so that from has the lower index: fix colour at index 4 and unit 1 become from 1,
        // to 4; equal indexes leave from as the fix colour unit.
        if (fromPrintUnit.getIndex() > toPrintUnit.getIndex()) {
            fromPrintUnit= toPrintUnit;
            toPrintUnit= printUnitContainerFacade.getFixColourPrintUnitFacade();
        }

        coveredWebLength= printUnitContainerFacade.getCoveredWebLengthMm( fromPrintUnit, toPrintUnit );

        websynchronDelayLogger.debug( "coveredWebLength from " + fromPrintUnit.getIndex() + " to " + toPrintUnit.getIndex() + " is " + coveredWebLength + " mm" );

        return coveredWebLength;
    }

}
