/*
 * Shows one radio button per possible mark so the user can choose sequential reference marks for
 * the current print unit and partial mark field. The constructor builds a single row of hidden,
 * right-aligned buttons. selectionChanged and printUnitFacadeChanged swap the facades, refresh the
 * texts and move three listeners over to them. The listeners work on the Swing event thread: they
 * show the assignable marks, mirror the assigned sequential marks as selections and toggle
 * visibility by the seq-measurement flag. The title and tooltip switch between two texts depending
 * on whether the print unit supports fix measurement.
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;
import de.melvelor.register.presentation.util.EIndexRadioButton;
import de.melvelor.touch.EAnimationScrollPane;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Panel for displaying the assignable sequential reference marks, implemented as EIndexRadioButtons.
 * If no current IPrintUnitFacade is set, the buttons only can't be selected.  
 */
class AssignableReferenceMarkSeqPanel {
    private static final Logger logger = Logger.getLogger(AssignableReferenceMarkSeqPanel.class);
    private ESeparatorPanel seqAssignableReferenceSeparatorPanel;
    private EAnimationScrollPane seqAssignableReferenceScrollPanel;
    private EPanel seqAssignableReferencePanel;
    /**
     * The button at index i stands for the mark with id i+1, and the array length is
     * maxNumberOfMarks.
     */
    private EIndexRadioButton[] seqAssignableReferenceMarkButtons;
    private IPrintUnitFacade currentPrintUnitFacade;
    private IPartialMarkFieldFacade currentPartialMarkFieldFacade;
    private final ReferenceMarkAssignment referenceMarkAssignment;
    /**
     * The fix-measurement flag whose texts were last applied. It stays null until the first
     * updateI18NResources call, so that first call always sets the texts.
     */
    private Boolean lastFixMeasurementSupported;

    AssignableReferenceMarkSeqPanel(int maxNumberOfMarks, int markComponentWidth, int markComponentHeight,
            DefaultBoundedRangeModel scrollModel, ReferenceMarkAssignment referenceMarkAssignment) {
        this.referenceMarkAssignment = referenceMarkAssignment;
        createSeqAssignableReferenceMarksPanel(scrollModel, maxNumberOfMarks, markComponentWidth, markComponentHeight);
    }

