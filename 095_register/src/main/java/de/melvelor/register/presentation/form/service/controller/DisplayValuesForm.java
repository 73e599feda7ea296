/*
 * Builds a service screen for editing display-related settings: material names, unit texts, an OEM
 * logo file and flag, print-unit alignment, job-memory password protection, visibility toggles,
 * trend chart limits and the screen resolution. init lays out titled panels in two columns, taking
 * each layout from a key in the layout database. It then attaches this form as listener, sets the
 * texts and loads current values from the facades that getFacadeObjects obtained. Any edit enables
 * the save button. Pressing it runs doStore, which writes each group back through its facade and
 * persists it, after which the button is disabled again. The resolution combo has its own
 * listener, which compares the selection against the resolution read when the panel was built.
 */
package de.melvelor.register.presentation.form.service.controller;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.domain.business.IApplicationParametersFacade;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.business.IMaterialsFacade;
import de.melvelor.register.domain.business.IUnitsFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.instance.api.ProductInstance;
import de.melvelor.register.persistence.application.ApplicationPersistencyManager;
import de.melvelor.register.persistence.hmi.generated.ApplicationParameters;
import de.melvelor.register.persistence.hmi.generated.JobMemory;
import de.melvelor.register.persistence.hmi.generated.OemLogo;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.EComboBoxRenderer;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.MelvelorBorderFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Acts as its own ActionListener for every editable control except the resolution combo. All edits
 * go through actionPerformed, which mostly just enables the save button; material fields are the
 * exception, because their text is also copied into materialNames at once.
 */
public class DisplayValuesForm extends AbstractBusinessForm implements ActionListener {

    private static final long serialVersionUID = 1L;
    private EButton saveButton;

    /**
     * Layout key that supplies both the inner FormLayout of the material panel and its cell
     * constraints inside the left container.
     */
    private static final String MATERIAL_PANEL = "presentation.form.service.controller.DisplayValuesForm.MaterialPanel";
    /**
     * Sets the size of both material arrays and the number of names getValuesFromFacades reads
     * from the facade list; createMaterialDenotationsPanel places exactly six label/field pairs
     * regardless of this value.
     */
    private static int NUM_MATERIALS = 6;
    private ESeparatorPanel materialDenotationsPanel;
    /**
     * Working copy of the material names from the facade; setMaterialDenotation edits it entry by
     * entry, and the whole list is passed to storeMaterialDenotations on save.
     */
    private List<String> materialNames;
    private ELabel[] materialLabel;
    private ETextField[] materialTextField;

    private static final String UNITS_PANEL = "presentation.form.service.controller.DisplayValuesForm.UnitsPanel";
    private ESeparatorPanel unitsPanel;
    private ELabel[] unitLabels;
    /**
     * Unit keys from the units facade, fixed when the panel is built; unitLabels and unitValues
     * are parallel arrays with the same indexes, and each key is also embedded in the I18N keys
     * for its label and tooltip.
     */
    private List<String> unitKeys;
    private ETextField[] unitValues;

    private static final String LOGO_PANEL = "presentation.form.service.controller.DisplayValuesForm.LogoPanel";
    private ESeparatorPanel logoPanel;
    private ECheckBox logoCheckbox;
    private ETextField logoTextfield;
    private ELabel logoLabel;

    private static final String RESOLUTION_PANEL = "presentation.form.service.controller.DisplayValuesForm.ResolutionPanel";
    private ESeparatorPanel resolutionSelectionPanel;
    private ELabel labelResolution;

    private static final String JOB_MEMORY_ACCESS_PANEL = "presentation.form.service.controller.DisplayValuesForm.JobMemoryAccessPanel";
    private ESeparatorPanel jobMemoryAccessPanel;
    private ECheckBox jobMemoryAccessCheckbox;

    private static final String ALIGNMENT_PANEL = "presentation.form.service.controller.DisplayValuesForm.AlignmentPanel";
    private ECheckBox alignment;
    private ESeparatorPanel alignmentPanel;

    private static final String TRENDCHART_PANEL = "presentation.form.service.controller.DisplayValuesForm.TrendchartPanel";
    private ESeparatorPanel trendchartPanel;
    private ELabel vmaxLabel;
    private EComboBox<Integer> vmaxCombo;
    private ELabel vmaxUnitLabel;
    private ELabel deviationBoundsLabel;
    private EComboBox<Integer> deviationBoundsCombo;
    private ELabel deviationBoundsUnitLabel;
    private ELabel durationTimeLabel;
    private EComboBox<Integer> durationTimeCombo;
    private ELabel durationTimeUnitLabel;

    private IGlobalControlServiceFacade globalControlServiceFacade;

    private IMaterialsFacade materialFacade;
    private IUnitsFacade unitsFacade;
    private ApplicationPersistencyManager applicationPersistencyManager;
    private IApplicationParametersFacade applicationParametersFacade;

    private ProductInstance productInstance;

