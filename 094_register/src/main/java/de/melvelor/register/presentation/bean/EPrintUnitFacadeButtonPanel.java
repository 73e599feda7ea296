package de.melvelor.register.presentation.bean;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitChangedListener;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.PrintUnitChangedEvent;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelection;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionPlugIn;
import de.melvelor.register.presentation.util.PUViewModel;
import de.melvelor.register.presentation.util.PUViewModelFilter;

import java.awt.event.ContainerEvent;

import javax.swing.event.ListSelectionEvent;

/**
 * EPrintUnitFacadeButtonPanel is a print button panel filled from the print unit facades of the job
 *
 */
public class EPrintUnitFacadeButtonPanel extends EPrintButtonPanel implements IPrintUnitChangedListener {

    private static final long serialVersionUID = 1L;

    private IPrintUnitContainerFacade printUnitContainerFacade;

    /**
     * Becomes true once getFacadeObjects succeeds and is never reset, so the facades are fetched
     * at most once after success.
     */
    private boolean facadeObjectsValid = false;

    /** Describes the behaviour of non active PrintUnits */
    private int inactivePrintUnitsMode;

    /** set to true in ServiceMode */
    private final boolean isServiceLook;

    private final PUViewModelFilter firstSelectionPUViewModelFilter;

    private final MachineUnitSelection machineUnitSelection;

    private final MachineUnitSelectionListenable machineUnitSelectionListenable;

    private final MachineUnitRepository machineUnitRepository;

    /** Non active PrintUnits are shown but do not react on user interaction. */
    public static final int INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED = 0;

    /** Non active PrintUnits are shown in gray and can be selected. */
    public static final int INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED = 1;

    /** Non active PrintUnits are not shown and cannot be selected. */
    public static final int INACTIVE_PRINTUNITS_HIDE = 2;

    /** All PrintUnits are shown and enabled. */
    public static final int INACTIVE_PRINTUNITS_SHOW_AVAILABLE = 3;

    /**
     * Gates forwarding of selection changes to the MachineUnitSelection in valueChanged.
     */
    private boolean isConnected = false;

    /**
     * Constructs a new EPrintUnitFacadeButtonPanel.
     * Sets also the selection model of the panel.
     * @param inactivePrintUnitsMode one of the constants INACTIVE_PRINTUNITS_*
     * @param isServiceLook true if ServiceMode is active
     * @param selectionModel how many buttons could selected at the same time
     * @param rightToLeft true if the alignment of the button panel is right to left (OverUnder)
     * @param firstSelectionPUViewModelFilter to be used when defaulting the selected PrintUnit
     * @param machineUnitRepository representation of the underlying machine units
     */
    public EPrintUnitFacadeButtonPanel(int inactivePrintUnitsMode, boolean isServiceLook,
                                int selectionModel,
                                boolean rightToLeft,
                                PUViewModelFilter firstSelectionPUViewModelFilter,
                                MachineUnitRepository machineUnitRepository) {
        // Columns and view model slots both equal the maximum number of machine units, so every
        // possible unit has a slot.
        super(64,
              64,
              ((Integer) machineUnitRepository.getMaximumMachineUnitsListenable().readAdmitNullValue()).intValue(),
              selectionModel,
              new PUViewModel[((Integer) machineUnitRepository.getMaximumMachineUnitsListenable().readAdmitNullValue()).intValue()],
              rightToLeft);
        this.inactivePrintUnitsMode = inactivePrintUnitsMode;
        this.isServiceLook = isServiceLook;
        this.firstSelectionPUViewModelFilter = firstSelectionPUViewModelFilter;
        this.machineUnitRepository = machineUnitRepository;

        final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
        machineUnitSelection = (MachineUnitSelection) interfaceManager
                .queryInterface(MachineUnitSelectionPlugIn.ContextPreparation.PREPARATION_CHANGEABLE.toString());
        machineUnitSelectionListenable = (MachineUnitSelectionListenable) interfaceManager
                .queryInterface(MachineUnitSelectionPlugIn.ContextPreparation.PREPARATION_LISTENABLE.toString());

        // Every slot is pre-filled so updateViewModel can call setters without null checks.
        for (int i = 0; i < ((Integer) machineUnitRepository.getMaximumMachineUnitsListenable().readAdmitNullValue()).intValue(); i++) {
            viewModel[i] = new PUViewModel();
        }
    }

