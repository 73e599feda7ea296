package de.melvelor.register.machine.convenience.impl.execution;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;

/**
 * Mit dieser Strategie wird die Bahn folgendermaßen abgelaufen:
 * 
 * <strong>Erste geregelte Pu vor der Fixfarbpu:</strong>
 * <p>
 * Liegt die Pu vor der Fixfarbpu, von der nachfolgenden Pu bis zur Fixfarbpu, sonst von der Pu hinter der Fixfarbpu
 * bis zur Pu.
 * </p>
 * <strong>Erste geregelte Pu hinter der Fixfarbpu:</strong>
 * <p>
 * Von der ersten geregelten Pu bis zur Pu.
 * </p>
 * 
 * 
 */
public class WebsynchronDelayPrintOnEntireWeb implements WebsynchronDelayStrategy {

    /**
     * Bestimme die erste Druckwerk mit ideeller Regelung.
     * 
     * @param printUnitContainerFacade
     * @return die erste aktive und geregelte Pu oder <code>null</code>
     */
    private IPrintUnitFacade determineFirstControllablePrintUnit(IPrintUnitContainerFacade printUnitContainerFacade) {
        // Returns the first ACTIVE_CONTROLLED unit that also reports isActiveAndControlled, in the
        // container's order. Returns null when there is none.
        IPrintUnitFacade controlledPrintUnit= null;
        // Klarstellung: Hier geht es nur um die Pus mit ideellem Modell.
        for (IPrintUnitFacade printUnit : printUnitContainerFacade.getPrintUnits( IPrintUnitContainerFacade.ACTIVE_CONTROLLED )) {
            if (printUnit.isActiveAndControlled()) {
                controlledPrintUnit= printUnit;
                break;
            }
        }
        return controlledPrintUnit;
    }

    @Override
    public int getCoveredWebLength(IPrintUnitContainerFacade printUnitContainerFacade, IPrintUnitFacade printUnit) {

        // At least one active controlled print unit must exist, since the result is dereferenced
        // without a null check.
        final IPrintUnitFacade firstControlledPrintUnit= determineFirstControllablePrintUnit( printUnitContainerFacade );
        final int coveredWebLength;
        final IPrintUnitFacade fromPrintUnit;
        final IPrintUnitFacade toPrintUnit;

        // Es ist natürlich wesentlich, wo sich diese erste Pu befindet.
        if (firstControlledPrintUnit.isBeforeFixColour()) {
            // Die "zu synchronisierende Pu" befindet sich vor der Fixfarbpu. Wir nehmen dann die nachfolgende Pu als
            // "von" und die Fixfarbpu als "bis".
            if (printUnit.isBeforeFixColour()) {
                // The start is the next unit by index, e.g. unit 2 with fixed colour 5 measures
                // from 3 to 5. A print unit with that index must exist in the container.
                fromPrintUnit= printUnitContainerFacade.getPrintUnitFacade( printUnit.getIndex() + 1 );
                toPrintUnit= printUnitContainerFacade.getFixColourPrintUnitFacade();
            } else {
                // Die "zu synchronisierende Pu" befindet sich hinter der Fixfarbpu.
                // Wir nehmen dann die Fixfarbpu plus'+'eins als "von".
                fromPrintUnit= printUnitContainerFacade.getPrintUnitFacade( printUnitContainerFacade.getFixColourPrintUnitFacade().getIndex() + 1 );

                // The start is the unit right after the fixed-colour one, e.g. fixed colour 4 and
                // unit 7 measure from 5 to 7.
                toPrintUnit= printUnit;
            }
        } else {
            // Wir befinden uns hinter der Fixfarbpu. Dann nehmen wir als "von" die erste Pu.
            fromPrintUnit= firstControlledPrintUnit;
            toPrintUnit= printUnit;
        }

        coveredWebLength= printUnitContainerFacade.getCoveredWebLengthMm( fromPrintUnit, toPrintUnit );

        websynchronDelayLogger.debug( "coveredWebLength from " + fromPrintUnit.getIndex() + " to " + toPrintUnit.getIndex() + " is " + coveredWebLength + " mm" );

        return coveredWebLength;
    }

}
