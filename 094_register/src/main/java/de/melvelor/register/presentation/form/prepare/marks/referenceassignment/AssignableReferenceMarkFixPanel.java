/*
 * Builds a row of radio buttons, one per possible mark, that show which marks can be chosen as the
 * fix reference mark for the current print unit and mark field, and reports a click back to the
 * reference mark assignment. The owner calls selectionChanged or printUnitFacadeChanged to switch
 * the current facades. Each switch detaches both listeners from the old pair's listenables and
 * attaches them to the new pair. On each change the listeners queue work on the Swing event thread
 * to show the assignable buttons and select the current fix mark. disconnect detaches the
 * listeners, clears both facades and hides the buttons.
 */
package de.melvelor.register.presentation.form.prepare.marks.referenceassignment;

import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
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

	//Standfolge / assignable fix reference mark
	private ESeparatorPanel fixAssignableReferenceMarksSeparatorPanel;
	private EAnimationScrollPane fixAssignableReferenceScrollPanel;
	private EPanel fixAssignableReferenceMarksPanel;
	/**
	 * Button at index i stands for mark id i + 1, and the array holds maxNumberOfMarks buttons, so
	 * the mark ids the listeners receive must lie in 1..maxNumberOfMarks.
	 */
	private EIndexRadioButton[] fixAssignableReferenceMarkButtons;

	/**
	 * Both facades start out null; listeners are attached only while both are set.
	 */
	private IPrintUnitFacade currentPrintUnitFacade;
	private IPartialMarkFieldFacade currentPartialMarkFieldFacade;
	private final ReferenceMarkAssignment referenceMarkAssignment;

	AssignableReferenceMarkFixPanel(int maxNumberOfMarks, int markComponentWidth, int markComponentHeight, DefaultBoundedRangeModel scrollModel, final ReferenceMarkAssignment referenceMarkAssignment) {
		this.referenceMarkAssignment = referenceMarkAssignment;
		createFixAssignableReferenceMarksPanel(
				scrollModel,
				maxNumberOfMarks,
				markComponentWidth,
				markComponentHeight
		);
	}

	/**
	 * Get separator panel with the fix measurement text
	 * @return Panel
	 */
	EPanel getFixReferenceMarkSepartorPanel() {
		return fixAssignableReferenceMarksSeparatorPanel;
	}

	/**
	 * Get fix reference mark panel
	 * @return Panel
	 */
	EAnimationScrollPane getFixReferenceMarkPanel() {
		return fixAssignableReferenceScrollPanel;
	}

	/**
	 * Called before the assignable set is shown again, so marks that are no longer assignable
	 * disappear.
	 */
	private void hideAssignableMarkIcons() {
		for (final EIndexRadioButton markButton : fixAssignableReferenceMarkButtons) {
			if (markButton.isVisible()) {
				markButton.setVisible(false);
			}
		}
	}

	private void createFixAssignableReferenceMarksPanel(
			DefaultBoundedRangeModel scrollModel,
			int maxNumberOfMarks,
			int markComponentWidth,
			int markComponentHeight
		) {
		fixAssignableReferenceMarksSeparatorPanel =  new ESeparatorPanel("");
		fixAssignableReferenceMarksSeparatorPanel.setNumHorizontalLines(1);
		fixAssignableReferenceMarksPanel = new EPanel();
		// Builds one fixed-width column per mark; for example, 3 marks of width 40 give
		// "40px,40px,40px". The first column is always present, so even 0 marks yield one column.
		StringBuffer xLayout = new StringBuffer(markComponentWidth + "px");
		for (int i=0; i<maxNumberOfMarks-1; i++) {
			xLayout.append("," + markComponentWidth + "px");
		}


		final FormLayout layout = new FormLayout(xLayout.toString(), markComponentHeight + "px");


		fixAssignableReferenceMarksPanel.setLayout(layout);
		fixAssignableReferenceMarkButtons = new EIndexRadioButton[maxNumberOfMarks];
		for (int i = 0; i < maxNumberOfMarks; i++) {
			fixAssignableReferenceMarkButtons[i] = new EIndexRadioButton(i);
			fixAssignableReferenceMarkButtons[i].setPreferredSize(new Dimension(markComponentWidth, markComponentHeight));
			fixAssignableReferenceMarkButtons[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					// Clicks made before a print unit facade is set are ignored.
					if (currentPrintUnitFacade != null) {
						final EIndexRadioButton radio = (EIndexRadioButton) actionEvent.getSource();
						// Converts the zero-based button index to a mark id, so button 0 looks up
						// mark 1.
						final IMark mark = currentPartialMarkFieldFacade.getMarkById(radio.getIndex()+1);
						referenceMarkAssignment.setFixReferenceMark(currentPrintUnitFacade, mark);
					}
				}
			});
			// JGoodies cell constraints "column,row,columnSpan,rowSpan"; i = 0 gives "1,1,1,1",
			// the first column of the single row.
			final String constraintsString = Integer.toString(i + 1) + ",1,1,1";
			fixAssignableReferenceMarksPanel.add(fixAssignableReferenceMarkButtons[i], constraintsString);
		}
		fixAssignableReferenceScrollPanel = new EAnimationScrollPane(fixAssignableReferenceMarksPanel, scrollModel, false);
		// Every button starts hidden until a list of assignable marks arrives.
		hideAssignableMarkIcons();
	}

	/**
	 * Applies a new assignable set by hiding all buttons, then showing one per mark. Marks with
	 * ids 2 and 5 make buttons 1 and 4 visible. A null collection leaves every button hidden.
	 */
	private Listenable.Listener<Collection<IMark>> assignableFixReferenceMarksListener = new Listenable.Listener<Collection<IMark>>() {
		public void changed(final Collection<IMark> assignableMarks) {
			if (logger.isDebugEnabled()) {
				logger.debug("assignable fix reference marks changed " + assignableMarks);
			}
			final Runnable runnable = new Runnable() {
				public void run() {
					hideAssignableMarkIcons();
					if (assignableMarks != null) {
						for (final IMark mark : assignableMarks) {
							final EIndexRadioButton button = fixAssignableReferenceMarkButtons[mark.getMarkId()-1];
							if (!button.isVisible()) {
								button.setVisible(true);
							}
						}
					}
				}
			};
			// Defers the Swing changes to the event dispatch thread, whatever thread calls
			// changed.
			SwingUtilities.invokeLater(runnable);
		}
	};

	/**
	 * Clears every selection, then selects the button of the new fix mark; null leaves nothing
	 * selected.
	 */
	private Listenable.Listener<IMark> fixReferenceMarkListener = new Listenable.Listener<IMark>() {
		public void changed(final IMark fixReferenceMark) {
			if (logger.isDebugEnabled()) {
				logger.debug("fix reference mark changed: " + fixReferenceMark);
			}
			final Runnable runnable = new Runnable() {
				public void run() {
					for (final EIndexRadioButton markButton : fixAssignableReferenceMarkButtons) {
						if (markButton.isSelected()) {
							markButton.setSelected(false);
						}
					}
					if (fixReferenceMark != null) {
						fixAssignableReferenceMarkButtons[fixReferenceMark.getMarkId()-1].setSelected(true);
					}
				}
			};
			SwingUtilities.invokeLater(runnable);
		}
	};

	void reconnect() {
		logger.debug("reconnect");
	}
	/**
	 * removeListener must run while both facades are still set, because it needs them to look up
	 * the listenables; clearing them first would leave the listeners attached.
	 */
	void disconnect() {
		logger.debug("disconnect");
		removeListener();
		currentPrintUnitFacade = null;
		currentPartialMarkFieldFacade = null;
		hideAssignableMarkIcons();
	}

	/**
	 * Every button gets the same tooltip; the separator carries the title.
	 */
	public void updateI18NResources(II18N i18n) {
		final String strStandmessung = i18n.getString("melvelor.register.job.standfolge.controlling.fixmeasurement");
		final String strStandmessungTip = i18n.getString("melvelor.register.job.standfolge.controlling.fixmeasurement.tooltip");
		fixAssignableReferenceMarksSeparatorPanel.setText(strStandmessung);
		for (int i=0; i<fixAssignableReferenceMarkButtons.length; i++) {
			if (fixAssignableReferenceMarkButtons[i] != null) {
				fixAssignableReferenceMarkButtons[i].setToolTipText(strStandmessungTip);
			}
		}
	}

	/**
	 * Order matters: detach from the old pair, store the new pair, then attach to it.
	 */
	void selectionChanged(IPartialMarkFieldFacade newMarkFieldFacade, IPrintUnitFacade printUnitFacade) {
		if (logger.isDebugEnabled()) {
			logger.debug("selection changed, markfield facade: " + newMarkFieldFacade + ", printunit facade: " + printUnitFacade);
		}
		removeListener();
		this.currentPartialMarkFieldFacade = newMarkFieldFacade;
		this.currentPrintUnitFacade = printUnitFacade;
		addListener();
	}

	void printUnitFacadeChanged(IPrintUnitFacade newPrintUnitFacade) {
		if (logger.isDebugEnabled()) {
			logger.debug("printunit facade changed: " + newPrintUnitFacade);
		}
		removeListener();
		this.currentPrintUnitFacade = newPrintUnitFacade;
		addListener();
	}

	/**
	 * The separator and scroll pane are shown only when the print unit supports fix measurement.
	 * The listeners are still attached either way.
	 */
	private void addListener() {
		if (currentPrintUnitFacade != null && currentPartialMarkFieldFacade != null) {
			logger.debug("add Listener");
			boolean fixMeasurementSupported = currentPrintUnitFacade.isFixMeasurementSupported();
			fixAssignableReferenceMarksSeparatorPanel.setVisible(fixMeasurementSupported);
			fixAssignableReferenceScrollPanel.setVisible(fixMeasurementSupported);
			referenceMarkAssignment.getAssignableFixReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).addListener(assignableFixReferenceMarksListener);
			referenceMarkAssignment.getFixReferenceMarkListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).addListener(fixReferenceMarkListener);
		}
	}

	private void removeListener() {
		if (currentPrintUnitFacade != null && currentPartialMarkFieldFacade != null) {
			logger.debug("remove Listener");
			// Detaches only if the assignable-marks listenable exists for this pair.
			if (referenceMarkAssignment.getAssignableFixReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade)!=null) {
				referenceMarkAssignment.getAssignableFixReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).removeListener(assignableFixReferenceMarksListener);
				referenceMarkAssignment.getFixReferenceMarkListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).removeListener(fixReferenceMarkListener);
			}
		}
	}
}
