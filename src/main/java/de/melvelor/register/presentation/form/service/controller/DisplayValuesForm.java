/*
 * A service screen that loads material names, unit values, OEM logo settings, the print unit panel
 * alignment, job memory password protection, several global control service switches and the
 * screen resolution from their facades into Swing widgets, and writes them back on save. init
 * builds the panels, attaches listeners, sets the translated texts, fills the widgets and only
 * then disables the save button. Any edit event routed to actionPerformed, or a changed resolution
 * choice, enables saving. A press of the save button runs doStore, which pushes every value to its
 * facade in a fixed order and then disables the button again.
 */
package de.melvelor.register.presentation.form.service.controller;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.application.IHMIClientSettings;
import de.melvelor.register.domain.business.IApplicationParametersFacade;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.business.IMaterialsFacade;
import de.melvelor.register.domain.business.IUnitsFacade;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.persistence.hmi.generated.ApplicationParameters;
import de.melvelor.register.persistence.hmi.generated.JobMemory;
import de.melvelor.register.persistence.hmi.generated.OemLogo;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

/**
 * One listener, this form, receives the action events of every edit widget and of the save button;
 * only the resolution combo box has its own listener.
 */
public class DisplayValuesForm extends AbstractBusinessForm implements ActionListener {
    private static final long serialVersionUID = 1L;

    /**
     * Fixed count of material name fields; the constructor, the panel builder and the translation
     * loop all size their work by it, while createMaterialDenotationsPanel places exactly six
     * cells by hand.
     */
    private static int NUM_MATERIALS = 6;

    /**
     * Working copy of the material names read in getValuesFromFacades; each material field's
     * action event writes its text into this list at the same index, and doStore stores the list
     * as it is.
     */
    private List<String> materialNames;
    private ELabel[] materialLabel;
    private ETextField[] materialTextField;
    private ESeparatorPanel materialDenotationsPanel;

    private ESeparatorPanel unitsPanel;
    private ELabel[] unitLabels;
    /**
     * Unit keys in the order returned by the units facade; the index of a key here is also the
     * index of its label in unitLabels and its field in unitValues.
     */
    private List<String> unitKeys;
    private ETextField[] unitValues;

    private ESeparatorPanel logoPanel;
    private ECheckBox logoCheckbox;
    private ETextField logoTextfield;
    private ELabel logoLabel;

    private ESeparatorPanel resolutionSelectionPanel;
    private ELabel labelResolution;

    private ESeparatorPanel jobMemoryAccessPanel;
    private ECheckBox jobMemoryAccessCheckbox;

    private EButton saveButton;

    private IGlobalControlServiceFacade globalControlServiceFacade;
    private IMaterialsFacade materialFacade;
    private IUnitsFacade unitsFacade;
    private IApplicationParametersFacade applicationParametersFacade;
    private ECheckBox alignment;
    private ESeparatorPanel alignmentPanel;

    private ECheckBox preparationMarkIndexVisible;
    private ECheckBox preparationStandardAllocationVisible;
    private ECheckBox markMovementEnabled;
    private ECheckBox jobListRepositoryEnable;
    private ECheckBox jobMemoryRepositoryEnable;
    private ESeparatorPanel visibilityPanel;


    /**
     * Built once in createResolutionSelectionPanel from the resolutions the layout database
     * reports.
     */
    private DefaultComboBoxModel resolutionModel = null;
    private EComboBox comboResolution = null;

    /**
     * Kept apart from this form's actionPerformed so that combo box events are judged by comparing
     * against currentResolution rather than by just any change.
     */
    private ResolutionActionListener resolutionActionListener = new ResolutionActionListener();

    /**
     * Resolution that counts as unchanged: set from the layout database when the panel is built,
     * and replaced only after storeResolution has handed a new value to the client settings
     * plugin.
     */
    private String currentResolution;

    /**
     * Key prefix for the layout database; each panel key below adds a suffix to it, and every key
     * both gives a panel its FormLayout and tells where it sits in its parent.
     */
    private static final String MAIN_LAYOUT = "presentation.form.service.controller.DisplayValuesForm";

    private static final String CONTAINER_PANEL = MAIN_LAYOUT + ".ContainerPanel";

    private static final String LEFT_CONTAINER_PANEL = CONTAINER_PANEL + ".Left";

