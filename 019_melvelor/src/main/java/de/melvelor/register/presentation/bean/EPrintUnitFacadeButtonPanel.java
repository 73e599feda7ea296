package de.melvelor.register.presentation.bean;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.DGCConstants;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.IBusinessFacadeDelegate;
import de.melvelor.register.business.IPrintUnitChangedListener;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.PrintUnitChangedEvent;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.jobcontext.IEditJobContext;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelection;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionPlugIn;
import de.melvelor.register.presentation.util.PUViewModel;
import de.melvelor.register.presentation.util.PUViewModelFilter;

import java.awt.event.ContainerEvent;
import java.util.Iterator;

import javax.swing.event.ListSelectionEvent;

/**
 * button panel for usage with print units, via print unit facades
 */
public class EPrintUnitFacadeButtonPanel extends EPrintButtonPanel implements IPrintUnitChangedListener {
	private static final long serialVersionUID = 1L;

	private IPrintUnitContainerFacade printUnitContainerFacade;

	/** whether the facade objects are valid */
	private boolean facadeObjectsValid = false;

	/** the job type (0 = edit, 1 = production) */
	private final int jobType;

	/** the inactive print units mode */
	private int inactivePrintUnitsMode;

	/** whether it is a service look */
	private final boolean isServiceLook;

	/** filter which decides which print unit may be selected first, if the
	 * current machine unit selection is not usable. */
	private final PUViewModelFilter firstSelectionPUViewModelFilter;

	/** current print unit selection */
	private final MachineUnitSelection machineUnitSelection;

	/** current print unit selection listenable */
	private final MachineUnitSelectionListenable machineUnitSelectionListenable;

	/** show unused print units gray and disabled */
	public static final int INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED = 0;

	/** show unused print units gray but enabled */
	public static final int INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED = 1;

	/** hide unused print units */
	public static final int INACTIVE_PRINTUNITS_HIDE = 2;

	/** show unused print unints with their color as available (ignore whether
	 * the print units are active or not. */
	public static final int INACTIVE_PRINTUNITS_SHOW_AVAILABLE = 3;
	
	/** whether the button panel has been connected and may access the print unit container facade */
	private boolean isConnected = false;

	/**
	 * Create print unit button panel.
	 * @param jobType job type (edit or production)
	 * @param inactivePrintUnitsMode display mode for inactive print units
	 * @param isServiceLook tells whether the icon is displayed in a special service look
	 * @param selectionMode selection mode
	 * @param alignRightToLeft reverse ordering of the buttons
	 * @param firstSelectionPUViewModelFilter filter for first selected print unit
	 */
	public EPrintUnitFacadeButtonPanel(int jobType, int inactivePrintUnitsMode, boolean isServiceLook, int selectionMode, boolean alignRightToLeft,
			PUViewModelFilter firstSelectionPUViewModelFilter) {
		// There is one view model slot per possible unit. Each slot is filled with an empty entry
		// below, before any update reads it.
		super(64, 64, DGCConstants.MAX_NUMBER_ALL_UNITS, selectionMode, new PUViewModel[DGCConstants.MAX_NUMBER_ALL_UNITS], alignRightToLeft);
		this.inactivePrintUnitsMode = inactivePrintUnitsMode;
		this.isServiceLook = isServiceLook;
		this.jobType = jobType;
		this.firstSelectionPUViewModelFilter = firstSelectionPUViewModelFilter;
		IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
		this.machineUnitSelection = (MachineUnitSelection) interfaceManager.queryInterface(
					MachineUnitSelectionPlugIn.ContextPreparation.PREPARATION_CHANGEABLE.toString());
		this.machineUnitSelectionListenable = (MachineUnitSelectionListenable) interfaceManager.queryInterface(
					MachineUnitSelectionPlugIn.ContextPreparation.PREPARATION_LISTENABLE.toString());

		for (int i = 0; i < DGCConstants.MAX_NUMBER_ALL_UNITS; i++) {
			super.viewModel[i] = new PUViewModel();
		}
		// Only 0 (edit) and 1 (production) are accepted. The check runs after the interface
		// queries, so any other value throws at the end of construction.
		if (this.jobType != 0 && this.jobType != 1) {
			throw new IllegalArgumentException("job type of EPrintUnitFacadeButtonPanel is invalid");
		}
	}

	/**
	 * (Re)connect the print unit button panel to its print unit facades.
	 * @throws MelvelorBusinessException
	 */
	public void reconnect() throws MelvelorBusinessException {
		// The facade lookup is retried on every reconnect until it succeeds. After that the
		// facades are kept.
		if (!facadeObjectsValid) {
			facadeObjectsValid = getFacadeObjects();
		}

		if (facadeObjectsValid) {
			// The buttons are rebuilt before registering, so the first changeData finds existing
			// buttons to update.
			updateValues(true);
			printUnitContainerFacade.addListener(this, "non-transient");
		}
		// The panel counts as connected even when the facades are not valid.
		isConnected = true;
	}

