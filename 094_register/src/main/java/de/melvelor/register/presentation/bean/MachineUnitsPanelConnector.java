/*
 * Builds the print unit button panel and keeps it, and the production's selected print unit, in
 * step with the production lifecycle. init creates the panel with one view model per possible
 * machine unit and has to run before connect, which registers for production state changes. When
 * production has started, one MachineUnitButtonController per print unit is created and connected
 * in facade order, each taking the next free panel slot if shown; unused slots are marked
 * unavailable and a unit gets selected. A button click is mapped from its one-based id back to a
 * facade index and passed to the production's unit selection in a scheduled task. Starting, ending
 * or a failed start disconnects the controllers and removes the buttons.
 */
package de.melvelor.register.presentation.bean;

import de.melvelor.commons.swing.HourGlassExecutor;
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

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Class that coordinates the instances of {@link MachineUnitButtonController} with {@link MachineUnitButtonsPanel}.
 */
public class MachineUnitsPanelConnector {

    private final static Logger logger = Logger.getLogger(MachineUnitsPanelConnector.class);
    
    private final int inactivePrintUnitsMode;
    private final Machine machine;
    private final IPrintUnitContainerFacade printUnitContainerFacade; 
    private final ProductionManager productionManager;
    /**
     * Controllers keyed by facade index, rebuilt on each production start.
     */
    private final Map<Integer, MachineUnitButtonController> machineUnitButtonControllerMap = new HashMap<Integer, MachineUnitButtonController>();
    private MachineUnitButtonsPanel machineUnitsPanel;
    /**
     * Read side of the production's unit selection, used to restore the current choice when
     * connecting.
     */
    private MachineUnitSelectionListenable machineUnitSelectionListenable;
    /**
     * Write side of the production's unit selection; receives the facade picked on the panel.
     */
    private MachineUnitSelection machineUnitSelection;
    
    /** 
     * Listener for user input:
     * Every change of button click (the same of after button selection change)
     * has to cause the change of the currently data source location context for the
     * production. 
     */
    private final ListSelectionListener printUnitSelectionListener = new ListSelectionListener() {
        @Override
        public void valueChanged(final ListSelectionEvent listSelectionEvent) {
            // The lookup and the selection change run as a task handed to HourGlassExecutor rather
            // than directly inside the listener call.
            Task task = new Task() {
                @Override
                public void exec() {
                    // Intermediate events of an ongoing selection change are ignored; only the
                    // final one is passed on.
                    if(!listSelectionEvent.getValueIsAdjusting()) {
                        IPrintUnitFacade selectedPrintUnitFacade;
                        // -1 means no button is selected, which clears the production selection
                        // with null; otherwise the one-based button id minus 1 is the facade
                        // index, e.g. id 3 gives facade 2.
                        if (machineUnitsPanel.getMinSelectedPrintUnitId() == -1) {
                            selectedPrintUnitFacade = null;
                        } else {
                            //Array access with print unit index:
                            selectedPrintUnitFacade = printUnitContainerFacade.getPrintUnitFacade(machineUnitsPanel.getMinSelectedPrintUnitId() - 1);
                        }
                        logger.info("new selected " + (selectedPrintUnitFacade == null? selectedPrintUnitFacade : selectedPrintUnitFacade.getIndex()));
                        machineUnitSelection.change(selectedPrintUnitFacade);
                    }
                }
            };
            HourGlassExecutor.scheduleTask(task);
        }
    };
    
    /*
     * Guards connecting and disconnecting of the panel and the controllers.
     */
    private final Lock lock = new ReentrantLock(true);

    private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener = new Listenable.Listener<ProductionManager.ProductionState>() {
        @Override
        public void changed(ProductionManager.ProductionState productionState) {
            logger.info("new production state " + productionState);
            // Starting only tears down; controllers are rebuilt once the state reports the start
            // as done.
            if (productionState instanceof ProductionManager.ProductionStateStarting) {
                logger.info("production state starting ");
                performDisconnect();
            } else if (productionState instanceof ProductionManager.ProductionStateStarted) {
                logger.info("production state started ");
                // The controller map is refilled before connecting, because performConnect looks
                // each controller up in it.
                controllersInit();
                performConnect();
            } else if (productionState instanceof ProductionManager.ProductionStateEnded || productionState instanceof ProductionManager.ProductionStateStartFailed) {
                performDisconnect();
            }
        }
    };

