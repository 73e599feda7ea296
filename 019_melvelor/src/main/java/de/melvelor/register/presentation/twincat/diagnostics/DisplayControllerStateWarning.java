/*
 * Reduces a box status list to one summary shown in a label: red for an error, yellow for not
 * ready, green for all ok, or blank when no list is known. changed computes two Boolean flags,
 * updateView later reads them on the Swing event thread to pick text and icon, and updateI18N
 * loads the three message texts and refreshes the view. Until the first list arrives the flags are
 * null, so the label stays blank.
 */
package de.melvelor.register.presentation.twincat.diagnostics;

import de.melvelor.connectivity.api.ethercat.BoxStatus;
import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.EtherCATStatusDetails;
import de.melvelor.connectivity.api.ethercat.LinkStatus;
import de.melvelor.connectivity.api.ethercat.LinkStatusError;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.touch.ELabel;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

class DisplayControllerStateWarning implements Listenable.Listener<List<BoxStatus>> {
    private static final Icon errorIcon = new ColorIcon(16, 16, Color.RED);
    private static final Icon notReadyIcon = new ColorIcon(16, 16, Color.YELLOW);
    private static final Icon okIcon = new ColorIcon(16, 16, Color.GREEN);

    private final ELabel view;

    private String anyErrorMessage;
    private String anyWarningMessage;
    private String allOkMessage;

    private Boolean isAnyError;
    private Boolean isAnyWarning;

    DisplayControllerStateWarning(ELabel view) {
        this.view = view;
    }

    void updateI18N(II18N i18n) {
        this.anyErrorMessage = i18n.getString("melvelor.register.service.twincat.diagnostics.anyerror");
        this.anyWarningMessage = i18n.getString("melvelor.register.service.twincat.diagnostics.anywarning");
        this.allOkMessage = i18n.getString("melvelor.register.service.twincat.diagnostics.allok");
        updateView();
    }

    public void changed(List<BoxStatus> boxStatusList) {
        // Reset first so that a null list shows as no data rather than keeping the previous
        // result.
        isAnyError = null;
        isAnyWarning = null;

        if (boxStatusList == null) {
            updateView();
            return;
        }

        // An empty list leaves both flags false and shows the all ok message.
        isAnyError = false;
        isAnyWarning = false;

        // Example: two boxes in OP and PRE_OP with no errors give isAnyError false and
        // isAnyWarning true, so the yellow message shows.
        for (BoxStatus status : boxStatusList) {
            if (isBoxError(status)) {
                isAnyError = true;
            }

            if (isBoxNotReady(status)) {
                isAnyWarning = true;
            }
        }
        updateView();
    }

    private void updateView() {
        // The runnable reads the fields when it runs, not when it is posted, so it shows the
        // latest values; error wins over warning because isBoxNotReady also counts every error
        // box.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (isAnyError == null || isAnyWarning == null) {
                    view.setText("");
                    view.setIcon(null);
                } else
                if (isAnyError) {
                    view.setText(anyErrorMessage);
                    view.setIcon(errorIcon);
                } else if (isAnyWarning) {
                    view.setText(anyWarningMessage);
                    view.setIcon(notReadyIcon);
                } else {
                    view.setText(allOkMessage);
                    view.setIcon(okIcon);
                }
            }
        });
    }

    private static boolean isBoxError(BoxStatus boxStatus) {
        EtherCATStatus etherCATStatus = boxStatus.getEtherCatStatus();
        LinkStatus linkStatus = boxStatus.getLinkStatus();

        if (etherCATStatus != null && etherCATStatus.isError()) {
            return true;
        }

        // A link status of the LinkStatusError type counts as an error even when the EtherCAT
        // status itself is fine.
        if (linkStatus instanceof LinkStatusError) {
            return true;
        }

        return false;
    }


    private static boolean isBoxNotReady(BoxStatus boxStatus) {
        EtherCATStatus etherCATStatus = boxStatus.getEtherCatStatus();

        if (isBoxError(boxStatus)) {
            return true;
        }

        // A box is ready only when its status details equal OP; a missing status counts as not
        // ready.
        if (etherCATStatus == null || !EtherCATStatusDetails.OP.equals((etherCATStatus.getDetails()))) {
            return true;
        }


        return false;
    }
}