    private ECheckBox preparationMarkIndexVisible;
    private ECheckBox preparationStandardAllocationVisible;
    private ECheckBox markMovementEnabled;
    private ECheckBox jobListRepositoryEnable;
    private ECheckBox jobMemoryRepositoryEnable;
    private ESeparatorPanel visibilityPanel;
    
    private DefaultComboBoxModel<String> resolutionModel;
    private EComboBox<String> comboResolution;
    private ResolutionActionListener resolutionActionListener = new ResolutionActionListener();
    /**
     * Resolution read from the layout database when the panel was built; the resolution listener
     * compares the combo selection against it, and nothing in this class updates it after a save.
     */
    private String currentResolution;

    private static final String MAIN_LAYOUT = "presentation.form.service.controller.DisplayValuesForm";
    /**
     * Keys are derived by suffix: CONTAINER_PANEL is MAIN_LAYOUT plus ".ContainerPanel", and the
     * left and right containers append ".Left" and ".Right" to that.
     */
    private static final String CONTAINER_PANEL = MAIN_LAYOUT + ".ContainerPanel";
    private static final String LEFT_CONTAINER_PANEL = CONTAINER_PANEL + ".Left";
    private static final String RIGHT_CONTAINER_PANEL = CONTAINER_PANEL + ".Right";
    private static final String VISIBILITY_PANEL = MAIN_LAYOUT + ".VisibilityPanel";

    /**
     * Only allocates the arrays; their elements stay null until createMaterialDenotationsPanel
     * fills them during init.
     */
    public DisplayValuesForm() {
        materialLabel = new ELabel[NUM_MATERIALS];
        materialTextField = new ETextField[NUM_MATERIALS];
    }

    @Override
    public void init() {
        super.init();
        // The body runs only when the superclass reports that initialization succeeded; the panel
        // builders below dereference productInstance and unitsFacade, which getFacadeObjects
        // assigns.
        if (isInitialized()) {

            ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
            FormLayout mainLayout = iLayout.getFormLayout();
            setLayout(mainLayout);

            // left container
            EPanel containerPanel = createPanelAndAddToParent(CONTAINER_PANEL, this);
            containerPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1)); // 1px
            // border as padding

            EPanel leftContainerPanel = createPanelAndAddToParent(LEFT_CONTAINER_PANEL, containerPanel);

            // material, not configurable
            createMaterialDenotationsPanel();
            // The same key gives the inner layout inside createMaterialDenotationsPanel and, here,
            // the panel's placement within the left container.
            iLayout = layoutDatabase.getLayout(MATERIAL_PANEL);
            CellConstraints constraints = iLayout.getCellConstraints();
            leftContainerPanel.add(materialDenotationsPanel, constraints);

            // visibility
            createVisibilityPanel();
            iLayout = layoutDatabase.getLayout(VISIBILITY_PANEL);
            constraints = iLayout.getCellConstraints();
            leftContainerPanel.add(visibilityPanel, constraints);
            
            createResolutionSelectionPanel();
            iLayout = layoutDatabase.getLayout(RESOLUTION_PANEL);
            constraints = iLayout.getCellConstraints();
            leftContainerPanel.add(resolutionSelectionPanel, constraints);

            // right container
            EPanel rightContainerPanel = createPanelAndAddToParent(RIGHT_CONTAINER_PANEL, containerPanel);

            // units panel, not configurable
            createUnitsPanel();
            iLayout = layoutDatabase.getLayout(UNITS_PANEL);
            constraints = iLayout.getCellConstraints();
            rightContainerPanel.add(unitsPanel, constraints);

            // logo panel, configurable
            createLogoPanel();
            iLayout = layoutDatabase.getLayout(LOGO_PANEL);
            constraints = iLayout.getCellConstraints();
            rightContainerPanel.add(logoPanel, constraints);

            // Jobmemory
            createJobMemoryAccessPanel();
            iLayout = layoutDatabase.getLayout(JOB_MEMORY_ACCESS_PANEL);
            constraints = iLayout.getCellConstraints();
            rightContainerPanel.add(jobMemoryAccessPanel, constraints);

            // mirror settings section
            createAlignmentPanel();
            iLayout = layoutDatabase.getLayout(ALIGNMENT_PANEL);
            constraints = iLayout.getCellConstraints();
            rightContainerPanel.add(alignmentPanel, constraints);

            // Trendchart
            createTrendchartPanel();
            iLayout = layoutDatabase.getLayout(TRENDCHART_PANEL);
            constraints = iLayout.getCellConstraints();
            rightContainerPanel.add(trendchartPanel, constraints);

            // The button is added directly to the form, outside both containers, at column 2, row
            // 3 of the main layout, aligned right and top.
            createSaveButton();
            
            // below panels
            add(saveButton, new CellConstraints(2, 3, CellConstraints.RIGHT, CellConstraints.TOP));