    private static final String RIGHT_CONTAINER_PANEL = CONTAINER_PANEL + ".Right";

    private static final String MATERIAL_PANEL = MAIN_LAYOUT + ".MaterialPanel";

    private static final String UNITS_PANEL = MAIN_LAYOUT + ".UnitsPanel";

    private static final String LOGO_PANEL = MAIN_LAYOUT + ".LogoPanel";

    private static final String ALIGNMENT_PANEL = MAIN_LAYOUT + ".AlignmentPanel";

    private static final String VISIBILITY_PANEL = MAIN_LAYOUT + ".VisibilityPanel";

    private static final String RESOLUTION_PANEL = MAIN_LAYOUT + ".ResolutionPanel";

    private static final String JOB_MEMORY_ACCESS_PANEL = MAIN_LAYOUT + ".JobMemoryAccessPanel";

    /**
     * Konstruktor erzeugt das Grundgeruest des Masken-Objekts
     */
    public DisplayValuesForm() {
        // Only the arrays are allocated here; the widgets themselves are created in
        // createMaterialDenotationsPanel.
        materialLabel = new ELabel[NUM_MATERIALS];
        materialTextField = new ETextField[NUM_MATERIALS];
    }

    /**
     * Innere Initialisierungsmethode
     * Erzeugt alle Widgets und Panel-Objekte fuer die Bedienoberflaeche
     * der Maske
     */
    public void init() {
        // All widget creation is skipped when the base class reports the form as not initialized.
        super.init();

        if (isInitialized()) {
            ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
            FormLayout mainLayout = iLayout.getFormLayout();
            setLayout(mainLayout);

            // The container panel fills the main layout; the material panel goes straight into it,
            // while the other panels go into its left and right sub panels.
            EPanel containerPanel = createPanelAndAddToParent(CONTAINER_PANEL, this);
            containerPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

            // Material-Muster
            createMaterialDenotationsPanel();
            iLayout = layoutDatabase.getLayout(MATERIAL_PANEL);
            CellConstraints constraints = iLayout.getCellConstraints();
            containerPanel.add(materialDenotationsPanel, constraints);

            // Linkes Panel
            EPanel leftContainerPanel = createPanelAndAddToParent(LEFT_CONTAINER_PANEL, containerPanel);

            // Einheiten
            createUnitsPanel();
            iLayout = layoutDatabase.getLayout(UNITS_PANEL);
            constraints = iLayout.getCellConstraints();
            leftContainerPanel.add(unitsPanel, constraints);

            // Visibility
            createVisibilityPanel();
            iLayout = layoutDatabase.getLayout(VISIBILITY_PANEL);
            constraints = iLayout.getCellConstraints();
            leftContainerPanel.add(visibilityPanel, constraints);


            // Rechtes Panel
            EPanel rightContainerPanel = createPanelAndAddToParent(RIGHT_CONTAINER_PANEL, containerPanel);

            // Resolution
            createResolutionSelectionPanel();
            iLayout = layoutDatabase.getLayout(RESOLUTION_PANEL);
            constraints = iLayout.getCellConstraints();
            rightContainerPanel.add(resolutionSelectionPanel, constraints);

            // Logo
            createLogoPanel();
            iLayout = layoutDatabase.getLayout(LOGO_PANEL);
            constraints = iLayout.getCellConstraints();
            rightContainerPanel.add(logoPanel, constraints);

            // Job memory access
            createJobMemoryAccessPanel();
            iLayout = layoutDatabase.getLayout(JOB_MEMORY_ACCESS_PANEL);
            constraints = iLayout.getCellConstraints();
            rightContainerPanel.add(jobMemoryAccessPanel, constraints);

            // Alignment
            createAlignmentPanel();
            iLayout = layoutDatabase.getLayout(ALIGNMENT_PANEL);
            constraints = iLayout.getCellConstraints();
            rightContainerPanel.add(alignmentPanel, constraints);


            // Placed in column 2, row 3 of the main layout, aligned right and top, below the
            // container panel.
            createSaveButton();
            add(saveButton, new CellConstraints(2, 3, CellConstraints.RIGHT, CellConstraints.TOP));

            // Must run after all create methods, because it attaches this form to widgets that
            // those methods build.
            addListeners();

            // Needs every panel and widget to exist, since it sets texts on all of them, including
            // unitLabels, whose size depends on the unit keys.
            updateI18NResources(I18N.getInstance());

            // Filling the widgets comes after the listeners are attached; setText and setSelected
            // on these widgets raise no action events, so loading does not count as an edit.
            getValuesFromFacades();

            // Saving starts disabled so that only a later user edit or a changed resolution
            // enables it.
            saveButton.setEnabled(false);
        }
    }

