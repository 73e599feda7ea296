/*
 * Shows one radio button per possible mark so the user can choose fix reference marks for the
 * current print unit and partial mark field. The constructor builds a single row of hidden
 * buttons. selectionChanged and printUnitFacadeChanged swap the facades and move three listeners
 * over to them. Those listeners work on the Swing event thread: they show only the assignable
 * marks, mirror the assigned fix marks as selections, and show or hide the whole section by the
 * fix-measurement flag. A button click hands the chosen mark to ReferenceMarkAssignment.
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import com.jgoodies.forms.layout.FormLayout;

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
 * Panel for displaying the assignable fix reference marks, implemented as EIndexRadioButtons.
 * If no current IPrintUnitFacade is set, the buttons only can't be selected.  
 */
class AssignableReferenceMarkFixPanel {
    private static final Logger logger = Logger.getLogger(AssignableReferenceMarkFixPanel.class);
    private ESeparatorPanel fixAssignableReferenceMarksSeparatorPanel;
    private EAnimationScrollPane fixAssignableReferenceScrollPanel;
    private EPanel fixAssignableReferenceMarksPanel;
    /**
     * The button at index i stands for the mark with id i+1, and the array length is
     * maxNumberOfMarks.
     */
    private EIndexRadioButton[] fixAssignableReferenceMarkButtons;
    /**
     * Both facades are null until the first selectionChanged and again after disconnect. Listeners
     * are attached only while both are set.
     */
    private IPrintUnitFacade currentPrintUnitFacade;
    private IPartialMarkFieldFacade currentPartialMarkFieldFacade;
    private final ReferenceMarkAssignment referenceMarkAssignment;

    AssignableReferenceMarkFixPanel(int maxNumberOfMarks, int markComponentWidth, int markComponentHeight,
            DefaultBoundedRangeModel scrollModel, ReferenceMarkAssignment referenceMarkAssignment) {
        this.referenceMarkAssignment = referenceMarkAssignment;
        createFixAssignableReferenceMarksPanel(scrollModel, maxNumberOfMarks, markComponentWidth, markComponentHeight);
    }

