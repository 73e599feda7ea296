/*
 * Shows one of four states in a single layout cell. A progress bar and a checkmark label overlap
 * in the same cell, and setDisplayStatus switches their visibility so at most one of them shows.
 * The component starts empty.
 */
package de.melvelor.register.presentation.bean;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.EProgressBar;
import de.melvelor.commons.i18n.IconCache;

public class PrintUnitStatusDisplayComponent extends EPanel {

    private static final long serialVersionUID = 1L;

    public enum Status {
        EMPTY,
        PROGRESS,
        INDETERMINATE,
        CHECK
    }

    EProgressBar progressBar;
    ELabel checkmarkLabel;

    public PrintUnitStatusDisplayComponent() {

        FormLayout layout = new FormLayout("p", // col
                "p"); // row
        setLayout(layout);
        CellConstraints cons = new CellConstraints();
        progressBar = new EProgressBar();
        // This indeterminate flag is overridden whenever PROGRESS or INDETERMINATE is set.
        progressBar.setIndeterminate(true);
        checkmarkLabel = new ELabel();
        checkmarkLabel.setIcon(IconCache.getIcon("/de/melvelor/touch/bgrdSub_checkMark20_sel.png"));
        // Both components share cell (1,1): the bar fills the width and the label is centred over
        // it.
        add(progressBar, cons.xy(1, 1, CellConstraints.FILL, CellConstraints.CENTER));
        add(checkmarkLabel, cons.xy(1, 1, CellConstraints.CENTER, CellConstraints.CENTER));

        setDisplayStatus(Status.EMPTY);

    }

    public void setDisplayStatus(Status status) {
        // A null status throws a NullPointerException here. CHECK and EMPTY leave the bar's
        // indeterminate flag as it was, which is harmless because both progress states set it
        // explicitly.
        switch (status) {
            case PROGRESS:
                progressBar.setVisible(true);
                progressBar.setIndeterminate(false);
                checkmarkLabel.setVisible(false);
                break;
            case INDETERMINATE:
                progressBar.setVisible(true);
                progressBar.setIndeterminate(true);
                checkmarkLabel.setVisible(false);
                break;
            case CHECK:
                progressBar.setVisible(false);
                checkmarkLabel.setVisible(true);
                break;
            case EMPTY:
                progressBar.setVisible(false);
                checkmarkLabel.setVisible(false);
                break;
        }
    }


}