    /**
     * True only while connect runs with a client-given index; performConnect then leaves the
     * selection to the client.
     */
    private boolean clientDefaultSelection;

    public MachineUnitsPanelConnector(int inactivePrintUnitsMode, Machine machine,
            IPrintUnitContainerFacade printUnitContainerFacade,
            ProductionManager productionManager) {
        this.inactivePrintUnitsMode = inactivePrintUnitsMode;
        this.machine = machine;
        this.printUnitContainerFacade = printUnitContainerFacade;
        this.productionManager = productionManager;
        machineUnitSelection = (MachineUnitSelection)InterfaceManager.getInstance().queryInterface(MachineUnitSelectionPlugIn.ContextProduction.PRODUCTION_CHANGEABLE.toString());
        machineUnitSelectionListenable = (MachineUnitSelectionListenable)InterfaceManager.getInstance().queryInterface(MachineUnitSelectionPlugIn.ContextProduction.PRODUCTION_LISTENABLE.toString());
    }
    
    public EPanel init(int width, int height, int selectionMode, boolean isAlignedRightToLeft) {
        // The listenable must hold an Integer; it sets how many slots and view models the panel
        // gets.
        int maxNumberPrintUnits = (Integer)machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue();
        PUViewModel[] viewModel = new PUViewModel[maxNumberPrintUnits];
        for(int i = 0; i < maxNumberPrintUnits; i++) {
            viewModel[i] = new PUViewModel();
            // Every slot starts inactive until a controller fills it.
            viewModel[i].setActive(false);
        }
        machineUnitsPanel = new MachineUnitButtonsPanel(width, height, maxNumberPrintUnits, selectionMode, viewModel, isAlignedRightToLeft);

        return machineUnitsPanel;
    }

    /**
     * init all controllers
     */
    private void controllersInit() {
        // Drops controllers of the previous production before one is created per print unit of the
        // current one.
        machineUnitButtonControllerMap.clear();
        for(IPrintUnitFacade puFacade: printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
            MachineUnit machineUnit = null;
            // Without a repository the controller gets a null machine unit and registers no
            // reversing listener.
            if(machine.getMachineUnitRepository() != null) {
                machineUnit = machine.getMachineUnitRepository().getMachineUnit(puFacade.getIndex());
            }
            machineUnitButtonControllerMap.put(puFacade.getIndex(), new MachineUnitButtonController(machineUnitsPanel, inactivePrintUnitsMode, puFacade, machineUnit));
        }
    }


    /**
     * connect all controllers, mark the unused view models as not available and select in components model the selected print unit
     */
    private void performConnect() {
        logger.debug("start connecting");
        try {
            lock.lock();
            int numActivePrintUnits = 0;
            for(IPrintUnitFacade printUnitFacade: printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
                MachineUnitButtonController machineUnitButtonController = machineUnitButtonControllerMap.get(printUnitFacade.getIndex());
                if(machineUnitButtonController != null) {
                    // The counter is the next free slot and advances only for shown units; e.g.
                    // with facades 0, 1, 2 and unit 1 hidden, units 0 and 2 fill slots 0 and 1.
                    if(machineUnitButtonController.connectActiveMachineUnit(numActivePrintUnits)) {
                        numActivePrintUnits++;
                    }
                }
            }
            
            int maxNumberPrintUnits = (Integer)machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue();
            
            // Slots past the last shown unit are marked not available; e.g. 2 shown units out of a
            // maximum of 6 mark slots 2 to 5.
            for(int i = numActivePrintUnits; i < maxNumberPrintUnits; i++) {
                machineUnitsPanel.getViewModel(i).setAvailable(false);
            }
            
            // Controllers react to events only after all of them have been connected and the panel
            // filled.
            for(int i = 0; i < machineUnitButtonControllerMap.size(); i++) {
                machineUnitButtonControllerMap.get(i).setConnected();
            }
            
            // The selection listener is added before the automatic selection below, so that
            // selection is also passed on to the production.
            machineUnitsPanel.getSelectionModel().addListSelectionListener(printUnitSelectionListener);
            // Skipped while connect is applying a client-given index.
            if(!clientDefaultSelection) {
                updateSelectionModelFromPrintUnitFacade();
            }
        } finally {
            lock.unlock();
        }
        logger.debug("end connecting");
    }

