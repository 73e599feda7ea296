/*
 * Shows the print units of the current edit job as a row of print buttons and keeps the button
 * view models, the value listeners on each unit and the shared machine-unit selection in step.
 * reconnect() first fetches the print-unit container from the edit job context through the
 * interface manager. updateValues() then detaches the old listeners, refills the view models from
 * the container, rebuilds the buttons and attaches fresh listeners. A full rebuild ends in
 * updateFromMachineUnitSelection(), which keeps the shared selection if it is still acceptable and
 * installed, and otherwise falls back to the first view model the filter accepts. User clicks flow
 * the other way: valueChanged() pushes the chosen unit to the shared selection, but only while
 * connected.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.business.color.api.PrintColor;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.PrintUnitEntity;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.runningdirection.RunningDirections;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelection;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionPlugIn;
import de.melvelor.register.presentation.util.PUViewModel;
import de.melvelor.register.presentation.util.PUViewModelFilter;

import java.awt.Color;
import java.awt.event.ContainerEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionEvent;

public class EPrintUnitFacadeButtonPanel extends EPrintButtonPanel {
	private static final long serialVersionUID = 1L;

	private IEditJobContext editJobContext;
	private IPrintUnitContainerFacade printUnitContainerFacade;
	/**
	 * Set once getFacadeObjects() has returned true; updateValues() does nothing while it is
	 * false, so no update has any effect before the first reconnect().
	 */
	private boolean facadeObjectsValid = false;
	/**
	 * One of the INACTIVE_PRINTUNITS_* constants. With HIDE, updateViewModel fills entries only
	 * for participating units, and createPrintUnitProperties asks the container for
	 * IPrintUnitContainerFacade.ACTIVE units instead of ALL.
	 */
	private int inactivePrintUnitsMode;
	private final boolean isServiceLook;
	/**
	 * One entry per listened print unit, paired with a button; cleared and refilled on each
	 * updateValues() call.
	 */
	private final List<PrintUnitProperties> printUnitPropertiesList;
	/**
	 * Decides which view models may hold the selection, both when the shared selection is checked
	 * and when a fallback is picked.
	 */
	private final PUViewModelFilter firstSelectionPUViewModelFilter;
	/**
	 * Writable view of the shared machine-unit selection, looked up by the plugin's preparation
	 * key; the listenable view below is used only for reading the current value.
	 */
	private final MachineUnitSelection machineUnitSelection;
	private final MachineUnitSelectionListenable machineUnitSelectionListenable;
    private final MachineUnitRepository machineUnitRepository;
    
	public static final int INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED = 0;
	public static final int INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED = 1;
	public static final int INACTIVE_PRINTUNITS_HIDE = 2;
	public static final int INACTIVE_PRINTUNITS_SHOW_AVAILABLE = 3;

	/**
	 * True from the end of reconnect() until disconnect(); while false, selection changes in the
	 * panel are not pushed to machineUnitSelection.
	 */
	private boolean isConnected = false;
	
	/**
	 * Creates a new instance of EPrintUnitFacadeButtonPanel-object.
	 * 
	 * @param inactivePrintUnitsMode
	 *            controls the way how not participating PrintUnits get shown. INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED,
	 *            INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED, INACTIVE_PRINTUNITS_HIDE, INACTIVE_PRINTUNITS_SHOW_AVAILABLE
	 * @param isServiceLook
	 *            if set to true all buttons are shown gray with the type name as info text
	 * @param selectionMode
	 *            how many PrintUnits are selectable? SINGLE, MULTI?
	 * @param alignedRightToLeft
	 * @param firstSelectionPUViewModelFilter
	 *            the filter for the first selectable printUnit.
	 * @param machineUnitRepository 
	 *            the given machine unit repository           
	 */
	public EPrintUnitFacadeButtonPanel(final int inactivePrintUnitsMode, final boolean isServiceLook,
			final int selectionMode, final boolean alignedRightToLeft,
			final PUViewModelFilter firstSelectionPUViewModelFilter, final MachineUnitRepository machineUnitRepository) {
		// The button count and the view model array length both come from the repository's maximum
		// machine-unit count, which the loop below reads again.
		super(64, 64, machineUnitRepository.getMaximumMachineUnitsListenable().readAdmitNullValue(),
				selectionMode,
				new PUViewModel[machineUnitRepository.getMaximumMachineUnitsListenable().readAdmitNullValue()], alignedRightToLeft);
		this.inactivePrintUnitsMode = inactivePrintUnitsMode;
		this.isServiceLook = isServiceLook;
		this.firstSelectionPUViewModelFilter = firstSelectionPUViewModelFilter;
		this.machineUnitRepository = machineUnitRepository;
		printUnitPropertiesList = new ArrayList<PrintUnitProperties>();
		final IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
		machineUnitSelection = (MachineUnitSelection) interfaceManager
				.queryInterface(MachineUnitSelectionPlugIn.ContextPreparation.PREPARATION_CHANGEABLE.toString());
		machineUnitSelectionListenable = (MachineUnitSelectionListenable) interfaceManager
				.queryInterface(MachineUnitSelectionPlugIn.ContextPreparation.PREPARATION_LISTENABLE.toString());
		// Every slot gets a view model up front, so updateViewModel can set fields on any index
		// below the maximum without null checks.
		for (int i = 0; i < machineUnitRepository.getMaximumMachineUnitsListenable().readAdmitNullValue(); i++) {
			viewModel[i] = new PUViewModel();
		}
	}

	/**
	 * Reconnects the button panel.
	 */
	public void reconnect() {
		// The facade lookup runs only until it first succeeds; later reconnects reuse the stored
		// container.
		if (!facadeObjectsValid) {
			facadeObjectsValid = getFacadeObjects();
		}
		if (facadeObjectsValid) {
			// Passing true forces a full rebuild, which also reapplies the shared machine-unit
			// selection.
			updateValues(true);
		}
		// Set only after the update, so on a first reconnect the selection events raised by the
		// rebuild are not forwarded again through valueChanged().
		isConnected = true;
	}

	/**
	 * Disconnects the button panel.
	 */
	public void disconnect() {
		isConnected = false;
	}

	/**
	 * Calls disconnect().
	 */
	public void dispose() {
		disconnect();
	}

	private synchronized void createPrintUnitProperties() {
	    IPrintUnitContainerFacade.PuFilter filter = inactivePrintUnitsMode == INACTIVE_PRINTUNITS_HIDE ? IPrintUnitContainerFacade.ACTIVE : IPrintUnitContainerFacade.ALL;
        int printUnitButtonIndex = 0;
		// The nth unit returned is paired with button n.
		for (final IPrintUnitFacade printUnitFacade : printUnitContainerFacade.getPrintUnits(filter)) {
		    final PrintUnitProperties properties = new PrintUnitProperties(printUnitFacade, (EPrintButton) getButtonAtIndex(printUnitButtonIndex));

		    final PrintUnitEntity printUnitEntity = printUnitFacade.getPrintUnitEntity();
		    // These four value listeners keep the button in step with later changes to measuring
		    // method, participation, colour and running direction without a full rebuild.
		    printUnitEntity.getMeasurementEntity().getMeasuringMethodItem().addValueListener(properties.measuringMethodListener);
		    printUnitEntity.getParticipationItem().addValueListener(properties.isActiveListener);
		    printUnitEntity.getPropertiesEntity().getColorEntity().getColorItem().addValueListener(properties.colorListener);
		    printUnitEntity.getPropertiesEntity().getCylinderEntity().getRunningDirectionsItem().addValueListener(properties.runningDirectionListener);

			printUnitPropertiesList.add(properties);
            printUnitButtonIndex++;
		}
	}

	private synchronized void removePrintUnitProperties() {
	    // Must mirror createPrintUnitProperties, removing each of the four listeners from the same
	    // items, so that no listener outlives a rebuild.
	    for (final PrintUnitProperties properties : printUnitPropertiesList) {
            final PrintUnitEntity printUnitEntity = properties.printUnitFacade.getPrintUnitEntity();
            printUnitEntity.getMeasurementEntity().getMeasuringMethodItem().removeValueListener(properties.measuringMethodListener);
            printUnitEntity.getParticipationItem().removeValueListener(properties.isActiveListener);
            printUnitEntity.getPropertiesEntity().getColorEntity().getColorItem().removeValueListener(properties.colorListener);
            printUnitEntity.getPropertiesEntity().getCylinderEntity().getRunningDirectionsItem().removeValueListener(properties.runningDirectionListener);
        }
	    printUnitPropertiesList.clear();
	}

	/**
	 * Checks the first-selection filter against the view model of the button that shows this unit.
	 * Buttons are found by 1-based id, so unit index 2 is looked up as id 3; a unit with no button
	 * (-1) or no view model is rejected.
	 */
	private boolean acceptsViewModel(IPrintUnitFacade selectedPrintUnit) {
		final int id = super.getButtonIndexForPrintUnitId(selectedPrintUnit.getIndex() + 1);
		final boolean accepts;
		if (id != -1) {
			final PUViewModel puViewModel = super.getViewModel(id);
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

	public void updateFromMachineUnitSelection() {
		final int installedPrintUnits = machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue();
		IPrintUnitFacade selectedPrintUnit = machineUnitSelectionListenable.getListenable().readAdmitNullValue();
		// The shared selection is replaced when it is empty, rejected by the filter, or points
		// past the installed units; for example, with 4 installed units a unit of index 4 falls
		// back to the first acceptable view model.
		if (selectedPrintUnit == null
				|| (selectedPrintUnit != null && !acceptsViewModel(selectedPrintUnit))
				|| (selectedPrintUnit != null && selectedPrintUnit.getIndex() >= installedPrintUnits)) {
			selectedPrintUnit = getFirstSelectablePrintUnit();
		}
		// Button ids are index + 1, and -1 is passed when no unit qualifies. The resolved unit,
		// possibly null, is written back so other users of the shared selection see the same
		// choice.
		setSelectedPrintUnitById(selectedPrintUnit == null ? -1 : selectedPrintUnit.getIndex() + 1);
		machineUnitSelection.change(selectedPrintUnit);
	}
	
	/**
	 * Walks the view models in button order and returns the facade for the first one the filter
	 * accepts, or null when the filter accepts none.
	 */
	private IPrintUnitFacade getFirstSelectablePrintUnit() {
		IPrintUnitFacade selectablePrintUnit = null;
		for (final PUViewModel puViewModel : super.viewModel) {
			if (firstSelectionPUViewModelFilter.accepts(puViewModel)) {
				selectablePrintUnit = printUnitContainerFacade.getPrintUnitFacade(puViewModel.getIndex());
				break;
			}
		}
		return selectablePrintUnit;
	}

	/**
	 * Caches the edit job's print-unit container for all later updates; returns true whenever both
	 * calls return.
	 */
	protected boolean getFacadeObjects() {
		final IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();
		editJobContext = (IEditJobContext) interfaceMgr.queryInterface(IEditJobContext.class.getName());
		printUnitContainerFacade = editJobContext.getPrintUnitContainerFacade();
		return true;
	}

	/**
	 * The order matters: listeners are detached from the old unit list first, then the view models
	 * are refilled, the buttons are rebuilt from them, and only then are listeners attached to the
	 * buttons that now exist.
	 */
	protected void updateValues(boolean rebuildPrintButtonPanel) {
		if (facadeObjectsValid) {
			removePrintUnitProperties();

			updateViewModel();
			updatePrintButtonPanel(rebuildPrintButtonPanel);

			createPrintUnitProperties();
		}
	}

	/**
	 * Fills view model slots from index 0 upwards with the units to show, so shown units are
	 * packed with no gaps; j counts the filled slots.
	 */
	protected void updateViewModel() {
		// Update PUViewModel
		int j = 0;
		for (IPrintUnitFacade printUnitFacade : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			boolean participate = printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().readAdmitNullValue();
			// Only HIDE mode drops a non-participating unit; every other mode lists all units.
			if (participate || inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_AVAILABLE
					|| inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED
					|| inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED) {
				final PrintColor printColor = printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getColorEntity().getColorItem().getValueListenable().readAdmitNullValue();
				int color = printColor.getRGBValue();
				final String puId = String.valueOf(printUnitFacade.getIndex() + 1);
				final String displayName = printUnitFacade.getDisplayName();
				// The info text is the colour name for printers and the type name for everything
				// else.
				String infoText = printUnitFacade.isPrinter() ? (printColor).getName() : printUnitFacade.getTypeName();
				// Because && binds tighter than ||, service look applies to every unit, while the
				// two gray modes apply only to non-participating units; these units get the fixed
				// colour value and the type name.
				if (((inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED)
						|| (inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_DISABLED))
						&& participate == false || isServiceLook == true) {

					color = 11119017;
					infoText = printUnitFacade.getTypeName();
				}
				// Units without colouring always show the type name, overriding the colour name
				// chosen above.
				if (!printUnitFacade.supportsColouring()) {
					infoText = printUnitFacade.getTypeName();
				}
				viewModel[j].setAvailable(true);
				viewModel[j].setIndex(printUnitFacade.getIndex());
				viewModel[j].setId(puId);
				viewModel[j].setStandfarbe(printUnitFacade.isFixColour() && !isServiceLook);
				// Active covers participating units plus all units in AVAILABLE and GRAY_ENABLED
				// modes; in GRAY_DISABLED a non-participating unit is shown but inactive.
				viewModel[j].setActive(participate || inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_AVAILABLE
						|| inactivePrintUnitsMode == INACTIVE_PRINTUNITS_SHOW_GRAY_ENABLED);
				viewModel[j].setActiveAndControlled(printUnitFacade.getPrintUnitEntity().getControlledItem().getValueListenable().readAdmitNullValue());
				viewModel[j].setWendekreuz(false);
				viewModel[j].setColor(color);
				viewModel[j].setDisplayName(displayName);
				viewModel[j].setInfoText(infoText);
				// Service look never shows the backward marker; otherwise the marker is set only
				// when the running direction equals BACKWARD.
				final boolean isBackward = !isServiceLook && RunningDirections.BACKWARD.equals(printUnitFacade.getPrintUnitEntity()
							.getPropertiesEntity().getCylinderEntity().getRunningDirectionsItem().getValueListenable().readAdmitNullValue());
				viewModel[j].setBackward(isBackward);
				viewModel[j].setType(printUnitFacade.supportsColouring());
				if (!printUnitFacade.supportsColouring()) {
					viewModel[j].setCustomIconName(printUnitFacade.getTypeIconName());
				}
				j++;
			}
		}
		// set rest of the viewModel entries to 'not available'
		for (int m = j; m < machineUnitRepository.getMaximumMachineUnitsListenable().readAdmitNullValue(); m++) {
			viewModel[m].setAvailable(false);
		}
	}
	
	/**
	 * Keeps one unit's four listener instances together with its button, so that the same
	 * instances can later be removed. measuringMethod and participate start as null and are filled
	 * in only by listener callbacks.
	 */
	private class PrintUnitProperties {
	    private final IPrintUnitFacade printUnitFacade;
	    private final EPrintButton printButton;
	    private MeasuringMethod measuringMethod;
	    private Boolean participate;

	    PrintUnitProperties(final IPrintUnitFacade printUnitFacade, final EPrintButton printButton) {
	        this.printUnitFacade = printUnitFacade;
	        this.printButton = printButton;
	    }

	    private final Listenable.Listener<MeasuringMethod> measuringMethodListener = new Listenable.Listener<MeasuringMethod>() {
	        @Override
	        public void changed(final MeasuringMethod newMeasuringMethod) {
	            measuringMethod = newMeasuringMethod;
	            updateImpulse();
	        }
	    };

	    private final Listenable.Listener<Boolean> isActiveListener = new Listenable.Listener<Boolean>() {
	        @Override
	        public void changed(Boolean takesPart) {
	            participate = takesPart;
	            updateImpulse();
	        }
	    };

	    private final Listenable.Listener<PrintColor> colorListener = new Listenable.Listener<PrintColor>() {
	        @Override
	        public void changed(final PrintColor printColor) {
	            // Updates only the button; the view model picks up the new colour at the next
	            // updateViewModel.
	            printButton.setPrintColorProperties(new Color(printColor.getRGBValue()), printColor.getName());
	        }
	    };

	    private final Listenable.Listener<RunningDirections> runningDirectionListener = new Listenable.Listener<RunningDirections>() {
	        @Override
	        public void changed(final RunningDirections runningDirections) {
	            printButton.setBackward(RunningDirections.BACKWARD.equals(runningDirections));
	        }
	    };

	    /**
	     * Does nothing until both the measuring method and participation have been reported at
	     * least once. Impulse is on for participating units measured by WEB_CYLINDER and is never
	     * on in service look; the result goes to the view model of the unit's button and to the
	     * paired button.
	     */
	    private void updateImpulse() {
	        if (measuringMethod != null && participate != null) {
	            final boolean isImpulse = !isServiceLook && participate && MeasuringMethod.WEB_CYLINDER.equals(measuringMethod);
	            final int buttonIndex = getButtonIndexForPrintUnitId(printUnitFacade.getIndex() + 1);
	            if (buttonIndex != -1 && getViewModel(buttonIndex) != null) {
	                getViewModel(buttonIndex).setImpulse(isImpulse);
	            }
	            printButton.setImpulse(isImpulse);
	        }
	    }
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
	    // Selection events are ignored entirely while the panel is not focusable.
	    if(isFocusable()) {
	        super.valueChanged(e);
	        if (isConnected) {
	            // The lowest selected button id is turned back into a 0-based unit index; for
	            // example, id 3 becomes unit 2.
	            int selectedIndex = getMinSelectedPrintUnitId() - 1;
	            final IPrintUnitFacade selectedPrintUnit = printUnitContainerFacade.getPrintUnitFacade(selectedIndex);
	            machineUnitSelection.change(selectedPrintUnit);
	        }
	    }
	}
	
	/**
	 * Both overrides are empty, so container add and remove events have no effect in this panel.
	 */
	@Override
    public void componentAdded(ContainerEvent e) {
    }

    @Override
    public void componentRemoved(ContainerEvent e) {
    }

	@Override
	public synchronized void updatePrintButtonPanel(boolean rebuildAll) {
		super.updatePrintButtonPanel(rebuildAll);
		// Only a full rebuild reapplies the shared machine-unit selection; the partial update from
		// updateButtonPanel leaves the current selection in place.
		if(rebuildAll) {
			updateFromMachineUnitSelection();
		}
	}
	
	/**
	 * Refreshes all values and re-registers the listeners, but without a full rebuild.
	 */
	public void updateButtonPanel() {
		updateValues(false);
	}
}
