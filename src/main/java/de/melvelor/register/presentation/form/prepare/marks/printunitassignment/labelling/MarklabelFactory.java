/*
 * Maps a labelling type to the matching labelling component. Every component receives the same
 * mark-to-attributes map, and only highlighting also gets the machine unit selection source, whose
 * selection decides which marks are highlighted.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment.labelling;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.presentation.form.prepare.marks.printunitassignment.MarklabelAttributes;
import de.melvelor.register.presentation.form.prepare.marks.printunitassignment.MarklabelType;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

import java.util.Map;

/**
 * Creates the labelling component depending on the selected {@link MarklabelType}.
 */
public class MarklabelFactory {

    /**
     * Returns a new instance on each call; nothing is connected yet, so callers still have to call
     * connect.
     */
    public static Marklabel createMarklabel(MarklabelType marklabelType, Map<IMark, MarklabelAttributes> marklabelAttributesMap, MachineUnitSelectionListenable machineUnitSelectionListenable) {
        Marklabel marklabel;
        // A null type throws NullPointerException here, as any switch on a null enum does; a type
        // not listed below yields null.
        switch(marklabelType) {
            case MARK_LABELING: marklabel = new MarklabelMarkId(marklabelAttributesMap);
                        break;
            case PRINT_UNIT_LABELING: marklabel = new MarklabelPrintUnitId(marklabelAttributesMap);
                        break;
            case HIGHLIGHTING: marklabel = new MarklabelHighlighter(marklabelAttributesMap, machineUnitSelectionListenable);
                        break;
            case NO_LABELING: marklabel = new MarklabelNoLabel(marklabelAttributesMap);
                        break;
            default: marklabel = null;
        }
        return marklabel;
    }

}
