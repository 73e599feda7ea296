/*
 * Builds the four label-type entries with their icons for the selection list and gives access to
 * one label-type property. That property is static, so every controller instance reads and changes
 * the same value, and it starts at NO_LABELING when the class loads. setMarklabel pushes a new
 * value through the property's changeable side, and listeners registered through
 * getMarklabelListenable receive those changes.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.commons.i18n.IconCache;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

class MarklabelController {

    private static final DefaultPropertyManager<MarklabelType> identifierModeProperty = new DefaultPropertyManager(MarklabelController.class.getName() + "-identifierModeProperty");

    static {
        identifierModeProperty.getChangeable().change(MarklabelType.NO_LABELING);
    }

    private final Icon noLableIcon;
    private final Icon markIdIcon;
    private final Icon printUnitIdIcon;
    private final Icon highlightIcon;
    private final List<LabelIconStructure> labelIconList;

    MarklabelController() {
        noLableIcon = IconCache.getIcon("/de/melvelor/touch/markLabelIcon_NoLabel_en.png");
        markIdIcon = IconCache.getIcon("/de/melvelor/touch/markLabelIcon_MarkId_en.png");
        printUnitIdIcon = IconCache.getIcon("/de/melvelor/touch/markLabelIcon_PrintUnitId_en.png");
        highlightIcon = IconCache.getIcon("/de/melvelor/touch/markLabelIcon_Highlight_en.png");
        labelIconList = new ArrayList<LabelIconStructure>();

        // The add order below fixes each entry's index in the returned list.
        labelIconList.add(new LabelIconStructure(MarklabelType.MARK_LABELING, markIdIcon));
        labelIconList.add(new LabelIconStructure(MarklabelType.PRINT_UNIT_LABELING, printUnitIdIcon));
        labelIconList.add(new LabelIconStructure(MarklabelType.HIGHLIGHTING, highlightIcon));
        labelIconList.add(new LabelIconStructure(MarklabelType.NO_LABELING, noLableIcon));
    }


    Listenable<MarklabelType> getMarklabelListenable() {
        return identifierModeProperty.getListenable();
    }

    void setMarklabel(MarklabelType identifierMode) {
        identifierModeProperty.getChangeable().change(identifierMode);
    }

    /**
     * Returns the internal list itself, not a copy, so changes made by a caller are seen by this
     * controller.
     */
    List<LabelIconStructure> getMarkLabelIconList() {
        return labelIconList;
    }


}