    EPanel getAssignableReferenceSeparatorPanel() {
        return seqAssignableReferenceSeparatorPanel;
    }
    EAnimationScrollPane getAssignableReferencePanel() {
        return seqAssignableReferenceScrollPanel;
    }
    /**
     * Runs when the panel is built and before each new assignable set is shown, so marks that
     * dropped out disappear.
     */
    private void hideAssignableMarkIcons() {
        for (EIndexRadioButton markButton : seqAssignableReferenceMarkButtons) {
            if (markButton.isVisible()) {
                markButton.setVisible(false);
            }
        }
    }
    private void createSeqAssignableReferenceMarksPanel(DefaultBoundedRangeModel scrollModel, int maxNumberOfMarks, int markComponentWidth, int markComponentHeight) {
        seqAssignableReferenceSeparatorPanel = new ESeparatorPanel("");
        seqAssignableReferencePanel = new EPanel();
        // One fixed-width column per mark; for example, 4 marks of width 50 give
        // "50px,50px,50px,50px".
        StringBuffer xLayout = new StringBuffer(markComponentWidth+"px");
        for (int i = 0; i < maxNumberOfMarks-1; i++) {
            xLayout.append(","+markComponentWidth+"px");
        }
        FormLayout layout = new FormLayout(xLayout.toString(), markComponentHeight + "px");
        seqAssignableReferencePanel.setLayout(layout);
        seqAssignableReferenceMarkButtons = new EIndexRadioButton[maxNumberOfMarks];
        for (int i=0; i<maxNumberOfMarks; i++) {
            // A copy of i, used for the layout column.
            int layoutIndex = i;
            seqAssignableReferenceMarkButtons[i] = new EIndexRadioButton(i);
            seqAssignableReferenceMarkButtons[i].setPreferredSize(new Dimension(markComponentWidth, markComponentHeight));
            seqAssignableReferenceMarkButtons[i].addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    if (currentPrintUnitFacade != null) {
                        EIndexRadioButton radio = (EIndexRadioButton)e.getSource();                 
                        // Button index 0 maps to mark id 1. Clicks are ignored while no print unit
                        // is set.
                        IMark mark = currentPartialMarkFieldFacade.getMarkById(radio.getIndex()+1);
                        referenceMarkAssignment.putSequentialReferenceMark(currentPrintUnitFacade, mark);
                    }
                }
            });           
            // Column layoutIndex+1, row 1, spanning one cell, aligned right horizontally and
            // centered vertically.
            String constraintsString = Integer.toString(layoutIndex+1) +",1,1,1,right, center";
            seqAssignableReferencePanel.add(seqAssignableReferenceMarkButtons[i], constraintsString);
        }
        seqAssignableReferenceScrollPanel = new EAnimationScrollPane(seqAssignableReferencePanel, scrollModel, false);
        hideAssignableMarkIcons();
    }
    void updateI18NResources(II18N i18n) {
        // Without a print unit the flag counts as false, which selects the reference-mark texts.
        boolean isFixMeasurementSupported = (currentPrintUnitFacade == null) 
                        ? false 
                        : currentPrintUnitFacade.getPrintUnitEntity().getFixMeasurementSupportedItem().getValueListenable().readAdmitNullValue().booleanValue();
        // Returns early when the flag matches the last applied value, so texts are rewritten only
        // when the flag flips. A call with the same flag but a different i18n also returns here.
        if (lastFixMeasurementSupported != null && lastFixMeasurementSupported.booleanValue() == isFixMeasurementSupported) {
            return;
        }
        lastFixMeasurementSupported = isFixMeasurementSupported;
        // When fix measurement is supported, the sequential measurement title and tooltip are
        // used; otherwise the reference mark ones are.
        String textSeqMeasurement = isFixMeasurementSupported ? i18n.getString("melvelor.register.job.standfolge.controlling.seqmeasurement") : i18n.getString("melvelor.register.job.standfolge.controlling.bezugsmarke");
        String textSeqMeasurementToolTip = isFixMeasurementSupported ? i18n.getString("melvelor.register.job.standfolge.controlling.seqmeasurement.tooltip") : i18n.getString("melvelor.register.job.standfolge.controlling.bezugsmarke.tooltip");
        seqAssignableReferenceSeparatorPanel.setText(textSeqMeasurement);
        for (int i=0; i<seqAssignableReferenceMarkButtons.length; i++) {
            if (seqAssignableReferenceMarkButtons[i] != null) {
                seqAssignableReferenceMarkButtons[i].setToolTipText(textSeqMeasurementToolTip);
            }
        }
    }
    /**
     * Follows the seq-measurement-supported value. It toggles the title and the inner button panel
     * and leaves the scroll pane's own visibility unchanged. The work is queued onto the Swing
     * event thread.
     */
    private Listenable.Listener<Boolean> seqMeasurementSupportedListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(final Boolean seqMeasurementSupported) {
            Runnable runnable = new Runnable() {
                public void run() {
                    seqAssignableReferenceSeparatorPanel.setVisible(seqMeasurementSupported);
                    seqAssignableReferencePanel.setVisible(seqMeasurementSupported);
                }
                
            };
            SwingUtilities.invokeLater(runnable);
        }
    };
    /**
     * Hides every button, then shows those whose mark ids are in the new collection; null leaves
     * all buttons hidden. Each mark id must lie in 1..maxNumberOfMarks.
     */
    private Listenable.Listener<Collection<IMark>> assignableSequentialReferenceMarksListener = new Listenable.Listener<Collection<IMark>>() {
        @Override
        public void changed(final Collection<IMark> assignableMarks) {
            if (logger.isDebugEnabled()) {
                logger.debug("assignable sequential reference marks changed " + assignableMarks);
            }
            Runnable runnable = new Runnable() {
                public void run() {
                    hideAssignableMarkIcons();
                    if (assignableMarks != null) {
                        for (IMark mark : assignableMarks) {
                            EIndexRadioButton button = seqAssignableReferenceMarkButtons[mark.getMarkId()-1];
                            if (!button.isVisible()) {
                                button.setVisible(true);
                            }
                        }                        
                    }
                }
            };
            SwingUtilities.invokeLater(runnable);
        }
    };
    /**
     * Clears every selection, then selects the buttons of the assigned sequential marks. For
     * example, mark 3 selects button 2.
     */
    private Listenable.Listener<ReferenceMarks> sequentialReferenceMarksListener = new Listenable.Listener<ReferenceMarks>() {

        @Override
        public void changed(final ReferenceMarks sequentialReferenceMarks) {
            if (logger.isDebugEnabled()) {
                logger.debug("sequential reference marks changed: " + sequentialReferenceMarks);
            }
            Runnable runnable = new Runnable() {
                public void run() {
                    for (EIndexRadioButton markButton : seqAssignableReferenceMarkButtons) {
                        if (markButton.isSelected()) {
                            markButton.setSelected(false);
                        }
                    }

                    for (IMark sequentialReferenceMark : sequentialReferenceMarks.getReferenceMarks()) {
                        seqAssignableReferenceMarkButtons[sequentialReferenceMark.getMarkId()-1].setSelected(true);
                    }
                }
            };
            SwingUtilities.invokeLater(runnable);
        }
    };
    /**
     * Only logs. Listeners return with the next selectionChanged or printUnitFacadeChanged call.
     */
    void reconnect() {
        logger.debug("reconnect");
    }
    /**
     * Removes the listeners while the facades are still set, then clears them so clicks are
     * ignored and hides all buttons.
     */
    void disconnect() {
        logger.debug("disconnect");
        removeListener();
        currentPrintUnitFacade = null;
        currentPartialMarkFieldFacade = null;
        hideAssignableMarkIcons();
    }
    void selectionChanged(IPartialMarkFieldFacade newMarkFieldFacade, IPrintUnitFacade printUnitFacade) {
        removeListener();
        currentPartialMarkFieldFacade = newMarkFieldFacade;
        currentPrintUnitFacade = printUnitFacade;
        // Texts are refreshed after the new facades are stored, because updateI18NResources reads
        // the fix-measurement flag from currentPrintUnitFacade. It uses the shared I18N instance.
        updateI18NResources(I18N.getInstance());
        addListener();
    }
    void printUnitFacadeChanged(IPrintUnitFacade newPrintUnitFacade) {
        removeListener();
        currentPrintUnitFacade = newPrintUnitFacade;
        // Refreshes the texts against the new print unit before the listeners are re-added.
        updateI18NResources(I18N.getInstance());
        addListener();
    }
    /**
     * Does nothing unless both facades are set. The supported flag is watched on the print unit,
     * and the two mark listenables are looked up for the facade pair.
     */
    private void addListener() {
        if (currentPrintUnitFacade != null && currentPartialMarkFieldFacade != null) {
            currentPrintUnitFacade.getPrintUnitEntity().getSeqMeasurementSupportedItem().getValueListenable().addListener(seqMeasurementSupportedListener);
            referenceMarkAssignment.getAssignableSequentialReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).addListener(assignableSequentialReferenceMarksListener);
            referenceMarkAssignment.getSequentialReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).addListener(sequentialReferenceMarksListener);
        }
    }
    private void removeListener() {
        if (currentPrintUnitFacade != null && currentPartialMarkFieldFacade != null) {
            // The assignable listenable is checked for null before the two mark listeners are
            // removed. The supported-flag listener is removed in either case.
            if (referenceMarkAssignment.getAssignableSequentialReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade) != null) {
                referenceMarkAssignment.getAssignableSequentialReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).removeListener(assignableSequentialReferenceMarksListener);
                referenceMarkAssignment.getSequentialReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).removeListener(sequentialReferenceMarksListener);
            }
            currentPrintUnitFacade.getPrintUnitEntity().getSeqMeasurementSupportedItem().getValueListenable().removeListener(seqMeasurementSupportedListener);
        }       
    }
}