    private void createAlignmentPanel() {
        alignmentPanel = new ESeparatorPanel();
        ILayout iLayout = layoutDatabase.getLayout(ALIGNMENT_PANEL);
        FormLayout innerLayout = iLayout.getFormLayout();
        alignmentPanel.setLayout(innerLayout);
        // Zero separator lines are set on every panel of this form; only the panel title from
        // updateI18NResources marks its section.
        alignmentPanel.setNumHorizontalLines(0);

        alignment = new ECheckBox();
        alignmentPanel.add(alignment, new CellConstraints(2, 2));
    }

    private void createVisibilityPanel() {
        visibilityPanel = new ESeparatorPanel();
        visibilityPanel.setNumHorizontalLines(0);

        ILayout iLayout = layoutDatabase.getLayout(VISIBILITY_PANEL);
        FormLayout visibilityPanelLayout = iLayout.getFormLayout();
        visibilityPanel.setLayout(visibilityPanelLayout);

        preparationMarkIndexVisible = new ECheckBox();
        preparationStandardAllocationVisible = new ECheckBox();
        markMovementEnabled = new ECheckBox();
        jobListRepositoryEnable = new ECheckBox();
        jobMemoryRepositoryEnable = new ECheckBox();

        // This checkbox is shown but cannot be toggled by the user; its loaded value is still
        // written back unchanged by doStore.
        jobMemoryRepositoryEnable.setEnabled(false);

        visibilityPanel.add(preparationMarkIndexVisible, new CellConstraints(2, 2));
        visibilityPanel.add(preparationStandardAllocationVisible, new CellConstraints(2, 3));
        visibilityPanel.add(markMovementEnabled, new CellConstraints(2, 4));
        visibilityPanel.add(jobListRepositoryEnable, new CellConstraints(2, 5));
        visibilityPanel.add(jobMemoryRepositoryEnable, new CellConstraints(2, 6));
    }

    private void createSaveButton() {
        // The two strings are passed through to EButton as they stand; the button text comes later
        // from updateI18NResources.
        saveButton = new EButton("pushButIcon_SaveToDatabase", "pushButShape");
    }

    private void addListeners() {
        // unitValues must already hold one field per unit key, so createUnitsPanel has to run
        // before this.
        for (int i = 0; i < NUM_MATERIALS; i++) {
            materialTextField[i].addActionListener(this);
        }

        for (int i = 0; i < unitValues.length; i++) {
            unitValues[i].addActionListener(this);
        }

        logoCheckbox.addActionListener(this);
        logoTextfield.addActionListener(this);
        alignment.addActionListener(this);

        preparationMarkIndexVisible.addActionListener(this);
        preparationStandardAllocationVisible.addActionListener(this);
        markMovementEnabled.addActionListener(this);
        jobListRepositoryEnable.addActionListener(this);
        jobMemoryRepositoryEnable.addActionListener(this);

        jobMemoryAccessCheckbox.addActionListener(this);

        saveButton.addActionListener(this);
    }

    /**
     * One layout key serves twice: its FormLayout arranges the new panel, and its cell constraints
     * place that panel inside the parent.
     */
    private EPanel createPanelAndAddToParent(String layoutKey, JPanel parent) {
        EPanel result = new EPanel();
        ILayout iLayout = layoutDatabase.getLayout(layoutKey);
        result.setLayout(iLayout.getFormLayout());
        parent.add(result, iLayout.getCellConstraints());
        return result;
    }