    /**
     * Connect the panel to the printunit-data in the job after creating the panel. The
     * call to reconnect does a insert button and a selection to the default printunit
     * @throws MelvelorBusinessException
     */
    public void reconnect() throws MelvelorBusinessException {
        // When the facades are still not valid, no listener is added, but the panel still counts
        // as connected.
        if (!facadeObjectsValid) {
            facadeObjectsValid = getFacadeObjects();
        }
        if (facadeObjectsValid) {
            updateValues(true);
            printUnitContainerFacade.addListener(this, "non-transient");
        }
        isConnected = true;
    }

    /**
     * disconnect a panel - no events are sent from job, won't update the panels and should be
     * removed after a call to disconnect.
     */
    public void disconnect() {
        // Cleared first so selection changes during teardown are no longer forwarded.
        isConnected = false;
        if (facadeObjectsValid) {
            printUnitContainerFacade.removeListener(this, "non-transient");
        }
    }

    private boolean acceptsViewModel(IPrintUnitFacade selectedPrintUnit) {
        boolean accepts;
        // Print unit ids are the facade index plus one; a unit without a button is not accepted.
        int buttonIndex = super.getButtonIndexForPrintUnitId(selectedPrintUnit.getIndex() + 1);
        if (buttonIndex != -1) {
            PUViewModel puViewModel = super.getViewModel(buttonIndex);
            if (puViewModel != null) {
                accepts = firstSelectionPUViewModelFilter.accepts(puViewModel);
            } else {
                accepts = false;
            }
        } else {
            accepts = false;
        }
        return accepts;
    }

    /**
     * Updates the selection of the printunit button panel without rebuilding it.
     * Selection is made according to the machineUnitSelection
     */
    public void updateFromMachineUnitSelection() {
        final int installedPrintUnits = ((Integer)machineUnitRepository.getInstalledMachineUnitsListenable()
                                                                       .readAdmitNullValue()).intValue();
        IPrintUnitFacade selectedPrintUnit = (IPrintUnitFacade) machineUnitSelectionListenable.getListenable()
                                                                                              .readAdmitNullValue();
        // Falls back to the first selectable unit when nothing is selected, the filter rejects the
        // current unit, or its index is beyond the installed units.
        if (selectedPrintUnit == null
            || (selectedPrintUnit != null && !acceptsViewModel(selectedPrintUnit))
            || (selectedPrintUnit != null) && (selectedPrintUnit.getIndex() >= installedPrintUnits)) {
            selectedPrintUnit = getFirstSelectablePrintUnit();
        }
        // With no selectable unit, -1 is passed and null is sent to the MachineUnitSelection.
        setSelectedPrintUnitById(selectedPrintUnit == null ? -1 : selectedPrintUnit.getIndex() + 1);
        machineUnitSelection.change(selectedPrintUnit);
    }

    private IPrintUnitFacade getFirstSelectablePrintUnit() {
        IPrintUnitFacade selectablePrintUnit = null;
        // find the first PUViewModel accepted by the filter and return the
        // PrintUnit it refers to
        for (PUViewModel puViewModel : viewModel) {
            if (firstSelectionPUViewModelFilter.accepts(puViewModel)) {
                // The slot's index is the facade index, not the button position.
                selectablePrintUnit = printUnitContainerFacade.getPrintUnitFacade(puViewModel.getIndex());
                break;
            }
        }
        return selectablePrintUnit;
    }

    /**
     * Holt sich die benoetigten FacadeObjekte vom InterfaceManager
     * @throws MelvelorBusinessException
     */
    protected boolean getFacadeObjects() throws MelvelorBusinessException {
        boolean facadesOk = false;

        IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();

        IEditJobContext editJobContext = (IEditJobContext) interfaceMgr.queryInterface(IEditJobContext.class.getName());
        // Assigned even when invalid; the result only reports true when the business delegate
        // exists and the container is valid.
        this.printUnitContainerFacade = editJobContext.getPrintUnitContainerFacade();

        final IBusinessFacadeDelegate bd = (IBusinessFacadeDelegate) interfaceMgr.queryInterface(IBusinessFacadeDelegate.NAME);

        if ((bd != null) && printUnitContainerFacade.isValid()) {
            facadesOk = true;
        }
        return facadesOk;
    }

    /**
     * update the viewmodel from the job. If complete is specified the buttonpanel
     * is also rebuilt.
     * @param complete specify config if buttonpanel is to be rebuild.
     */
    protected void updateValues(boolean complete) {
        // Does nothing until the facade objects are valid.
        if (facadeObjectsValid) {
            updateViewModel();
            updatePrintButtonPanel(complete);
        }

    }

