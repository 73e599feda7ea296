/*
 * Builds the reference mark panel for line mark fields as one EPanel with three stacked parts: a
 * scrollable row of printed mark buttons, a row for fix reference marks and a row for sequence
 * reference marks. The constructor must create the printed marks scroll panel first, because its
 * scroll model is passed to both assignable panels, so all three rows share one range model.
 * Lifecycle, language and selection calls are forwarded to the three sub-panels. The current mark
 * field and print unit are stored here and passed on with each forwarded call.
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.II18N;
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

import javax.swing.DefaultBoundedRangeModel;

import org.apache.log4j.Logger;

public class PartialReferenceMarkPanel implements ReferencePanel {

	private static final Logger logger = Logger.getLogger(PartialReferenceMarkPanel.class);

	/**
	 * Layout database key for the outer form layout and for the cell constraints that the host
	 * uses to place this panel.
	 */
	private static final String SELECTED_LINE_MARK_PANEL = "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm.SelectedLineMarkPanel";

	/**
	 * Layout database key whose cell constraints place the printed marks scroll panel inside the
	 * outer layout.
	 */
	private static final String REG_MARK_BUTTON_SCROLL_PANEL = "presentation.form.prepare.marks.SeqFixReferenceMeasurementForm.RegMarkScrollButtonPanel";

	/**
	 * Slot capacity given to all three button panels, so the printed row and both assignable rows
	 * hold the same 24 positions.
	 */
	private static final int MAX_MARKS_BUTTONS = 24;

	/**
	 * Button size in pixels for both assignable rows; the printed marks panel takes its size from
	 * ERegMarkButtonUI instead.
	 */
	private static final int RADIO_BUTTON_WIDTH = 64;

	private static final int RADIO_BUTTON_HEIGHT = 64;

	/**
	 * Visible width handed to the EAnimationScrollPanel that wraps the printed marks buttons.
	 */
	private final int scrollPanelWidth;

	private final EPanel partialReferenceMarkEPanel;

	private final CellConstraints partialMarkCellConstraints;

	private PrintedMarksPanel printedMarksPanel;

	private AssignableReferenceMarkFixPanel assignableReferenceMarkFixPanel;

	private AssignableReferenceMarkSeqPanel assignableReferenceMarkSeqPanel;

	/**
	 * Last print unit received through selectionChanged or printUnitFacadeChanged; disconnect
	 * resets it to null.
	 */
	private IPrintUnitFacade currentPrintUnitFacade;

	/**
	 * Last mark field received through selectionChanged; disconnect resets it to null.
	 */
	private IPartialMarkFieldFacade currentPartialMarkFieldFacade;

	private final PrintedMarksAssignment printedMarksAssignment;

	private final MeasuredMarksAssignment measuredMarkAssignment;

	private final ReferenceMarkAssignment referenceMarkAssignment;

	PartialReferenceMarkPanel(ILayoutDatabase layoutDatabase, int scrollPanelWidth,
			PrintedMarksAssignment printedMarksAssignment,
			MeasuredMarksAssignment measuredMarkAssignment,
			ReferenceMarkAssignment referenceMarkAssignment) {
		this.scrollPanelWidth = scrollPanelWidth;
		this.printedMarksAssignment = printedMarksAssignment;
		this.measuredMarkAssignment = measuredMarkAssignment;
		this.referenceMarkAssignment = referenceMarkAssignment;

		partialReferenceMarkEPanel = new EPanel();

		// Markpanel
		final ILayout iLayout = layoutDatabase.getLayout(SELECTED_LINE_MARK_PANEL);
		// The form layout and the constraints exposed by getCellConstraints come from the same
		// layout entry, so they stay consistent.
		partialReferenceMarkEPanel.setLayout(iLayout.getFormLayout());
		partialMarkCellConstraints = iLayout.getCellConstraints();

		// This order is required: both assignable panels need the scroll model, which exists only
		// after the scroll panel has been built.
		final EAnimationScrollPanel regMarkScrollPanel = createPrintedMarksScrollPanel(layoutDatabase);
		createFixAssignableReferencePanel(regMarkScrollPanel.getScrollModell());
		createSeqAssignableReferencePanel(regMarkScrollPanel.getScrollModell());
	}

	public EPanel getEPanel() {
		return partialReferenceMarkEPanel;
	}

	public CellConstraints getCellConstraints() {
		return partialMarkCellConstraints;
	}

	private EAnimationScrollPanel createPrintedMarksScrollPanel(ILayoutDatabase layoutDatabase) {
		printedMarksPanel = new PrintedMarksPanel(MAX_MARKS_BUTTONS, printedMarksAssignment,
				measuredMarkAssignment);
		// The separators and middle panels get one border argument set, while the scroll panel and
		// the bottom sequence panel get a different one.
		printedMarksPanel.getPrintedMarksSeparatorPanel().setBorder(
				MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));
		// Column 2 holds the whole stack: printed separator in row 1, fix separator in row 3, fix
		// panel in row 4, sequence separator in row 5 and sequence panel in row 6.
		partialReferenceMarkEPanel.add(printedMarksPanel.getPrintedMarksSeparatorPanel(),
				new CellConstraints(2, 1));

		final EAnimationScrollPanel printedMarksScrollPanel = new EAnimationScrollPanel(
				printedMarksPanel.getPrintedMarksPanel(),
				MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1), scrollPanelWidth);
		final ILayout iLayout = layoutDatabase
				.getLayout(REG_MARK_BUTTON_SCROLL_PANEL);
		final CellConstraints constraints = iLayout.getCellConstraints();
		// Unlike the other parts, the scroll panel is not placed in a fixed cell; its position
		// comes from the layout database.
		partialReferenceMarkEPanel.add(printedMarksScrollPanel, constraints);
		return printedMarksScrollPanel;
	}

	private void createFixAssignableReferencePanel(
			DefaultBoundedRangeModel scrollModel) {
		// Passing the printed row's scroll model lets the fix row move with it when the printed
		// marks are scrolled.
		assignableReferenceMarkFixPanel = new AssignableReferenceMarkFixPanel(MAX_MARKS_BUTTONS,
				RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT, scrollModel, referenceMarkAssignment);
		assignableReferenceMarkFixPanel.getFixReferenceMarkSepartorPanel().setBorder(
				MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));
		partialReferenceMarkEPanel.add(
				assignableReferenceMarkFixPanel.getFixReferenceMarkSepartorPanel(),
				new CellConstraints(2, 3));
		assignableReferenceMarkFixPanel.getFixReferenceMarkPanel().setBorder(
				MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));
		partialReferenceMarkEPanel.add(assignableReferenceMarkFixPanel.getFixReferenceMarkPanel(),
				new CellConstraints(2, 4));
	}

	private void createSeqAssignableReferencePanel(
			DefaultBoundedRangeModel scrollModel) {
		assignableReferenceMarkSeqPanel = new AssignableReferenceMarkSeqPanel(MAX_MARKS_BUTTONS,
				RADIO_BUTTON_WIDTH, RADIO_BUTTON_HEIGHT, scrollModel, referenceMarkAssignment);
		assignableReferenceMarkSeqPanel.getAssignableReferenceSeparatorPanel().setBorder(
				MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));
		partialReferenceMarkEPanel.add(
				assignableReferenceMarkSeqPanel.getAssignableReferenceSeparatorPanel(),
				new CellConstraints(2, 5));
		assignableReferenceMarkSeqPanel.getAssignableReferencePanel().setBorder(
				MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
		partialReferenceMarkEPanel.add(
				assignableReferenceMarkSeqPanel.getAssignableReferencePanel(),
				new CellConstraints(2, 6));
	}

	/**
	 * All three sub-panels are created in the constructor, so none of these calls can find a null
	 * field.
	 */
	public void updateI18NResources(II18N i18n) {
		printedMarksPanel.updateI18NResources(i18n);
		assignableReferenceMarkFixPanel.updateI18NResources(i18n);
		assignableReferenceMarkSeqPanel.updateI18NResources(i18n);
	}

	/**
	 * The visibility listener belongs to the printed marks panel and is handed out so the host can
	 * register it on its visibility property.
	 */
	public Listenable.Listener<Boolean> getPreparationMarkIndexVisibilityListener() {
		return printedMarksPanel.getPreparationMarkIndexVisibilityListener();
	}

	public void reconnect() {
		logger.debug("reconnect");

		printedMarksPanel.reconnect();
		assignableReferenceMarkFixPanel.reconnect();
		assignableReferenceMarkSeqPanel.reconnect();
	}

	/**
	 * The selection is cleared before the sub-panels are disconnected, and the sub-panels are
	 * disconnected in reverse order of reconnect.
	 */
	public void disconnect() {
		logger.debug("disconnect");

		currentPrintUnitFacade = null;
		currentPartialMarkFieldFacade = null;

		assignableReferenceMarkSeqPanel.disconnect();
		assignableReferenceMarkFixPanel.disconnect();
		printedMarksPanel.disconnect();
	}

	/**
	 * The printed marks panel receives only the mark field, while both assignable panels also need
	 * the print unit.
	 */
	public void selectionChanged(IPartialMarkFieldFacade newMarkFieldFacade,
			IPrintUnitFacade printUnitFacade) {
		if (logger.isDebugEnabled())
			logger.debug("selection changed, markfield facade: " + newMarkFieldFacade
					+ ", printunit facade: " + printUnitFacade);

		currentPartialMarkFieldFacade = newMarkFieldFacade;
		currentPrintUnitFacade = printUnitFacade;

		printedMarksPanel.selectionChanged(currentPartialMarkFieldFacade);
		assignableReferenceMarkFixPanel.selectionChanged(currentPartialMarkFieldFacade,
				currentPrintUnitFacade);
		assignableReferenceMarkSeqPanel.selectionChanged(currentPartialMarkFieldFacade,
				currentPrintUnitFacade);
	}

	/**
	 * Only the assignable panels react to this call; the printed marks panel looks up the print
	 * unit for each mark through the assignment itself.
	 */
	public void printUnitFacadeChanged(IPrintUnitFacade newPrintUnitFacade) {
		if (logger.isDebugEnabled())
			logger.debug("printunit facade changed: " + newPrintUnitFacade);

		currentPrintUnitFacade = newPrintUnitFacade;
		assignableReferenceMarkFixPanel.printUnitFacadeChanged(currentPrintUnitFacade);
		assignableReferenceMarkSeqPanel.printUnitFacadeChanged(currentPrintUnitFacade);
	}
}