    private void createMaterialDenotationsPanel() {
        materialDenotationsPanel = new ESeparatorPanel();

        materialDenotationsPanel.setNumHorizontalLines(0);
        ILayout iLayout = layoutDatabase.getLayout(MATERIAL_PANEL);
        FormLayout innerLayout = iLayout.getFormLayout();
        materialDenotationsPanel.setLayout(innerLayout);

        // Widgets go into two columns of three: indexes 0 to 2 at columns 2/4 and 3 to 5 at
        // columns 6/8, each on rows 2, 4 and 6.
        for (int i = 0; i < NUM_MATERIALS; i++) {
            materialLabel[i] = new ELabel();
            materialTextField[i] = new ETextField();
        }
        materialDenotationsPanel.add(materialLabel[0], new CellConstraints(2, 2));
        materialDenotationsPanel.add(materialTextField[0], new CellConstraints(4, 2));
        materialDenotationsPanel.add(materialLabel[1], new CellConstraints(2, 4));
        materialDenotationsPanel.add(materialTextField[1], new CellConstraints(4, 4));
        materialDenotationsPanel.add(materialLabel[2], new CellConstraints(2, 6));
        materialDenotationsPanel.add(materialTextField[2], new CellConstraints(4, 6));
        materialDenotationsPanel.add(materialLabel[3], new CellConstraints(6, 2));
        materialDenotationsPanel.add(materialTextField[3], new CellConstraints(8, 2));
        materialDenotationsPanel.add(materialLabel[4], new CellConstraints(6, 4));
        materialDenotationsPanel.add(materialTextField[4], new CellConstraints(8, 4));
        materialDenotationsPanel.add(materialLabel[5], new CellConstraints(6, 6));
        materialDenotationsPanel.add(materialTextField[5], new CellConstraints(8, 6));
    }

    private void createUnitsPanel() {
        unitsPanel = new ESeparatorPanel();
        unitsPanel.setNumHorizontalLines(0);

        // Needs unitsFacade, so getFacadeObjects must have run before init builds this panel.
        unitKeys = unitsFacade.getUnitKeys();

        // Row spec grows with the number of keys: a 15px top gap, then one pair of a preferred
        // height row and a 0px spacer per key, then a 20px bottom gap. With 3 keys it reads
        // "15px,p,0px,p,0px,p,0px,20px", which gives 8 rows whose preferred height rows are 2, 4
        // and 6.
        StringBuffer yFormat = new StringBuffer("15px");
        for (int i = 0; i < unitKeys.size(); i++) {
            yFormat.append(",p,0px");
        }
        yFormat.append(",20px");
        // Labels take the 160px column 2 and values the 100px column 4; the last column absorbs
        // extra width.
        FormLayout innerLayout = new FormLayout("10px,160px,10px,100px,10px:grow", yFormat.toString());
        unitsPanel.setLayout(innerLayout);

        // With no unit keys both arrays are empty, and the panel keeps only its two gap rows.
        unitLabels = new ELabel[unitKeys.size()];
        unitValues = new ETextField[unitKeys.size()];

        for (int i = 0; i < unitKeys.size(); i++) {
            unitLabels[i] = new ELabel();
            unitValues[i] = new ETextField();

            // Nur die geraden Zeilen (2,4,6..) verwenden
            unitsPanel.add(unitLabels[i], new CellConstraints(2, 2 + 2 * i));
            // Row 2 + 2 * i is the preferred height row of key i, for example key 0 at row 2 and
            // key 2 at row 6.
            unitsPanel.add(unitValues[i], new CellConstraints(4, 2 + 2 * i));
        }
    }

    private void createLogoPanel() {
        logoPanel = new ESeparatorPanel();
        logoPanel.setNumHorizontalLines(0);

        ILayout iLayout = layoutDatabase.getLayout(LOGO_PANEL);
        FormLayout innerLayout = iLayout.getFormLayout();
        logoPanel.setLayout(innerLayout);

        logoCheckbox = new ECheckBox();
        logoTextfield = new ETextField();
        logoLabel = new ELabel();

        // The checkbox carries no text of its own; the caption is in logoLabel, which sits in
        // column 4 between the checkbox and the file name field.
        logoCheckbox.setText("");
        logoPanel.add(logoCheckbox, new CellConstraints(2, 2));
        logoPanel.add(logoLabel, new CellConstraints(4, 2));
        logoPanel.add(logoTextfield, new CellConstraints(6, 2));
    }

