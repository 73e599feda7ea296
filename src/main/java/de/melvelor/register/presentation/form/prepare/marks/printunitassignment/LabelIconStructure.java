/*
 * Pairs one label type with the icon shown for it in the selection list; toString returns the
 * type's name so default text rendering shows that name.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import javax.swing.Icon;

class LabelIconStructure {

    private final MarklabelType marklabelType;
    private final Icon icon;

    LabelIconStructure(MarklabelType marklabelType,
                       Icon icon) {
        this.marklabelType = marklabelType;
        this.icon = icon;
    }

    MarklabelType getMarklabelType() {
        return marklabelType;
    }

    Icon getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return marklabelType.toString();
    }
}