            // Listeners are attached before values are loaded, so loading can fire action events
            // that enable the save button, such as setting a combo model's selected item.
            // Disabling the button last starts the form in an unchanged state.
            addListeners();
            updateI18NResources(I18N.getInstance());

            getValuesFromFacades();
            saveButton.setEnabled(false);
        }
    }

    /**
     * A single mirroring checkbox; doStore and getValuesFromFacades map its state to and from the
     * print-unit panel alignment string.
     */
    private void createAlignmentPanel() {
        alignmentPanel = new ESeparatorPanel();
        ILayout iLayout = layoutDatabase.getLayout(ALIGNMENT_PANEL);
        FormLayout innerLayout = iLayout.getFormLayout();
        alignmentPanel.setLayout(innerLayout);
        alignmentPanel.setNumHorizontalLines(0);

        alignment = new ECheckBox();
        alignmentPanel.add(alignment, new CellConstraints(2, 2));
    }

    /**
     * Right-aligns the displayed numbers by casting the combo's renderer; this requires the combo
     * to still use an EComboBoxRenderer, otherwise the cast throws ClassCastException.
     */
    private void setAligmentToRight(EComboBox<?> aCombo) {
        EComboBoxRenderer renderer = (EComboBoxRenderer) aCombo.getRenderer();
        renderer.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * Three rows (2, 4 and 6), each with a caption in column 2, a combo in column 4 and a unit
     * label in column 6; the combo items are filled later in getValuesFromFacades.
     */
    private void createTrendchartPanel() {
        trendchartPanel = new ESeparatorPanel();
        ILayout iLayout = layoutDatabase.getLayout(TRENDCHART_PANEL);
        FormLayout innerLayout = iLayout.getFormLayout();
        trendchartPanel.setLayout(innerLayout);
        trendchartPanel.setNumHorizontalLines(0);

        vmaxLabel = new ELabel();
        trendchartPanel.add(vmaxLabel, new CellConstraints(2, 2));
        vmaxCombo = new EComboBox<Integer>();
        setAligmentToRight(vmaxCombo);
        trendchartPanel.add(vmaxCombo, new CellConstraints(4, 2));
        vmaxUnitLabel = new ELabel();
        trendchartPanel.add(vmaxUnitLabel, new CellConstraints(6, 2));

        deviationBoundsLabel = new ELabel();
        trendchartPanel.add(deviationBoundsLabel, new CellConstraints(2, 4));
        deviationBoundsCombo = new EComboBox<Integer>();
        // The popup shows at most six entries before it scrolls.
        deviationBoundsCombo.setMaximumRowCount(6);
        setAligmentToRight(deviationBoundsCombo);
        trendchartPanel.add(deviationBoundsCombo, new CellConstraints(4, 4));
        deviationBoundsUnitLabel = new ELabel();
        trendchartPanel.add(deviationBoundsUnitLabel, new CellConstraints(6, 4));

        durationTimeLabel = new ELabel();
        trendchartPanel.add(durationTimeLabel, new CellConstraints(2, 6));
        durationTimeCombo = new EComboBox<Integer>();
        durationTimeCombo.setMaximumRowCount(6);
        setAligmentToRight(durationTimeCombo);
        trendchartPanel.add(durationTimeCombo, new CellConstraints(4, 6));
        durationTimeUnitLabel = new ELabel();
        trendchartPanel.add(durationTimeUnitLabel, new CellConstraints(6, 6));

        // Trendchart only if enable Regichart
        if (!productInstance.isEnableRegiChart()) {
            trendchartPanel.setVisible(false);
        }
    }

    /**
     * Five checkboxes stacked in column 2, rows 2 to 6.
     */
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
        // This box cannot be toggled here, but getValuesFromFacades still loads its state and
        // doStore writes it back.
        jobMemoryRepositoryEnable = new ECheckBox();
        // not editable by the user
        jobMemoryRepositoryEnable.setEnabled(false);

        visibilityPanel.add(preparationMarkIndexVisible, new CellConstraints(2, 2));
        visibilityPanel.add(preparationStandardAllocationVisible, new CellConstraints(2, 3));
        visibilityPanel.add(markMovementEnabled, new CellConstraints(2, 4));
        visibilityPanel.add(jobListRepositoryEnable, new CellConstraints(2, 5));
        visibilityPanel.add(jobMemoryRepositoryEnable, new CellConstraints(2, 6));

        // Mark movement only if enable Regitouch
        if (!productInstance.isEnableRegiTouch()) {
            // As with the trend chart, the hidden box is still loaded and stored.
            markMovementEnabled.setVisible(false);
        }
    }

    private void createSaveButton() {
        // Constructed with icon and shape keys only; its caption and tooltip are set in
        // updateI18NResources.
        saveButton = new EButton("pushButIcon_SaveToDatabase", "pushButShape");
    }

    /**
     * Must run after all create methods, since it dereferences every control and every array
     * element. It registers only this form, so the resolution combo, which has its own listener,
     * is left out.
     */
    private void addListeners() {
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

        vmaxCombo.addActionListener(this);
        deviationBoundsCombo.addActionListener(this);
        durationTimeCombo.addActionListener(this);

        saveButton.addActionListener(this);
    }

    /**
     * Creates a panel whose FormLayout and placement both come from the same layout key, adds it
     * to aParent and returns it so children can be added to it.
     */
    private EPanel createPanelAndAddToParent(String aLayoutKey, JPanel aParent) {
        EPanel result = new EPanel();
        ILayout iLayout = layoutDatabase.getLayout(aLayoutKey);
        result.setLayout(iLayout.getFormLayout());
        aParent.add(result, iLayout.getCellConstraints());
        return result;
    }

    /**
     * Labels go in column 2 and text fields in column 4, on even rows 2 to 12, which leaves the
     * odd rows of the configured layout as gaps.
     */
    private void createMaterialDenotationsPanel() {
        materialDenotationsPanel = new ESeparatorPanel();
        materialDenotationsPanel.setNumHorizontalLines(0);
        ILayout iLayout = layoutDatabase.getLayout(MATERIAL_PANEL);
        FormLayout innerLayout = iLayout.getFormLayout();
        materialDenotationsPanel.setLayout(innerLayout);

        for (int i = 0; i < NUM_MATERIALS; i++) {
            this.materialLabel[i] = new ELabel();
            this.materialTextField[i] = new ETextField();
        }

        materialDenotationsPanel.add(materialLabel[0], new CellConstraints(2, 2));
        materialDenotationsPanel.add(materialTextField[0], new CellConstraints(4, 2));
        materialDenotationsPanel.add(materialLabel[1], new CellConstraints(2, 4));
        materialDenotationsPanel.add(materialTextField[1], new CellConstraints(4, 4));
        materialDenotationsPanel.add(materialLabel[2], new CellConstraints(2, 6));
        materialDenotationsPanel.add(materialTextField[2], new CellConstraints(4, 6));
        materialDenotationsPanel.add(materialLabel[3], new CellConstraints(2, 8));
        materialDenotationsPanel.add(materialTextField[3], new CellConstraints(4, 8));
        materialDenotationsPanel.add(materialLabel[4], new CellConstraints(2, 10));
        materialDenotationsPanel.add(materialTextField[4], new CellConstraints(4, 10));
        materialDenotationsPanel.add(materialLabel[5], new CellConstraints(2, 12));
        materialDenotationsPanel.add(materialTextField[5], new CellConstraints(4, 12));
    }

    /**
     * Unlike the other panels, this one builds its FormLayout in code, because the number of rows
     * depends on how many unit keys the facade reports.
     */
    private void createUnitsPanel() {
        unitsPanel = new ESeparatorPanel();
        unitsPanel.setNumHorizontalLines(0);

        unitKeys = unitsFacade.getUnitKeys();

        // manually add rows for specified units:
        StringBuffer yFormat = new StringBuffer("35px");
        // Row spec: a 35px top row, then for each unit a 36px content row and a 7px gap, then a
        // growing bottom row. With three keys this gives "35px, 36px, 7px, 36px, 7px, 36px, 7px,
        // 30px:grow", eight rows, so unit i lands on row 2 + 2i, that is rows 2, 4 and 6. With no
        // keys, only the top and bottom rows exist.
        for (int i = 0; i < unitKeys.size(); i++) {
            yFormat.append(", 36px, 7px");
        }
        yFormat.append(", 30px:grow");
        // Columns: a 10px margin, a 160px label column (2), a 10px gap, a 100px field column (4)
        // and a growing right margin.
        FormLayout innerLayout = new FormLayout("10px, 160px, 10px, 100px, 10px:grow", yFormat.toString());
        unitsPanel.setLayout(innerLayout);

        unitLabels = new ELabel[unitKeys.size()];
        unitValues = new ETextField[unitKeys.size()];
        for (int i = 0; i < unitKeys.size(); i++) {
            unitLabels[i] = new ELabel();
            unitValues[i] = new ETextField();
            unitsPanel.add(unitLabels[i], new CellConstraints(2, 2 + 2 * i));
            unitsPanel.add(unitValues[i], new CellConstraints(4, 2 + 2 * i));
        }
    }

    /**
     * The checkbox, caption and filename field share row 2 in columns 2, 4 and 6; the checkbox's
     * own text is blanked because logoLabel carries the caption.
     */
    private void createLogoPanel() {
        logoPanel = new ESeparatorPanel();
        logoPanel.setNumHorizontalLines(0);

        ILayout iLayout = layoutDatabase.getLayout(LOGO_PANEL);
        FormLayout innerLayout = iLayout.getFormLayout();
        logoPanel.setLayout(innerLayout);

        logoCheckbox = new ECheckBox();
        logoTextfield = new ETextField();
        logoLabel = new ELabel();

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

    /**
     * Reads the available and current resolutions from the layout database, fills the model,
     * preselects the match and records currentResolution, all before the listener is attached.
     */
    private void createResolutionSelectionPanel() {
        
        resolutionSelectionPanel = new ESeparatorPanel();
        resolutionSelectionPanel.setNumHorizontalLines(0);
        
        ILayout iLayout = layoutDatabase.getLayout(RESOLUTION_PANEL);
        FormLayout layout = iLayout.getFormLayout();
        resolutionSelectionPanel.setLayout(layout);
        
        // This initial text is replaced in updateI18NResources.
        labelResolution = new ELabel("Select a resolution");
        resolutionSelectionPanel.add(labelResolution, new CellConstraints("2, 2"));
        
        resolutionModel = new DefaultComboBoxModel<String>();
        
        Vector<String> resolutionVec = getAvailableResolutions();
        String resolution = getCurrentResolution(); 
        currentResolution = resolution;
        int resolutionIndex = getIndexOfCurrentResolution(resolution, resolutionVec);
        for (int i = 0; i < resolutionVec.size(); i++) {
            resolutionModel.addElement(resolutionVec.get(i));
        }
        
        comboResolution = new EComboBox<String>();
        comboResolution.setModel(resolutionModel);
        // When the current resolution is not in the list, the combo keeps the model's default;
        // DefaultComboBoxModel selects the first element added, so that entry shows.
        if (resolutionIndex > -1) {
        comboResolution.setSelectedIndex(resolutionIndex);
        }
        // With zero or one available resolution there is nothing to choose, so the combo is
        // disabled.
        comboResolution.setEnabled(resolutionVec.size() > 1);
        // Attached after the initial selection, so the setSelectedIndex call above never reaches
        // this listener.
        comboResolution.addActionListener(resolutionActionListener);

        resolutionSelectionPanel.add(comboResolution, new CellConstraints("4, 2"));
    }

    /**
     * Requires all components from init to exist. Material label keys end in i + 1, so index 0
     * uses the key ending in ".1". Unit keys are placed in the middle of the key, as in
     * "melvelor.register.service.displayvalues.<unitKey>.text".
     */
    public void updateI18NResources(II18N aI18n) {

        for (int i = 0; i < NUM_MATERIALS; i++) {
            String key = "melvelor.register.service.displayvalues.materialdenotation.materiallabel." + (i + 1);
            this.materialLabel[i].setText(aI18n.getString(key));
        }

        materialDenotationsPanel.setText(aI18n
                .getString("melvelor.register.service.displayvalues.materialdenotation.title"));

        for (int i = 0; i < NUM_MATERIALS; i++) {
            materialTextField[i].setToolTipText(aI18n
                    .getString("melvelor.register.service.displayvalues.materialdenotation.textfield.tooltip"));
        }

        // The unit count and order come from unitKeys, which createUnitsPanel set, so each label
        // and field gets the texts for its own key.
        unitsPanel.setText(aI18n.getString("melvelor.register.service.displayvalues.units.title"));
        for (int i = 0; i < unitKeys.size(); i++) {
            unitLabels[i].setText(aI18n.getString("melvelor.register.service.displayvalues." + unitKeys.get(i) + ".text"));
            unitValues[i].setToolTipText(aI18n.getString("melvelor.register.service.displayvalues." + unitKeys.get(i) + ".tooltip"));
        }

        logoPanel.setText(aI18n.getString("melvelor.register.service.displayvalues.logo.title"));
        logoLabel.setText(aI18n.getString("melvelor.register.service.displayvalues.logo.label"));
        logoCheckbox.setToolTipText(aI18n.getString("melvelor.register.service.displayvalues.logo.checkbox.tooltip"));
        logoTextfield.setToolTipText(aI18n.getString("melvelor.register.service.displayvalues.logo.textfield.tooltip"));

        jobMemoryAccessPanel.setText(aI18n.getString("melvelor.register.service.displayvalues.jobmemoryaccess.title"));
        jobMemoryAccessCheckbox.setText(aI18n
                .getString("melvelor.register.service.displayvalues.jobmemoryaccess.passwordprotection.text"));
        jobMemoryAccessCheckbox.setToolTipText(aI18n
                .getString("melvelor.register.service.displayvalues.jobmemoryaccess.passwordprotection.tooltip"));

        saveButton.setText(aI18n.getString("melvelor.register.service.global.parameters.speichern"));
        saveButton.setToolTipText(aI18n.getString("melvelor.register.service.global.parameters.save.tooltip"));

        alignmentPanel.setText(aI18n.getString("melvelor.register.service.displayvalues.mirroring.title"));
        alignment.setText(aI18n.getString("melvelor.register.service.displayvalues.mirroring.text"));
        alignment.setToolTipText(aI18n.getString("melvelor.register.service.displayvalues.mirroring.tooltip"));

        trendchartPanel.setText(aI18n.getString("melvelor.register.service.displayvalues.trendchart.title"));
        vmaxLabel.setText(aI18n.getString("melvelor.register.service.displayvalues.trendchart.vmax.label"));
        // The unit captions use general unit keys rather than keys specific to this screen.
        vmaxUnitLabel.setText(aI18n.getString("melvelor.units.mpermin"));
        deviationBoundsLabel.setText(aI18n.getString("melvelor.register.service.displayvalues.trendchart.deviationbounds.label"));
        deviationBoundsUnitLabel.setText(aI18n.getString("melvelor.units.1/10mm"));
        durationTimeLabel.setText(aI18n.getString("melvelor.register.service.displayvalues.trendchart.durationtime.label"));
        durationTimeUnitLabel.setText(aI18n.getString("melvelor.units.minutes"));

        visibilityPanel.setText(aI18n.getString("melvelor.register.service.displayvalues.visibility.title"));
        preparationMarkIndexVisible.setText(aI18n.getString("melvelor.register.service.displayvalues.visibility.preparation.markindex.text"));
        preparationMarkIndexVisible.setToolTipText(aI18n.getString("melvelor.register.service.displayvalues.visibility.preparation.markindex.tooltip"));
        preparationStandardAllocationVisible.setText(aI18n.getString("melvelor.register.service.displayvalues.visibility.preparation.standard.allocation.text"));
        preparationStandardAllocationVisible.setToolTipText(aI18n.getString("melvelor.register.service.displayvalues.visibility.preparation.standard.allocation.tooltip"));
        markMovementEnabled.setText(aI18n.getString("melvelor.register.service.displayvalues.visibility.production.markmovement.enabled.text"));
        markMovementEnabled.setToolTipText(aI18n.getString("melvelor.register.service.displayvalues.visibility.production.markmovement.enabled.tooltip"));
        jobListRepositoryEnable.setText(aI18n.getString("melvelor.register.service.displayvalues.visibility.job.list.repository.text"));
        jobListRepositoryEnable.setToolTipText(aI18n.getString("melvelor.register.service.displayvalues.visibility.job.list.repository.tooltip"));
        jobMemoryRepositoryEnable.setText(aI18n.getString("melvelor.register.service.displayvalues.visibility.job.memory.repository.text"));
        jobMemoryRepositoryEnable.setToolTipText(aI18n.getString("melvelor.register.service.displayvalues.visibility.job.memory.repository.tooltip"));
        
        // Replaces the fixed text labelResolution was created with.
        resolutionSelectionPanel.setText(aI18n.getString("melvelor.register.service.displayvalues.resolution.title"));
        labelResolution.setText(aI18n.getString("melvelor.register.service.displayvalues.resolution.label.text"));
        comboResolution.setToolTipText(aI18n.getString("melvelor.register.service.displayvalues.resolution.combobox.tooltip"));
        
    }

    public void disconnect() {
        super.disconnect();
    }

    public void reconnect() {
        super.reconnect();
        if (isInitialized()) {
            // nothing to do...
        }
    }

    public void dispose() {
        // nothing to do.
    }

    /**
     * Looks up each collaborator from the interface manager by name. The business delegate is
     * found by its NAME constant and the others by their class names, and the material, unit and
     * application-parameter facades are taken from the delegate. Returns true in every case.
     */
    protected boolean getFacadeObjects() {
        IBusinessFacadeDelegate bd = (IBusinessFacadeDelegate) getInterfaceManager().queryInterface(
                IBusinessFacadeDelegate.NAME);
        this.materialFacade = bd.getMaterialFacade();
        this.unitsFacade = bd.getUnitsFacade();
        this.applicationParametersFacade = bd.getApplicationParametersFacade();

        this.applicationPersistencyManager = (ApplicationPersistencyManager) getInterfaceManager().queryInterface(
                ApplicationPersistencyManager.class.getName());

        this.globalControlServiceFacade = (IGlobalControlServiceFacade) getInterfaceManager().queryInterface(IGlobalControlServiceFacade.class.getName());
        this.productInstance = (ProductInstance) getInterfaceManager().queryInterface(ProductInstance.class.getName());
        return true;
    }

    /**
     * Matches the event source by identity. The material and unit loops run for every event, and
     * only material fields also copy their text into materialNames. Sources in the large condition
     * only enable saving. The save button stores and then disables itself whether or not the store
     * succeeded, since doStore handles its own errors.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        for (int i = 0; i < materialTextField.length; i++) {
            if (source == materialTextField[i]) {
                setMaterialDenotation(i);
                saveButton.setEnabled(true);
            }
        }
        // Unit edits are not copied anywhere here; doStore reads the unit fields' current text
        // directly.
        for (int i = 0; i < unitValues.length; i++) {
            if (source == unitValues[i]) {
                saveButton.setEnabled(true);
            }
        }

        if (source == logoCheckbox || source == logoTextfield || source == alignment
                || source == preparationMarkIndexVisible || source == preparationStandardAllocationVisible
                || source == markMovementEnabled || source == jobListRepositoryEnable
                || source == jobMemoryRepositoryEnable || source == jobMemoryAccessCheckbox || source == vmaxCombo
                || source == deviationBoundsCombo || source == durationTimeCombo) {
            saveButton.setEnabled(true);
        } else {
            if (source == saveButton) {
                doStore();
                saveButton.setEnabled(false);
            }
        }
    }

    /**
     * Replaces entry i in place; this relies on getValuesFromFacades having loaded materialNames
     * as a list that supports set.
     */
    private void setMaterialDenotation(int i) {
        materialNames.set(i, materialTextField[i].getText());
    }

    /**
     * Writes in a fixed order: materials, units, global control service parameters, application
     * parameters and then resolution settings. A Throwable from any step skips the remaining steps
     * and shows the store error dialog; stores that finished before it stay done.
     */
    private void doStore() {
        try {

            materialFacade.storeMaterialDenotations(materialNames);

            // Each unit value is set by its key, and the units are then persisted once.
            for (int i = 0; i < unitKeys.size(); i++) {
                unitsFacade.setUnit(unitKeys.get(i), unitValues[i].getText());
            }
            unitsFacade.store();

            // Logo, alignment and job-memory values are written into the parameters object the
            // facade returns. That object is handed back with setApplicationParameters and stored
            // only after the global control service values.
            ApplicationParameters params = applicationParametersFacade.getApplicationParameters();
            OemLogo logo = params.getOemLogo();
            logo.setFilename(logoTextfield.getText());
            logo.setIsSelected(logoCheckbox.isSelected());
            boolean isAlignedRightToLeft = alignment.isSelected();
            // The checkbox maps to one of two strings; getValuesFromFacades treats only
            // "right_to_left" as checked.
            params.setPrintUnitPanelAlignment(isAlignedRightToLeft ? "right_to_left"
                    : "left_to_right");

            boolean isSaveAndDeletePasswordProtected = jobMemoryAccessCheckbox.isSelected();
            JobMemory jobMemory = params.getJobMemory();
            jobMemory.setIsSaveAndDeletePasswordProtected(isSaveAndDeletePasswordProtected);

            globalControlServiceFacade.setPreparationMarkIndexVisible(preparationMarkIndexVisible.isSelected());
            globalControlServiceFacade.setPreparationStandardAllocationVisible(preparationStandardAllocationVisible
                    .isSelected());
            globalControlServiceFacade.setMarkMovementEnabled(markMovementEnabled.isSelected());
            // Both repository flags are set through the configured job repositories object rather
            // than through setters on the facade itself.
            globalControlServiceFacade.getConfiguredJobRepositories().setJobListRepositoryActivated(
                    jobListRepositoryEnable.isSelected());
            globalControlServiceFacade.getConfiguredJobRepositories().setJobMemoryRepositoryActivated(
                    jobMemoryRepositoryEnable.isSelected());

            // The selected items are cast to Integer because the models are built from the
            // facade's Integer lists.
            globalControlServiceFacade.setTrendVMaxMMin((Integer) vmaxCombo.getSelectedItem());
            globalControlServiceFacade.setTrendDeviationBoundsOneOfTenthMM((Integer) deviationBoundsCombo.getSelectedItem());
            globalControlServiceFacade.setTrendDurationTimeMinute((Integer) durationTimeCombo.getSelectedItem());

            globalControlServiceFacade.storeGlobalControlServiceParameters();

            applicationParametersFacade.setApplicationParameters(params);
            applicationParametersFacade.store();
            
            // store the selected resolution in the application settings
            String resolution = (String)comboResolution.getSelectedItem(); 
            applicationPersistencyManager.getApplicationSettingsDelegate().setCurrentResolution(resolution);
            applicationPersistencyManager.storeApplicationSettings();
            
        } catch (Throwable th) {
            String title = I18N.getInstance().getString("melvelor.register.service.displayvalues.error.store.title");
            String message = I18N.getInstance().getString("melvelor.register.service.displayvalues.error.store.text");
            DialogFactory.showExceptionMessageDialog(title, message, th);
        }
    }

    /**
     * Loads every control from the facades and is called once from init. A Throwable at any step
     * stops loading and shows the update error dialog, so later controls keep whatever they held
     * before.
     */
    private void getValuesFromFacades() {
        try {
            // The list is kept as materialNames and its first six entries go into the fields; a
            // shorter list makes get throw, which ends in the error dialog.
            materialNames = materialFacade.getMaterialDenotations();
            for (int i = 0; i < NUM_MATERIALS; i++) {
                materialTextField[i].setText(materialNames.get(i));
            }

            for (int i = 0; i < unitKeys.size(); i++) {
                unitValues[i].setText(unitsFacade.getUnit(unitKeys.get(i)));
            }

            ApplicationParameters params = applicationParametersFacade.getApplicationParameters();
            boolean isSelected = params.getOemLogo().getIsSelected();
            String filename = params.getOemLogo().getFilename();

            // The selection is set on the button model, which changes the state without producing
            // an action event.
            logoCheckbox.getModel().setSelected(isSelected);
            logoTextfield.setText(filename);

            // Only the exact string "right_to_left" checks the box; any other stored value leaves
            // it unchecked.
            alignment.setSelected(params.getPrintUnitPanelAlignment().equals("right_to_left"));

            preparationMarkIndexVisible.setSelected((Boolean) globalControlServiceFacade
                    .getPreparationMarkIndexVisibilityListenable().readAdmitNullValue());
            preparationStandardAllocationVisible.setSelected((Boolean) globalControlServiceFacade
                    .getPreparationStandardAllocationVisibilityListenable().readAdmitNullValue());
            markMovementEnabled.setSelected((Boolean) globalControlServiceFacade.getMarkMovementEnabledListenable()
                    .readAdmitNullValue());
            jobListRepositoryEnable.setSelected((Boolean) globalControlServiceFacade
                    .getConfiguredJobRepositories().getJobListRepositoryActivatedListenable().readAdmitNullValue());
            jobMemoryRepositoryEnable.setSelected((Boolean) globalControlServiceFacade
                    .getConfiguredJobRepositories().getJobMemoryRepositoryActivatedListenable().readAdmitNullValue());
            
            // Each trend combo gets a fresh model built from the facade's list of allowed values.
            // The current value is then set on the model, which DefaultComboBoxModel accepts even
            // when the value is not in the list. These selection changes can fire action events to
            // this form, which is why init disables the save button afterwards.
            DefaultComboBoxModel<Integer> vmaxModel = new DefaultComboBoxModel<Integer>(globalControlServiceFacade.getTrendVMaxMMinList().toArray(new Integer[0]));
            vmaxCombo.setModel(vmaxModel);
            vmaxCombo.getModel().setSelectedItem(globalControlServiceFacade.getTrendVMaxMMinListenable().readAdmitNullValue());
            
            DefaultComboBoxModel<Integer> deviationZoomModel = new DefaultComboBoxModel<Integer>(globalControlServiceFacade.getTrendDeviationBoundsOneOfTenthMMList().toArray(new Integer[0]));
            deviationBoundsCombo.setModel(deviationZoomModel);
            deviationBoundsCombo.getModel().setSelectedItem(globalControlServiceFacade.getTrendDeviationBoundsOneOfTenthMMListenable().readAdmitNullValue());
            
            DefaultComboBoxModel<Integer> durationTimeModel = new DefaultComboBoxModel<Integer>(globalControlServiceFacade.getTrendDurationTimeMinuteList().toArray(new Integer[0]));
            durationTimeCombo.setModel(durationTimeModel);
            durationTimeCombo.getModel().setSelectedItem(globalControlServiceFacade.getTrendDurationTimeMinuteListenable().readAdmitNullValue());
            
            JobMemory jobMemory = params.getJobMemory();
            boolean isSaveAndDeletePasswordProtected = jobMemory.getIsSaveAndDeletePasswordProtected();
            jobMemoryAccessCheckbox.getModel().setSelected(isSaveAndDeletePasswordProtected);

        } catch (Throwable th) {
            String title = I18N.getInstance().getString("melvelor.register.service.displayvalues.error.update.title");
            String message = I18N.getInstance().getString("melvelor.register.service.displayvalues.error.update.text");
            DialogFactory.showExceptionMessageDialog(title, message, th);
        }
    }

    /**
     * Thin wrapper; the vector comes from the layout database unchanged.
     */
    private Vector<String> getAvailableResolutions() {
        Vector<String> resolutions = layoutDatabase.getAvailableResolutions();
        return resolutions;
    }

    private String getCurrentResolution() {
        String resolution = layoutDatabase.getCurrentResolution();
        return resolution;
    }

    /**
     * Linear search for the position of the first entry equal to aResolution, ignoring case;
     * returns -1 when nothing matches or the vector is empty. Example: entries "a", "B", "c" with
     * aResolution "b" count 0, then 1, match and return 1.
     */
    private int getIndexOfCurrentResolution(String aResolution, Vector<String> aResolutions) {
        int index = -1;
        int resolutionIndex = -1;
        boolean found = false;
        Iterator<String> it = aResolutions.iterator();
        while (it.hasNext()) {
            String resolution = it.next();
            resolutionIndex++;
            if (aResolution.compareToIgnoreCase(resolution) == 0) {
                found = true;
                break;
            }
        }
        index = (found) ? resolutionIndex : index;
        return index;
    }

    /**
     * Kept separate from the form's own listener so that a resolution change enables saving only
     * when the selection differs, ignoring case, from currentResolution. Choosing the original
     * value again leaves the button as it is.
     */
    class ResolutionActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == comboResolution) {
                String resolution = (String)comboResolution.getSelectedItem();
                if (resolution.compareToIgnoreCase(currentResolution) != 0) {
                    saveButton.setEnabled(true);
                }
            }
        }
    }
}