    private void createJobMemoryAccessPanel() {
        jobMemoryAccessPanel = new ESeparatorPanel();

        ILayout iLayout = layoutDatabase.getLayout(JOB_MEMORY_ACCESS_PANEL);
        FormLayout layout = iLayout.getFormLayout();
        jobMemoryAccessPanel.setLayout(layout);
        jobMemoryAccessPanel.setNumHorizontalLines(0);

        jobMemoryAccessCheckbox = new ECheckBox();
        jobMemoryAccessPanel.add(jobMemoryAccessCheckbox, new CellConstraints(2, 2));
    }

    private void createResolutionSelectionPanel() {
        resolutionSelectionPanel = new ESeparatorPanel();
        resolutionSelectionPanel.setNumHorizontalLines(0);

        ILayout iLayout = layoutDatabase.getLayout(RESOLUTION_PANEL);
        FormLayout layout = iLayout.getFormLayout();
        resolutionSelectionPanel.setLayout(layout);

        labelResolution = new ELabel("Select a resolution");
        resolutionSelectionPanel.add(labelResolution, new CellConstraints("2, 2"));

        // Resolution auswahlbox
        resolutionModel = new DefaultComboBoxModel();
        Vector<String> resolutionVec = getAvailableResolutions();
        String resolution = getCurrentResolution();
        this.currentResolution = resolution;
        // Example: with resolutions "800x600" and "1024x768" and a current value "1024X768", the
        // case-insensitive match gives index 1; without any match it is -1 and no item is selected
        // explicitly.
        int resolutionIndex = getIndexOfCurrentResolution(resolution, resolutionVec);

        for (int i = 0; i < resolutionVec.size(); i++) {
            resolutionModel.addElement(resolutionVec.get(i));
        }

        comboResolution = new EComboBox();
        comboResolution.setModel(resolutionModel);
        // The selection is made before the listener is attached, and before saveButton exists, so
        // the initial selection never reaches ResolutionActionListener.
        if (resolutionIndex > -1) {
            comboResolution.setSelectedIndex(resolutionIndex);
        }
        // The choice is offered only when there are at least two resolutions to pick from.
        comboResolution.setEnabled(resolutionVec.size() > 1);
        comboResolution.addActionListener(resolutionActionListener);
        resolutionSelectionPanel.add(comboResolution, new CellConstraints("5, 2"));
    }