    /**
     * connect, register production state listener
     */
    public void connect(int printUnitIndex) {
        /*
         * A print unit index given by the client replaces the automatic selection.
         */
        clientDefaultSelection = printUnitIndex > -1;
        productionManager.getProductionStateListenable().addListener(productionStateListener);
        if(clientDefaultSelection) {
            // The client index is zero-based; selectPrintUnit turns it into the one-based button
            // id.
            selectPrintUnit(printUnitIndex);
        }
        // The flag is only true during this call, so any later production start selects a unit
        // automatically again.
        clientDefaultSelection = false;
    }

    /**
     * disconnect all controllers and remove all buttons
     */
    private void performDisconnect() {
        logger.debug("start disconnect");
        try {
            lock.lock();
            // The selection listener is removed first, so no selection change during the teardown
            // reaches the production.
            machineUnitsPanel.getSelectionModel().removeListSelectionListener(printUnitSelectionListener);
            for(MachineUnitButtonController machineUnitButtonController: machineUnitButtonControllerMap.values()) {
                machineUnitButtonController.disconnect();
            }
            // View models stay in place; the next connect overwrites the shown slots and marks the
            // rest not available.
            machineUnitsPanel.removeAllButtons();
        } finally {
            lock.unlock();
        }
        logger.debug("end disconnect");
    }

    /**
     * unregister listener, disconnect
     */
    public void disconnect() {
        // Unregistering first means a later production start no longer reconnects this panel.
        productionManager.getProductionStateListenable().removeListener(productionStateListener);
        performDisconnect();
    }
    
    /**
     * Select a print unit by index.
     * @param index zero based index of the {@link IPrintUnitFacade}
     */
    private void selectPrintUnit(int index) {
        // Converts the zero-based facade index to the one-based id shown on the buttons; if no
        // button has that id, the selection is unchanged.
        machineUnitsPanel.setSelectedPrintUnitById(index + 1);
    }
    
    private void updateSelectionModelFromPrintUnitFacade() {
        // The default is the first selectable unit; the production's current selection wins when
        // it belongs to this container and isReglerAnwaehlbar is true.
        int selectedId = getFirstSelectablePrintUnitId();
        IPrintUnitFacade selectedPrintUnitFacade = machineUnitSelectionListenable.getListenable().readAdmitNullValue();
        if(selectedPrintUnitFacade != null) {
            boolean isSelectable =
            printUnitContainerFacade.getAllPrintUnitInstances().contains(selectedPrintUnitFacade) && selectedPrintUnitFacade.isReglerAnwaehlbar();
            if(isSelectable) {
                selectedId = selectedPrintUnitFacade.getIndex() + 1;
            }
        }
        // With nothing selectable, selectedId stays -1, so id -1 is looked up, which matches only
        // a button whose id can't be read.
        selectPrintUnit(selectedId - 1);
    }

    /**
     * Finds the first selectable {@link IPrintUnitFacade}id in
     * {@link IPrintUnitContainerFacade#ALL} printunits list.
     * @return the id of the first selectable printunit, -1 if there is none
     */
    private int getFirstSelectablePrintUnitId() {
        int printUnitId = -1;
        boolean isSelectable = false;
        if (!isSelectable) {
            // Walks the units in ALL order and stops at the first with isReglerAnwaehlbar true;
            // e.g. if only indices 1 and 3 qualify, the result is id 2.
            for (IPrintUnitFacade puf : printUnitContainerFacade
                    .getPrintUnits(IPrintUnitContainerFacade.ALL)) {
                isSelectable = puf.isReglerAnwaehlbar();
                if (isSelectable) {
                    printUnitId = puf.getIndex() + 1;
                    break;
                }
            }
        }
        return printUnitId;
    }
}
