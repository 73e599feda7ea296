package de.melvelor.register.presentation.bean;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.DGCConstants;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelection;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionPlugIn;
import de.melvelor.register.presentation.util.PUViewModel;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EPanel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Connector class for an arbitrary number of panels representing machine
 * units in a touch panel, on the one hand, and their corresponding faces, on
 * the other hand.
 */
public class MachineUnitsPanelConnector {

	// CHECKSTYLE_OFF: LineLength
	private static final Logger logger = Logger.getLogger(MachineUnitsPanelConnector.class);
	// CHECKSTYLE_ON

	/**
	 * Controls if we have a production job (PRODUCTION)
	 */
	private final int jobType;

	/**
	 * Controls if inactive papers should be invisible
	 */
	private final int inactivePrintUnitsMode;

	private final MachineUnitRepository machineUnitRepository;

	/**
	 * A set of abstract units.
	 */
	private final IPrintUnitContainerFacade printUnitContainerFacade;

	private final ProductionManager productionManager;

	/**
	 * A map linking a representation of the set of abstract machine units to
	 * their views on the screen.
	 */
	private final Map<Integer, MachineUnitButtonController> machineUnitButtonControllerMap = new HashMap<Integer, MachineUnitButtonController>();
	/**
	 * The panel (on the touch screen) on which the machine units are rendered.
	 */
	private MachineUnitButtonsPanel machineUnitsPanel;
	private MachineUnitSelectionListenable machineUnitSelectionListenable;
	private MachineUnitSelection machineUnitSelection;
	/**
	 * Handling the panel feedback when selection state changes.
	 */
	private final ListSelectionListener printUnitSelectionListener = new ListSelectionListener() {
		public void valueChanged(final ListSelectionEvent listSelectionEvent) {
			HourGlassExecutor.scheduleTask(new Task() {
				public void exec() {
					// Intermediate events fired while the selection is still being dragged are
					// ignored. Only the final selection is forwarded.
					if (!listSelectionEvent.getValueIsAdjusting()) {

						IPrintUnitFacade selectedPrintUnitFacade = null;

						// Panel ids are 1-based and -1 means nothing is selected. The facade index
						// is id - 1, so panel id 3 maps to print unit facade index 2.
						if (machineUnitsPanel.getMinSelectedPrintUnitId() == -1) {
							selectedPrintUnitFacade = null;
						} else {
							selectedPrintUnitFacade = printUnitContainerFacade.getPrintUnitFacade(machineUnitsPanel
									.getMinSelectedPrintUnitId() - 1);
						}

						// CHECKSTYLE_OFF: LineLength
						logger.info("new selected " + (selectedPrintUnitFacade == null ? selectedPrintUnitFacade : selectedPrintUnitFacade.getIndex()));
						// CHECKSTYLE_ON
						machineUnitSelection.change(selectedPrintUnitFacade);
					}
				}
			});
		}
	};
	/**
	 * Lock to guarantee that only one production state change event is
	 * handled at a time.
	 */
	private final Lock lock = new ReentrantLock(true);
	/**
	 * The state listener for the production manager.
	 */
	private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {

		public void changed(ProductionManager.ProductionState productionState) {
			logger.info("new production state " + productionState);
			// A start first tears down the old wiring. Controllers are rebuilt and connected only
			// once the production has started. End and failed start both disconnect, and all other
			// states are ignored.
			if (productionState instanceof ProductionManager.ProductionStateStarting) {
				logger.info("production state starting ");
				performDisconnect();
			} else if (productionState instanceof ProductionManager.ProductionStateStarted) {
				logger.info("production state started ");
				// This must run before performConnect, because performConnect looks up controllers
				// from the map that this call fills.
				controllersInit();
				performConnect();
			} else if (productionState instanceof ProductionManager.ProductionStateEnded || productionState instanceof ProductionManager.ProductionStateStartFailed) {
				performDisconnect();
			}
		}
	};

	private boolean clientDefaultSelection;

