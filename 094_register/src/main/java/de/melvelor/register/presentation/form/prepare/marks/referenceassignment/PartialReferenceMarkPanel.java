/*
 * Builds the reference-mark view for a line mark field as one form-layout panel that stacks three
 * sections in column 2. The sections are the printed marks inside a scroll panel, then the fixed
 * and the sequential assignable reference-mark sections, each under its own separator. The
 * printed-marks scroll panel is created first because its range model is handed to both assignable
 * sections, so one model instance is shared by all three. Lifecycle and selection calls arriving
 * through ReferencePanel are passed on to the child panels, and the latest mark field and print
 * unit are stored before they are forwarded.
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.presentation.form.prepare.marks.ReferencePanel;
import de.melvelor.touch.EAnimationScrollPanel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.II18N;

import javax.swing.DefaultBoundedRangeModel;

import org.apache.log4j.Logger;

public class PartialReferenceMarkPanel implements ReferencePanel {

    private static final Logger logger = Logger.getLogger(PartialReferenceMarkPanel.class);

    /**
     * Layout database key for the outer form layout and this panel's own placement constraints;
     * the children are added at fixed cells in column 2 (rows 1 and 3 to 6), so the layout has to
     * provide those cells.
     */
    private static final String SELECTED_LINE_MARK_PANEL = "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm.SelectedLineMarkPanel";
    /**
     * Key whose layout entry supplies only the cell constraints of the printed-marks scroll panel;
     * its form layout is not used.
     */
    private static final String REG_MARK_BUTTON_SCROLL_PANEL = "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm.RegMarkScrollButtonPanel";
    /**
     * Passed to every child panel as the maximum number of mark buttons it holds.
     */
    private static final int MAX_MARKS_BUTTONS = 24;
    /**
     * Button width and height given to both assignable sections; the printed-marks section uses
     * the icon size of the button UI instead.
     */
    private static final int RADIO_BUTTON_WIDTH = 64;
    private static final int RADIO_BUTTON_HEIGHT = 64;

    /**
     * Width handed only to the printed-marks scroll panel.
     */
    private final int scrollPanelWidth;
    private final EPanel partialReferenceMarkEPanel;
    private final CellConstraints partialMarkCellConstraints;
    private PrintedMarksPanel printedMarksPanel;
    private AssignableReferenceMarkFixPanel assignableReferenceMarkFixPanel;
    private AssignableReferenceMarkSeqPanel assignableReferenceMarkSeqPanel;
    /**
     * Latest print unit and mark field from selectionChanged or printUnitFacadeChanged, kept to be
     * passed on to the child panels; disconnect sets both to null.
     */
    private IPrintUnitFacade currentPrintUnitFacade;
    private IPartialMarkFieldFacade currentPartialMarkFieldFacade;
    private final PrintedMarksAssignment printedMarksAssignment;
    private final MeasuredMarksAssignment measuredMarkAssignment;
    private final ReferenceMarkAssignment referenceMarkAssignment;

    /**
     * Package-private; the factory in this package creates it for LINE mark fields. The scroll
     * panel is built before the two assignable sections because both need its range model.
     */
    PartialReferenceMarkPanel(ILayoutDatabase layoutDatabase, int scrollPanelWidth, PrintedMarksAssignment printedMarksAssignment,
            MeasuredMarksAssignment measuredMarkAssignment, ReferenceMarkAssignment referenceMarkAssignment) {
        this.scrollPanelWidth = scrollPanelWidth;
        this.printedMarksAssignment = printedMarksAssignment;
        this.measuredMarkAssignment = measuredMarkAssignment;
        this.referenceMarkAssignment = referenceMarkAssignment;
        partialReferenceMarkEPanel = new EPanel();
        // The outer layout and the constraints returned by getCellConstraints come from the same
        // layout entry, so the caller places this panel with values from the layout database.
        ILayout iLayout = layoutDatabase.getLayout(SELECTED_LINE_MARK_PANEL);
        partialReferenceMarkEPanel.setLayout(iLayout.getFormLayout());
        partialMarkCellConstraints = iLayout.getCellConstraints();
        EAnimationScrollPanel regMarkScrollPanel = createPrintedMarksScrollPanel(layoutDatabase);
        // Both assignable sections receive the same range model instance, taken from the
        // printed-marks scroll panel.
        createFixAssignableReferencePanel(regMarkScrollPanel.getScrollModell());
        createSeqAssignableReferencePanel(regMarkScrollPanel.getScrollModell());
    }

    @Override
    public EPanel getEPanel() {
        return partialReferenceMarkEPanel;
    }

    @Override
    public CellConstraints getCellConstraints() {
        return partialMarkCellConstraints;
    }

    /**
     * Creates the printed-marks section, puts its separator in cell (2,1), wraps its button panel
     * in a scroll panel placed by constraints from the layout database, and returns that scroll
     * panel so its model can be shared. It also sets the printedMarksPanel field, which every
     * lifecycle method dereferences, so it has to run in the constructor.
     */
    private EAnimationScrollPanel createPrintedMarksScrollPanel(ILayoutDatabase layoutDatabase) {
        printedMarksPanel = new PrintedMarksPanel(MAX_MARKS_BUTTONS, printedMarksAssignment, measuredMarkAssignment);
        printedMarksPanel.getPrintedMarksSeparatorPanel().setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));
        partialReferenceMarkEPanel.add(printedMarksPanel.getPrintedMarksSeparatorPanel(), new CellConstraints(2, 1));
        EAnimationScrollPanel printedMarksScrollPanel = new EAnimationScrollPanel(printedMarksPanel.getPrintedMarksPanel(),
                MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1), scrollPanelWidth);
        ILayout iLayout = layoutDatabase.getLayout(REG_MARK_BUTTON_SCROLL_PANEL);
        CellConstraints constraints = iLayout.getCellConstraints();
        partialReferenceMarkEPanel.add(printedMarksScrollPanel, constraints);
        return printedMarksScrollPanel;
    }

    /**
     * Puts the fixed-reference separator and panel in rows 3 and 4 of column 2, below the
     * printed-marks rows.
     */
    private void createFixAssignableReferencePanel(DefaultBoundedRangeModel scrollModel) {
        assignableReferenceMarkFixPanel = new AssignableReferenceMarkFixPanel(MAX_MARKS_BUTTONS, RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT,
                scrollModel, referenceMarkAssignment);
        assignableReferenceMarkFixPanel.getFixReferenceMarkSepartorPanel()
                .setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));
        partialReferenceMarkEPanel.add(assignableReferenceMarkFixPanel.getFixReferenceMarkSepartorPanel(), new CellConstraints(2, 3));
        assignableReferenceMarkFixPanel.getFixReferenceMarkPanel().setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));
        partialReferenceMarkEPanel.add(assignableReferenceMarkFixPanel.getFixReferenceMarkPanel(), new CellConstraints(2, 4));
    }

    /**
     * Puts the sequential-reference separator and panel in rows 5 and 6, the last rows filled in
     * column 2.
     */
    private void createSeqAssignableReferencePanel(DefaultBoundedRangeModel scrollModel) {
        assignableReferenceMarkSeqPanel = new AssignableReferenceMarkSeqPanel(MAX_MARKS_BUTTONS, RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT,
                scrollModel, referenceMarkAssignment);
        assignableReferenceMarkSeqPanel.getAssignableReferenceSeparatorPanel()
                .setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));
        partialReferenceMarkEPanel.add(assignableReferenceMarkSeqPanel.getAssignableReferenceSeparatorPanel(), new CellConstraints(2, 5));
        assignableReferenceMarkSeqPanel.getAssignableReferencePanel().setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
        partialReferenceMarkEPanel.add(assignableReferenceMarkSeqPanel.getAssignableReferencePanel(), new CellConstraints(2, 6));
    }

    @Override
    public void updateI18NResources(II18N i18n) {
        printedMarksPanel.updateI18NResources(i18n);
        assignableReferenceMarkFixPanel.updateI18NResources(i18n);
        assignableReferenceMarkSeqPanel.updateI18NResources(i18n);
    }

    @Override
    public Listenable.Listener<Boolean> getPreparationMarkIndexVisibilityListener() {
        return printedMarksPanel.getPreparationMarkIndexVisibilityListener();
    }

    @Override
    public void reconnect() {
        // Children reconnect in order: printed marks, fixed, sequential.
        logger.debug("reconnect");
        printedMarksPanel.reconnect();
        assignableReferenceMarkFixPanel.reconnect();
        assignableReferenceMarkSeqPanel.reconnect();
    }

    @Override
    public void disconnect() {
        logger.debug("disconnect");
        // The stored facades are cleared first; the children then disconnect in the reverse of the
        // reconnect order.
        currentPrintUnitFacade = null;
        currentPartialMarkFieldFacade = null;
        assignableReferenceMarkSeqPanel.disconnect();
        assignableReferenceMarkFixPanel.disconnect();
        printedMarksPanel.disconnect();
    }

    @Override
    public void selectionChanged(IPartialMarkFieldFacade newMarkFieldFacade, IPrintUnitFacade printUnitFacade) {
        // The guard avoids building the debug string, which calls toString on both facades, when
        // debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("selection changed, markfield facade: " + newMarkFieldFacade + ", printunit facade: " + printUnitFacade);
        }
        currentPartialMarkFieldFacade = newMarkFieldFacade;
        currentPrintUnitFacade = printUnitFacade;
        // The printed-marks section takes only the mark field and decides for itself whether the
        // change calls for a rebuild.
        printedMarksPanel.selectionChanged(currentPartialMarkFieldFacade);
        assignableReferenceMarkFixPanel.selectionChanged(currentPartialMarkFieldFacade, currentPrintUnitFacade);
        assignableReferenceMarkSeqPanel.selectionChanged(currentPartialMarkFieldFacade, currentPrintUnitFacade);
    }

    @Override
    public void printUnitFacadeChanged(IPrintUnitFacade newPrintUnitFacade) {
        if (logger.isDebugEnabled()) {
            logger.debug("printunit facade changed: " + newPrintUnitFacade);
        }
        currentPrintUnitFacade = newPrintUnitFacade;
        // The printed-marks section is not told here; its button colours are refreshed only when
        // it rebuilds after a mark field change, a visibility change or a disconnect.
        assignableReferenceMarkFixPanel.printUnitFacadeChanged(currentPrintUnitFacade);
        assignableReferenceMarkSeqPanel.printUnitFacadeChanged(currentPrintUnitFacade);
    }
}
