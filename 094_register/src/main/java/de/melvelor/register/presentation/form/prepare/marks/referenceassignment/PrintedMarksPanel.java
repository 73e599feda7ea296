/*
 * Shows the marks of the current mark field as mark buttons under a separator. Each button is
 * coloured from getDruckfarbeValue of the print unit assigned to its mark and flagged if it is
 * that unit's measured mark. The button panel is rebuilt whenever the selected mark field really
 * changes, on disconnect, or when the index-visibility listener reports a new value. Model data is
 * read on the calling thread and the Swing changes are queued with invokeLater; the rebuild is
 * posted before the additions, so the event queue's first-in first-out order keeps it ahead of
 * them.
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.presentation.bean.ERegMarkButton;
import de.melvelor.register.presentation.bean.ERegMarkButtonPanel;
import de.melvelor.register.presentation.bean.ERegMarkButtonUI;
import de.melvelor.register.presentation.bean.MarkButtonUtilities;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

class PrintedMarksPanel {

    private static final Logger log = Logger.getLogger(PrintedMarksPanel.class);

    /**
     * Starts true and changes only through the listener; each button runnable reads it when it
     * runs on the event thread, not when it is queued.
     */
    private boolean isMarkIndexInPreparationVisible;
    private final ESeparatorPanel markSeparatorPanel;
    private final ERegMarkButtonPanel printedMarksPanel;
    private IPartialMarkFieldFacade currentPartialMarkFieldFacade;
    private final PrintedMarksAssignment printedMarksAssignment;
    private final MeasuredMarksAssignment measuredMarkAssignment;
    private Listenable.Listener<Boolean> preparationMarkIndexVisibilityListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean newValue) {
            // Repeated values are ignored, so the same state reported twice does not trigger a
            // second rebuild.
            if (isMarkIndexInPreparationVisible != newValue.booleanValue()) {
                isMarkIndexInPreparationVisible = newValue;
                updatePrintedMarksPanel();
            }
        }
    };

    PrintedMarksPanel(int maxNumberOfMarks, PrintedMarksAssignment printedMarksAssignment, MeasuredMarksAssignment measuredMarkAssignment) {
        this.printedMarksAssignment = printedMarksAssignment;
        this.measuredMarkAssignment = measuredMarkAssignment;
        isMarkIndexInPreparationVisible = true;
        // Separator text stays empty until updateI18NResources sets it.
        markSeparatorPanel = new ESeparatorPanel("");
        printedMarksPanel = new ERegMarkButtonPanel(ERegMarkButtonUI.ICON_SIZE.width, ERegMarkButtonUI.ICON_SIZE.height, maxNumberOfMarks);
    }

    EPanel getPrintedMarksSeparatorPanel() {
        return markSeparatorPanel;
    }

    EPanel getPrintedMarksPanel() {
        return printedMarksPanel;
    }

    Listenable.Listener<Boolean> getPreparationMarkIndexVisibilityListener() {
        return preparationMarkIndexVisibilityListener;
    }

    void updateI18NResources(II18N i18n) {
        markSeparatorPanel.setText(i18n.getString("melvelor.register.job.standfolge.controlling.regmark"));
        markSeparatorPanel.setToolTipText(i18n.getString("melvelor.register.job.standfolge.controlling.regmark.tooltip"));
        printedMarksPanel.setToolTipText(i18n.getString("melvelor.register.job.standfolge.arrangement.markenbutton.tooltip"));
    }

    private void updatePrintedMarksPanel() {
        // Copied into a local so that all runnables queued by this call use one mark field, even
        // if selectionChanged replaces the field before they run.
        final IPartialMarkFieldFacade markfield = currentPartialMarkFieldFacade;
        if (markfield != null) {
            final IMark[] marks = markfield.getMarks();
            Runnable rebuildRunnable = new Runnable() {
                @Override
                public void run() {
                    // Queued before any button addition, so the rebuild to marks.length slots runs
                    // first.
                    printedMarksPanel.rebuildButtonPanel(marks.length);
                }
            };
            SwingUtilities.invokeLater(rebuildRunnable);
            for (IMark mark : marks) {
                // A null result means the mark has no print unit assigned and takes the else
                // branch below.
                IPrintUnitFacade printUnitFacade = printedMarksAssignment
                        .getMarkPrintUnitAssignmentChangedListenable(mark).readAdmitNullValue();
                final Color color;
                final boolean measured;
                final boolean visible;
                // Assigned mark: the colour is built from the print unit's RGB int, and the mark
                // counts as measured when it equals the measured mark stored for this print unit
                // and mark field. Unassigned mark: no colour, not measured, and the button is
                // hidden but still added, so its slot is filled.
                if (printUnitFacade != null) {
                    color = new Color(printUnitFacade.getDruckfarbeValue());
                    measured = mark.equals(measuredMarkAssignment.getMeasuredMarkListenable(printUnitFacade, markfield).readAdmitNullValue());
                    visible = true;
                } else {
                    color = null;
                    measured = false;
                    visible = false;
                }
                final IMark useMark = mark;
                Runnable markRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The slot index is the mark id minus one, so mark id 1 goes to slot 0 and
                        // mark id 24 to slot 23, the last slot for the capacity the parent passes.
                        final ERegMarkButton markButton = MarkButtonUtilities.createRegMarkButton(useMark.getMarkId() - 1,
                                isMarkIndexInPreparationVisible, color, markfield);
                        markButton.setButtonView(false);
                        markButton.setMeasurementIndicator(measured);
                        markButton.setVisible(visible);
                        printedMarksPanel.addIconButton(markButton, useMark.getMarkId() - 1);
                    }
                };
                SwingUtilities.invokeLater(markRunnable);
            }
        } else {
            // Without a mark field all buttons are removed, also on the event thread.
            Runnable removeRunnable = new Runnable() {
                @Override
                public void run() {
                    printedMarksPanel.removeAllIconButtons();
                }
            };
            SwingUtilities.invokeLater(removeRunnable);
        }
    }

    /**
     * Only logs; after disconnect the field is null, so the panel stays empty until
     * selectionChanged delivers a mark field.
     */
    void reconnect() {
        log.debug("reconnect");
    }

    void disconnect() {
        log.debug("disconnect");
        // Clearing the field first makes the update take the remove-all path.
        currentPartialMarkFieldFacade = null;
        updatePrintedMarksPanel();
    }

    void selectionChanged(IPartialMarkFieldFacade newMarkFieldFacade) {
        log.debug("selection changed, markfield facade: " + newMarkFieldFacade);
        // A rebuild happens on a change from null to a mark field, from a mark field to null, or
        // between mark fields with different ids. A new facade object with the same id, for
        // example id 5 replaced by another id 5, leaves the panel as it is, and null followed by
        // null does nothing.
        if ((currentPartialMarkFieldFacade == null && newMarkFieldFacade != null)
                || (currentPartialMarkFieldFacade != null && (newMarkFieldFacade == null
                        || currentPartialMarkFieldFacade.getId() != newMarkFieldFacade.getId()))) {
            currentPartialMarkFieldFacade = newMarkFieldFacade;
            updatePrintedMarksPanel();
        }
    }
}