	public MachineUnitsPanelConnector(final int jobType, final int inactivePrintUnitsMode,
			final MachineUnitRepository machineUnitRepository, final IPrintUnitContainerFacade printUnitContainerFacade2,
			final ProductionManager productionManager) {
		super();
		this.jobType = jobType;
		this.inactivePrintUnitsMode = inactivePrintUnitsMode;
		this.machineUnitRepository = machineUnitRepository;
		this.printUnitContainerFacade = printUnitContainerFacade2;
		this.productionManager = productionManager;

		machineUnitSelection = (MachineUnitSelection) InterfaceManager.getInstance().queryInterface(
				MachineUnitSelectionPlugIn.ContextProduction.PRODUCTION_CHANGEABLE.toString());

		machineUnitSelectionListenable = (MachineUnitSelectionListenable) InterfaceManager.getInstance().queryInterface(
				MachineUnitSelectionPlugIn.ContextProduction.PRODUCTION_LISTENABLE.toString());
	}

	/**
	 * Initializes the machine unit button controllers and the panel, on the
	 * screen.
	 * 
	 * @param panelWidth
	 *            the width of the panel
	 * @param panelHeight
	 *            the height of the panel
	 * @param selectionMode
	 *            the selection mode (single or multiple)
	 * @param isAlignedRightToLeft
	 *            indicates if the panel's buttons are aligned from right to
	 *            left
	 */
	public EPanel init(final int panelWidth, final int panelHeight, final int selectionMode,
			final boolean isAlignedRightToLeft) {
		// One inactive view model is created for every possible slot, so the panel always has
		// MAX_NUMBER_ALL_UNITS buttons.
		final PUViewModel[] viewModel = new PUViewModel[DGCConstants.MAX_NUMBER_ALL_UNITS];

		for (int i = 0; i < DGCConstants.MAX_NUMBER_ALL_UNITS; i++) {
			viewModel[i] = new PUViewModel();
			viewModel[i].setActive(false);
		}
		machineUnitsPanel = new MachineUnitButtonsPanel(panelWidth, panelHeight, DGCConstants.MAX_NUMBER_ALL_UNITS,
				selectionMode, viewModel, isAlignedRightToLeft);
		return machineUnitsPanel;
	}

	// TODO: rename
	private void controllersInit() {
		// Clearing drops controllers from the previous production, so stale print units are not
		// connected again.
		machineUnitButtonControllerMap.clear();
		for (final IPrintUnitFacade puFacade : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			MachineUnit machineUnit = null;
			// The repository may be null, in which case each controller receives a null machine
			// unit.
			if (null != machineUnitRepository) {
				machineUnit = machineUnitRepository.getMachineUnit(puFacade.getIndex());
			}
			machineUnitButtonControllerMap.put(puFacade.getIndex(), new MachineUnitButtonController(machineUnitsPanel,
					jobType, inactivePrintUnitsMode, puFacade, machineUnit));
		}
	}

	/**
	 * Connects the printUnit proxies of the container to its corresponding
	 * delegates in the button panel.
	 */
	private void performConnect() {
		logger.debug("start connecting");
		try {
			lock.lock();

			int numActivePrintUnits = 0;

			for (final IPrintUnitFacade printUnitFacade : printUnitContainerFacade
					.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
				final MachineUnitButtonController machineUnitButtonController = machineUnitButtonControllerMap
						.get(printUnitFacade.getIndex());
				if (null != machineUnitButtonController) {
					// The count of active units is passed as the next free button slot, so active
					// units fill slots 0, 1, 2 … in container order.
					if (machineUnitButtonController.connectActiveMachineUnit(numActivePrintUnits)) {
						numActivePrintUnits++;
					}
				}
			}

			// Alle weiteren Knoepfe ausgrauen.
			for (int i = numActivePrintUnits; i < DGCConstants.MAX_NUMBER_ALL_UNITS; i++) {
				machineUnitsPanel.getViewModel(i).setAvailable(false);
			}

			// Map keys are expected to run from 0 to size() - 1, so that get(i) finds the
			// controller of facade index i.
			for (int i = 0; i < machineUnitButtonControllerMap.size(); i++) {
				machineUnitButtonControllerMap.get(i).setConnected();
			}

			// The selection listener is attached only after the buttons are connected.
			// performDisconnect removes it again.
			machineUnitsPanel.getSelectionModel().addListSelectionListener(printUnitSelectionListener);
			// The flag is true only while connect(i) runs with i > -1. A selection chosen by the
			// client there is not overwritten by the default from the facade.
			if (!clientDefaultSelection) {
				updateSelectionModelFromPrintUnitFacade();
			}
		} finally {
			lock.unlock();
		}
		logger.debug("end connecting");
	}

