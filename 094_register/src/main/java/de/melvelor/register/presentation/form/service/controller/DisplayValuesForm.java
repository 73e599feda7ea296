/*
 * Shows a service form for display settings and writes the edits back. These settings are six
 * material denotations, unit values, an OEM logo choice, a print unit panel alignment, visibility
 * and repository switches, job memory password protection and the screen resolution. init builds
 * nested panels from layout database entries and attaches listeners. It then sets localized texts,
 * loads the current values from the facades and leaves the save button disabled. Edits in the
 * fields or checkboxes enable save through actionPerformed, and a resolution change enables it
 * through ResolutionActionListener. Pressing save runs doStore, which pushes every value to its
 * facade and the resolution to the client settings, then disables save again. The facades from
 * getFacadeObjects must be set before init runs, because building the units panel and loading
 * values both use them.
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
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * The raw DefaultComboBoxModel used for the resolution list needs these warning suppressions.
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class DisplayValuesForm extends AbstractBusinessForm implements ActionListener {

    private static final Logger log = Logger.getLogger(DisplayValuesForm.class);
    private static final long serialVersionUID = 1L;
    // createMaterialDenotationsPanel places exactly six label and field pairs at fixed cells, so
    // this count and that placement must change together.
    private static int NUM_MATERIALS = 6;

    //img#material denotations
    private String materialNames[] = new String[NUM_MATERIALS];
    // The labels and text fields share indexes with materialNames; index i is material number i+1
    // in the localized label keys.
    private ELabel materialLabel[];
    private ETextField materialTextField[];
    private ESeparatorPanel materialDenotationsPanel;
    
    //img#units
    private ESeparatorPanel unitsPanel;
    // unitLabels, unitKeys and unitValues are parallel arrays: index i in each belongs to the same
    // unit key from unitsFacade.
    private ELabel unitLabels[];
    private String unitKeys[];
    private ETextField unitValues[];
    
    //img#logo
    private ESeparatorPanel logoPanel;
    private ECheckBox logoCheckbox;
    private ETextField logoTextfield;
    private ELabel logoLabel;
    
    private ESeparatorPanel resolutionSelectionPanel;
    private ELabel labelResolution;
    
    private ESeparatorPanel jobMemoryAccessPanel;
    private ECheckBox jobMemoryAccessCheckbox;
    
    //img#save button
    private EButton saveButton;
    
    //img#facades
    private IGlobalControlServiceFacade 	globalControlServiceFacade;
    private IMaterialsFacade 				materialFacade;
    private IUnitsFacade 					unitsFacade;
    private IApplicationParametersFacade  	applicationParametersFacade;

    // When selected, this is stored as the print unit panel alignment "right_to_left", otherwise
    // as "left_to_right".
    private ECheckBox			alignment;
    private ESeparatorPanel 	alignmentPanel;
    
    private ECheckBox			preparationMarkIndexVisible;
    private ECheckBox			preparationStandardAllocationVisible;
    private ECheckBox			jobListRepositoryEnable;
    // This checkbox is disabled when created and is not enabled anywhere in this class, so it
    // shows the loaded value and doStore writes that value back.
    private ECheckBox			jobMemoryRepositoryEnable;
    private ESeparatorPanel		visibilityPanel;
    private DefaultComboBoxModel resolutionModel;
    private EComboBox			comboResolution;
    // The combo box gets its own listener, so resolution changes are compared against
    // currentResolution instead of passing through actionPerformed.
    private ResolutionActionListener resolutionActionListener = new ResolutionActionListener();
    // Holds the resolution last loaded or stored; the combo listener enables save only when the
    // selection differs from it.
    private String				currentResolution;
    
    // Each key looks up both a FormLayout and cell constraints in layoutDatabase; for example
    // LEFT_CONTAINER_PANEL resolves to
    // "presentation.form.service.controller.DisplayValuesForm.ContainerPanel.Left".
    private static final String MAIN_LAYOUT 				= "presentation.form.service.controller.DisplayValuesForm";
    private static final String CONTAINER_PANEL 			= MAIN_LAYOUT 			+ ".ContainerPanel";
    private static final String LEFT_CONTAINER_PANEL 		= CONTAINER_PANEL		+ ".Left";
    private static final String RIGHT_CONTAINER_PANEL 		= CONTAINER_PANEL		+ ".Right";
	private static final String MATERIAL_PANEL 				= MAIN_LAYOUT 			+ ".MaterialPanel";
	private static final String UNITS_PANEL 				= MAIN_LAYOUT 			+ ".UnitsPanel";
	private static final String LOGO_PANEL 					= MAIN_LAYOUT 			+ ".LogoPanel";
	private static final String ALIGNMENT_PANEL				= MAIN_LAYOUT			+ ".AlignmentPanel";
	private static final String VISIBILITY_PANEL			= MAIN_LAYOUT			+ ".VisibilityPanel";
    private static final String RESOLUTION_PANEL 			= MAIN_LAYOUT 			+ ".ResolutionPanel";
	private static final String JOB_MEMORY_ACCESS_PANEL 	= MAIN_LAYOUT 			+ ".JobMemoryAccessPanel";

    // Only the material arrays are allocated here; their components, like all other components,
    // are created in init.
    public DisplayValuesForm()
    {
        materialLabel = new ELabel[NUM_MATERIALS];
        materialTextField = new ETextField[NUM_MATERIALS];
    }

    public void init()
    {
        super.init();
        // The form is built only when the base initialization succeeded, so a failed base init
        // leaves all components null.
        if ( isInitialized() )
        {
            ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
            FormLayout mainLayout = iLayout.getFormLayout();
            setLayout(mainLayout);         

            
            //-- Container Panel
            EPanel containerPanel = createPanelAndAddToParent(CONTAINER_PANEL, this);            
            containerPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1,1,1,1));

          //-- Material Denotations Panel
            createMaterialDenotationsPanel();
            // The material panel's key supplies its inner layout inside
            // createMaterialDenotationsPanel and its placement in the container here.
            iLayout = layoutDatabase.getLayout(MATERIAL_PANEL);
            CellConstraints constraints = iLayout.getCellConstraints();
            containerPanel.add(materialDenotationsPanel, constraints);
            
          //-- Container-Left Panel
            EPanel leftContainerPanel = createPanelAndAddToParent(LEFT_CONTAINER_PANEL, containerPanel);
            
            //- Units Panel
            try 
            {
                createUnitsPanel();
            }
            catch (MelvelorBusinessException e) 
            {
                // The unit arrays fall back to length zero, so addListeners, updateI18NResources,
                // getValuesFromFacades and doStore run their unit loops zero times. unitsPanel is
                // assigned before the facade call, so it can still be added below.
                String msg = "Cannot create units panel";
                log.error(msg, e );
                unitKeys = new String[0];
                unitLabels = new ELabel[0];
                unitValues = new ETextField[0];
            }
            // For the units panel this key supplies only the placement; the inner layout is built
            // in createUnitsPanel from the number of unit keys.
            iLayout = layoutDatabase.getLayout(UNITS_PANEL);
            constraints = iLayout.getCellConstraints();
            leftContainerPanel.add(unitsPanel, constraints);
            
            //- Visibility Panel
            createVisibilityPanel();
            iLayout = layoutDatabase.getLayout(VISIBILITY_PANEL);
            constraints = iLayout.getCellConstraints();
            leftContainerPanel.add(visibilityPanel, constraints);
            
          //-- Container-Right Panel
            EPanel rightContainerPanel = createPanelAndAddToParent(RIGHT_CONTAINER_PANEL, containerPanel);
            
            //- Resolution Panel
            createResolutionSelectionPanel();
            iLayout = layoutDatabase.getLayout(RESOLUTION_PANEL);
            constraints = iLayout.getCellConstraints();
            rightContainerPanel.add(resolutionSelectionPanel, constraints);

            //- Logo Panel
            createLogoPanel();
            iLayout = layoutDatabase.getLayout(LOGO_PANEL);
            constraints = iLayout.getCellConstraints();
            rightContainerPanel.add(logoPanel, constraints);
            
            //- Job Memory Access Panel
            createJobMemoryAccessPanel();
            iLayout = layoutDatabase.getLayout(JOB_MEMORY_ACCESS_PANEL);
            constraints = iLayout.getCellConstraints();
            rightContainerPanel.add(jobMemoryAccessPanel, constraints);            
            
          //- Alignment Panel
            createAlignmentPanel();
            iLayout = layoutDatabase.getLayout(ALIGNMENT_PANEL);
            constraints = iLayout.getCellConstraints();
            rightContainerPanel.add(alignmentPanel, constraints);          
            
            //-- Save Button
            createSaveButton();
            // The save button goes straight into the main layout at column 2, row 3, aligned right
            // and top, not into a sub-panel.
            add(saveButton, new CellConstraints(2, 3, CellConstraints.RIGHT, CellConstraints.TOP));
            
            // Listeners are attached before the values are loaded. Setting text and checkbox
            // selection in code does not fire Swing action events, so loading does not enable
            // save.
            addListeners();
            updateI18NResources(I18N.getInstance());
            getValuesFromFacades();
            
            // Save starts disabled, so it becomes available only after the user changes something.
            saveButton.setEnabled(false);
        }
    }
    
	// Builds a panel holding one checkbox at column 2, row 2 of its database layout; the checkbox
	// controls the print unit panel alignment.
	private void createAlignmentPanel() 
	{
		alignmentPanel = new ESeparatorPanel();
        
        ILayout iLayout = layoutDatabase.getLayout(ALIGNMENT_PANEL);
        FormLayout innerLayout = iLayout.getFormLayout();
        
		alignmentPanel.setLayout(innerLayout);
		alignmentPanel.setNumHorizontalLines(0);
		alignmentPanel.setOpaque(false);
		 
		alignment = new ECheckBox();
		
		alignmentPanel.add(alignment, new CellConstraints(2,2));
	}

	// Places four checkboxes in column 2, rows 2 to 5 of the visibility layout; that layout must
	// therefore have at least five rows.
	private void createVisibilityPanel() 
	{
		visibilityPanel = new ESeparatorPanel();
		visibilityPanel.setNumHorizontalLines(0);
		visibilityPanel.setOpaque(false);
        
        ILayout iLayout = layoutDatabase.getLayout(VISIBILITY_PANEL);
        FormLayout visibilityPanelLayout = iLayout.getFormLayout();
		visibilityPanel.setLayout(visibilityPanelLayout);
		
		preparationMarkIndexVisible = new ECheckBox();
		preparationStandardAllocationVisible = new ECheckBox();
		jobListRepositoryEnable = new ECheckBox();
		jobMemoryRepositoryEnable = new ECheckBox();
		jobMemoryRepositoryEnable.setEnabled(false);
		
		visibilityPanel.add(preparationMarkIndexVisible, new CellConstraints(2,2));
		visibilityPanel.add(preparationStandardAllocationVisible, new CellConstraints(2,3));
		visibilityPanel.add(jobListRepositoryEnable, new CellConstraints(2,4));
		visibilityPanel.add(jobMemoryRepositoryEnable, new CellConstraints(2,5));
	}

    // The two string arguments are passed to EButton as given; the button text is set later from
    // localized resources.
    private void createSaveButton()
    {
        saveButton = new EButton("pushButIcon_SaveToDatabase", "pushButShape");
    }


    // Every editable component except the resolution combo box reports to this form. All create
    // methods must have run first, and the unit arrays must be non-null, which the catch in init
    // guarantees.
    private void addListeners()
    {
    	//-- Material Denotations
    	for ( int i=0; i<NUM_MATERIALS; ++i ) materialTextField[i].addActionListener(this);
    	
    	//-- Units
    	for ( int i=0; i<unitValues.length; ++i ) unitValues[i].addActionListener(this);

    	//-- Logo
        logoCheckbox.addActionListener(this);
        logoTextfield.addActionListener(this);
        
        //-- Advancements
        alignment.addActionListener(this);
        
        //-- Visibility
        preparationMarkIndexVisible.addActionListener(this);
        preparationStandardAllocationVisible.addActionListener(this);
        jobListRepositoryEnable.addActionListener(this);
        jobMemoryRepositoryEnable.addActionListener(this);
        
        //-- Job Memory Access
        jobMemoryAccessCheckbox.addActionListener(this);

        //-- Save Button
        saveButton.addActionListener(this);
    }
    
    // One layout key supplies both the new panel's inner FormLayout and its cell constraints in
    // the parent. The returned panel then acts as the parent for the next level, as init does with
    // the left and right containers.
    private EPanel createPanelAndAddToParent(String layoutKey, JPanel parent)
    {
    	EPanel result = new EPanel();
    	result.setOpaque(false);
    	
        ILayout iLayout = layoutDatabase.getLayout(layoutKey);
        result.setLayout(iLayout.getFormLayout());
        
    	parent.add(result, iLayout.getCellConstraints());
    	return result;
    }

    // Lays out two columns of three pairs. Indexes 0 to 2 use label column 2 and field column 4,
    // and indexes 3 to 5 use columns 6 and 8, each on rows 2, 4 and 6. The database layout needs
    // at least eight columns and six rows.
    private void createMaterialDenotationsPanel()
    {
        materialDenotationsPanel = new ESeparatorPanel();
        materialDenotationsPanel.setNumHorizontalLines(0);
        materialDenotationsPanel.setOpaque(false);
        
        ILayout iLayout = layoutDatabase.getLayout(MATERIAL_PANEL);
        FormLayout innerLayout = iLayout.getFormLayout();
        materialDenotationsPanel.setLayout(innerLayout);

        for ( int i=0; i<NUM_MATERIALS; ++i ) 
        {
            materialLabel[i] = new ELabel();
            materialTextField[i] = new ETextField(true);
        }
        
        materialDenotationsPanel.add(materialLabel[0], new CellConstraints(2,2));
        materialDenotationsPanel.add(materialTextField[0], new CellConstraints(4,2));

        materialDenotationsPanel.add(materialLabel[1], new CellConstraints(2,4));
        materialDenotationsPanel.add(materialTextField[1], new CellConstraints(4,4));

        materialDenotationsPanel.add(materialLabel[2], new CellConstraints(2,6));
        materialDenotationsPanel.add(materialTextField[2], new CellConstraints(4,6));

        materialDenotationsPanel.add(materialLabel[3], new CellConstraints(6,2));
        materialDenotationsPanel.add(materialTextField[3], new CellConstraints(8,2));

        materialDenotationsPanel.add(materialLabel[4], new CellConstraints(6,4));
        materialDenotationsPanel.add(materialTextField[4], new CellConstraints(8,4));

        materialDenotationsPanel.add(materialLabel[5], new CellConstraints(6,6));
        materialDenotationsPanel.add(materialTextField[5], new CellConstraints(8,6));
    }
    
    /**
     * @throws MelvelorBusinessException
     */
    private void createUnitsPanel() throws MelvelorBusinessException
    {
        // The panel is created before the facade call, so init can add it even when getUnitKeys
        // throws.
        unitsPanel = new ESeparatorPanel();
        unitsPanel.setNumHorizontalLines(0);
        unitsPanel.setOpaque(false);
        
        unitKeys = unitsFacade.getUnitKeys();
        // The row spec is one 15px top row, a preferred-height row plus a 0px gap row per key, and
        // a 20px bottom row, giving 2+2n rows. For three keys it is "15px,p,0px,p,0px,p,0px,20px",
        // and the keys sit on rows 2, 4 and 6.
        StringBuffer yFormat = new StringBuffer("15px");
        int ykey;
        for ( int i=0; i<unitKeys.length; ++i )
        {
            yFormat.append(",p,0px");
        }
        yFormat.append(",20px");
        
        // Column 2 of 160px holds the labels and column 4 of 100px the value fields; the last
        // column absorbs extra width.
        FormLayout innerLayout  = new FormLayout ( "10px,160px,10px,100px,10px:grow", yFormat.toString() );
        unitsPanel.setLayout(innerLayout);
        
        unitLabels = new ELabel[unitKeys.length];
        unitValues = new ETextField[unitKeys.length];
        
        for ( int i=0; i<unitKeys.length; ++i ) 
        {
            unitLabels[i] = new ELabel();
            unitValues[i] = new ETextField();
            
            // Unit i goes on row 2+2i, so with keys a and b, a lands on row 2 and b on row 4,
            // matching the preferred-height rows built above.
            ykey= 2+2*i;
            unitsPanel.add(unitLabels[i], 	new CellConstraints(2,ykey));
            unitsPanel.add(unitValues[i], 	new CellConstraints(4,ykey));
        }
    }
    
    
    // Places the checkbox, its describing label and the filename field side by side in columns 2,
    // 4 and 6 of row 2.
    private void createLogoPanel()
    {
        this.logoPanel = new ESeparatorPanel();
        logoPanel.setNumHorizontalLines(0);
        logoPanel.setOpaque(false);
        
        ILayout iLayout = layoutDatabase.getLayout(LOGO_PANEL);
        FormLayout innerLayout = iLayout.getFormLayout();
        logoPanel.setLayout(innerLayout);

        logoCheckbox = new ECheckBox();
        logoTextfield = new ETextField();
        logoLabel = new ELabel();
        // The checkbox carries no text; logoLabel next to it shows the localized description.
        logoCheckbox.setText("");
        
        logoPanel.add(logoCheckbox, 	new CellConstraints(2,2));
        logoPanel.add(logoLabel, 	new CellConstraints(4,2));
        logoPanel.add(logoTextfield, 	new CellConstraints(6,2));
    }
    
    // Builds a panel with a single checkbox for password protection of saving and deleting in the
    // job memory.
    private void createJobMemoryAccessPanel()
    {
        jobMemoryAccessPanel = new ESeparatorPanel();
        
        ILayout iLayout = layoutDatabase.getLayout(JOB_MEMORY_ACCESS_PANEL);
        FormLayout layout = iLayout.getFormLayout();
        jobMemoryAccessPanel.setLayout(layout);
        
        jobMemoryAccessPanel.setNumHorizontalLines(0);
        jobMemoryAccessPanel.setOpaque(false);
        
        jobMemoryAccessCheckbox = new ECheckBox();
        
        jobMemoryAccessPanel.add(jobMemoryAccessCheckbox, new CellConstraints(2, 2));
    }
    
    // Fills the combo box with every resolution the layout database offers and preselects the
    // current one. Save does not react to this setup, because the listener is attached only after
    // the selection.
    private void createResolutionSelectionPanel()
    {
        resolutionSelectionPanel = new ESeparatorPanel();
        
        resolutionSelectionPanel.setNumHorizontalLines(0);
        resolutionSelectionPanel.setOpaque(false);
        
        ILayout iLayout = layoutDatabase.getLayout(RESOLUTION_PANEL);
        FormLayout layout = iLayout.getFormLayout();
        resolutionSelectionPanel.setLayout(layout);
        
        // This English text shows only until updateI18NResources replaces it with the localized
        // label.
        labelResolution = new ELabel("Select a resolution");
        resolutionSelectionPanel.add(labelResolution, new CellConstraints("2, 2"));
        
        resolutionModel      = new DefaultComboBoxModel();
        Vector<String> resolutionVec = getAvailableResolutions();
        String resolution    = getCurrentResolution();
        
        // The loaded resolution becomes the baseline that ResolutionActionListener compares
        // against.
        currentResolution = resolution;
        
        // This yields -1 when the current resolution is not in the list. The model then keeps its
        // default selection, since DefaultComboBoxModel selects the first element added when
        // nothing is selected.
        int resolutionIndex = getIndexOfCurrentResolution(resolution, resolutionVec);
        
        for (int i=0; i < resolutionVec.size(); i++) {
            resolutionModel.addElement(resolutionVec.get(i));
		}
        
        comboResolution      = new EComboBox();
        comboResolution.setModel(resolutionModel);

        // This programmatic selection happens before the listener is attached, so it cannot enable
        // the save button.
        if ( resolutionIndex > -1 ) {
            comboResolution.setSelectedIndex(resolutionIndex);
        }

        // With one or no resolution there is nothing to choose, so the combo box is enabled only
        // for two or more entries.
        comboResolution.setEnabled(resolutionVec.size() > 1);
        comboResolution.addActionListener(resolutionActionListener);
        resolutionSelectionPanel.add(comboResolution, new CellConstraints("5, 2"));
    }

    // Sets every visible text and tooltip from the given resource bundle. It relies on init having
    // created all components, including the unit arrays, so it must not run on an uninitialized
    // form.
    public void updateI18NResources( II18N i18n )
    {
        String key;
        //-- Material denotations
        for ( int i=0; i<NUM_MATERIALS; ++i )
        {
            // Keys are numbered from 1, so index 0 reads "...materiallabel.1" and index 5 reads
            // "...materiallabel.6".
            key = "melvelor.register.service.displayvalues.materialdenotation.materiallabel." + (i+1);
            materialLabel[i].setText( i18n.getString( key ) );
        }
        materialDenotationsPanel.setText( i18n.getString( "melvelor.register.service.displayvalues.materialdenotation.title" ) );
        for ( int i=0; i<NUM_MATERIALS; ++i )
        {
            materialTextField[i].setToolTipText( i18n.getString( "melvelor.register.service.displayvalues.materialdenotation.textfield.tooltip" ) );
        }
        
        //-- Units
        unitsPanel.setText( i18n.getString( "melvelor.register.service.displayvalues.units.title" ) );
        for ( int i=0; i<unitKeys.length; ++i )
        {
            // Label and tooltip keys are built from each unit key, so a key k needs both
            // "melvelor.register.service.displayvalues.k.text" and
            // "melvelor.register.service.displayvalues.k.tooltip" in the resources.
            unitLabels[i].setText( i18n.getString( "melvelor.register.service.displayvalues." + unitKeys[i] + ".text" ) );
            unitValues[i].setToolTipText( i18n.getString( "melvelor.register.service.displayvalues." + unitKeys[i] + ".tooltip" ) );
        }
        
        //-- Logo
        logoPanel.setText( i18n.getString( "melvelor.register.service.displayvalues.logo.title" ) );
        logoLabel.setText(i18n.getString("melvelor.register.service.displayvalues.logo.label"));
        logoCheckbox.setToolTipText(i18n.getString( "melvelor.register.service.displayvalues.logo.checkbox.tooltip" ));
        logoTextfield.setToolTipText( i18n.getString( "melvelor.register.service.displayvalues.logo.textfield.tooltip" ));
        
        //-- Job Memory Access
        jobMemoryAccessPanel.setText( i18n.getString( "melvelor.register.service.displayvalues.jobmemoryaccess.title" ));
        jobMemoryAccessCheckbox.setText( i18n.getString( "melvelor.register.service.displayvalues.jobmemoryaccess.passwordprotection.text" ));
        jobMemoryAccessCheckbox.setToolTipText( i18n.getString( "melvelor.register.service.displayvalues.jobmemoryaccess.passwordprotection.tooltip" ));
        
        //-- Save Button
        saveButton.setText( i18n.getString( "melvelor.register.service.global.parameters.speichern") );
        saveButton.setToolTipText( i18n.getString("melvelor.register.service.global.parameters.save.tooltip" ));
        
        //-- Alignment
        alignmentPanel.setText(i18n.getString("melvelor.register.service.displayvalues.mirroring.title"));
        // The alignment panel and checkbox take their texts from the "mirroring" resource keys.
        alignment.setText(  i18n.getString("melvelor.register.service.displayvalues.mirroring.text"));
        alignment.setToolTipText(  i18n.getString("melvelor.register.service.displayvalues.mirroring.tooltip"));
        
        //-- Visibility
        visibilityPanel.setText(i18n.getString("melvelor.register.service.displayvalues.visibility.title"));
        preparationMarkIndexVisible.setText(i18n.getString("melvelor.register.service.displayvalues.visibility.preparation.markindex.text"));
        preparationMarkIndexVisible.setToolTipText(i18n.getString("melvelor.register.service.displayvalues.visibility.preparation.markindex.tooltip"));   
        preparationStandardAllocationVisible.setText(i18n.getString("melvelor.register.service.displayvalues.visibility.preparation.standard.allocation.text"));
        preparationStandardAllocationVisible.setToolTipText(i18n.getString("melvelor.register.service.displayvalues.visibility.preparation.standard.allocation.tooltip"));        
        
        jobListRepositoryEnable.setText(i18n.getString("melvelor.register.service.displayvalues.visibility.job.list.repository.text"));
        jobListRepositoryEnable.setToolTipText(i18n.getString("melvelor.register.service.displayvalues.visibility.job.list.repository.tooltip"));
        
        jobMemoryRepositoryEnable.setText(i18n.getString("melvelor.register.service.displayvalues.visibility.job.memory.repository.text"));
        jobMemoryRepositoryEnable.setToolTipText(i18n.getString("melvelor.register.service.displayvalues.visibility.job.memory.repository.tooltip"));

        //-- Resolution
        resolutionSelectionPanel.setText(i18n.getString("melvelor.register.service.displayvalues.resolution.title"));
        labelResolution.setText(i18n.getString("melvelor.register.service.displayvalues.resolution.label.text"));
        comboResolution.setToolTipText(i18n.getString("melvelor.register.service.displayvalues.resolution.combobox.tooltip"));
    }

    
    /**
     * @see de.melvelor.register.presentation.form.AbstractBusinessForm#disconnect()
     */
    public void disconnect()
    {
        // Only the base class's disconnect handling applies; this form keeps no connection state
        // of its own.
        super.disconnect();
    }

    
    /**
     * @see de.melvelor.register.presentation.form.AbstractBusinessForm#reconnect()
     */
    public void reconnect()
    {
        // Reconnecting triggers only the base behaviour; the fields are not reloaded, so they keep
        // whatever they showed before.
        super.reconnect();
        if ( isInitialized() )
        {
        }
    }
    
    public void dispose() 
    {
    }

    
    /**
     * @see de.melvelor.register.presentation.form.AbstractBusinessForm#getFacadeObjects()
     */
    protected boolean getFacadeObjects()
    {
        // Looks up the business delegate by its NAME constant and the global control service
        // facade by its class name. Then it takes the materials, units and application parameters
        // facades from the delegate and reports success unconditionally.
        IBusinessFacadeDelegate bd = (IBusinessFacadeDelegate) getInterfaceManager().queryInterface(IBusinessFacadeDelegate.NAME);
        materialFacade = bd.getMaterialFacade();
        unitsFacade = bd.getUnitsFacade();
        applicationParametersFacade = bd.getApplicationParametersFacade();
        globalControlServiceFacade = (IGlobalControlServiceFacade)getInterfaceManager().queryInterface(IGlobalControlServiceFacade.class.getName());
        
        return true;
    }

    // Scans every source group without stopping, so each event is matched against all material
    // fields, unit fields and checkboxes before the save check.
    public void actionPerformed(ActionEvent e)
    {
    	Object source = e.getSource();
        for ( int i=0; i<materialTextField.length; ++i )
        {
            if ( source ==  materialTextField[i] )
            {
                // A material name is copied into materialNames only when its field fires an action
                // event, while unit texts are read straight from their fields at store time.
                setMaterialDenotation( i );
                saveButton.setEnabled( true );
            }
        }
        for ( int i=0; i<unitValues.length; ++i )
        {
        	if ( source ==  unitValues[i] )
        	{
        		saveButton.setEnabled( true );
        	}
        }        
        if (source == logoCheckbox || source == logoTextfield || source == alignment
        		|| source == preparationMarkIndexVisible || source == preparationStandardAllocationVisible
                        || source == jobListRepositoryEnable || source == jobMemoryRepositoryEnable || source == jobMemoryAccessCheckbox ) 
        {
        	saveButton.setEnabled( true );
        }
    	// doStore reports its own failures in a dialog, so save is disabled again after either
    	// outcome.
    	if ( source == saveButton )
    	{
            doStore();
            saveButton.setEnabled(false);
    	}    	
    }
    
    private void setMaterialDenotation( int i )
    {
        // This keeps the array that doStore hands to storeMaterialDenotations in step with the
        // field that fired.
        materialNames[i] = materialTextField[i].getText();
    }
    
    // Steps run in a fixed order: materials, then unit values and their store, then in-memory
    // edits to the application parameters. After those come the global control flags and their
    // store, the application parameters store and finally the resolution. An exception stops the
    // remaining steps, while stores already done stay done, and any Throwable is shown in a
    // dialog.
    private void doStore()
    {
        try
        {
        	materialFacade.storeMaterialDenotations(materialNames);
        	for ( int i=0; i<unitKeys.length; ++i ) 
        	{
        		// Each unit key is paired with the field at the same index, so the keys and fields
        		// from createUnitsPanel must not be reordered.
        		unitsFacade.setUnit(unitKeys[i],unitValues[i].getText() );
        	}
        	unitsFacade.store();
        	        	
        	ApplicationParameters params = applicationParametersFacade.getApplicationParameters();
        	OemLogo logo = params.getOemLogo();
        	logo.setFilename(logoTextfield.getText());
        	logo.setIsSelected(logoCheckbox.isSelected());
        	boolean isAlignedRightToLeft = alignment.isSelected();
        	// Only these two strings are written; getValuesFromFacades treats "right_to_left" as
        	// checked and any other value as unchecked.
        	params.setPrintUnitPanelAlignment(isAlignedRightToLeft ? "right_to_left" : "left_to_right" );
        	
        	boolean isSaveAndDeletePasswordProtected = jobMemoryAccessCheckbox.isSelected();
        	JobMemory jobMemory = params.getJobMemory();
        	jobMemory.setIsSaveAndDeletePasswordProtected(isSaveAndDeletePasswordProtected);
        	
        	globalControlServiceFacade.setPreparationMarkIndexVisible(preparationMarkIndexVisible.isSelected());
        	globalControlServiceFacade.setPreparationStandardAllocationVisible(preparationStandardAllocationVisible.isSelected());
        	// Both repository flags are set on the object returned by
        	// getConfiguredJobRepositories, then written by the following store call.
        	globalControlServiceFacade.getConfiguredJobRepositories().setJobListRepositoryActivated(jobListRepositoryEnable.isSelected());
        	globalControlServiceFacade.getConfiguredJobRepositories().setJobMemoryRepositoryActivated(jobMemoryRepositoryEnable.isSelected());
        	globalControlServiceFacade.storeGlobalControlServiceParameters();
        	
        	// Logo, alignment and job memory changes were made on the fetched parameters object
        	// and reach storage only through this set and store.
        	applicationParametersFacade.setApplicationParameters(params);
        	applicationParametersFacade.store();
        	
        	// The resolution is written last; its MelvelorBusinessException is handled by the same
        	// catch as the other steps.
        	storeResolution();
        }
        catch ( Throwable th )
        {
            String title = I18N.getInstance().getString("melvelor.register.service.displayvalues.error.store.title");
            String message = I18N.getInstance().getString("melvelor.register.service.displayvalues.error.store.text");
            DialogFactory.showExceptionMessageDialog(title,message,th);
        }
    }
    
    // Fills every component from the facades and replaces materialNames with the facade's array.
    // The material fields are filled only when exactly six names arrive, so with five they keep
    // their current text.
    private void getValuesFromFacades()
    {
        try
        {
        	materialNames = materialFacade.getMaterialDenotations();
        	if ( materialNames.length == NUM_MATERIALS )
        	{
        		for ( int i=0; i<NUM_MATERIALS; ++i )
        		{
        			materialTextField[i].setText(materialNames[i]);
        		}
        	}
        		
        	for ( int i=0; i<unitKeys.length; ++i ) 
        	{
        		unitValues[i].setText( unitsFacade.getUnit(unitKeys[i] ) );
        	}
        		
        	ApplicationParameters params= applicationParametersFacade.getApplicationParameters();
        	// The OEM logo object supplies both the checkbox state and the filename shown in the
        	// text field.
        	boolean isSelected = (params.getOemLogo()).getIsSelected();
        	String filename = (params.getOemLogo()).getFilename();
        	logoCheckbox.getModel().setSelected(isSelected);
        	logoTextfield.setText(filename);
        	
        	alignment.setSelected(params.getPrintUnitPanelAlignment().equals("right_to_left"));
        	
        	// Each flag is read as an Object from its listenable and cast to Boolean before it
        	// sets the checkbox.
        	preparationMarkIndexVisible.setSelected((Boolean) globalControlServiceFacade.getPreparationMarkIndexVisibilityListenable().readAdmitNullValue());
        	preparationStandardAllocationVisible.setSelected((Boolean) globalControlServiceFacade.getPreparationStandardAllocationVisibilityListenable().readAdmitNullValue());
        	jobListRepositoryEnable.setSelected((Boolean) globalControlServiceFacade.getConfiguredJobRepositories().getJobListRepositoryActivatedListenable().readAdmitNullValue());
        	jobMemoryRepositoryEnable.setSelected((Boolean) globalControlServiceFacade.getConfiguredJobRepositories().getJobMemoryRepositoryActivatedListenable().readAdmitNullValue());
        	
        	JobMemory jobMemory = params.getJobMemory();
        	boolean isSaveAndDeletePasswordProtected = jobMemory.getIsSaveAndDeletePasswordProtected();
        	jobMemoryAccessCheckbox.getModel().setSelected(isSaveAndDeletePasswordProtected);		
        }
        catch ( Throwable th )
        {
            // A failure at any step stops loading the fields after it, so later components keep
            // their previous values and the user sees this error dialog.
            String title = I18N.getInstance().getString("melvelor.register.service.displayvalues.error.update.title");
            String message = I18N.getInstance().getString("melvelor.register.service.displayvalues.error.update.text");
            DialogFactory.showExceptionMessageDialog(title,message,th);
        }
    }
    
    /**
     * This methods gathers all available resolutions from
     * the layout database and places them in a vector of
     * strings for further evaluation.
     * @return	the resolutions from the layout database.
     */
    private Vector<String> getAvailableResolutions()
    {
    	// The returned vector is used directly both to fill the combo box model and to search for
    	// the current resolution.
    	Vector<String> resolutions = layoutDatabase.getAvailableResolutions();
    	return resolutions;
    }
    
    /**
     * @return the current resolution of the layout database.
     */
    private String getCurrentResolution()
    {
    	String resolution = layoutDatabase.getCurrentResolution();
    	return resolution;
    }

    
    /**
     * This method runs through the list of all available resolutions
     * and returns the position in the vector that contains the current
     * resolution. If it is not found, the index -1 is returned. 
     * 
     * @param aResolution	the name of the current resolution (e.g. "1024x768")
     * @param resolutions	contains all resolutions
     * @return				the position in the vector that contains the 
     * 						the resolution. It is -1 if it is not found.
     */
    private int getIndexOfCurrentResolution(
    		String aResolution, 
    		Vector<String> resolutions)
    {
		// The counter advances before each comparison, so on a match it holds that element's
		// position. For ["800x600","1024x768"] and "1024X768" it reads 0 and then 1 and returns 1.
		// Without a match the counter ends at size-1, so the found flag is needed to return -1.
		int index = -1;
		int resolutionIndex = -1;
		boolean found = false;
		
		for (String resolution : resolutions) {
			resolutionIndex++;
			if (aResolution.compareToIgnoreCase(resolution) == 0) {
				found = true;
				break;
			}
		}
		
		index = found ? resolutionIndex : index;
    	
    	return index;
    }
    
    /**
     * This method stores the selected resolution through
     * the HMI client settings.
     */
    private void storeResolution() throws MelvelorBusinessException
    {
            // The selected item comes back from the combo box as an Object and is cast to the
            // resolution string.
            String resolution = (String)comboResolution.getSelectedItem();
            
            IHMIClientSettings applicationPlugin =
            	(IHMIClientSettings)InterfaceManager.getInstance().queryInterface(IHMIClientSettings.NAME);
            
            // If no client settings plugin is registered, nothing is stored and currentResolution
            // keeps its old value.
            if (applicationPlugin != null) {
                applicationPlugin.storeCurrenntResolution(resolution);
                
                // Moving the baseline here means that selecting the just-stored resolution again
                // does not re-enable save.
                currentResolution = resolution;
            }
    }
    
    // Enables save when the combo selection differs from currentResolution, ignoring case.
    // Returning to the baseline resolution leaves save enabled, since this listener never disables
    // it.
    class ResolutionActionListener implements ActionListener 
    {
    	public void actionPerformed(ActionEvent e) 
    	{
    		Object source = e.getSource();
    		
    		if (source == comboResolution)
    		{
                String resolution = (String)comboResolution.getSelectedItem();
                if (resolution.compareToIgnoreCase(currentResolution) != 0) {
                	saveButton.setEnabled(true);
                }
    		}
    	}
    }
}
