/*
 * Exposes a list of label-type/icon entries as a Swing list model and carries the selected label
 * type with it. A selection dialog can then display the entries and store the user's choice in
 * this same object, where the caller reads it back through getSelectedMarkLabelType.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import java.util.List;

import javax.swing.AbstractListModel;

class LabelIconData extends AbstractListModel {

    private MarklabelType selectedMarkLabelType;
    private final List<LabelIconStructure> labelIconList;

    LabelIconData(List<LabelIconStructure> labelIcons,
                  MarklabelType selectedMarkLabelType) {
        this.labelIconList = labelIcons;
        this.selectedMarkLabelType = selectedMarkLabelType;
    }

    MarklabelType getSelectedMarkLabelType() {
        return selectedMarkLabelType;
    }

    void setSelectedMarkLabelType(MarklabelType selectedMarkLabelType) {
        this.selectedMarkLabelType = selectedMarkLabelType;
    }

    List<LabelIconStructure> getLabelIcons() {
        return labelIconList;
    }

    @Override
    public int getSize() {
        return labelIconList.size();
    }

    @Override
    public Object getElementAt(int index) {
        return labelIconList.get(index);
    }
}
