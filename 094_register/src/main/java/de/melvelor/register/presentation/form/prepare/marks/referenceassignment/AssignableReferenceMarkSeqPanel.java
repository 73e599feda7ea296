/*
 * Mirrors the fix reference panel for the sequential reference mark: a row of radio buttons shows
 * the assignable marks and the current selection, and a click sends that mark to
 * setSequentialReferenceMark. selectionChanged and printUnitFacadeChanged detach the listeners,
 * swap the facades, refresh the labels and reattach. The separator text and tooltips depend on
 * whether the current print unit supports fix measurement, and they are rebuilt only when that
 * flag changes. Visibility follows sequential measurement support instead.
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
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

class AssignableReferenceMarkSeqPanel {
	private static final Logger logger = Logger.getLogger(AssignableReferenceMarkSeqPanel.class);

	//Standfolge / assignable reference mark
	private ESeparatorPanel seqAssignableReferenceSeparatorPanel;
	private EAnimationScrollPane seqAssignableReferenceScrollPanel;
	private EPanel seqAssignableReferencePanel;
	/**
	 * Index i stands for mark id i + 1, so the mark ids received must lie in 1..maxNumberOfMarks.
	 */
	private EIndexRadioButton[] seqAssignableReferenceMarkButtons;

	private IPrintUnitFacade currentPrintUnitFacade;
	private IPartialMarkFieldFacade currentPartialMarkFieldFacade;
	private final ReferenceMarkAssignment referenceMarkAssignment;
	/**
	 * Holds the fix measurement flag the labels were last built for. It stays null until the first
	 * label update, so that update always runs.
	 */
	private Boolean lastFixMeasurementSupported;

	AssignableReferenceMarkSeqPanel(int maxNumberOfMarks, int markComponentWidth, int markComponentHeight, DefaultBoundedRangeModel scrollModel, final ReferenceMarkAssignment referenceMarkAssignment) {
		this.referenceMarkAssignment = referenceMarkAssignment;
		createSeqAssignableReferenceMarksPanel(
			scrollModel,
			maxNumberOfMarks,
			markComponentWidth,
			markComponentHeight
		);
	}

	/**
	 * Get separator panel
	 * @return Panel
	 */
	EPanel getAssignableReferenceSeparatorPanel() {
		return seqAssignableReferenceSeparatorPanel;
	}

	/**
	 * Get sequential reference mark panel
	 * @return Panel
	 */
	EAnimationScrollPane getAssignableReferencePanel() {
		return seqAssignableReferenceScrollPanel;
	}

	private void hideAssignableMarkIcons() {
		for (final EIndexRadioButton markButton : seqAssignableReferenceMarkButtons) {
			if (markButton.isVisible()) {
				markButton.setVisible(false);
			}
		}
	}

	private void createSeqAssignableReferenceMarksPanel(
			DefaultBoundedRangeModel scrollModel,
			int maxNumberOfMarks,
			int markComponentWidth,
			int markComponentHeight
		) {
		seqAssignableReferenceSeparatorPanel = new ESeparatorPanel("");
		seqAssignableReferencePanel = new EPanel();
		StringBuffer xLayout = new StringBuffer(markComponentWidth + "px");
		// One column of markComponentWidth pixels per mark; 2 marks of width 30 give "30px,30px".
		for (int i=0; i<maxNumberOfMarks-1; i++) {
			xLayout.append("," + markComponentWidth + "px");
		}
		final FormLayout layout = new FormLayout(xLayout.toString(), markComponentHeight + "px");


		seqAssignableReferencePanel.setLayout(layout);
		seqAssignableReferenceMarkButtons = new EIndexRadioButton[maxNumberOfMarks];
		for (int i = 0; i < maxNumberOfMarks; i++) {
			final int layoutIndex;
			layoutIndex = i;
			seqAssignableReferenceMarkButtons[i] = new EIndexRadioButton(i);
			seqAssignableReferenceMarkButtons[i].setPreferredSize(new Dimension(markComponentWidth, markComponentHeight));
			seqAssignableReferenceMarkButtons[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (currentPrintUnitFacade != null) {
						final EIndexRadioButton radio = (EIndexRadioButton) e.getSource();
						// Converts the zero-based button index to a mark id, so button 3 looks up
						// mark 4.
						final IMark mark = currentPartialMarkFieldFacade.getMarkById(radio.getIndex()+1);
						referenceMarkAssignment.setSequentialReferenceMark(currentPrintUnitFacade, mark);
					}
				}
			});
			// Places the button in column layoutIndex + 1, aligned right and vertically centred; i
			// = 2 gives "3,1,1,1,right, center".
			final String constraintsString = Integer.toString(layoutIndex + 1) + ",1,1,1,right, center";
			seqAssignableReferencePanel.add(seqAssignableReferenceMarkButtons[i], constraintsString);
		}
		seqAssignableReferenceScrollPanel = new EAnimationScrollPane(seqAssignableReferencePanel, scrollModel, false);
		// All buttons start hidden until assignable marks arrive.
		hideAssignableMarkIcons();
	}

	private Listenable.Listener<Collection<IMark>> assignableSequentialReferenceMarksListener = new Listenable.Listener<Collection<IMark>>() {
		public void changed(final Collection<IMark> assignableMarks) {
			if (logger.isDebugEnabled()) {
				logger.debug("assignable sequential reference marks changed " + assignableMarks);
			}
			final Runnable runnable = new Runnable() {
				public void run() {
					// Hides all buttons, then shows one per assignable mark; a null collection
					// leaves all hidden.
					hideAssignableMarkIcons();
					if (assignableMarks != null) {
						for (final IMark mark : assignableMarks) {
							final EIndexRadioButton button = seqAssignableReferenceMarkButtons[mark.getMarkId()-1];
							if (!button.isVisible()) {
								button.setVisible(true);
							}
						}
					}
				}
			};
			// Defers the Swing changes to the event dispatch thread.
			SwingUtilities.invokeLater(runnable);
		}
	};

	private Listenable.Listener<IMark> sequentialReferenceMarkListener = new Listenable.Listener<IMark>() {
		public void changed(final IMark sequentialReferenceMark) {
			if (logger.isDebugEnabled()) {
				logger.debug("sequential reference mark changed: " + sequentialReferenceMark);
			}
			final Runnable runnable = new Runnable() {
				public void run() {
					// Clears every selection, then selects the new sequential mark's button; null
					// leaves none selected.
					for (final EIndexRadioButton markButton : seqAssignableReferenceMarkButtons) {
						if (markButton.isSelected()) {
							markButton.setSelected(false);
						}
					}
					if (sequentialReferenceMark != null) {
						seqAssignableReferenceMarkButtons[sequentialReferenceMark.getMarkId()-1].setSelected(true);
					}
				}
			};
			SwingUtilities.invokeLater(runnable);
		}
	};

	void reconnect() {
		logger.debug("reconnect");
	}
	void disconnect() {
		logger.debug("disconnect");
		// Detaches while both facades are still set, because removeListener needs them.
		removeListener();
		currentPrintUnitFacade = null;
		currentPartialMarkFieldFacade = null;
		hideAssignableMarkIcons();
	}

	void updateI18NResources(II18N i18n) {
		// A missing print unit counts as not supporting fix measurement.
		final boolean isFixMeasurementSupported = currentPrintUnitFacade == null ? false : currentPrintUnitFacade.isFixMeasurementSupported();
		// Rebuilds only when the flag differs from the last one. After a first call with false,
		// another false call returns here, and a later true call rebuilds the labels.
		if ((lastFixMeasurementSupported != null) && (lastFixMeasurementSupported.booleanValue() == isFixMeasurementSupported)) {
			return;
		}
		lastFixMeasurementSupported = new Boolean(isFixMeasurementSupported);
		// The separator title and tooltip come from one of two key pairs, chosen by fix
		// measurement support.
		final String textSeqMeasurement = isFixMeasurementSupported?
			i18n.getString("melvelor.register.job.standfolge.controlling.seqmeasurement"):
			i18n.getString("melvelor.register.job.standfolge.controlling.bezugsmarke");
		final String textSeqMeasurementToolTip = isFixMeasurementSupported?
			i18n.getString("melvelor.register.job.standfolge.controlling.seqmeasurement.tooltip"):
			i18n.getString("melvelor.register.job.standfolge.controlling.bezugsmarke.tooltip");
		seqAssignableReferenceSeparatorPanel.setText(textSeqMeasurement);
		for (int i=0; i<seqAssignableReferenceMarkButtons.length; i++) {
			if (seqAssignableReferenceMarkButtons[i] != null) {
				seqAssignableReferenceMarkButtons[i].setToolTipText(textSeqMeasurementToolTip);
			}
		}
	}

	void selectionChanged(IPartialMarkFieldFacade newMarkFieldFacade, IPrintUnitFacade printUnitFacade) {
		removeListener();
		this.currentPartialMarkFieldFacade = newMarkFieldFacade;
		this.currentPrintUnitFacade = printUnitFacade;
		// Labels are refreshed after the new facades are stored, so the flag reflects the new
		// print unit, and before the listeners are reattached.
		updateI18NResources(I18N.getInstance());
		addListener();
	}

	void printUnitFacadeChanged(IPrintUnitFacade newPrintUnitFacade) {
		removeListener();
		this.currentPrintUnitFacade = newPrintUnitFacade;
		updateI18NResources(I18N.getInstance());
		addListener();
	}

	private void addListener() {
		if (currentPrintUnitFacade != null && currentPartialMarkFieldFacade != null) {
			// Unlike the labels, visibility follows sequential measurement support. It is applied
			// to the inner button panel, not to the scroll pane.
			boolean seqMeasurementSupported = currentPrintUnitFacade.isSeqMeasurementSupported();
			seqAssignableReferenceSeparatorPanel.setVisible(seqMeasurementSupported);
			seqAssignableReferencePanel.setVisible(seqMeasurementSupported);
			referenceMarkAssignment.getAssignableSequentialReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).addListener(assignableSequentialReferenceMarksListener);
			referenceMarkAssignment.getSequentialReferenceMarkListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).addListener(sequentialReferenceMarkListener);
		}
	}

	private void removeListener() {
		if (currentPrintUnitFacade != null && currentPartialMarkFieldFacade != null) {
			// Detaches only if the assignable-marks listenable exists for the current pair.
			if (referenceMarkAssignment.getAssignableSequentialReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade)!=null) {
				referenceMarkAssignment.getAssignableSequentialReferenceMarksListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).removeListener(assignableSequentialReferenceMarksListener);
				referenceMarkAssignment.getSequentialReferenceMarkListenable(currentPrintUnitFacade, currentPartialMarkFieldFacade).removeListener(sequentialReferenceMarkListener);
			}
		}
	}
}