    EPanel getFixReferenceMarkSepartorPanel() {
        return fixAssignableReferenceMarksSeparatorPanel;
    }
    EAnimationScrollPane getFixReferenceMarkPanel() {
        return fixAssignableReferenceScrollPanel;
    }
    /**
     * Runs when the panel is built, so every button starts hidden. It also runs before each new
     * assignable set is shown, so marks that dropped out disappear.
     */
    private void hideAssignableMarkIcons() {
        for (EIndexRadioButton markButton : fixAssignableReferenceMarkButtons) {
            if (markButton.isVisible()) {
                markButton.setVisible(false);
            }
        }
    }
    private void createFixAssignableReferenceMarksPanel(DefaultBoundedRangeModel scrollModel, int maxNumberOfMarks, int markComponentWidth, int markComponentHeight) {
        fixAssignableReferenceMarksSeparatorPanel = new ESeparatorPanel("");
        fixAssignableReferenceMarksSeparatorPanel.setNumHorizontalLines(1);
        fixAssignableReferenceMarksPanel = new EPanel();
        // Builds one fixed-width column per mark; for example, 3 marks of width 40 give
        // "40px,40px,40px". With maxNumberOfMarks 0 the leading column still exists, but no button
        // is created.
        StringBuffer xLayout = new StringBuffer(markComponentWidth+"px");
        for (int i = 0; i < maxNumberOfMarks-1; i++) {
            xLayout.append(","+markComponentWidth+"px");
        }
        // A single row that is markComponentHeight pixels high.
        FormLayout layout = new FormLayout(xLayout.toString(), markComponentHeight + "px");
        fixAssignableReferenceMarksPanel.setLayout(layout);
        fixAssignableReferenceMarkButtons = new EIndexRadioButton[maxNumberOfMarks];
        for (int i=0; i<maxNumberOfMarks; i++) {
            fixAssignableReferenceMarkButtons[i] = new EIndexRadioButton(i);
            fixAssignableReferenceMarkButtons[i].setPreferredSize(new Dimension(markComponentWidth, markComponentHeight));
            fixAssignableReferenceMarkButtons[i].addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    // Clicks are ignored while no print unit is set, for example after disconnect.
                    // Only the print unit is checked here.
                    if (currentPrintUnitFacade != null) {
                        EIndexRadioButton radio = (EIndexRadioButton)actionEvent.getSource();                 
                        // Button index 0 maps to mark id 1. This is the inverse of the
                        // getMarkId()-1 lookups in the listeners.
                        IMark mark = currentPartialMarkFieldFacade.getMarkById(radio.getIndex()+1);
                        referenceMarkAssignment.putFixReferenceMark(currentPrintUnitFacade, mark);
                    }
                }
            });           
            // The FormLayout constraints are column, row, column span and row span, so button i
            // goes into column i+1 of row 1.
            String constraintsString = Integer.toString(i+1) +",1,1,1";
            fixAssignableReferenceMarksPanel.add(fixAssignableReferenceMarkButtons[i], constraintsString);
        }
        // The scroll pane wraps the button row and uses the scroll model passed in by the caller.
        fixAssignableReferenceScrollPanel = new EAnimationScrollPane(fixAssignableReferenceMarksPanel, scrollModel, false);
        hideAssignableMarkIcons();
    }
    /**
     * Sets the section title and gives every button the same fix measurement tooltip.
     */
    public void updateI18NResources(II18N i18n) {
        String strStandmessung = i18n.getString("melvelor.register.job.standfolge.controlling.fixmeasurement");
        String strStandmessungTip = i18n.getString("melvelor.register.job.standfolge.controlling.fixmeasurement.tooltip");
        fixAssignableReferenceMarksSeparatorPanel.setText(strStandmessung);
        for (int i=0; i<fixAssignableReferenceMarkButtons.length; i++) {
            if (fixAssignableReferenceMarkButtons[i] != null) {
                fixAssignableReferenceMarkButtons[i].setToolTipText(strStandmessungTip);
            }
        }
    }
    /**
     * Registered on the print unit's fix-measurement-supported value, it shows or hides the title
     * and the scroll pane together. The change is queued with invokeLater, so it runs on the Swing
     * event dispatch thread whichever thread sends the notification.
     */
    private Listenable.Listener<Boolean> fixMeasurementSupportedListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(final Boolean fixMeasurementSupported) {
            Runnable runnable = new Runnable() {
                public void run() {
                    fixAssignableReferenceMarksSeparatorPanel.setVisible(fixMeasurementSupported);
                    fixAssignableReferenceScrollPanel.setVisible(fixMeasurementSupported);
                }
                
            };
            SwingUtilities.invokeLater(runnable);
        }
    };
    /**
     * Hides every button, then shows only those whose mark ids are in the new collection; a null
     * collection leaves all buttons hidden. Each mark id must lie in 1..maxNumberOfMarks because
     * id-1 indexes the button array.
     */
    private Listenable.Listener<Collection<IMark>> assignableFixReferenceMarksListener = new Listenable.Listener<Collection<IMark>>() {
        @Override
        public void changed(final Collection<IMark> assignableMarks) {
            if (logger.isDebugEnabled()) {
                logger.debug("assignable fix reference marks changed " + assignableMarks);
            }
            Runnable runnable = new Runnable() {
                public void run() {
                    hideAssignableMarkIcons();
                    if (assignableMarks != null) {
                        for (IMark mark : assignableMarks) {
                            EIndexRadioButton button = fixAssignableReferenceMarkButtons[mark.getMarkId()-1];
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
     * Clears every selection, then selects the buttons of the currently assigned fix reference
     * marks. For example, marks 2 and 5 select buttons 1 and 4.
     */
    private Listenable.Listener<ReferenceMarks> fixReferenceMarksListener = new Listenable.Listener<ReferenceMarks>() {
        @Override
        public void changed(final ReferenceMarks fixReferenceMarks) {
            if (logger.isDebugEnabled()) {
                logger.debug("fix reference marks changed: " + fixReferenceMarks);
            }
            Runnable runnable = new Runnable() {
                public void run() {
                    for (EIndexRadioButton markButton : fixAssignableReferenceMarkButtons) {
                        if (markButton.isSelected()) {
                            markButton.setSelected(false);
                        }
                    }

                    for (IMark fixReferenceMark : fixReferenceMarks.getReferenceMarks()) {
                        fixAssignableReferenceMarkButtons[fixReferenceMark.getMarkId()-1].setSelected(true);
                    }
                }
            };
            SwingUtilities.invokeLater(runnable);
        }
    };
    /**
     * Only logs. Listeners come back with the next selectionChanged or printUnitFacadeChanged
     * call.
     */
    void reconnect() {
        logger.debug("reconnect");
    }
    /**
     * Listeners are removed before the facades are cleared, because removeListener needs the
     * facades to find the listenables. Hiding the buttons happens directly rather than through
     * invokeLater.
     */
    void disconnect() {
        logger.debug("disconnect");
        removeListener();
        currentPrintUnitFacade = null;
        currentPartialMarkFieldFacade = null;
        hideAssignableMarkIcons();
    }
    void selectionChanged(IPartialMarkFieldFacade newMarkFieldFacade, IPrintUnitFacade printUnitFacade) {
        if (logger.isDebugEnabled()) {
            logger.debug("selection changed, markfield facade: " + newMarkFieldFacade + ", printunit facade: " + printUnitFacade);
        }
        // Listeners leave the old facade pair before the fields are replaced, then attach to the
        // new pair.
        removeListener();
        currentPartialMarkFieldFacade = newMarkFieldFacade;
        currentPrintUnitFacade = printUnitFacade;
        addListener();
    }
    void printUnitFacadeChanged(IPrintUnitFacade newPrintUnitFacade) {
        if (logger.isDebugEnabled()) {
            logger.debug("printunit facade changed: " + newPrintUnitFacade);
        }
        // Keeps the current partial mark field facade and swaps only the print unit. The old print
        // unit is used for removal and the new one for registration.
        removeListener();
        currentPrintUnitFacade = newPrintUnitFacade;
        addListener();
    }
    /**
     * Does nothing unless both facades are set, so a half-set selection receives no updates.
     */
    private void addListener() {
        if (currentPrintUnitFacade != null && currentPartialMarkFieldFacade != null) {
            logger.debug("add Listener");
            currentPrintUnitFacade.getPrintUnitEntity().getFixMeasurementSupportedItem().getValueListenable().addListener(fixMeasurementSupportedListener);
            referenceMarkAssignment.getAssignableFixReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).addListener(assignableFixReferenceMarksListener);
            referenceMarkAssignment.getFixReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).addListener(fixReferenceMarksListener);
        }
    }
    private void removeListener() {
        if (currentPrintUnitFacade != null && currentPartialMarkFieldFacade != null) {
            logger.debug("remove Listener");
            // The assignable listenable is checked for null before the two mark listeners are
            // removed. The supported-flag listener is removed in either case.
            if (referenceMarkAssignment.getAssignableFixReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade) != null) {
                referenceMarkAssignment.getAssignableFixReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).removeListener(assignableFixReferenceMarksListener);
                referenceMarkAssignment.getFixReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).removeListener(fixReferenceMarksListener);
            }
            currentPrintUnitFacade.getPrintUnitEntity().getFixMeasurementSupportedItem().getValueListenable().removeListener(fixMeasurementSupportedListener);
        }       
    }
}
