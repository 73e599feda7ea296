/*
 * Fills one slot of the button panel's view model from a print unit facade and its machine unit,
 * and keeps that slot current. connectActiveMachineUnit takes the slot number, registers a
 * listener on the machine unit's reverting value, writes the view model and, if the unit
 * qualifies, adds its button. It returns whether the slot was used, so the caller can move to the
 * next slot only then. Later changes, from the reverting listener or from propertyChange, only
 * repaint the panel, and only between setConnected and disconnect.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.measuring.MeasuringMethod;

public class MachineUnitButtonController implements IBusinessFacadeProperyChangeListener {
	private MachineUnitButtonsPanel buttonPanel;
	private IPrintUnitFacade printUnitFacade;
	private MachineUnit machineUnit;
	/**
	 * One of the four INACTIVE_PRINTUNITS_* constants; it decides whether a non-participating
	 * print unit gets a slot at all and how that slot looks.
	 */
	private int inactivePrintUnitsMode;
	/**
	 * Position in the panel's view model array, not the print unit index; units skipped before
	 * this one shift it down.
	 */
	private int numberOfActivePrintUnit;
	/**
	 * Set only by updateViewModel when it wrote the slot, so it tells connectActiveMachineUnit
	 * whether the slot was consumed.
	 */
	private boolean isActiveMachineUnit;
	
	// gray color and disabled, if inactive machine units get displayed
	public static final int INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED = 0;
	// gray color, if inactive machine units get displayed
	public static final int INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED = 1;
	// if inactive machine units get disabled the button should be invisible
	public static final int INACTIVE_PRINTUNITS_HIDE = 2;
	// if inactive machine units get disabled the button should be reenable
	public static final int INACTIVE_PRINTUNITS_SHOW_AVAILABLE = 3;
	
	public MachineUnitButtonController(MachineUnitButtonsPanel buttonPanel, int inactivePrintUnitsMode, IPrintUnitFacade printUnitFacade, MachineUnit machineUnit) {
		this.buttonPanel = buttonPanel;
		this.inactivePrintUnitsMode = inactivePrintUnitsMode;
		this.printUnitFacade = printUnitFacade;
		this.machineUnit = machineUnit;
	}
	
	
	public boolean connectActiveMachineUnit(int activePrintUnit) {
		// Cleared first so a result from an earlier connect cannot leak into this one.
		this.isActiveMachineUnit = false;
		this.numberOfActivePrintUnit = activePrintUnit;
		if (machineUnit != null)
			machineUnit.getRevertingListenable().addListener(reversePrintingListener, true);
		// Passing true makes the panel add a button for this slot instead of only repainting.
		updateValues(true);
		return isActiveMachineUnit;
	}
	/**
	 * Gates both listener paths; while false, changes arrive but are ignored, so a half-built
	 * panel is never repainted.
	 */
	private boolean isConnected = false;
	
	public void setConnected() {
		isConnected = true;
	}
	
	public void disconnect() {
		isConnected = false;
		if (machineUnit != null)
			machineUnit.getRevertingListenable().removeListener(reversePrintingListener);
	}
	
	/**
	 * Does nothing beyond the view model for a unit that did not qualify; true adds this slot's
	 * button, false repaints the whole panel.
	 */
	private void updateValues(boolean isRepaintAll) {
		updateViewModel();
		if (isActiveMachineUnit) {
			if (isRepaintAll)
				addButton();
			else
				updatePrintButtonPanel();
		}
	}
	
	/**
	 * Refreshes the backward flag when the machine unit's reverting value changes.
	 */
	private final Listenable.Listener<Boolean> reversePrintingListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean isRevesePrinting) {
			if (isConnected)
				updateValues(false);
		}
	};
	
	private void updateViewModel() {
		int puIndex = printUnitFacade.getIndex();
		// A unit qualifies if it participates or the mode is anything but hiding. For example,
		// with INACTIVE_PRINTUNITS_HIDE and participation false nothing is written and the slot
		// stays free for the next unit.
		if(printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().readAdmitNullValue() || inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED || inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED || inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_AVAILABLE){
			int color = printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getColorEntity().getColorItem().getValueListenable().readAdmitNullValue().getRGBValue();
			// Display id is 1-based: print unit index 0 gives "1"; the panel's selection ids
			// follow the same scheme.
			String puId = String.valueOf(printUnitFacade.getIndex() + 1);
			String displayName = printUnitFacade.getDisplayName();
			String infoText = "";
			// Printers show their colour name, other units their type name; the checks below can
			// still replace this text.
			if (printUnitFacade.isPrinter()) {
				infoText = printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getColorEntity().getColorItem().getValueListenable().readAdmitNullValue().getName();
			} else {
				infoText = printUnitFacade.getTypeName();
			}
			// In both gray modes a non-participating unit loses its own colour and colour name and
			// shows the type name instead.
			if ((inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED || inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED) && !printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().readAdmitNullValue()) {
				color = (11119017); // grey
				infoText = printUnitFacade.getTypeName();
			}
			// Units without colouring always show the type name, even when they participate.
			if(!printUnitFacade.supportsColouring()) {
				infoText = printUnitFacade.getTypeName();
			}
			buttonPanel.getViewModel(numberOfActivePrintUnit).setAvailable(true);
			buttonPanel.getViewModel(numberOfActivePrintUnit).setIndex(puIndex);
			buttonPanel.getViewModel(numberOfActivePrintUnit).setId(puId);
			buttonPanel.getViewModel(numberOfActivePrintUnit).setStandfarbe(printUnitFacade.isFixColour());
			// With INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED a non-participating unit is shown but
			// set inactive; with the gray-enabled or available modes it stays active.
			buttonPanel.getViewModel(numberOfActivePrintUnit).setActive(printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().readAdmitNullValue() || inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_AVAILABLE || inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED);
			buttonPanel.getViewModel(numberOfActivePrintUnit).setActiveAndControlled(printUnitFacade.getPrintUnitEntity().getControlledItem().getValueListenable().readAdmitNullValue());
			buttonPanel.getViewModel(numberOfActivePrintUnit).setWendekreuz(false);
			buttonPanel.getViewModel(numberOfActivePrintUnit).setColor(color);
			buttonPanel.getViewModel(numberOfActivePrintUnit).setDisplayName(displayName);
			buttonPanel.getViewModel(numberOfActivePrintUnit).setInfoText(infoText);
			boolean isBackward = false;
			if (machineUnit != null) {
				// Without a machine unit the slot is never marked backward.
				isBackward = machineUnit.getRevertingListenable().readAdmitNullValue();
			}
			buttonPanel.getViewModel(numberOfActivePrintUnit).setBackward(isBackward);
			buttonPanel.getViewModel(numberOfActivePrintUnit).setType(printUnitFacade.supportsColouring());
			if(!printUnitFacade.supportsColouring()){
				buttonPanel.getViewModel(numberOfActivePrintUnit).setCustomIconName(printUnitFacade.getTypeIconName());
			}
			// Impulse is shown only for a participating unit measured by the web cylinder method.
			buttonPanel.getViewModel(numberOfActivePrintUnit).setImpulse(
					(printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().readAdmitNullValue() && MeasuringMethod.WEB_CYLINDER.equals(printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable().readAdmitNullValue())));
			isActiveMachineUnit = true;
		}
	}
	
	private void addButton() {
		buttonPanel.addButton(numberOfActivePrintUnit);
	}
	
	private void updatePrintButtonPanel() {
		buttonPanel.updateButtonPanel();
	}
	
	
	/**
	 * Facade changes are handled the same way as reverting changes: a repaint once connected.
	 */
	@Override
	public void propertyChange(BusinessFacadePropertyChangedEvent event) {
		if (isConnected)
			updateValues(false);
	}
	
}
