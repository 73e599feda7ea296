/*
 * Enables the design-offset field only while register is activated and exactly one print unit is
 * selected whose backside role is SLAVE. Two listeners, handed out through getters, record the
 * current selection and activation state, and each one recomputes the field's enabled state. Until
 * the item listener first fires, registerActivated stays null and the field stays disabled.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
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
	private Boolean registerActivated;
	
	private final ListSelectionListener printUnitListSelectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			// Events that are still adjusting, or that have a negative first index, are ignored,
			// so only the final event of a selection gesture triggers an update.
			if(!e.getValueIsAdjusting() && e.getFirstIndex() > -1) {
				// other events should be handled anyway once the last one was fired.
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
		public void itemStateChanged(ItemEvent e) {
			// Any state change other than SELECTED, such as DESELECTED, counts as not activated.
			registerActivated = e.getStateChange() == ItemEvent.SELECTED ? true : false;
			updateEnabled();
		}
	};
	
	DesignOffsetEnabledController(final ETextFieldDouble inputTextField, final MultiSelectionPrintUnitFacade multiSelectionPrintUnitFacade) {
		this.inputTextField = inputTextField;
		this.multiSelectionPrintUnitFacade = multiSelectionPrintUnitFacade;
	}
	
	private void updateEnabled() {
		boolean enabled = false;
		
		// The null checks come first, so the role lookup only runs for a single selected unit once
		// activation is known.
		if(registerActivated!=null 
				&& Boolean.TRUE == registerActivated 
				&& selectedPrintUnit != null
				&& selectedPrintUnit.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.SLAVE))
		{
			enabled = true;			
		}
		
		inputTextField.setEnabled(enabled);
	}

	/**
	 * @return the registerActivatedItemListener
	 */
	ItemListener getRegisterActivatedItemListener() {
		return registerActivatedItemListener;
	}

	/**
	 * @return the printUnitListSelectionListener
	 */
	ListSelectionListener getPrintUnitListSelectionListener() {
		return printUnitListSelectionListener;
	}
}