    /* Diese Methode sollte unbedingt ueberlagert werden und
    * es sollten ueber das uebergebene Objekt alle statischen Textmeldungen
    * neu eingstellt werden.
    *
    * Nicht statische Resourcen (zum Beispiel von Datenbanken gelesene
    * Resourcen) sind hiervon nicht betroffen und sollten auch nicht
    * ueber diese Methode aktualisiert werden.
    */
    public void updateI18NResources(II18N i18n) {
        for (int i = 0; i < NUM_MATERIALS; i++) {
            // Message keys end in 1 to 6, one more than the array index, so material 0 uses the
            // key ending ".1".
            String key = "melvelor.register.service.displayvalues.materialdenotation.materiallabel." + (i + 1);
            materialLabel[i].setText(i18n.getString(key));
        }

        materialDenotationsPanel.setText(i18n.getString("melvelor.register.service.displayvalues.materialdenotation.title"));

        for (int i = 0; i < NUM_MATERIALS; i++) {
            materialTextField[i].setToolTipText(i18n.getString("melvelor.register.service.displayvalues.materialdenotation.textfield.tooltip"));
        }

        unitsPanel.setText(i18n.getString("melvelor.register.service.displayvalues.units.title"));

        // Label and tooltip keys are built from each unit key, so a key such as "length" looks up
        // "...displayvalues.length.text" and "...displayvalues.length.tooltip".
        for (int i = 0; i < unitKeys.size(); i++) {
            unitLabels[i].setText(i18n.getString("melvelor.register.service.displayvalues." + unitKeys.get(i) + ".text"));
            unitValues[i].setToolTipText(i18n.getString("melvelor.register.service.displayvalues." + unitKeys.get(i) + ".tooltip"));
        }
        logoPanel.setText(i18n.getString("melvelor.register.service.displayvalues.logo.title"));
        logoLabel.setText(i18n.getString("melvelor.register.service.displayvalues.logo.label"));
        logoCheckbox.setToolTipText(i18n.getString("melvelor.register.service.displayvalues.logo.checkbox.tooltip"));
        logoTextfield.setToolTipText(i18n.getString("melvelor.register.service.displayvalues.logo.textfield.tooltip"));

        jobMemoryAccessPanel.setText(i18n.getString("melvelor.register.service.displayvalues.jobmemoryaccess.title"));
        jobMemoryAccessCheckbox.setText(i18n.getString("melvelor.register.service.displayvalues.jobmemoryaccess.passwordprotection.text"));
        jobMemoryAccessCheckbox.setToolTipText(i18n.getString("melvelor.register.service.displayvalues.jobmemoryaccess.passwordprotection.tooltip"));

        saveButton.setText(i18n.getString("melvelor.register.service.global.parameters.speichern"));
        saveButton.setToolTipText(i18n.getString("melvelor.register.service.global.parameters.save.tooltip"));

        alignmentPanel.setText(i18n.getString("melvelor.register.service.displayvalues.mirroring.title"));
        alignment.setText(i18n.getString("melvelor.register.service.displayvalues.mirroring.text"));
        alignment.setToolTipText(i18n.getString("melvelor.register.service.displayvalues.mirroring.tooltip"));

        // GlobalService-Parameter
        visibilityPanel.setText(i18n.getString("melvelor.register.service.displayvalues.visibility.title"));

        preparationMarkIndexVisible.setText(i18n.getString("melvelor.register.service.displayvalues.visibility.preparation.markindex.text"));
        preparationMarkIndexVisible.setToolTipText(i18n.getString("melvelor.register.service.displayvalues.visibility.preparation.markindex.tooltip"));

        preparationStandardAllocationVisible.setText(i18n.getString("melvelor.register.service.displayvalues.visibility.preparation.standard.allocation.text"));
        preparationStandardAllocationVisible.setToolTipText(i18n.getString("melvelor.register.service.displayvalues.visibility.preparation.standard.allocation.tooltip"));

        markMovementEnabled.setText(i18n.getString("melvelor.register.service.displayvalues.visibility.production.markmovement.enabled.text"));
        markMovementEnabled.setToolTipText(i18n.getString("melvelor.register.service.displayvalues.visibility.production.markmovement.enabled.tooltip"));

        jobListRepositoryEnable.setText(i18n.getString("melvelor.register.service.displayvalues.visibility.job.list.repository.text"));
        jobListRepositoryEnable.setToolTipText(i18n.getString("melvelor.register.service.displayvalues.visibility.job.list.repository.tooltip"));

        jobMemoryRepositoryEnable.setText(i18n.getString("melvelor.register.service.displayvalues.visibility.job.memory.repository.text"));
        jobMemoryRepositoryEnable.setToolTipText(i18n.getString("melvelor.register.service.displayvalues.visibility.job.memory.repository.tooltip"));

        resolutionSelectionPanel.setText(i18n.getString("melvelor.register.service.displayvalues.resolution.title"));
        labelResolution.setText(i18n.getString("melvelor.register.service.displayvalues.resolution.label.text"));
        comboResolution.setToolTipText(i18n.getString("melvelor.register.service.displayvalues.resolution.combobox.tooltip"));
    }

    public void disconnect() {
        super.disconnect();
    }

    public void reconnect() {
        super.reconnect();
        if (isInitialized()) {

        }
    }

    public void dispose() {
        // Nichts fuer diese Klasse
    }

    protected boolean getFacadeObjects() {
        // The business delegate supplies three facades; the global control service facade is
        // looked up separately, by its interface's class name.
        IBusinessFacadeDelegate bd = (IBusinessFacadeDelegate) getInterfaceManager().queryInterface(IBusinessFacadeDelegate.NAME);
        materialFacade = bd.getMaterialFacade();
        unitsFacade = bd.getUnitsFacade();
        applicationParametersFacade = bd.getApplicationParametersFacade();
        globalControlServiceFacade = (IGlobalControlServiceFacade) getInterfaceManager().queryInterface(IGlobalControlServiceFacade.class.getName());

        // Returns true whether or not the lookups yielded facades; a missing facade shows up only
        // when another method uses it.
        return true;
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        // Only material fields copy their text into materialNames at once; unit fields just enable
        // saving, and their text is read in doStore.
        for (int i = 0; i < materialTextField.length; i++) {
            if (source == materialTextField[i]) {
                setMaterialDenotation(i);
                saveButton.setEnabled(true);
            }
        }

        // Each loop compares every field with the source, so an event from any edit widget enables
        // the save button.
        for (int i = 0; i < unitValues.length; i++) {
            if (source == unitValues[i]) {
                saveButton.setEnabled(true);
            }
        }

        // Checkbox and logo field events carry no data of their own here; their current state is
        // read in doStore.
        if (source == logoCheckbox || source == logoTextfield || source == alignment

            // GlobalService-Parameter
            || source == preparationMarkIndexVisible
            || source == preparationStandardAllocationVisible
            || source == markMovementEnabled
            || source == jobListRepositoryEnable
            || source == jobMemoryRepositoryEnable

                // JobMemoryAccess-Parameter
            || source == jobMemoryAccessCheckbox
                ) {
            saveButton.setEnabled(true);
        } else if (source == saveButton) {
            // doStore shows its own error dialog and does not throw, so the button is disabled
            // again after every save attempt, whether it succeeded or not.
            doStore();
            saveButton.setEnabled(false);
        }
    }

