/*
 * Swing form for editing register control parameters, holding six parameter sets for each print
 * unit that was installed when it initialised. Each set is loaded from the control parameter
 * facade under that unit's control algorithm ID. The print unit button panel and the settings list
 * both feed valueChanged, which picks the current unit and set index and loads that set into the
 * table model. Edits reported by the table model mark the unit as changed and enable saving. Copy,
 * paste and copy-to-following clone parameters between sets only when algorithm IDs match. Saving
 * hands every set back to the facade, then stores and updates the configuration in a background
 * task.
 */
package de.melvelor.register.presentation.form.service.controller;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.DGCConstants;
import de.melvelor.register.business.AlgorithmID;
import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.IBusinessFacadeDelegate;
import de.melvelor.register.business.IMachineOptionsFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.presentation.bean.EPrintButtonPanel;
import de.melvelor.register.presentation.bean.SimpleDefaultPUViewModel;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.register.presentation.util.ExtendedMatParamsTableModel;
import de.melvelor.register.presentation.util.PUViewModel;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EAnimationScrollPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * One instance listens to three sources: the print unit selection model, the settings list and the
 * parameter table model. That is why valueChanged cannot assume which list fired.
 */
public class ControlParameterForm extends AbstractBusinessForm implements ListSelectionListener, TableModelListener {

    private static final long serialVersionUID = 1L;

    private EPrintButtonPanel printUnitPanel;

    private EButton saveButton;
    private EButton pasteButton;
    private EButton copyButton;
    private EButton copyToFollowingPrintUnitsButton;

    private JList settingsList;
    private JTable paramsTable;

    private ExtendedMatParamsTableModel paramsTableModel;

    /**
     * Algorithm ID that was current when copyBuffer was filled; paste is allowed only while the
     * current unit has the same ID, so it stays null until the first copy.
     */
    private AlgorithmID copyBufferControlAlgId = null;
    /**
     * Indexed as [printUnit][setIndex], with six sets per unit; sized at init from the installed
     * unit count read then, so later loops cap at its length.
     */
    private IParameterSet[][] controlParameterSets;
    /**
     * Clones taken by copyParamSet, kept independent of the table so later edits do not change
     * what gets pasted.
     */
    private IParameter[] copyBuffer;

    //References Facades
    private IControlParameterFacade controlParameterFacade;

    private MachineUnitRepository machineUnitRepository = null;

    private IMachineOptionsFacade machineOptionsFacade = null;

    private JobMachineProperties machineFacade = null;
    private IPrintUnitContainerFacade printUnitContainerFacade = null;

    private PUViewModel[] viewModel;

    /**
     * Index of the print unit whose sets are shown; it also indexes changesOnCurrentPrintUnit and
     * the first dimension of controlParameterSets.
     */
    private int currentPrintUnit = 0;
    private AlgorithmID algorithmId;
    /**
     * Index of the parameter set shown in the table; -1 after a unit switch means none is loaded,
     * so the next selection check always reloads the table.
     */
    private int controlAlgorithmUserSet = 0;
    /**
     * Per-unit dirty flags indexed by print unit, set by edits, paste and copy-to-following and
     * cleared after a save; the save button is enabled while any installed unit's flag is true.
     */
    private boolean[] changesOnCurrentPrintUnit;

    private static final Logger log = Logger.getLogger(ControlParameterForm.class);

    private final String MAIN_LAYOUT = "presentation.form.service.controller.ControlParameterForm";
    private final String TABLE_PANEL = "presentation.form.service.controller.ControlParameterForm.TablePanel";
    private final String PRINT_UNIT_BUTTON_SCROLL_PANE =
        "presentation.form.service.controller.ControlParameterForm.PrintUnitButtonScrollPanel";

    /**
     * Placeholder entries shown until fillMaterialList replaces them with up to six material
     * names.
     */
    private String[] listItems = { "Setting 1", "Setting 2", "Setting 3", "Setting 4", "Setting 5", "Setting 6" };

    private ProductionManager productionManager;

    //Actions

