/*
 * Connects the machine unit buttons panel to the print units of the running production and to the
 * shared print unit selection. init builds the panel with one view model slot per maximum machine
 * unit count; connect subscribes to production state changes. When a production has started, one
 * controller per print unit is rebuilt, qualifying units take consecutive slots, the rest are
 * marked unavailable and a selection is restored; on starting, ended or start-failed states the
 * listeners and buttons are removed. Panel selection changes are scheduled through
 * HourGlassExecutor and handed to the shared selection as a print unit facade. A fair lock keeps
 * connect and disconnect work from overlapping.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.commons.task.Task;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelection;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionPlugIn;
import de.melvelor.register.presentation.util.PUViewModel;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class MachineUnitsPanelConnector {
	private static final Logger logger = Logger.getLogger(MachineUnitsPanelConnector.class);
	
	/**
	 * Handed unchanged to every controller created in controllersInit.
	 */
	private final int inactivePrintUnitsMode;
	private final Machine machine;
	private final IPrintUnitContainerFacade printUnitContainerFacade;
	private final ProductionManager productionManager;
	/** key: index of print unit */
	private final Map<Integer, MachineUnitButtonController> machineUnitButtonControllerMap = new HashMap<Integer, MachineUnitButtonController>();
	
	/**
	 * Created by init, which therefore has to run before connect or any production state change
	 * reaches this object.
	 */
	private MachineUnitButtonsPanel machineUnitsPanel;
	/**
	 * Both selection objects are looked up once in the constructor: machineUnitSelection is
	 * written on user selection, machineUnitSelectionListenable is read to restore the current
	 * selection.
	 */
	private MachineUnitSelectionListenable machineUnitSelectionListenable;
	private MachineUnitSelection machineUnitSelection;
	
	/**
	 * Forwards panel selection to the shared selection; installed in performConnect and removed in
	 * performDisconnect.
	 */
	private final ListSelectionListener printUnitSelectionListener = new ListSelectionListener() {
		@Override
		public void valueChanged(final ListSelectionEvent listSelectionEvent) {
			HourGlassExecutor.scheduleTask(new Task() {
				@Override
				public void exec() {
					// Adjusting events are skipped so one user gesture produces a single change.
					if (!listSelectionEvent.getValueIsAdjusting()) {
						final IPrintUnitFacade selectedPrintUnitFacade;
						// Panel id -1 means no selection and forwards null; otherwise the 1-based
						// id maps back to a print unit index, so id 3 selects facade index 2.
						if (machineUnitsPanel.getMinSelectedPrintUnitId() == -1) {
							selectedPrintUnitFacade = null;
						} else {
							selectedPrintUnitFacade = printUnitContainerFacade.getPrintUnitFacade(machineUnitsPanel.getMinSelectedPrintUnitId() - 1);
						}
						logger.info("new selected " + (selectedPrintUnitFacade == null ? selectedPrintUnitFacade : selectedPrintUnitFacade.getIndex()));
						machineUnitSelection.change(selectedPrintUnitFacade);
					}
				}
			});
		}
	};
	
	public MachineUnitsPanelConnector(final int inactivePrintUnitsMode, final Machine machine,
			final IPrintUnitContainerFacade printUnitContainerFacade, final ProductionManager productionManager) {
		this.inactivePrintUnitsMode = inactivePrintUnitsMode;
		this.machine = machine;
		this.printUnitContainerFacade = printUnitContainerFacade;
		this.productionManager = productionManager;
		// Both interfaces are found by the string form of the production context constants.
		machineUnitSelection = (MachineUnitSelection) InterfaceManager.getInstance()
				.queryInterface(MachineUnitSelectionPlugIn.ContextProduction.PRODUCTION_CHANGEABLE.toString());
		machineUnitSelectionListenable = (MachineUnitSelectionListenable) InterfaceManager.getInstance()
				.queryInterface(MachineUnitSelectionPlugIn.ContextProduction.PRODUCTION_LISTENABLE.toString());
	}
	
	/**
	 * Every slot starts inactive; with a maximum of 8 machine units the panel gets 8 slots, filled
	 * later by performConnect.
	 */
	public EPanel init(final int width, final int height, final int selectionMode, final boolean isAlignedRightToLeft) {
		final int maxNumberPrintUnits = machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue();
		final PUViewModel[] viewModel = new PUViewModel[maxNumberPrintUnits];
		for (int i = 0; i < maxNumberPrintUnits; i++) {
			viewModel[i] = new PUViewModel();
			viewModel[i].setActive(false);
		}
		machineUnitsPanel = new MachineUnitButtonsPanel(width, height, maxNumberPrintUnits, selectionMode,
				viewModel, isAlignedRightToLeft);
		return machineUnitsPanel;
	}
	
	/**
	 * Rebuilds the controller map from scratch, keyed by print unit index; the machine unit is
	 * looked up by the same index and stays null when the machine has no repository.
	 */
	private void controllersInit() {
		machineUnitButtonControllerMap.clear();
		for (IPrintUnitFacade puFacade : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			MachineUnit machineUnit = null;
			if(machine.getMachineUnitRepository() != null)
				machineUnit = machine.getMachineUnitRepository().getMachineUnit(puFacade.getIndex());
			machineUnitButtonControllerMap.put(puFacade.getIndex(), new MachineUnitButtonController(machineUnitsPanel, inactivePrintUnitsMode, puFacade, machineUnit));
		}
	}
	
	private void performConnect() {
		logger.debug("start connecting");
		try {
			lock.lock();
			// Counts slots taken so far; each controller that returns true takes the next one.
			// With units 0, 1, 2 and unit 1 hidden, unit 0 gets slot 0, unit 2 gets slot 1.
			int numActivePrintUnits = 0;
			for (IPrintUnitFacade printUnitFacade : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
				final MachineUnitButtonController machineUnitButtonController = machineUnitButtonControllerMap.get(printUnitFacade.getIndex());
				if (machineUnitButtonController != null && machineUnitButtonController.connectActiveMachineUnit(numActivePrintUnits)) {
					numActivePrintUnits++;
				}
			}
			final int maxNumberPrintUnits = machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue();
			// Slots left over are marked unavailable: a maximum of 8 with 2 used marks slots 2 to
			// 7.
			for (int i = numActivePrintUnits; i < maxNumberPrintUnits; i++) {
				machineUnitsPanel.getViewModel(i).setAvailable(false);
			}
			// Controllers are switched on only after every slot is written, so listener events
			// fired during the loops above do not repaint a partly filled panel.
			for (int i = 0; i < machineUnitButtonControllerMap.size(); i++) {
				machineUnitButtonControllerMap.get(i).setConnected();
			}
			// Added before the selection is restored, so the restored selection is also forwarded
			// to the shared selection.
			machineUnitsPanel.getSelectionModel().addListSelectionListener(printUnitSelectionListener);
			// Set only while connect runs; when the caller chose a print unit, the shared
			// selection is not used to override it.
			if (!clientDefaultSelection) {
				updateSelectionModelFromPrintUnitFacade();
			}
		} finally {
			lock.unlock();
		}
		logger.debug("end connecting");
	}
	
	/**
	 * Fair lock shared by performConnect and performDisconnect, which run from production state
	 * events.
	 */
	private final Lock lock = new ReentrantLock(true);
	private boolean clientDefaultSelection;
	
	/**
	 * printUnitIndex is 0-based and -1 means no choice; a choice of 2 selects panel id 3.
	 */
	public void connect(int printUnitIndex) {
		clientDefaultSelection = printUnitIndex > -1;
		productionManager.getProductionStateListenable().addListener(productionStateListener);
		if (clientDefaultSelection) {
			selectPrintUnit(printUnitIndex);
		}
		clientDefaultSelection = false;
	}
	
	private void performDisconnect() {
		logger.debug("start disconnect");
		try {
			lock.lock();
			// The selection listener goes first so selection changes caused by removing the
			// buttons are not forwarded.
			machineUnitsPanel.getSelectionModel().removeListSelectionListener(printUnitSelectionListener);
			for (MachineUnitButtonController machineUnitButtonController : machineUnitButtonControllerMap.values()) {
				machineUnitButtonController.disconnect();
			}
			machineUnitsPanel.removeAllButtons();
		} finally {
			lock.unlock();
		}
		logger.debug("end disconnect");
	}
	
	public void disconnect() {
		// Unsubscribing first stops a later production start from rebuilding the buttons after
		// they are removed.
		productionManager.getProductionStateListenable().removeListener(productionStateListener);
		performDisconnect();
	}
	
	private void selectPrintUnit(final int index) {
		// Converts a 0-based index to the panel's 1-based id; index 4 gives id 5.
		machineUnitsPanel.setSelectedPrintUnitById(index + 1);
	}
	
	private void updateSelectionModelFromPrintUnitFacade() {
		// Defaults to the first controlled unit; the current shared selection wins only if it
		// belongs to this container and is controlled. Shared index 4 gives id 5, then
		// selectPrintUnit(4) selects id 5 again. With no controlled unit, -1 becomes
		// selectPrintUnit(-2) and id -1.
		int selectedId = getFirstSelectablePrintUnitId();
		final IPrintUnitFacade selectedPrintUnitFacade = machineUnitSelectionListenable.getListenable().readAdmitNullValue();
		if (selectedPrintUnitFacade != null && printUnitContainerFacade.getAllPrintUnitInstances().contains(selectedPrintUnitFacade)
				&& selectedPrintUnitFacade.getPrintUnitEntity().getControlledItem().getValueListenable().readAdmitNullValue()) {
			selectedId = selectedPrintUnitFacade.getIndex() + 1;
		}
		selectPrintUnit(selectedId - 1);
	}
	
	/** @return first selectable machine unit, otherwise -1 */
	private int getFirstSelectablePrintUnitId() {
		int printUnitId = -1;
		boolean isSelectable = false;
		for (final IPrintUnitFacade puf : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			// A unit is selectable exactly when its controlled item is true; units are scanned in
			// container order.
			isSelectable = puf.getPrintUnitEntity().getControlledItem().getValueListenable().readAdmitNullValue();
			if (isSelectable) {
				printUnitId = puf.getIndex() + 1;
				break;
			}
		}
		return printUnitId;
	}
	
	private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {
		@Override
		public void changed(final ProductionManager.ProductionState productionState) {
			logger.info("new production state " + productionState);
			// Starting clears the old buttons; Started rebuilds controllers from the current print
			// units before connecting; other states are ignored.
			if (productionState instanceof ProductionManager.ProductionStateStarting) {
				logger.info("production state starting ");
				performDisconnect();
			} else if (productionState instanceof ProductionManager.ProductionStateStarted) {
				logger.info("production state started ");
				controllersInit();
				performConnect();
			} else if (productionState instanceof ProductionManager.ProductionStateEnded ||
					productionState instanceof ProductionManager.ProductionStateStartFailed) {
				performDisconnect();
			}
		}
	};
	
}
