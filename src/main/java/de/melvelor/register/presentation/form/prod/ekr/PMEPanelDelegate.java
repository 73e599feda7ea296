/*
 * Supplies a PME panel's form layout and the cells for its mode panel and positions-and-error
 * panel.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

public interface PMEPanelDelegate {
    FormLayout getFormLayout();

    CellConstraints getModePanelCellconstraints();

    CellConstraints getPositionsAndErrorPanleCellconstraints();
}
