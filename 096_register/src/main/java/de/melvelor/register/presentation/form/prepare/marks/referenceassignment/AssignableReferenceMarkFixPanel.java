/*
 * Builds a single row of radio buttons, one per possible mark, inside an animated scroll pane
 * under a separator, so the user can pick the fix reference marks of the current print unit.
 * Buttons stay hidden until the assignable-marks listener shows the ones for the current print
 * unit and mark field, and the fix-marks listener copies the stored fix marks into the button
 * selection. A click stores the button's mark as a fix reference mark through the reference mark
 * assignment. selectionChanged and printUnitFacadeChanged move both listeners from the old facade
 * pair to the new one, and disconnect detaches them and clears the pair.
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import com.jgoodies.forms.layout.FormLayout;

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
import de.melvelor.commons.i18n.II18N;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

class AssignableReferenceMarkFixPanel {

    private static final Logger logger = Logger.getLogger(AssignableReferenceMarkFixPanel.class);

    // gui-related attributes
    private ESeparatorPanel fixAssignableReferenceMarksSeparatorPanel;
    private EAnimationScrollPane fixAssignableReferenceScrollPanel;
    private EPanel fixAssignableReferenceMarksPanel;
    /**
     * The button at index i stands for the mark with id i+1; the listeners and the click handler
     * rely on this offset.
     */
    private EIndexRadioButton fixAssignableReferenceMarkButtons[];

    // variable Attributes
    private IPrintUnitFacade currentPrintUnitFacade;
    /**
     * Listeners are registered only while both this and the print unit facade are non-null, and
     * removeListener needs the same pair that addListener used.
     */
    private IPartialMarkFieldFacade currentPartialMarkFieldFacade;
    private final ReferenceMarkAssignment referenceMarkAssignment;

    /**
     * Builds all components at once, so the getters and updateI18NResources return ready
     * components right after construction.
     */
    AssignableReferenceMarkFixPanel(int maxNumberOfMarks, int markComponentWidth, int markComponentHeight, DefaultBoundedRangeModel scrollModel, ReferenceMarkAssignment referenceMarkAssignment) {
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
     * Hides every button; called on creation, on disconnect and before the current assignable
     * marks are shown.
     */
    private void hideAssignableMarkIcons() {
        for(EIndexRadioButton markButton:fixAssignableReferenceMarkButtons) {
            if(markButton.isVisible()) {
                markButton.setVisible(false);
            }
        }
    }

    private void createFixAssignableReferenceMarksPanel(DefaultBoundedRangeModel scrollModel, int maxNumberOfMarks, int markComponentWidth, int markComponentHeight) {
        fixAssignableReferenceMarksSeparatorPanel = new ESeparatorPanel("");
        fixAssignableReferenceMarksSeparatorPanel.setNumHorizontalLines(1);
        fixAssignableReferenceMarksPanel = new EPanel();
        // The column spec has one fixed-width column per mark, e.g. 3 marks of width 40 give
        // 40px,40px,40px; the first column is written here and the loop appends the other
        // maxNumberOfMarks-1.
        StringBuffer xLayout = new StringBuffer(markComponentWidth + "px");
        for (int i=0; i<maxNumberOfMarks-1; i++) {
            xLayout.append("," + markComponentWidth + "px");
        }
        // A single row of the given height holds all the buttons.
        FormLayout layout = new FormLayout(xLayout.toString(), markComponentHeight+"px");
        fixAssignableReferenceMarksPanel.setLayout(layout);
        // now fill with buttons
        fixAssignableReferenceMarkButtons = new EIndexRadioButton[maxNumberOfMarks];
        for(int i=0; i<maxNumberOfMarks;i++) {
            fixAssignableReferenceMarkButtons[i] = new EIndexRadioButton(i);
            fixAssignableReferenceMarkButtons[i].setPreferredSize(new Dimension(markComponentWidth, markComponentHeight));
            fixAssignableReferenceMarkButtons[i].addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    // Clicks are ignored while no print unit is set, for example after disconnect.
                    if (currentPrintUnitFacade != null) {
                        EIndexRadioButton radio = (EIndexRadioButton)actionEvent.getSource();
                        // The zero-based button index becomes the mark id: button 0 picks mark 1.
                        IMark mark = currentPartialMarkFieldFacade.getMarkById(radio.getIndex() + 1);
                        referenceMarkAssignment.putFixReferenceMark(currentPrintUnitFacade, mark);
                    }
                }
            });
            // JGoodies encoded cell constraints: column i+1, row 1, spanning one column and one
            // row, so button 0 sits in column 1.
            String constraintsString = Integer.toString(i+1) + ",1,1,1";
            fixAssignableReferenceMarksPanel.add(fixAssignableReferenceMarkButtons[i], constraintsString);
        }
        fixAssignableReferenceScrollPanel = new EAnimationScrollPane(fixAssignableReferenceMarksPanel, scrollModel, false);
        hideAssignableMarkIcons();
    }

    /**
     * Every button gets the same tooltip; the separator title and the tooltip both come from the
     * given resource bundle.
     */
    public void updateI18NResources(II18N i18n) {
        String strStandmessung = i18n.getString("melvelor.register.job.standfolge.controlling.fixmeasurement");
        String strStandmessungTip = i18n.getString("melvelor.register.job.standfolge.controlling.fixmeasurement.tooltip");
        fixAssignableReferenceMarksSeparatorPanel.setText(strStandmessung);
        for(int i=0; i<fixAssignableReferenceMarkButtons.length;i++) {
            if(fixAssignableReferenceMarkButtons[i] != null) {
                fixAssignableReferenceMarkButtons[i].setToolTipText(strStandmessungTip);
            }
        }
    }

    /**
     * Receives the marks that may currently be chosen as fix reference marks; the UI work is
     * queued on the Swing event thread via invokeLater.
     */
    private Listenable.Listener<Collection<IMark>> assignableFixReferenceMarksListener = new Listenable.Listener<Collection<IMark>>() {
        @Override
        public void changed(final Collection<IMark> assignableMarks) {
            if(logger.isDebugEnabled()) {
                logger.debug("assignable fix reference marks changed " + assignableMarks); //$NON-NLS-1$
            }
            Runnable runnable = new Runnable(){
                @Override
                public void run() {
                    // All buttons are hidden first so that marks no longer assignable disappear; a
                    // null collection leaves every button hidden.
                    hideAssignableMarkIcons();
                    if (assignableMarks != null) {
                        for(IMark mark: assignableMarks) {
                            // A mark id outside 1..maxNumberOfMarks would throw
                            // ArrayIndexOutOfBoundsException.
                            EIndexRadioButton button = fixAssignableReferenceMarkButtons[mark.getMarkId()-1];
                            if(!button.isVisible()) {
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
     * Copies the stored fix reference marks into the buttons on the event thread: all selections
     * are cleared, then the button of each listed mark is selected, so several buttons can be
     * selected at once.
     */
    private Listenable.Listener<ReferenceMarks> fixReferenceMarksListener = new Listenable.Listener<ReferenceMarks>() {
        @Override
        public void changed(final ReferenceMarks fixReferenceMarks) {
            if(logger.isDebugEnabled()) {
                logger.debug("fix reference marks changed: " + fixReferenceMarks); //$NON-NLS-1$
            }
            Runnable runnable = new Runnable(){
                @Override
                public void run() {
                    for(EIndexRadioButton markButton:fixAssignableReferenceMarkButtons) {
                        if(markButton.isSelected()) {
                            markButton.setSelected(false);
                        }
                    }
                    for(IMark fixReferenceMark:fixReferenceMarks.getReferenceMarks()) {
                        fixAssignableReferenceMarkButtons[fixReferenceMark.getMarkId()-1].setSelected(true);
                    }
                }
            };
            SwingUtilities.invokeLater(runnable);
        }
    };

    /**
     * Only logs; listeners are attached again by selectionChanged or printUnitFacadeChanged.
     */
    void reconnect() {
        logger.debug("reconnect"); //$NON-NLS-1$
    }

    void disconnect() {
        logger.debug("disconnect"); //$NON-NLS-1$
        // Must run before the facades are nulled, because removeListener looks up the listenables
        // from them.
        removeListener();
        currentPrintUnitFacade = null;
        currentPartialMarkFieldFacade = null;
        hideAssignableMarkIcons();
    }

    /**
     * Detaches from the old facade pair before replacing it and then attaches to the new pair, so
     * each listener stays registered with at most one pair.
     */
    void selectionChanged(IPartialMarkFieldFacade newMarkFieldFacade, IPrintUnitFacade printUnitFacade) {
        if(logger.isDebugEnabled()) {
            logger.debug("selection changed, markfield facade: " + newMarkFieldFacade + ", printunit facade: " + printUnitFacade); //$NON-NLS-1$ //$NON-NLS-2$
        }
        removeListener();
        currentPartialMarkFieldFacade = newMarkFieldFacade;
        currentPrintUnitFacade = printUnitFacade;
        addListener();
    }

    /**
     * Same swap as selectionChanged, but the current mark field facade is kept.
     */
    void printUnitFacadeChanged(IPrintUnitFacade newPrintUnitFacade) {
        if(logger.isDebugEnabled()) {
            logger.debug("printunit facade changed: " + newPrintUnitFacade); //$NON-NLS-1$
        }
        removeListener();
        currentPrintUnitFacade = newPrintUnitFacade;
        addListener();
    }

    private void addListener() {
        if(currentPrintUnitFacade != null && currentPartialMarkFieldFacade != null) {
            logger.debug("add Listener"); //$NON-NLS-1$
            // The separator and the scroll pane are shown only if the print unit supports fix
            // measurement; the listeners are registered either way.
            boolean fixMeasurementSupported = currentPrintUnitFacade.isFixMeasurementSupported();
            fixAssignableReferenceMarksSeparatorPanel.setVisible(fixMeasurementSupported);
            fixAssignableReferenceScrollPanel.setVisible(fixMeasurementSupported);
            referenceMarkAssignment.getAssignableFixReferenceMarksListenable(currentPrintUnitFacade,currentPartialMarkFieldFacade).addListener(assignableFixReferenceMarksListener);
            referenceMarkAssignment.getFixReferenceMarksListenable(currentPrintUnitFacade,currentPartialMarkFieldFacade).addListener(fixReferenceMarksListener);
        }
    }

    private void removeListener() {
        if(currentPrintUnitFacade != null && currentPartialMarkFieldFacade != null) {
            logger.debug("remove Listener"); //$NON-NLS-1$
            // Both removals depend on the assignable-marks listenable existing for this pair.
            if(referenceMarkAssignment.getAssignableFixReferenceMarksListenable(currentPrintUnitFacade,currentPartialMarkFieldFacade) != null) {
                referenceMarkAssignment.getAssignableFixReferenceMarksListenable(currentPrintUnitFacade,currentPartialMarkFieldFacade).removeListener(assignableFixReferenceMarksListener);
                referenceMarkAssignment.getFixReferenceMarksListenable(currentPrintUnitFacade,currentPartialMarkFieldFacade).removeListener(fixReferenceMarksListener);
            }
        }
    }
}
