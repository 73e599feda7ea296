/*
 * Enables a design-offset text field only while a register-activated toggle is selected and
 * exactly one print unit is selected whose backside role is SLAVE. Two listeners update the cached
 * toggle state and the cached selected unit, then recompute. The class does not register these
 * listeners itself; the caller attaches the ones returned by the two getters to the toggle and to
 * the print-unit selection model.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.presentation.util.MultiSelectionPrintUnitFacade;
import de.melvelor.touch.ETextFieldDouble;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DesignOffsetEnabledController {

	private final ETextFieldDouble inputTextField;
	private MultiSelectionPrintUnitFacade multiSelectionPrintUnitFacade;

	private IPrintUnitFacade selectedPrintUnit;
	/**
	 * Null until the first item event arrives, which keeps the field disabled until then.
	 */
	private Boolean registerActivated;

	private final ListSelectionListener printUnitListSelectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent event) {
			if (!event.getValueIsAdjusting() && event.getFirstIndex() > -1) {
				// Cleared first so that a multi-selection or an empty selection leaves no stale
				// unit behind.
				selectedPrintUnit = null;
				if (multiSelectionPrintUnitFacade.getSelectedPrintUnits().length == 1) {
					selectedPrintUnit = multiSelectionPrintUnitFacade.getSelectedPrintUnits()[0];
				}
				updateEnabled();
			}
		}
	};

	private final ItemListener registerActivatedItemListener = new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent itemEvent) {
			registerActivated = (itemEvent.getStateChange() == ItemEvent.SELECTED);
			updateEnabled();
		}
	};

	DesignOffsetEnabledController(ETextFieldDouble inputTextField,
			MultiSelectionPrintUnitFacade multiSelectionPrintUnitFacade) {
		this.inputTextField = inputTextField;
		this.multiSelectionPrintUnitFacade = multiSelectionPrintUnitFacade;
	}

	/**
	 * Recomputes from both cached values each time, so the order in which the two kinds of event
	 * arrive does not matter.
	 */
	private void updateEnabled() {
		boolean enable = false;
		if (registerActivated != null && registerActivated == Boolean.TRUE && selectedPrintUnit != null
				&& selectedPrintUnit.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.SLAVE)) {
			enable = true;

		}
		inputTextField.setEnabled(enable);
	}

	ItemListener getRegisterActivatedItemListener() {
		return registerActivatedItemListener;
	}

	ListSelectionListener getPrintUnitListSelectionListener() {
		return printUnitListSelectionListener;
	}
}