    /**
     * Paste parameterSet from the Buffer to the selectedPrintUnit. This Action reacts on a pushed PasteButton
     */
    private Action pasteAction = new AbstractAction() {

        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
            pasteParamSet();
        }
    };

    /**
     * Enables to copy a parameterSet of the selectedPrintUnit in a Buffer. CopyButton has to be pushed to perform this
     * Action
     */
    private Action copyAction = new AbstractAction() {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
            copyParamSet();
        }
    };

    /**
     * Copies all control parameter of the selected print unit to all following print units that have the same algorithm.
     */
    private Action copyToFollowingPrintUnitsAction = new AbstractAction() {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
            copyParamSetsToFollowingPrintUnits();
        }
    };

    /**
     * Saves all the parameters from the table back to the database. Saving can be performed for all the printUnits and
     * all the materials with SaveToDatabase-Button
     */
    private Action saveAction = new AbstractAction() {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
            saveData();
        }
    };

    /**
     * Kept current only by installedMachineUnitsListener, which reconnect registers; until then it
     * is 0, so the save-button loops and saveData cover no units.
     */
    private int installedMachineUnits;
    private final Listenable.Listener<Integer> installedMachineUnitsListener = new Listenable.Listener<Integer>() {
        @Override
        public void changed(Integer newInstalledMachineUnits) {
            installedMachineUnits = newInstalledMachineUnits;
        };
    };

    /**
     * Creates a new instance of ControlParameterForm
     */
    public ControlParameterForm() {

        // Sized to the maximum print unit count rather than the installed count, so any unit index
        // from the button panel stays within bounds.
        this.changesOnCurrentPrintUnit = new boolean[DGCConstants.MAX_NUMBER_PRINTUNITS];

        for (int i = 0; i < changesOnCurrentPrintUnit.length; i++) {
            changesOnCurrentPrintUnit[i] = false;
        }
    }

    /**
     * Builds the settings list and parameter table; the table starts empty (setData(null)) until a
     * set is selected. This form listens to both, so they must exist before updateI18NResources or
     * valueChanged run.
     */
    private EPanel createTablePanel() {
        ILayout iLayout = layoutDatabase.getLayout(TABLE_PANEL);
        FormLayout layout = iLayout.getFormLayout();
        CellConstraints cc = new CellConstraints();
        EPanel panel = new EPanel(layout);
        panel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));

        settingsList = new JList(listItems);
        settingsList.addListSelectionListener(this);
        settingsList.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

        panel.add(settingsList, cc.xy(2, 3));

        paramsTableModel = new ExtendedMatParamsTableModel();
        paramsTableModel.addTableModelListener(this);
        paramsTableModel.setData(null);

        paramsTable = new JTable(paramsTableModel);

        JScrollPane scrollPane = new JScrollPane(paramsTable);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

        panel.add(scrollPane, cc.xywh(4, 2, 3, 3));

        //size for the Value-Column
        TableColumn col0 = paramsTable.getColumnModel().getColumn(0);
        col0.setMinWidth(120);

        pasteButton = new EButton("Paste Paramset");
        pasteButton.setAction(pasteAction);
        copyButton = new EButton("Copy Paramset");
        copyButton.setAction(copyAction);
        copyToFollowingPrintUnitsButton = new EButton("Copy to following");
        copyToFollowingPrintUnitsButton.setAction(copyToFollowingPrintUnitsAction);

        panel.add(pasteButton, cc.xy(4, 6, "right, center"));
        panel.add(copyButton, cc.xy(6, 6, "left, center"));

        return panel;
    }

    /**
     * ViewModel of all the PrintUnits.
     */
    private void createViewModel() {
        SimpleDefaultPUViewModel model = SimpleDefaultPUViewModel.getInstance();
        viewModel = model.getViewModelData();

        updateViewModel();

    }

    /**
     * Copies each print unit's display name and type name into the shared view model entry of the
     * same index, so viewModel[i] must line up with print unit facade i.
     */
    private void updateViewModel() {
        for (int i = 0; i < viewModel.length; i++) {
            String displayName = null;
            String infoText = null;
            displayName = printUnitContainerFacade.getPrintUnitFacade(i).getDisplayName();
            infoText = printUnitContainerFacade.getPrintUnitFacade(i).getTypeName();
            viewModel[i].setDisplayName(displayName);
            viewModel[i].setInfoText(infoText);
        }
    }

    /**
     * Refreshes names first, then redraws the buttons; the false argument differs from the true
     * used when the panel is first built in init.
     */
    private void updateButtonPanel() {
        updateViewModel();
        printUnitPanel.updatePrintButtonPanel(false);
    }

    @Override
    public void init() {
        super.init();

        // Everything below relies on the facades fetched by getFacadeObjects; createViewModel
        // needs printUnitContainerFacade, and the loop at the end needs machineUnitRepository and
        // controlParameterFacade.
        if (isInitialized()) {
            //set main layout
            ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
            FormLayout mainLayout = iLayout.getFormLayout();
            this.setLayout(mainLayout);

            CellConstraints cc = new CellConstraints();

            //PrintUnitPanel
            createViewModel();

            printUnitPanel = new EPrintButtonPanel(64,
                64,
                DGCConstants.MAX_NUMBER_ALL_UNITS,
                0,
                viewModel,
                isAlignedRightToLeft());
            printUnitPanel.updatePrintButtonPanel(true);

            printUnitPanel.getSelectionModel().addListSelectionListener(this);

            EAnimationScrollPanel asp = new EAnimationScrollPanel(printUnitPanel,
                MelvelorBorderFactory.createContentPanelBorder(1, 1, 0, 1),
                848);
            asp.setDefaultScrolledPointToEnd(isAlignedRightToLeft());

            iLayout = layoutDatabase.getLayout(PRINT_UNIT_BUTTON_SCROLL_PANE);
            CellConstraints constraints = iLayout.getCellConstraints();

            add(asp, constraints);

            saveButton = new EButton("pushButIcon_SaveToDatabase", "pushButShape");
            saveButton.setAction(saveAction);

            //TablePanel
            EPanel tablePanel = createTablePanel();

            iLayout = layoutDatabase.getLayout(TABLE_PANEL);
            this.add(tablePanel, iLayout.getCellConstraints());

            this.add(saveButton, cc.xy(2, 3, "right, center"));

            // controlAlgorithmUserSet is still 0 here, so selecting index 0 inside
            // updateI18NResources does not make valueChanged read controlParameterSets, which are
            // only built below.
            updateI18NResources(I18N.getInstance());

            int installedPrintUnitCount = machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue();

            // Each unit's sets are fetched under that unit's own algorithm ID, so two units may
            // hold sets of different shapes; for example, units 0..3 give 4 by 6 calls to
            // getControlParameterSet.
            controlParameterSets = new IParameterSet[installedPrintUnitCount][];
            for (int j = 0; j < installedPrintUnitCount; j++) {

                controlParameterSets[j] = new IParameterSet[6];
                AlgorithmID algId = controlParameterFacade.getControlAlgorithmID(j);
                for (int i = 0; i < 6; i++) {
                    controlParameterSets[j][i] = controlParameterFacade.getControlParameterSet(j, algId, i);
                }
            }

        }
    }

    /**
     * Besides relabelling, this refills the settings list from the material names and reselects
     * the current set index, so calling it while the form runs can trigger valueChanged.
     */
    public void updateI18NResources(II18N i18n) {
        copyButton.setText(i18n.getString("melvelor.register.service.extended.materialparams.copy"));
        copyButton.setToolTipText(i18n.getString("melvelor.register.service.extended.materialparams.copy.tooltip"));
        pasteButton.setText(i18n.getString("melvelor.register.service.extended.materialparams.paste"));
        pasteButton.setToolTipText(i18n.getString("melvelor.register.service.extended.materialparams.paste.tooltip"));
        copyToFollowingPrintUnitsButton.setText("copy to following");
        copyToFollowingPrintUnitsButton.setToolTipText("melvelor.register.service.extended.materialparams.copyToFollowingPrintUnits.tooltip");
        saveButton.setText(i18n.getString("melvelor.register.service.extended.materialparams.save"));
        saveButton.setToolTipText(i18n.getString("melvelor.register.service.extended.materialparams.save.tooltip"));
        settingsList.setToolTipText(i18n.getString("melvelor.register.service.extended.materialparams.usersettings.tooltip"));

        paramsTable.setToolTipText(i18n.getString("melvelor.register.service.extended.materialparams.table.tooltip"));

        fillMaterialList();
        settingsList.setSelectedIndex(this.controlAlgorithmUserSet);
    }

    @Override
    public void disconnect() {
        super.disconnect();
    }

    @Override
    public void reconnect() {
        super.reconnect();

        // installedMachineUnits only gets values through this listener, so dirty-flag scans,
        // copy-to-following and saving see the current unit count only after reconnect.
        machineUnitRepository.getInstalledMachineUnitsListenable().addListener(installedMachineUnitsListener);

        updateButtonPanel();

        // The selected index lives in the shared SimpleDefaultPUViewModel instance, so the form
        // reopens on whichever unit was last chosen there.
        this.currentPrintUnit = SimpleDefaultPUViewModel.getInstance().getSelectedIndex();
        printUnitPanel.setSelectedPrintUnitById(printUnitPanel.getPrintUnitId(currentPrintUnit));
        // switchToPrintUnit resets controlAlgorithmUserSet to -1, which forces the table reload
        // below even if the list selection does not change.
        switchToPrintUnit(currentPrintUnit);

        settingsList.setSelectedIndex(0);

        if (machineFacade != null) {
            //Hier wird der Inhalt der Materialliste gefuellt.
            int materialIndex = 0;
            fillMaterialList();

            settingsList.setSelectedIndex(materialIndex);
        }

        // Catches the case where setSelectedIndex fired no event because index 0 was already
        // selected, for example when reopening on the same set, so the table still shows the new
        // unit's set.
        if (controlAlgorithmUserSet != settingsList.getSelectedIndex()) {
            controlAlgorithmUserSet = settingsList.getSelectedIndex();
            paramsTableModel.setData(controlParameterSets[currentPrintUnit][controlAlgorithmUserSet].getAll());
        }

        // switchToPrintUnit disabled saving, so it is re-enabled here if any installed unit still
        // has unsaved changes, not just the current one.
        saveButton.setEnabled(false);
        for (int j = 0; j < installedMachineUnits; j++) {
            if (changesOnCurrentPrintUnit[j]) {
                saveButton.setEnabled(true);
            }
        }
    }

    /**
     * If the material lookup fails, the error is logged and the list keeps its previous entries.
     * At most six names are taken because the list index selects one of the six parameter sets per
     * unit; with eight materials, only the first six appear.
     */
    private void fillMaterialList() {
        Vector<String> materials = null;
        try {
            materials = machineOptionsFacade.getMaterialNames();
        } catch (MelvelorBusinessException e) {
            log.error("Caught exception", e);
        }

        if (materials != null) {
            int numMaterials = Math.min(materials.size(), 6);
            listItems = new String[numMaterials];
            for (int i = 0; i < numMaterials; i++) {
                listItems[i] = materials.get(i);
            }
            settingsList.setListData(listItems);
        }
    }

    public void dispose() {}

    /**
     * Copies the Parameter of a parameterSet to the copyBuffer
     */
    private void copyParamSet() {
        // Records the algorithm the buffer belongs to, so a later paste can reject units using a
        // different algorithm.
        copyBufferControlAlgId = algorithmId;

        IParameter[] itemsToCopy = paramsTableModel.getData();

        copyBuffer = new IParameter[itemsToCopy.length];

        for (int i = 0; i < itemsToCopy.length; i++) {

            // Each parameter is cloned so that editing the table after copying does not change the
            // buffer contents.
            copyBuffer[i] = (IParameter) itemsToCopy[i].clone();
        }
        // Pasting back onto the source unit is allowed at once, since the buffer's algorithm now
        // equals the current one.
        pasteButton.setEnabled(copyBufferControlAlgId == algorithmId);
    }

    /**
     * Paste Parameters of the copyBuffer to the selected Parameterset of the selected printUnit
     */
    private void pasteParamSet() {
        try {
            // Units with a different algorithm are skipped silently; the paste button is normally
            // already disabled for them by switchToPrintUnit.
            if (copyBufferControlAlgId == algorithmId) {
                // The buffer is cloned again on every paste, so pasting into two sets leaves them
                // with separate parameter objects.
                IParameter[] clonedCopyBuffer = new IParameter[copyBuffer.length];
                for (int i = 0; i < copyBuffer.length; i++) {
                    clonedCopyBuffer[i] = (IParameter) copyBuffer[i].clone();
                }
                controlParameterSets[currentPrintUnit][controlAlgorithmUserSet].setAll(clonedCopyBuffer);
                // The table is reloaded from the set after setAll, so it shows what the set now
                // holds rather than the buffer.
                paramsTableModel.setData(controlParameterSets[currentPrintUnit][controlAlgorithmUserSet].getAll());

                changesOnCurrentPrintUnit[currentPrintUnit] = true;
                saveButton.setEnabled(true);
            }
        } catch (Exception e) {
            log.error("Exception when pasting! ", e);
        }
    }

    /**
     * Copy the parameters of all parametersets of the currently selected print unit to all following print units with
     * equal algorithm
     */
    private void copyParamSetsToFollowingPrintUnits() {
        // All six sets of the current unit go to each later unit whose algorithm ID matches. For
        // example, with current unit 1, four installed units and units 2 and 3 sharing its
        // algorithm, units 2 and 3 are overwritten and marked changed.
        AlgorithmID controlAlgId = controlParameterFacade.getControlAlgorithmID(currentPrintUnit);

        // The upper bound takes the smaller of the live installed count and the count loaded at
        // init, so units added after init are not indexed past controlParameterSets.
        for (int j = currentPrintUnit + 1; j < Math.min(installedMachineUnits, controlParameterSets.length); j++) {
            if (controlAlgId == controlParameterFacade.getControlAlgorithmID(j)) {
                for (int i = 0; i < 6; i++) {

                    IParameter[] fromParams = controlParameterSets[currentPrintUnit][i].getAll();
                    IParameter[] toParams = new IParameter[fromParams.length];

                    for (int k = 0; k < toParams.length; k++) {
                        // Fresh clones for each target unit keep units from sharing parameter
                        // objects, so a later edit on one does not alter another.
                        toParams[k] = (IParameter) fromParams[k].clone();
                    }

                    controlParameterSets[j][i].setAll(toParams);
                }

                changesOnCurrentPrintUnit[j] = true;
                saveButton.setEnabled(true);
            }
        }
    }

    /**
     * Changes the unit and algorithm ID but does not reload the table; setting the set index to -1
     * leaves that to the next selection check in valueChanged or reconnect.
     */
    private void switchToPrintUnit(int number) {
        this.currentPrintUnit = number;
        saveButton.setEnabled(false);
        algorithmId = this.controlParameterFacade.getControlAlgorithmID(number);
        this.controlAlgorithmUserSet = -1;
        pasteButton.setEnabled(copyBufferControlAlgId == algorithmId);
    }

    /**
     * get all necessary facades
     * 
     * @return true if the production manager exists and the control parameter facade is valid
     */
    @Override
    protected boolean getFacadeObjects() {
        // Only the production manager's presence and the control parameter facade's validity
        // decide the result; the other facades are fetched but do not affect it.
        boolean isValid = false;
        IQueryInterfaceManager interfaceMgr = getInterfaceManager();

        productionManager = (ProductionManager) interfaceMgr.queryInterface(ProductionManager.class.getName());

        isValid = (productionManager != null);

        controlParameterFacade = (IControlParameterFacade) interfaceMgr.queryInterface(IControlParameterFacade.class
            .getName());
        isValid &= controlParameterFacade.isValid();

        machineUnitRepository = (MachineUnitRepository) interfaceMgr
            .queryInterface(MachineUnitRepository.class.getName());

        IBusinessFacadeDelegate businessFacadeDelegate = (IBusinessFacadeDelegate) interfaceMgr
            .queryInterface(IBusinessFacadeDelegate.NAME);

        // Without the business facade delegate, machineOptionsFacade stays null, and
        // fillMaterialList would then fail on its call.
        if (businessFacadeDelegate != null) {
            machineOptionsFacade = businessFacadeDelegate.getMachineOptionsFacade();
        }

        IEditJobContext editJobContext = (IEditJobContext) getInterfaceManager().queryInterface(
            IEditJobContext.class.getName());

        machineFacade = editJobContext.getJobMachineProperties();

        printUnitContainerFacade = editJobContext.getPrintUnitContainerFacade();

        return isValid;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Read from the button panel on every event, including settings-list events, so the unit
        // check below also runs when only the set changed.
        int selectedPrintUnitIndex = printUnitPanel.getButtonIndexForPrintUnitId(printUnitPanel
            .getMinSelectedPrintUnitId());

        // Only selections made on the button panel are written back to the shared view model;
        // settings-list events leave it alone.
        if (e.getSource() == printUnitPanel.getSelectionModel() && selectedPrintUnitIndex > -1) {
            SimpleDefaultPUViewModel.getInstance().setSelectedIndex(selectedPrintUnitIndex);
        }

        if (selectedPrintUnitIndex > -1 && this.currentPrintUnit != selectedPrintUnitIndex) {
            switchToPrintUnit(selectedPrintUnitIndex);
        }

        // An index of -1 means the list has no selection and the table keeps its data; an
        // unchanged index avoids reloading, and replacing, the shown set.
        if (settingsList.getSelectedIndex() != -1 && controlAlgorithmUserSet != settingsList.getSelectedIndex()) {
            controlAlgorithmUserSet = settingsList.getSelectedIndex();
            paramsTableModel.setData(controlParameterSets[currentPrintUnit][controlAlgorithmUserSet].getAll());

        }

        // Save stays enabled while any installed unit has unsaved changes, even if the current
        // unit has none.
        saveButton.setEnabled(false);
        for (int j = 0; j < installedMachineUnits; j++) {
            if (changesOnCurrentPrintUnit[j]) {
                saveButton.setEnabled(true);
            }
        }
    }

    private void saveData() {
        log.debug("Transfering control parameter sets to control parameter facade ...");

        // Every set of every loaded, installed unit is handed to the facade, not just the changed
        // ones, each under that unit's current algorithm ID.
        for (int j = 0; j < Math.min(installedMachineUnits, controlParameterSets.length); j++) {
            AlgorithmID algId = controlParameterFacade.getControlAlgorithmID(j);
            for (int i = 0; i < 6; i++) {
                controlParameterFacade.setControlParameterSet(controlParameterSets[j][i], j, algId, i);
            }
        }

        log.debug("Schedule task for storing and updating parameters ...");
        // Storing and updating the configuration run in a scheduled task, so the form does not
        // wait for them here.
        HourGlassExecutor.scheduleTask(new HourGlassExecutor.TaskWithPostAction() {
            public void exec() {
                try {
                    log.debug("Asking control parameter facade to store parameters ...");
                    controlParameterFacade.storeParameters();
                    log.debug("Ask production manager whether it can update configuration ...");
                    // The configuration is only updated when the production manager reports it can
                    // update; otherwise the parameters are still stored.
                    if (productionManager.canUpdate()) {
                        log.debug("Ask production manager to update configuration ...");
                        productionManager.updateConfiguration();
                    }
                    log.debug("Done with storing and updating.");
                } catch (Exception e) {
                    log.error("Caught exception", e);
                    // A failure is reported in a dialog after being logged.
                    DialogFactory.showExceptionMessageDialog("Error",
                        "An error occurred while saving register control parameters",
                        e);
                }
            }

            public void postExec() {
                // Clears the dirty flags of installed units only, so flags at higher indices, up
                // to the maximum unit count, are not reset here.
                for (int j = 0; j < installedMachineUnits; j++) {
                    changesOnCurrentPrintUnit[j] = false;
                }
                saveButton.setEnabled(false);
            };
        });

    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // Events whose column is ALL_COLUMNS, which are whole-row or whole-table notifications, do
        // not count as edits; only a change naming one column marks the current unit as changed.
        if (e.getColumn() != TableModelEvent.ALL_COLUMNS) {
            changesOnCurrentPrintUnit[currentPrintUnit] = true;
            saveButton.setEnabled(true);
        }
    }

}
