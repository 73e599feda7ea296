/*
 * Label modes offered for marks; each constant's name also ends a dialog text key.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

public enum MarklabelType {

    NO_LABELING,
    MARK_LABELING,
    PRINT_UNIT_LABELING,
    HIGHLIGHTING

}
