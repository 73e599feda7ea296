/*
 * Keeps one print unit's button on the shared button panel in step with its print unit facade and
 * machine unit. Connecting stores the panel slot to use, registers for facade property changes and
 * for the machine unit's reversing flag, fills that slot's view model and adds the button when the
 * unit is to be shown. Later events refresh the view model and the whole panel, but only after
 * setConnected has been called; disconnect unregisters both listeners again. The inactive-units
 * mode decides whether an inactive unit is hidden, greyed and disabled, greyed but enabled, or
 * shown normally.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobmachineunits.IPrintUnitChangedListener;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.PrintUnitChangedEvent;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.measuring.MeasuringMethod;

public class MachineUnitButtonController implements IPrintUnitChangedListener, IBusinessFacadeProperyChangeListener {

    private MachineUnitButtonsPanel buttonPanel;
    private IPrintUnitFacade printUnitFacade;
    private MachineUnit machineUnit;
    /**
     * One of the four INACTIVE_PRINTUNITS_ values below; it only matters for units whose facade
     * reports isActive as false.
     */
    private int inactivePrintUnitsMode;
    /**
     * Slot in the panel's view model array, counted among shown units only, so it can differ from
     * the facade index; e.g. with facade 1 hidden, facade 2 gets slot 1.
     */
    private int numberOfActivePrintUnit;
    /**
     * Set true by updateViewModel when the unit is shown, and reset only in
     * connectActiveMachineUnit.
     */
    private boolean isActiveMachineUnit;
    
    public static final int INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED = 0;
    public static final int INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED = 1;
    public static final int INACTIVE_PRINTUNITS_HIDE = 2;
    public static final int INACTIVE_PRINTUNITS_SHOW_AVAILABLE = 3;
    
    /**
     * Stays false from construction or disconnect until setConnected, so listener callbacks that
     * arrive while connecting or after disconnecting leave the view model alone.
     */
    private boolean isConnected = false;

    private final Listenable.Listener<Boolean> reversePrintingListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed (Boolean isRevesePrinting) {
            if (isConnected) {
                // A reversing change only refreshes existing buttons; updateViewModel rereads the
                // flag into setBackward.
                updateValues(false);
            }
        }
    };

    public MachineUnitButtonController(MachineUnitButtonsPanel buttonPanel, int inactivePrintUnitsMode, IPrintUnitFacade printUnitFacade, MachineUnit machineUnit) {
        this.buttonPanel = buttonPanel;
        this.inactivePrintUnitsMode = inactivePrintUnitsMode;
        this.printUnitFacade = printUnitFacade;
        this.machineUnit = machineUnit;
    }
    
    /**
     * Registers the listeners on the facade object and the machine unit and adds a button if the print unit is shown.
     * @param activePrintUnit zero based number of active print unit
     * @return true if this print unit is active
     */
    public boolean connectActiveMachineUnit(int activePrintUnit) {
        // Reset first so that a unit hidden by the mode reports false, and the caller gives its
        // slot to the next shown unit instead.
        isActiveMachineUnit = false;
        numberOfActivePrintUnit = activePrintUnit;
        printUnitFacade.setPropertyChangeListener(this);
        if (machineUnit != null) {
            machineUnit.getRevertingListenable().addListener(reversePrintingListener, true);
        }
        // Passing true makes a shown unit add its button instead of refreshing the panel.
        updateValues(true);
        return isActiveMachineUnit;
    }

    /**
     * This prohibits unneeded update of the viewModel due to disconnected but still active listeners on machineUnit or printUnitFacade.
     */
    public void setConnected () {
        isConnected = true;
    }
    
    public void disconnect() {
        isConnected  = false;
        if (printUnitFacade != null) {
            printUnitFacade.setPropertyChangeListener(null);
        }
        if (machineUnit != null) {
            machineUnit.getRevertingListenable().removeListener(reversePrintingListener);
        }
    }
    
    private void updateValues(boolean isRepaintAll) {
        updateViewModel();
        // Units hidden by the mode leave the panel untouched.
        if (isActiveMachineUnit) {
            if (isRepaintAll) {
                addButton();
            } else {
                // Refreshes every button on the panel from its view model, not just this unit's
                // button.
                updatePrintButtonPanel();
            }    
        }
    }

    private void updateViewModel() {
        int puIndex = printUnitFacade.getIndex();
        // Only HIDE mode keeps an inactive unit out; in the other three modes every unit is
        // written to the view model.
        if ((printUnitFacade.isActive()) || (inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED) || (inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED) || (inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_AVAILABLE)) {
            int color = printUnitFacade.getDruckfarbeValue();
            // The shown id is one-based, e.g. facade index 2 gives "3"; the connector subtracts 1
            // again when it maps a selected button back to a facade.
            String puId = String.valueOf(printUnitFacade.getIndex() + 1);
            String displayName = printUnitFacade.getDisplayName();
            String infoText = printUnitFacade.getDruckfarbeName();
            
            if (((inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED) || (inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED)) && (!printUnitFacade.isActive())) { // die Farbe Grau ist als ARGB (int) definiert
                color = 11119017;
                // Greyed inactive units show the type name instead of the colour name;
                // SHOW_AVAILABLE keeps the real colour and name.
                infoText = printUnitFacade.getTypeName();
            }
            
            if(!printUnitFacade.supportsColouring()) {
                infoText = printUnitFacade.getTypeName();
            }
            buttonPanel.getViewModel(numberOfActivePrintUnit).setAvailable(true);
            buttonPanel.getViewModel(numberOfActivePrintUnit).setIndex(puIndex);
            buttonPanel.getViewModel(numberOfActivePrintUnit).setId(puId);
            buttonPanel.getViewModel(numberOfActivePrintUnit).setStandfarbe(printUnitFacade.isFixColour());
            // Enables the button for active units and, for inactive ones, in SHOW_AVAILABLE and
            // SHOW_GRAY_ENABLED mode; SHOW_GRAY_DISABLED leaves an inactive unit's button
            // disabled.
            buttonPanel.getViewModel(numberOfActivePrintUnit).setActive((printUnitFacade.isActive() || (inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_AVAILABLE) || (inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED)));
            buttonPanel.getViewModel(numberOfActivePrintUnit).setActiveAndControlled(printUnitFacade.isActiveAndControlled());
            buttonPanel.getViewModel(numberOfActivePrintUnit).setWendekreuz(false);
            buttonPanel.getViewModel(numberOfActivePrintUnit).setColor(color);
            buttonPanel.getViewModel(numberOfActivePrintUnit).setDisplayName(displayName);
            buttonPanel.getViewModel(numberOfActivePrintUnit).setInfoText(infoText);
            
            boolean isBackward = false;
            if (machineUnit != null) {
                // A null or false reversing value counts as forward.
                isBackward = Boolean.TRUE.equals(machineUnit.getRevertingListenable().readAdmitNullValue());
            }
            buttonPanel.getViewModel(numberOfActivePrintUnit).setBackward(isBackward);

            buttonPanel.getViewModel(numberOfActivePrintUnit).setType(printUnitFacade.supportsColouring());
            if(!printUnitFacade.supportsColouring()) {
                buttonPanel.getViewModel(numberOfActivePrintUnit).setCustomIconName(printUnitFacade.getTypeIconName());
            }
            // Impulse is set only for an active unit whose measuring method is WEB_CYLINDER; a
            // null method gives false.
            buttonPanel.getViewModel(numberOfActivePrintUnit).setImpulse(printUnitFacade.isActive() 
                    && MeasuringMethod.WEB_CYLINDER.equals(printUnitFacade.getMeasuringMethodProperty().getMeasuringMethodListenable().readAdmitNullValue()));
            isActiveMachineUnit = true;
        }
    }

    
    /**
     * adds a button to the panel 
     */
    private void addButton() {
        buttonPanel.addButton(numberOfActivePrintUnit);
    }
    
    private void updatePrintButtonPanel() {
        buttonPanel.updateButtonPanel();
    }

    @Override
    public void changeData(PrintUnitChangedEvent event) {
        // Both facade callbacks do the same guarded refresh, never a re-add of the button.
        if (isConnected) {
            updateValues(false);
        }
    }

    @Override
    public void propertyChange(BusinessFacadePropertyChangedEvent event) {
        if(isConnected) {
            updateValues(false);
        }
    }
}