	/**
	 * Disconnect from the print unit facade.
	 */
	public void disconnect() {
		isConnected = false;
		// The listener is removed only when it could have been added.
		if (facadeObjectsValid) {
			printUnitContainerFacade.removeListener(this, "non-transient");
		}
	}

	/**
	 * checks whether the {@link PUViewModel} belonging to the {@link IPrintUnitFacade} is accepted by the first selection filter {@link #firstSelectionPUViewModelFilter}.
	 * @param selectedPrintUnit
	 * @return <code>true</code>, if the {@link PUViewModel} belonging to the {@link IPrintUnitFacade} is accepted by the filter
	 */
	private boolean acceptsViewModel(IPrintUnitFacade selectedPrintUnit) {
		// Display id is index plus one: facade index 0 maps to the button with id "1".
		int id = super.getButtonIndexForPrintUnitId(selectedPrintUnit.getIndex() + 1);
		boolean accepts;
		if (id != -1) {
			PUViewModel puViewModel = super.getViewModel(id);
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
	 * update the selection from the global machine unit selection; if the
	 * current selection is not usable, the first selectable print unit is
	 * selected and written back to the machine unit selection.
	 */
	public void updateFromMachineUnitSelection() {
		IPrintUnitFacade selectedPrintUnit = (IPrintUnitFacade) machineUnitSelectionListenable.getListenable().readAdmitNullValue();
		// if nothing is set in the preparation, the selected print unit is not
		// accepted by the filter, or its index exceeds the installed print units,
		// fall back to the first selectable print unit.
		// The display id is the print unit index plus one.
		if (selectedPrintUnit == null ||
				(selectedPrintUnit != null && (!acceptsViewModel(selectedPrintUnit))) ||
				(selectedPrintUnit != null && selectedPrintUnit.getIndex() >= DGCConstants.INSTALLED_NUMBER_PRINTUNITS)) {
			// The fallback can still be null. The selection id then becomes -1, which selects
			// nothing, and null is written back.
			selectedPrintUnit = getFirstSelectablePrintUnit();
		}
		this.setSelectedPrintUnitById(selectedPrintUnit == null ? -1 : selectedPrintUnit.getIndex() + 1);
		// Written back even when unchanged, so every listener sees the resolved selection.
		machineUnitSelection.change(selectedPrintUnit);
	}

	/**
	 * Determines the first selectable print unit.
	 * For production jobs this is the first print unit whose controller is
	 * selectable, otherwise the first print unit accepted by
	 * {@link #firstSelectionPUViewModelFilter}.
	 * 
	 */
	private IPrintUnitFacade getFirstSelectablePrintUnit() {
		IPrintUnitFacade selectablePrintUnit = null;
		// Production jobs take the first unit, in container order, whose controller is selectable.
		// Edit jobs scan all view model slots, unavailable ones included, and let the filter
		// decide.
		if (jobType == 1) {
			Iterator<IPrintUnitFacade> iterator = printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL).iterator();
			while (iterator.hasNext()) {
				IPrintUnitFacade printUnit = iterator.next();
				if (printUnit.isReglerAnwaehlbar()) {
					selectablePrintUnit = printUnit;
					break;
				}
			}
		} else {
			PUViewModel[] puViewModels = super.viewModel;
			for (PUViewModel puViewModel : puViewModels) {
				if (firstSelectionPUViewModelFilter.accepts(puViewModel)) {
					selectablePrintUnit = printUnitContainerFacade.getPrintUnitFacade(puViewModel.getIndex());
					break;
				}
			}
		}
		return selectablePrintUnit;
	}

	protected boolean getFacadeObjects() throws MelvelorBusinessException {
		boolean facadesOk = false;

		// Get our job
		IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();
		if (jobType == 0) {
			final IEditJobContext editJobContext = (IEditJobContext) interfaceMgr.queryInterface(IEditJobContext.class.getName());
			printUnitContainerFacade = editJobContext.getPrintUnitContainerFacade();
		} else {
			final IProductionJobContext productionJobContext = (IProductionJobContext) interfaceMgr.queryInterface(IProductionJobContext.class.getName());
			printUnitContainerFacade = productionJobContext.getPrintUnitContainerFacade();
		}
		IBusinessFacadeDelegate bd = (IBusinessFacadeDelegate) interfaceMgr
					.queryInterface(IBusinessFacadeDelegate.NAME);

		// The container facade is assigned even when this returns false. Validity needs both the
		// business delegate and a valid container.
		if ((bd != null) && printUnitContainerFacade.isValid()) {
			facadesOk = true;
		}
		return facadesOk;
	}

	/**
	 * update values
	 * @param rebuild whether to rebuild the buttons
	 */
	protected void updateValues(boolean rebuild) {
		// Nothing happens until reconnect has found valid facades.
		if (facadeObjectsValid) {
			updateViewModel();
			updatePrintButtonPanel(rebuild);
		}
	}

	protected void updateViewModel() {
		int numActivePrintUnits = 0;

		for (IPrintUnitFacade puFacade : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			// In HIDE mode inactive units are skipped and the shown ones are packed together. With
			// units 1 and 3 active and 2 inactive, slot 0 gets id "1", slot 1 gets id "3", and the
			// remaining slots become unavailable.
			if (puFacade.isActive() || inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED
						|| inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED
						|| inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_AVAILABLE) {
				int color = puFacade.getDruckfarbeValue();
				String puId = String.valueOf(puFacade.getIndex() + 1);
				String displayName = puFacade.getDisplayName();
				String infoText = puFacade.getDruckfarbeName();
				// Service look grays every unit and shows its type name instead of the colour
				// name.
				if (((inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED ||
						inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED) && !puFacade.isActive())
						|| isServiceLook) {
					// gray
					color = 11119017;
					infoText = puFacade.getTypeName();
				}
				if (!puFacade.supportsColouring()) {
					infoText = puFacade.getTypeName();
				}
				super.viewModel[numActivePrintUnits].setAvailable(true);
				super.viewModel[numActivePrintUnits].setIndex(puFacade.getIndex());
				super.viewModel[numActivePrintUnits].setId(puId);
				super.viewModel[numActivePrintUnits].setStandfarbe(puFacade.isFixColour() && !isServiceLook ? true : false);
				// Inactive units stay enabled in SHOW_AVAILABLE and GRAY_ENABLED, and are disabled
				// in GRAY_DISABLED.
				super.viewModel[numActivePrintUnits].setActive(puFacade.isActive() || inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_AVAILABLE || inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED);
				super.viewModel[numActivePrintUnits].setActiveAndControlled(puFacade.isActiveAndControlled());
				super.viewModel[numActivePrintUnits].setWendekreuz(false);
				super.viewModel[numActivePrintUnits].setColor(color);
				super.viewModel[numActivePrintUnits].setDisplayName(displayName);
				super.viewModel[numActivePrintUnits].setInfoText(infoText);
				// Service look never shows a backward running direction.
				final boolean isBackward = !isServiceLook ? puFacade.getLaufrichtung().equals("BACKWARD") : false;
				super.viewModel[numActivePrintUnits].setBackward(isBackward);
				super.viewModel[numActivePrintUnits].setType(puFacade.supportsColouring());
				if (!puFacade.supportsColouring()) {
					super.viewModel[numActivePrintUnits].setCustomIconName(puFacade.getTypeIconName());
				}
				// The impulse mark needs a normal look, an active unit and the WEB_CYLINDER
				// measuring method.
				super.viewModel[numActivePrintUnits].setImpulse(
						!isServiceLook
							&& puFacade.isActive()
							&& MeasuringMethod.WEB_CYLINDER.equals(puFacade.getMeasuringMethodProperty().getMeasuringMethod()));

				numActivePrintUnits++;
			}
		}
		// Slots beyond the shown units are cleared, so a formerly larger set leaves no buttons
		// behind on the next rebuild.
		for (int i = numActivePrintUnits; i < DGCConstants.MAX_NUMBER_ALL_UNITS; i++) {
			super.viewModel[i].setAvailable(false);
		}
	}

	// implements IPrintUnitChangedListener
	public void changeData(PrintUnitChangedEvent event) {
		// Values are updated in place without a rebuild, so the button count stays as it is until
		// the next rebuild.
		updateValues(false);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Selection changes pass to the base panel only while focusable, and to the machine unit
		// selection only while connected.
		if (isFocusable()) { // only react while the panel is focusable
			super.valueChanged(e);
			if (isConnected) {
				// Display id minus one gives the facade index. With no selection the id is -1, so
				// the index is -2.
				int selectedIndex = this.getMinSelectedPrintUnitId() - 1;
				IPrintUnitFacade selectedPrintUnit = printUnitContainerFacade.getPrintUnitFacade(selectedIndex);
				machineUnitSelection.change(selectedPrintUnit);
			}
		}
	}

	@Override
	public void componentAdded(ContainerEvent e) {
		// intentionally ignored; buttons are synchronized via updatePrintButtonPanel
	}

	@Override
	public void componentRemoved(ContainerEvent e) {
		// intentionally ignored, same as componentAdded
	}

	public void updatePrintButtonPanel(boolean rebuild) {
		super.updatePrintButtonPanel(rebuild);
		// A rebuild always ends by writing the resolved selection back to the machine unit
		// selection.
		if (rebuild) {
			// after rebuilding the print button panel, resynchronize the selection
			// from the current machine unit selection
			updateFromMachineUnitSelection();
		}
	}

	/**
	 * update the button panel
	 */
	public void updateButtonPanel() {
		updateValues(false);
	}
}
