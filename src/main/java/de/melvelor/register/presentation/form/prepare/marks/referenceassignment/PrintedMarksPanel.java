/*
 * Shows the marks of the selected partial mark field as reg mark buttons. Each button is colored
 * after the print unit the mark is assigned to and is flagged when that print unit measures the
 * mark. A rebuild runs when the selected field changes, when the panel is disconnected, or when
 * the mark index visibility flag flips. Data is read on the calling thread. Every change to the
 * button panel is queued with invokeLater, so the resize to the mark count runs before the button
 * adds that follow it.
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.presentation.bean.ERegMarkButton;
import de.melvelor.register.presentation.bean.ERegMarkButtonPanel;
import de.melvelor.register.presentation.bean.ERegMarkButtonUI;
import de.melvelor.register.presentation.bean.MarkButtonUtilities;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;

import java.awt.Color;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

class PrintedMarksPanel {

	private static final Logger log = Logger.getLogger(PrintedMarksPanel.class);

	/**
	 * Starts true in the constructor and is changed only by the visibility listener.
	 */
	private boolean isMarkIndexInPreparationVisible;

	private final ESeparatorPanel markSeparatorPanel;

	private final ERegMarkButtonPanel printedMarksPanel;

	private IPartialMarkFieldFacade currentPartialMarkFieldFacade;

	private final PrintedMarksAssignment printedMarksAssignment;

	private final MeasuredMarksAssignment measuredMarkAssignment;

	/**
	 * The Boolean is unboxed for the comparison, so a null value must not be passed in.
	 */
	private Listenable.Listener<Boolean> preparationMarkIndexVisibilityListener = new Listenable.Listener<Boolean>() {
		public void changed(Boolean visible) {
			// Rebuilds only on a real change, so repeating the same value causes no Swing work.
			if (PrintedMarksPanel.this.isMarkIndexInPreparationVisible != visible) {
				PrintedMarksPanel.this.isMarkIndexInPreparationVisible = visible;

				updatePrintedMarksPanel();
			}
		}
	};

	PrintedMarksPanel(int maxNumberOfMarks, PrintedMarksAssignment printedMarksAssignment,
			MeasuredMarksAssignment measuredMarkAssignment) {
		this.printedMarksAssignment = printedMarksAssignment;
		this.measuredMarkAssignment = measuredMarkAssignment;

		isMarkIndexInPreparationVisible = true;

		markSeparatorPanel = new ESeparatorPanel("");

		printedMarksPanel = new ERegMarkButtonPanel(ERegMarkButtonUI.ICON_SIZE.width,
				ERegMarkButtonUI.ICON_SIZE.height, maxNumberOfMarks);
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
		markSeparatorPanel.setText(i18n
				.getString("melvelor.register.job.standfolge.controlling.regmark"));
		markSeparatorPanel.setToolTipText(i18n
				.getString("melvelor.register.job.standfolge.controlling.regmark.tooltip"));
		printedMarksPanel.setToolTipText(i18n
				.getString("melvelor.register.job.standfolge.arrangement.markenbutton.tooltip"));
	}

	private void updatePrintedMarksPanel() {
		// Copying the field into a final local keeps the loop and every queued runnable on the
		// same mark field, even if the selection changes before they run.
		final IPartialMarkFieldFacade markfield = currentPartialMarkFieldFacade;
		if (markfield != null) {
			final IMark[] marks = markfield.getMarks();

			final Runnable rebuildRunnable = new Runnable() {
				public void run() {
					// Queued before any button runnable, so the panel is resized to the mark
					// count, for example 8 slots, before buttons are added to it.
					printedMarksPanel.rebuildButtonPanel(marks.length);
				}
			};
			SwingUtilities.invokeLater(rebuildRunnable);

			for (final IMark mark : marks) {
				// A null print unit means the mark is not printed by any unit; such a mark still
				// gets a button, but it is hidden and has no color.
				final IPrintUnitFacade printUnitFacade = printedMarksAssignment
						.getMarkPrintUnitAssignmentChangedListenable(mark).readAdmitNullValue();

				Color color;
				boolean visible;
				boolean measured;

				// only marks assigned to a print unit are shown, in its color
				if (printUnitFacade != null) {
					color = new Color(printUnitFacade.getPrintUnitEntity()
							.getPropertiesEntity().getColorEntity().getColorItem()
							.getValueListenable().readAdmitNullValue().getRGBValue());
					visible = true;

					final MeasuringMarks measuringMarks = measuredMarkAssignment
							.getMeasuredMarkListenable(printUnitFacade, markfield)
							.readAdmitNullValue();
					// Measured is true only if the print unit has a measuring marks set for this
					// field and that set contains the mark.
					if (measuringMarks != null)
						measured = measuringMarks.getMeasuringMarks().contains(mark);
					else
						measured = false;
				} else {
					color = null;
					visible = false;
					measured = false;
				}
				// The visibility flag is read when the runnable runs rather than when it is
				// queued. Slots are zero based, so mark id 1 goes to slot 0 and mark id 24 to slot
				// 23.
				final Runnable markRunnable = new Runnable() {
					public void run() {
						final ERegMarkButton markButton = MarkButtonUtilities.createRegMarkButton(
								mark.getMarkId() - 1, isMarkIndexInPreparationVisible, color,
								markfield);
						markButton.setButtonView(false);
						markButton.setMeasurementIndicator(measured);
						markButton.setVisible(visible);
						printedMarksPanel.addIconButton(markButton, mark.getMarkId() - 1);
					}
				};
				SwingUtilities.invokeLater(markRunnable);
			}
		} else {
			// With no selected field, all buttons are removed instead of rebuilt.
			final Runnable removeRunnable = new Runnable() {
				public void run() {
					printedMarksPanel.removeAllIconButtons();
				}
			};
			SwingUtilities.invokeLater(removeRunnable);
		}
	}

	/**
	 * Only logs; the buttons come back when the next selectionChanged with a non-null field
	 * triggers a rebuild.
	 */
	void reconnect() {
		log.debug("reconnect");
	}

	void disconnect() {
		log.debug("disconnect");

		currentPartialMarkFieldFacade = null;

		// Because the field is now null, this queues removal of all buttons.
		updatePrintedMarksPanel();
	}

	void selectionChanged(IPartialMarkFieldFacade newMarkFieldFacade) {
		log.debug("selection changed, markfield facade: " + newMarkFieldFacade);

		// Rebuilds when the selection goes from none to a field, from a field to none, or to a
		// field with another id. For example, current id 3 and new id 3 is skipped, while new id 4
		// rebuilds.
		if (currentPartialMarkFieldFacade == null && newMarkFieldFacade != null
				|| currentPartialMarkFieldFacade != null && (newMarkFieldFacade == null
						|| currentPartialMarkFieldFacade.getId() != newMarkFieldFacade.getId())) {
			this.currentPartialMarkFieldFacade = newMarkFieldFacade;

			updatePrintedMarksPanel();
		}
	}
}