    private void setMaterialDenotation(int i) {
        // Index i matches the position used by getMaterialDenotations and
        // storeMaterialDenotations.
        materialNames.set(i, materialTextField[i].getText());
    }

    private void doStore() {
        try {
            // Steps run in a fixed order: materials, units, global control service parameters,
            // application parameters, then the resolution. A Throwable stops the rest, while the
            // steps already done stay stored.
            materialFacade.storeMaterialDenotations(materialNames);
            for (int i = 0; i < unitKeys.size(); i++) {
                unitsFacade.setUnit(unitKeys.get(i), unitValues[i].getText());
            }
            // setUnit only records each value; this store call then writes all of them at once.
            unitsFacade.store();
            // The logo, alignment and job memory values are set on the object the facade returns
            // and then passed back through setApplicationParameters before store.
            ApplicationParameters params = applicationParametersFacade.getApplicationParameters();
            OemLogo logo = params.getOemLogo();
            logo.setFilename(logoTextfield.getText());
            logo.setIsSelected(logoCheckbox.isSelected());
            boolean isAlignedRightToLeft = alignment.isSelected();
            // A checked box maps to "right_to_left", an unchecked one to "left_to_right", the same
            // strings getValuesFromFacades compares against.
            params.setPrintUnitPanelAlignment(isAlignedRightToLeft ? "right_to_left" : "left_to_right");

            boolean isSaveAndDeletePasswordProtected = jobMemoryAccessCheckbox.isSelected();
            JobMemory jobMemory = params.getJobMemory();
            jobMemory.setIsSaveAndDeletePasswordProtected(isSaveAndDeletePasswordProtected);

            // GlobalService-Parameter
            globalControlServiceFacade.setPreparationMarkIndexVisible
                    (preparationMarkIndexVisible.isSelected());
            globalControlServiceFacade.setPreparationStandardAllocationVisible
                    (preparationStandardAllocationVisible.isSelected());
            globalControlServiceFacade.setMarkMovementEnabled
                    (markMovementEnabled.isSelected());
            globalControlServiceFacade.getConfiguredJobRepositories().setJobListRepositoryActivated
                    (jobListRepositoryEnable.isSelected());
            globalControlServiceFacade.getConfiguredJobRepositories().setJobMemoryRepositoryActivated
                    (jobMemoryRepositoryEnable.isSelected());
            // The five switches are set one by one and written together by this single call.
            globalControlServiceFacade.storeGlobalControlServiceParameters();

            applicationParametersFacade.setApplicationParameters(params);
            applicationParametersFacade.store();

            // Runs last, so the resolution is handed on only if every earlier store succeeded.
            storeResolution();
        } catch (Throwable th) {
            // Any failure, including a null or missing value, ends in this dialog built from the
            // store error texts.
            String title = I18N.getInstance().getString("melvelor.register.service.displayvalues.error.store.title");
            String message = I18N.getInstance().getString("melvelor.register.service.displayvalues.error.store.text");
            DialogFactory.showExceptionMessageDialog(title, message, th);
        }
    }