	/**
	 * This method must be called by a client to eventually enable next
	 * adjustment buttons after the changed() method has been called by the
	 * listener.
	 */
	public void connect(final int i) {
		// i is a 0-based print unit index, and any value of -1 or below leaves the default
		// selection to performConnect.
		clientDefaultSelection = i > -1;
		// The listener is registered before the client selection is applied. The flag is reset
		// afterwards, so later reconnects use the default selection.
		productionManager.getProductionStateListenable().addListener(productionStateListener);
		if (clientDefaultSelection) {
			selectPrintUnit(i);
		}
		clientDefaultSelection = false;
	}

	/**
	 * Disconnects the machine units of the production from its delegates in
	 * the button panels.
	 */
	private void performDisconnect() {
		logger.debug("start disconnect");
		try {
			lock.lock();

			machineUnitsPanel.getSelectionModel().removeListSelectionListener(printUnitSelectionListener);

			for (final MachineUnitButtonController machineUnitButtonController : machineUnitButtonControllerMap
					.values()) {
				machineUnitButtonController.disconnect();
			}
			machineUnitsPanel.removeAllButtons();
		} finally {
			lock.unlock();
		}
		logger.debug("end disconnect");
	}

	/**
	 * Must be called by a client to disengage from the adjustment units map.
	 */
	public void disconnect() {
		// Removing the listener first prevents a later state change from reconnecting after the
		// client has disconnected.
		productionManager.getProductionStateListenable().removeListener(productionStateListener);
		performDisconnect();
	}

	private void selectPrintUnit(final int i) {
		// Converts a 0-based facade index to the 1-based panel id.
		machineUnitsPanel.setSelectedPrintUnitById(i + 1);
	}

	/**
	 * Updates the print unit selection dashboard with the current print unit.
	 */
	private void updateSelectionModelFromPrintUnitFacade() {
		int selectedId = getFirstSelectablePrintUnitId();
		final IPrintUnitFacade selectedPrintUnitFacade;
		// The previous selection is kept only for jobType 1, only if it is still in the container,
		// and only if isReglerAnwaehlbar holds. Otherwise the first selectable unit is used.
		selectedPrintUnitFacade = machineUnitSelectionListenable.getListenable().readAdmitNullValue();
		if (selectedPrintUnitFacade != null && jobType == 1
				&& printUnitContainerFacade.getAllPrintUnitInstances().contains(selectedPrintUnitFacade)
				&& selectedPrintUnitFacade.isReglerAnwaehlbar()) {
			selectedId = selectedPrintUnitFacade.getIndex() + 1;
		}
		// selectedId is 1-based. Example: facade index 4 gives id 5, which is passed on as index 4
		// and becomes panel id 5 again.
		selectPrintUnit(selectedId - 1); // Jetzt ist 0 wieder 0.
	}

	/**
	 * Returns a 1-based id. For jobType 1 this is the first unit with isReglerAnwaehlbar, or -1 if
	 * there is none. For any other job type it is always the facade at position 0.
	 */
	private int getFirstSelectablePrintUnitId() {
		int printUnitId = -1;
		if (jobType == 1) {
			boolean isSelectable = false;
			for (final IPrintUnitFacade puf : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
				isSelectable = puf.isReglerAnwaehlbar();
				if (isSelectable) {
					printUnitId = puf.getIndex() + 1;
					break;
				}
			}
		} else {
			final IPrintUnitFacade puf = printUnitContainerFacade.getPrintUnitFacade(0);
			printUnitId = puf.getIndex() + 1;
		}
		return printUnitId;
	}
}