    /**
     * updates the view model of the button panel given the facade objects.
     *
     */
    protected void updateViewModel() {
        // Counts filled slots, which are packed from index 0 in facade order. The number of shown
        // facades must not exceed the maximum machine units, the array's length.
        int numActivePrintUnits = 0;

        for (IPrintUnitFacade puFacade : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {

            // Only INACTIVE_PRINTUNITS_HIDE leaves inactive units out. Example: facades 0 active,
            // 1 inactive, 2 active fill slots with ids "1" and "3".
            if (puFacade.isActive() || (inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED)
                    || (inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED)
                    || (inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_AVAILABLE)) {

                int color = puFacade.getDruckfarbeValue();
                String id = String.valueOf(puFacade.getIndex() + 1);
                String displayName = puFacade.getDisplayName();
                String infoText = puFacade.getDruckfarbeName();

                // Grayed inactive units and every unit in service look lose their print colour and
                // show the type name instead.
                if (((inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED) ||
                     (inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED)) && !puFacade.isActive()
                    || isServiceLook) {
                    color = 11119017;
                    infoText = puFacade.getTypeName();
                }

                if (!puFacade.supportsColouring()) {
                    infoText = puFacade.getTypeName();
                }

                viewModel[numActivePrintUnits].setAvailable(true);
                viewModel[numActivePrintUnits].setIndex(puFacade.getIndex());
                viewModel[numActivePrintUnits].setId(id);
                viewModel[numActivePrintUnits].setStandfarbe(puFacade.isFixColour() && !isServiceLook);

                // Inactive units stay enabled only in the SHOW_AVAILABLE and SHOW_GRAY_ENABLED
                // modes.
                viewModel[numActivePrintUnits].setActive(puFacade.isActive()
                        || (inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_AVAILABLE)
                        || (inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED));
                viewModel[numActivePrintUnits].setActiveAndControlled(puFacade.isActiveAndControlled());
                viewModel[numActivePrintUnits].setWendekreuz(false);

                viewModel[numActivePrintUnits].setColor(color);
                viewModel[numActivePrintUnits].setDisplayName(displayName);
                viewModel[numActivePrintUnits].setInfoText(infoText);
                // Service look never shows the backward or impulse indicators, nor the fixed
                // colour flag.
                boolean isBackward = !isServiceLook && puFacade.getLaufrichtung().equals("BACKWARD"); //$NON-NLS-1$
                viewModel[numActivePrintUnits].setBackward(isBackward);

                viewModel[numActivePrintUnits].setType(puFacade.supportsColouring());
                if (!puFacade.supportsColouring()) {
                    viewModel[numActivePrintUnits].setCustomIconName(puFacade.getTypeIconName());
                }
                viewModel[numActivePrintUnits].setImpulse(!isServiceLook && puFacade.isActive()
                        && MeasuringMethod.WEB_CYLINDER.equals(puFacade.getMeasuringMethodProperty()
                                                                       .getMeasuringMethodListenable()
                                                                       .readAdmitNullValue()));
                numActivePrintUnits++;
            }
        }
        // not available items shall be marked as not available
        for (int i = numActivePrintUnits; i < ((Integer) machineUnitRepository.getMaximumMachineUnitsListenable()
                                                                              .readAdmitNullValue()).intValue(); i++) {
            // Slots past the filled ones are marked unavailable, so a shrinking unit list leaves
            // no stale buttons after a rebuild.
            viewModel[i].setAvailable(false);
        }
    }

    /**
     * Handle the case when a PrintUnit is changed.
     */
    public void changeData(PrintUnitChangedEvent event) {
        // Change events only refresh the existing buttons, without rebuilding them.
        updateValues(false);
    }

    /**
     * Ergaenzt die Basisfunktionalitaet um die Weitergabe der ausgewaehlten PrintUnit an die MachineUnitSelection.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Non-focusable panels ignore selection events completely.
        if (isFocusable()) {
            super.valueChanged(e);

            if (isConnected) {
                // Converts the print unit id back to the facade index.
                final int index = getMinSelectedPrintUnitId() - 1;
                final IPrintUnitFacade selectedPrintUnit = printUnitContainerFacade.getPrintUnitFacade(index);
                machineUnitSelection.change(selectedPrintUnit);
            }
        }
    }

    @Override
    public void componentAdded(ContainerEvent e) {}

    @Override
    public void componentRemoved(ContainerEvent e) {}

    /*
     * (non-Javadoc)
     * @see de.melvelor.register.presentation.bean.EPrintButtonPanel#updatePrintButtonPanel(boolean)
     */
    @Override
    public void updatePrintButtonPanel(boolean init) {
        // After a full rebuild the buttons are new, so the selection is derived again from the
        // MachineUnitSelection.
        super.updatePrintButtonPanel(init);
        if (init) {
            updateFromMachineUnitSelection();
        }
    }

    public void updateButtonPanel() {
        updateValues(false);
    }

}