    private void getValuesFromFacades() {
        try {
            // The returned list must hold at least NUM_MATERIALS names; fewer makes get fail, and
            // the error dialog below is shown with the remaining widgets left unfilled.
            materialNames = materialFacade.getMaterialDenotations();
            for (int i = 0; i < NUM_MATERIALS; i++) {
                materialTextField[i].setText(materialNames.get(i));
            }
            for (int i = 0; i < unitKeys.size(); i++) {
                unitValues[i].setText(unitsFacade.getUnit(unitKeys.get(i)));
            }
            ApplicationParameters params = applicationParametersFacade.getApplicationParameters();
            boolean isChecked = params.getOemLogo().getIsSelected();
            String filename = params.getOemLogo().getFilename();

            // Values are set through the model or setSelected, neither of which raises an action
            // event, so loading does not enable saving.
            logoCheckbox.getModel().setSelected(isChecked);
            logoTextfield.setText(filename);

            // Only the exact string "right_to_left" checks the box; any other stored value leaves
            // it unchecked.
            alignment.setSelected(params.getPrintUnitPanelAlignment().equals("right_to_left"));

            preparationMarkIndexVisible.setSelected(globalControlServiceFacade.getPreparationMarkIndexVisibilityListenable().readAdmitNullValue());
            preparationStandardAllocationVisible.setSelected(globalControlServiceFacade.getPreparationStandardAllocationVisibilityListenable().readAdmitNullValue());
            markMovementEnabled.setSelected(globalControlServiceFacade.getMarkMovementEnabledListenable().readAdmitNullValue());
            jobListRepositoryEnable.setSelected(globalControlServiceFacade.getConfiguredJobRepositories().getJobListRepositoryActivatedListenable().readAdmitNullValue());
            jobMemoryRepositoryEnable.setSelected(globalControlServiceFacade.getConfiguredJobRepositories().getJobMemoryRepositoryActivatedListenable().readAdmitNullValue());

            JobMemory jobMemory = params.getJobMemory();
            boolean isSaveAndDeletePasswordProtected = jobMemory.getIsSaveAndDeletePasswordProtected();
            jobMemoryAccessCheckbox.getModel().setSelected(isSaveAndDeletePasswordProtected);

        } catch (Throwable th) {
            // Uses the update error texts, which differ from those doStore shows on a failed save.
            String title = I18N.getInstance().getString("melvelor.register.service.displayvalues.error.update.title");
            String message = I18N.getInstance().getString("melvelor.register.service.displayvalues.error.update.text");
            DialogFactory.showExceptionMessageDialog(title, message, th);
        }
    }

    private Vector<String> getAvailableResolutions() {
        return layoutDatabase.getAvailableResolutions();
    }

    private String getCurrentResolution() {
        return layoutDatabase.getCurrentResolution();
    }

    private int getIndexOfCurrentResolution(String aResolution, Vector<String> resolutions) {
        // Returns the position of the first case-insensitive match or -1; aResolution must not be
        // null, since compareToIgnoreCase is called on it.
        int index = -1;
        int resolutionIndex = -1;
        boolean found = false;
        for (String resolution : resolutions) {
            resolutionIndex++;
            // resolutionIndex is raised before the test, so it already equals the position of the
            // element that matches when the loop breaks.
            if (aResolution.compareToIgnoreCase(resolution) == 0) {
                found = true;
                break;
            }
        }
        // Without a match resolutionIndex ends at size - 1, so the found flag decides the result
        // and yields -1 instead.
        index = found ? resolutionIndex : index;
        return index;
    }

    private void storeResolution() throws MelvelorBusinessException {
        // Reads the selection straight from the combo box, so a choice is stored even if it equals
        // currentResolution.
        String resolution = (String) comboResolution.getSelectedItem();

        IHMIClientSettings applicationPlugin = (IHMIClientSettings) InterfaceManager.getInstance().queryInterface(IHMIClientSettings.NAME);
        // When no client settings plugin is registered nothing is stored and currentResolution
        // keeps its old value, so the combo box is still compared against the previous choice.
        if (applicationPlugin != null) {
            applicationPlugin.storeCurrenntResolution(resolution);
            currentResolution = resolution;
        }
    }

    class ResolutionActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            // Saving is enabled only for a choice that differs, ignoring case, from
            // currentResolution; picking the current value again does not disable it.
            if (source == comboResolution) {
                String resolution = (String) comboResolution.getSelectedItem();
                if (resolution.compareToIgnoreCase(currentResolution) != 0) {
                    saveButton.setEnabled(true);
                }
            }
        }
    }
}
