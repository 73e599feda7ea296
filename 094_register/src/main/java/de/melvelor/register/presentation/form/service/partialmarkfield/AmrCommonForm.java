/*
 * Swing form for editing the AMR settings of a partial mark field. It holds a preview panel, a
 * settings panel with type and order combo boxes, and three canvas panels (block, symmetric mark
 * field, none); only the canvas that matches the kind of the current AMR is shown. init builds the
 * layout and attaches one shared listener to every combo box and text field, and reconnect binds
 * the renderers to the current facade and calls updateView, which fills ranges, values, combo
 * models and visibility from getCurrentAmr. User edits come back through MFActionListener, which
 * converts displayed values with RangeHelper and writes them into the AMR object. Subclasses
 * supply the AMR being edited, the block renderer, which type ids are allowed and how a type
 * change is applied.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.business.partialmarkfield.api.IAmr;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlock;
import de.melvelor.register.business.partialmarkfield.api.IAmrNone;
import de.melvelor.register.business.partialmarkfield.api.IAmrSymmetricMarkField;
import de.melvelor.register.presentation.bean.partialmarkfield.Panel;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererAmrBlockCommon;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererAmrNone;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererAmrSymmetric;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererOverview;
import de.melvelor.register.presentation.renderer.ComboButtonIconTextRenderer;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.exceptions.TristateValueException;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.DefaultComboBoxModel;

import org.apache.log4j.Logger;

/**
 * Common base form for editing the AMR settings of a partial mark field.
 */
abstract class AmrCommonForm extends AbstractEditorForm
{
	private static final long serialVersionUID = -6073793693166188363L;
	private static final Logger log = Logger.getLogger(AmrCommonForm.class);

    /**
     * Key of the main layout entry in layoutDatabase; every other layout key is built from it by
     * adding a suffix, so renaming it renames all of them.
     */
    private final String MAIN_LAYOUT = "presentation.form.service.partialmarkfield.AmrDetailForm";
    private final String PREVIEW_PANEL = MAIN_LAYOUT + ".PreviewPanel";
    private final String CANVAS_BLOCK_PANEL = MAIN_LAYOUT + ".CanvasBlockPanel";
    private final String SETTINGS_PANEL = MAIN_LAYOUT + ".SettingsPanel";
    private final String CANVAS_SYMM_PANEL = MAIN_LAYOUT + ".CanvasSymmPanel";
    private final String CANVAS_NO_AMR_PANEL = MAIN_LAYOUT + ".CanvasNoAmrPanel";
    
    /**
     * Two alternative layouts for the block canvas; updateCanvasBlockPanelContent picks one from
     * the sign of the block's distance to the first mark.
     */
    private final String CANVAS_BLOCK_PANEL_FOR_TRAILING_BLOCK_MARK = MAIN_LAYOUT + ".CanvasBlockPanelForTrailingBlockMark";
    private final String CANVAS_BLOCK_PANEL_FOR_NON_TRAILING_BLOCK_MARK = MAIN_LAYOUT + ".CanvasBlockPanelForNonTrailingBlockMark";
    
    /**
     * Painted by previewPanel; reconnect and a type change rebind it to the current facade.
     */
    protected RendererOverview             rendererOverview             = new RendererOverview(true);
    /**
     * Null until init assigns it from getRendererAmrBlockCommon, so anything that uses it
     * (reconnect, the listener) relies on init having run first.
     */
    protected RendererAmrBlockCommon            rendererBlockCommon;
    protected RendererAmrSymmetric rendererSymmetricMarkField = new RendererAmrSymmetric();
    protected RendererAmrNone               rendererNoAMR                = new RendererAmrNone();

    private Panel                      previewPanel;
    private EPanel                    settingsPanel;
    private Panel                      canvasBlockPanel;
    private Panel                      canvasSymmPanel;
    private Panel                      canvasNoAmrPanel;

    /**
     * Block text fields; createCanvasBlockPanel creates them, registers them with the block
     * renderer by name and lets updateCanvasBlockPanelContent place them on the canvas.
     */
    private ETextFieldDouble                   textfieldBlockWidth;
    private ETextFieldDouble                   textfieldBlockL1;
    private ETextFieldDouble                   textfieldBlockL2;
    private ETextFieldDouble                   textfieldBlockL3;
    private ETextFieldDouble                   textfieldBlockD12;
    private ETextFieldDouble                   textfieldBlockD23;
    private ETextFieldDouble                   textfieldBlockDM1;
    /**
     * The only editable field of the symmetric mark field canvas.
     */
    private ETextFieldDouble                   textfieldSymmDistanceKeyColour;
    
    private ELabel                   labelAMETyp;
    private EComboBox                 comboboxAMETyp;
    
    private ELabel                   labelAMEOrder;
    /**
     * Lists order ids only while the AMR is a block; for other kinds it is emptied and disabled.
     */
    private EComboBox                 comboboxAMEOrder;

    /**
     * A single instance is registered on all ten controls in init and removed in dispose; it tells
     * the controls apart by event source.
     */
    private MFActionListener        actionListener;

    /**
     * True while updateView writes values and selections into the controls, so that the events
     * this causes are ignored by MFActionListener instead of being written back into the model.
     */
    boolean                         isUpdateing          = false;

    /**
     * Sets label texts, tooltips and input titles from the given bundle; it dereferences every
     * control, so it can only run after all create methods have built them, as init does.
     */
    public void updateI18NResources(II18N i18n)
    {
        labelAMETyp.setText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.amrtype.text"));
        comboboxAMETyp.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.amrtype.tooltip"));
        
        labelAMEOrder.setText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.amrorder.text"));
        comboboxAMEOrder.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.amrorder.tooltip"));
        
        previewPanel.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.previewpanel.tooltip"));

        textfieldBlockWidth.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.width.tooltip"));
        textfieldBlockL1.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.length1.tooltip"));
        textfieldBlockL2.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.length2.tooltip"));
        textfieldBlockL3.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.length3.tooltip"));
        textfieldBlockD12.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.dist12.tooltip"));
        textfieldBlockD23.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.dist23.tooltip"));
        textfieldBlockDM1.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.distfirstmark.tooltip"));
        textfieldSymmDistanceKeyColour.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.symm.distkeycolour.tooltip"));

        textfieldBlockWidth.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.width.title"));
        textfieldBlockL1.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.length1.title"));
        textfieldBlockL2.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.length2.title"));
        textfieldBlockL3.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.length3.title"));
        textfieldBlockD12.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.dist12.title"));
        textfieldBlockD23.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.dist23.title"));
        textfieldBlockDM1.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.distfirstmark.title"));
        textfieldSymmDistanceKeyColour.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.amrdetail.symm.distkeycolour.title"));
    }

    /**
     * Reverses the listener registration done in init on the same ten controls; the controls
     * themselves stay in the form.
     */
    public void dispose()
    {
        comboboxAMETyp.removeActionListener(actionListener);
        comboboxAMEOrder.removeActionListener(actionListener);        
        textfieldBlockL1.removeActionListener(actionListener);
        textfieldBlockL2.removeActionListener(actionListener);
        textfieldBlockL3.removeActionListener(actionListener);
        textfieldBlockD12.removeActionListener(actionListener);
        textfieldBlockD23.removeActionListener(actionListener);
        textfieldBlockDM1.removeActionListener(actionListener);
        textfieldBlockWidth.removeActionListener(actionListener);
        textfieldSymmDistanceKeyColour.removeActionListener(actionListener);
    }
    
	/**
	 * The AMR being edited; updateView accepts only the none, block and symmetric mark field
	 * kinds, and the listener casts it according to the control that fired.
	 */
	abstract IAmr getCurrentAmr();
	abstract RendererAmrBlockCommon getRendererAmrBlockCommon();
	/**
	 * Decides for each type id 0, 1 and 2 whether updateView puts it into the type combo box.
	 */
	abstract boolean isAmrTypeAdmissible(int intType);
	/**
	 * Called by the listener with the type id the user picked in the type combo box.
	 */
	abstract void setAmrType(int intType);

	/**
	 * Registers the form as property change listener of the current facade, rebinds all four
	 * renderers to that facade and the length unit string, then refreshes every control.
	 */
	@Override
	public void reconnect() 
	{
		super.reconnect();
		editorStateMgr.getCurrentFacade().setPropertyChangeListener(this);
		
		rendererBlockCommon.setData(editorStateMgr.getCurrentFacade());
		rendererNoAMR.setData(editorStateMgr.getCurrentFacade());
		rendererOverview.setData(editorStateMgr.getCurrentFacade());
		rendererSymmetricMarkField.setData(editorStateMgr.getCurrentFacade());
		
		String unit = RangeHelper.getUnitString(UnitType.LENGTH);
		
		rendererBlockCommon.setUnit(unit);
		rendererNoAMR.setUnit(unit);
		rendererOverview.setUnit(unit);
		rendererSymmetricMarkField.setUnit(unit);
		updateView();
	}

	/**
	 * Mirror of reconnect: the listener is only cleared when a facade is present, then the
	 * superclass disconnects.
	 */
	@Override
	public void disconnect() 
	{
		if( editorStateMgr.getCurrentFacade()!=null )
		{
			editorStateMgr.getCurrentFacade().setPropertyChangeListener(null);
		}
		super.disconnect();
	}
	/**
	 * Builds the form only when the superclass reports it initialized; the order matters because
	 * the block renderer must be fetched before the block canvas is created around it, and texts
	 * and listeners need every control to exist.
	 */
	@Override
	public void init()
	{
		super.init();
		if( isInitialized() )
		{
	        ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
	        FormLayout mainLayout = iLayout.getFormLayout();
	        setLayout(mainLayout);
			
			createPreviewPanel();
			createSettingsPanel();
			
			// Must precede createCanvasBlockPanel, which passes this renderer to the Panel
			// constructor and registers the text fields with it.
			rendererBlockCommon = getRendererAmrBlockCommon();
			createCanvasBlockPanel();
			createCanvasSymmPanel();
			createCanvasNoAmrPanel();
			
			this.updateI18NResources(I18N.getInstance());

            // Listeners are attached only after every control has been created and labelled.
            actionListener = new MFActionListener();
            comboboxAMETyp.addActionListener(actionListener);
            comboboxAMEOrder.addActionListener(actionListener);            
            textfieldBlockL1.addActionListener(actionListener);
            textfieldBlockL2.addActionListener(actionListener);
            textfieldBlockL3.addActionListener(actionListener);
            textfieldBlockD12.addActionListener(actionListener);
            textfieldBlockD23.addActionListener(actionListener);
            textfieldBlockDM1.addActionListener(actionListener);
            textfieldBlockWidth.addActionListener(actionListener);
            textfieldSymmDistanceKeyColour.addActionListener(actionListener);			
		}
	}

    /**
     * The preview Panel draws through rendererOverview and is placed by the cell constraints of
     * the preview layout entry.
     */
    private void createPreviewPanel()
    {
    	previewPanel = new Panel(rendererOverview);
    	previewPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1) );

        ILayout iLayout = layoutDatabase.getLayout(PREVIEW_PANEL);
        CellConstraints constraints = iLayout.getCellConstraints();
        add(previewPanel, constraints);
    }

    /**
     * The settings panel takes its inner FormLayout and its position in the main form from the
     * same layout entry; labels and combo boxes are stacked in column 1, rows 1 to 4.
     */
    private void createSettingsPanel()
    {
    	settingsPanel = new EPanel();
    	settingsPanel.setOpaque(false);
    	settingsPanel.setBackground(Color.lightGray);

        ILayout iLayout = layoutDatabase.getLayout(SETTINGS_PANEL);
    	FormLayout contentLayout = iLayout.getFormLayout();
    	settingsPanel.setLayout(contentLayout);
    	
    	labelAMETyp = new ELabel();
    	labelAMEOrder = new ELabel();

    	
    	comboboxAMETyp = new EComboBox();
    	// The model has to be a DefaultComboBoxModel because updateView casts it to rebuild the
    	// entries; items are Integer type ids shown through a renderer built with an i18n key
    	// prefix.
    	comboboxAMETyp.setModel(new DefaultComboBoxModel());
        ComboButtonIconTextRenderer amrTypesComboRenderer = 
        		new ComboButtonIconTextRenderer("melvelor.register.partialmarkfield.amrdetail.amrtype.", null);
        comboboxAMETyp.setRenderer(amrTypesComboRenderer);
        comboboxAMETyp.setSize(172,comboboxAMETyp.getPreferredSize().height);
    	
    	comboboxAMEOrder = new EComboBox();
    	// Same setup as the type combo box; items are Integer order ids.
    	comboboxAMEOrder.setModel(new DefaultComboBoxModel());
        ComboButtonIconTextRenderer amrOrderComboRenderer = 
        		new ComboButtonIconTextRenderer("melvelor.register.partialmarkfield.amrdetail.amrorder.", null);
        comboboxAMEOrder.setRenderer(amrOrderComboRenderer);
        comboboxAMEOrder.setSize(172,comboboxAMEOrder.getPreferredSize().height);        
    	
        CellConstraints cc = new CellConstraints();
    	settingsPanel.add(labelAMETyp, cc.xy(1,1));
    	settingsPanel.add(comboboxAMETyp, cc.xy(1,2));
    	settingsPanel.add(labelAMEOrder, cc.xy(1,3));
    	settingsPanel.add(comboboxAMEOrder, cc.xy(1,4));
    	
        CellConstraints constraints = iLayout.getCellConstraints();
        this.add(settingsPanel,constraints);
    }
    
    /**
     * Adds the block canvas to the form, creates its seven text fields, places them through
     * updateCanvasBlockPanelContent and registers each with the block renderer under a fixed name.
     */
    private void createCanvasBlockPanel()
    {
    	canvasBlockPanel = new Panel(rendererBlockCommon);
    	canvasBlockPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1) );

        ILayout iLayout = layoutDatabase.getLayout(CANVAS_BLOCK_PANEL);
        CellConstraints constraints = iLayout.getCellConstraints();
        add(canvasBlockPanel, constraints);
        
        textfieldBlockWidth = new ETextFieldDouble(1);
        textfieldBlockL1 = new ETextFieldDouble(1);
        textfieldBlockL2 = new ETextFieldDouble(1);
        textfieldBlockL3 = new ETextFieldDouble(1);
        textfieldBlockD12 = new ETextFieldDouble(1);
        textfieldBlockD23 = new ETextFieldDouble(1);
        textfieldBlockDM1 = new ETextFieldDouble(1);
        
        // If the current AMR is not a block, this adds none of the fields; they only appear once
        // updateView runs with a block AMR.
        updateCanvasBlockPanelContent();
        
        rendererBlockCommon.setUnit(RangeHelper.getUnitString(UnitType.LENGTH));
        rendererBlockCommon.addComponent("L1", textfieldBlockL1);
        rendererBlockCommon.addComponent("L2", textfieldBlockL2);
        rendererBlockCommon.addComponent("L3", textfieldBlockL3);
        rendererBlockCommon.addComponent("D12", textfieldBlockD12);
        rendererBlockCommon.addComponent("D23", textfieldBlockD23);
        rendererBlockCommon.addComponent("DM1", textfieldBlockDM1);
        rendererBlockCommon.addComponent("WIDTH", textfieldBlockWidth);
    }
    
    /**
     * Re-lays out the block canvas on every updateView: all seven fields are removed first, so
     * they are absent for non-block kinds and placed afresh when the layout switches.
     */
    private void updateCanvasBlockPanelContent()
    {
    	canvasBlockPanel.remove(textfieldBlockL1);
    	canvasBlockPanel.remove(textfieldBlockL2);
    	canvasBlockPanel.remove(textfieldBlockL3);
    	canvasBlockPanel.remove(textfieldBlockD12);
    	canvasBlockPanel.remove(textfieldBlockD23);
    	canvasBlockPanel.remove(textfieldBlockDM1);
    	canvasBlockPanel.remove(textfieldBlockWidth);

    	IAmr amr = getCurrentAmr();
    	
    	if (amr instanceof IAmrBlock)
    	{
        	IAmrBlock amrBlock = (IAmrBlock)amr;
        	// The strict less-than decides the layout: a distance of -5 selects the trailing
        	// layout, while 0 or any positive value selects the non-trailing one.
        	boolean isTrailingBlockMark = amrBlock.getDistanceToFirstMarkMm().getValue() < 0.0;
        	
            if (isTrailingBlockMark)
            {
                // Trailing layout: lengths on row 2 at columns 4, 6 and 8, then DM1, D12 and D23
                // on row 6 in those columns, and width at column 9 on the right.
                ILayout iLayout = layoutDatabase.getLayout(CANVAS_BLOCK_PANEL_FOR_TRAILING_BLOCK_MARK);
            	FormLayout layout = iLayout.getFormLayout();
            	canvasBlockPanel.setLayout(layout);

            	canvasBlockPanel.add(textfieldBlockL1, new CellConstraints(4,2));
            	canvasBlockPanel.add(textfieldBlockL2, new CellConstraints(6,2));
            	canvasBlockPanel.add(textfieldBlockL3, new CellConstraints(8,2));
            	canvasBlockPanel.add(textfieldBlockDM1, new CellConstraints(4,6));
            	canvasBlockPanel.add(textfieldBlockD12, new CellConstraints(6,6));
            	canvasBlockPanel.add(textfieldBlockD23, new CellConstraints(8,6));
            	canvasBlockPanel.add(textfieldBlockWidth, new CellConstraints(9,4));//Width
            }
            else
            {
                // Non-trailing layout: the same length row, but D12, D23 and DM1 on row 6, with
                // DM1 moved to column 8, and width at column 2 on the left.
                ILayout iLayout = layoutDatabase.getLayout(CANVAS_BLOCK_PANEL_FOR_NON_TRAILING_BLOCK_MARK);
                FormLayout layout = iLayout.getFormLayout();
            	canvasBlockPanel.setLayout(layout);
            	canvasBlockPanel.setLayout(layout);

            	canvasBlockPanel.add(textfieldBlockL1, new CellConstraints(4,2));
            	canvasBlockPanel.add(textfieldBlockL2, new CellConstraints(6,2));
            	canvasBlockPanel.add(textfieldBlockL3, new CellConstraints(8,2));
            	canvasBlockPanel.add(textfieldBlockD12, new CellConstraints(4,6));
            	canvasBlockPanel.add(textfieldBlockD23, new CellConstraints(6,6));
            	canvasBlockPanel.add(textfieldBlockDM1, new CellConstraints(8,6));
            	canvasBlockPanel.add(textfieldBlockWidth, new CellConstraints(2,4));//Width
            }
    	}
    }

    /**
     * The symmetric canvas uses a single layout entry both for its place in the form and for its
     * own FormLayout; its one field sits at column 2, row 2.
     */
    private void createCanvasSymmPanel()
    {
    	canvasSymmPanel = new Panel(rendererSymmetricMarkField);
    	canvasSymmPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1) );

        ILayout iLayout = layoutDatabase.getLayout(CANVAS_SYMM_PANEL);
        CellConstraints constraints = iLayout.getCellConstraints();
        add(canvasSymmPanel, constraints);

        FormLayout layout = iLayout.getFormLayout();
        canvasSymmPanel.setLayout(layout);
        
        textfieldSymmDistanceKeyColour = new ETextFieldDouble(1);
        canvasSymmPanel.add(textfieldSymmDistanceKeyColour, new CellConstraints(2,2));//DistanceKeyColour
        
        rendererSymmetricMarkField.setUnit(RangeHelper.getUnitString(UnitType.LENGTH));
        rendererSymmetricMarkField.addComponent("DISTKEYCOL", textfieldSymmDistanceKeyColour);
    }
    
    /**
     * The no-AMR canvas holds no controls; only its renderer paints it.
     */
    private void createCanvasNoAmrPanel()
    {
    	canvasNoAmrPanel = new Panel(rendererNoAMR);
    	canvasNoAmrPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1) );

        ILayout iLayout = layoutDatabase.getLayout(CANVAS_NO_AMR_PANEL);
        CellConstraints constraints = iLayout.getCellConstraints();
        add(canvasNoAmrPanel, constraints);
    }
    
    /**
     * The pre-initialized flag is the result of getFacadeObjects.
     */
    @Override
    public void preInit()
    {
        super.preInit();
        isPreInitialized = getFacadeObjects();
    }
    
    /**
     * Pushes the state of the current AMR into the form: relayout, canvas visibility, field
     * digits, ranges and values, the type and order combo models, then repaints. isUpdateing
     * frames the whole method.
     */
    @Override
    protected void updateView()
    {
        isUpdateing = true;
        
        IAmr amr = getCurrentAmr();
        // Runs before visibility is set, so the block canvas already has the right layout for the
        // current distance sign when it is shown.
        updateCanvasBlockPanelContent();
    	boolean isBlock = false;
    	boolean isSymm = false;
    	boolean isNone = false;
    	
        // The none check comes first, so an object that is also a block or symmetric type is
        // treated as none.
        if (amr instanceof IAmrNone)
        {
        	isNone = true;
        }
        else if (amr instanceof IAmrBlock)
        {
        	isBlock = true;
        }
        else if (amr instanceof IAmrSymmetricMarkField)
        {
        	isSymm = true;
        }
         
        // Each canvas is visible and enabled only for its own kind; for an unknown kind all three
        // are hidden.
        if ( canvasBlockPanel != null )
        {
        	canvasBlockPanel.setVisible(isBlock);
        	canvasBlockPanel.setEnabled(isBlock);
        }
    	
        if ( canvasSymmPanel != null )
        {
        	canvasSymmPanel.setVisible(isSymm);
        	canvasSymmPanel.setEnabled(isSymm);
        }
        
        if ( canvasNoAmrPanel != null )
        {
        	canvasNoAmrPanel.setVisible(isNone);
        	canvasNoAmrPanel.setEnabled(isNone);
        }
        
        // Digits are derived from the display-unit equivalents of 0.01 and 0.1 MKS units; DM1 uses
        // the coarser 0.1 step, all other fields the 0.01 step.
        final int fractionalDigits100 = RangeHelper.computeFractionalDigits(RangeHelper.fromMks(0.01));
        final int fractionalDigits10 = RangeHelper.computeFractionalDigits(RangeHelper.fromMks(0.1));
        
        if (amr instanceof IAmrBlock)
        {
            IAmrBlock amrBlock = (IAmrBlock) amr;
        	
            // Each range is built from the model's value object with the same digit count; the
            // model values are converted from MKS to the display unit before they are shown.
            textfieldBlockL1.setFractionDigits(fractionalDigits100);
            textfieldBlockL1.setRange(RangeHelper.getRange(amrBlock.getLength1Mm(), fractionalDigits100)); 
            
            textfieldBlockL2.setFractionDigits(fractionalDigits100);
            textfieldBlockL2.setRange(RangeHelper.getRange(amrBlock.getLength2Mm(), fractionalDigits100));
            
            textfieldBlockL3.setFractionDigits(fractionalDigits100);
            textfieldBlockL3.setRange(RangeHelper.getRange(amrBlock.getLength3Mm(), fractionalDigits100));
            
            textfieldBlockD12.setFractionDigits(fractionalDigits100);
            textfieldBlockD12.setRange(RangeHelper.getRange(amrBlock.getDistance1To2Mm(), fractionalDigits100));
            
            textfieldBlockD23.setFractionDigits(fractionalDigits100);
            textfieldBlockD23.setRange(RangeHelper.getRange(amrBlock.getDistance2To3Mm(), fractionalDigits100));
            
            textfieldBlockDM1.setFractionDigits(fractionalDigits10);
            textfieldBlockDM1.setRange(RangeHelper.getRange(amrBlock.getDistanceToMarkfieldMm(), fractionalDigits10));
            
            textfieldBlockWidth.setFractionDigits(fractionalDigits100);
            textfieldBlockWidth.setRange(RangeHelper.getRange(amrBlock.getWidthMm(), fractionalDigits100));
            
            textfieldBlockL1.setValue(RangeHelper.fromMks(amrBlock.getLength1Mm().getValue()));
            textfieldBlockL2.setValue(RangeHelper.fromMks(amrBlock.getLength2Mm().getValue()));
            textfieldBlockL3.setValue(RangeHelper.fromMks(amrBlock.getLength3Mm().getValue()));
            textfieldBlockD12.setValue(RangeHelper.fromMks(amrBlock.getDistance1To2Mm().getValue()));
            textfieldBlockD23.setValue(RangeHelper.fromMks(amrBlock.getDistance2To3Mm().getValue()));
            textfieldBlockDM1.setValue(RangeHelper.fromMks(amrBlock.getDistanceToMarkfieldMm().getValue()));
            textfieldBlockWidth.setValue(RangeHelper.fromMks(amrBlock.getWidthMm().getValue()));
        }
        else if (amr instanceof IAmrSymmetricMarkField)
        {
            IAmrSymmetricMarkField amrSymmetrical = (IAmrSymmetricMarkField)amr;
            
            textfieldSymmDistanceKeyColour.setFractionDigits(fractionalDigits100);
            textfieldSymmDistanceKeyColour.setRange(RangeHelper.getRange(amrSymmetrical.getDistanceKeyColourMm(), fractionalDigits100));
        }
        
        // AMR type ids: 0 = none, 1 = block, 2 = symmetric mark field
        DefaultComboBoxModel model = (DefaultComboBoxModel)comboboxAMETyp.getModel();
        // The type entries are rebuilt on every call in the fixed order 0, 1, 2, keeping only the
        // ids the subclass allows.
        model.removeAllElements();
        
        if(isAmrTypeAdmissible(0))
        	model.addElement(new Integer(0));
        if(isAmrTypeAdmissible(1))
        	model.addElement(new Integer(1));
        if(isAmrTypeAdmissible(2))
        	model.addElement(new Integer(2));
        
        Integer selectedAmr;
        if (amr instanceof IAmrNone)
        {
            selectedAmr = 0;
        }
        else if (amr instanceof IAmrBlock)
        {
        	selectedAmr = 1;
        }
        else if (amr instanceof IAmrSymmetricMarkField)
        {
        	selectedAmr = 2;
        }
        else
        {
            // Any other AMR kind ends the update with an exception here.
            throw new IllegalArgumentException("Type " + amr.getClass().getSimpleName() + " unknown.");
        }
        
        // The autoboxed id compares equal by value to the Integer entries added above.
        model.setSelectedItem(selectedAmr);
        
        model = (DefaultComboBoxModel)comboboxAMEOrder.getModel();
        // Order entries exist only for a block AMR, listed as 1 then 0, with the block's current
        // order selected.
        model.removeAllElements();
        
        if (amr instanceof IAmrBlock)
        {
        	model.addElement(new Integer(1));
        	model.addElement(new Integer(0));
        	
            IAmrBlock amrBlock = (IAmrBlock) amr;
            model.setSelectedItem( new Integer(amrBlock.getOrder()) );
        }
        else if(amr instanceof IAmrSymmetricMarkField)
        {
        	IAmrSymmetricMarkField amrSymmetrical = (IAmrSymmetricMarkField)amr;
            textfieldSymmDistanceKeyColour.setValue(RangeHelper.fromMks(amrSymmetrical.getDistanceKeyColourMm().getValue()));
        }
        
        // The order controls are usable only for a block, which is what lets the listener cast the
        // AMR to IAmrBlock when the order changes.
        comboboxAMEOrder.setEnabled(isBlock);
        labelAMEOrder.setEnabled(isBlock);
        
        // Repaints every panel so renderers and the relaid-out block canvas show the new state;
        // the flag is reset at the end.
        previewPanel.repaint();
        settingsPanel.repaint();
        canvasBlockPanel.repaint();
        canvasSymmPanel.repaint();
        canvasNoAmrPanel.repaint();        
        isUpdateing = false;
    }
    
    /**
     * Writes a single user edit into the current AMR, picking the target by comparing the event
     * source with each control.
     */
    class MFActionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Events caused by updateView filling the controls are dropped here.
            if (!isUpdateing)
            {
                try
                {
                    IAmr amr = getCurrentAmr();
                    Object src = e.getSource();
                        
                    
                    if (src == comboboxAMETyp)
                    {
                    	// After the type is applied, all renderers are rebound to the facade; this
                    	// method itself does not call updateView.
                    	int amrType = ((Integer)comboboxAMETyp.getSelectedItem()).intValue();
                        setAmrType(amrType);
            			rendererBlockCommon.setData(editorStateMgr.getCurrentFacade());
            			rendererNoAMR.setData(editorStateMgr.getCurrentFacade());
            			rendererOverview.setData(editorStateMgr.getCurrentFacade());
            			rendererSymmetricMarkField.setData(editorStateMgr.getCurrentFacade());
                    }
                    else if (src == comboboxAMEOrder)
                    {
                        // Changing the order keeps the current distance and writes it back
                        // together with the newly selected order.
                        IAmrBlock amrBlock = (IAmrBlock) amr;
                    	int amrOrder = ((Integer)comboboxAMEOrder.getSelectedItem()).intValue();
                    	double dist = amrBlock.getDistanceToMarkfieldMm().getValue();
                    	amrBlock.setDistanceToMarkfieldMm(dist, amrOrder);
                    }
                    else if (src == textfieldBlockL1)
                    {
                        // Text field values are in the display unit, so each is converted to MKS
                        // before it goes to the model setter; the same pattern repeats for every
                        // field below.
                        double val = textfieldBlockL1.getValue();
                        val = RangeHelper.toMks(val);

                        IAmrBlock amrBlock = (IAmrBlock) amr;
                        amrBlock.setLength1Mm(val);
                    }
                    else if (src == textfieldBlockL2)
                    {
                        double val = textfieldBlockL2.getValue();
                        val = RangeHelper.toMks(val);

                        IAmrBlock amrBlock = (IAmrBlock) amr;
                        amrBlock.setLength2Mm(val);
                    }
                    else if (src == textfieldBlockL3)
                    {
                        double val = textfieldBlockL3.getValue();
                        val = RangeHelper.toMks(val);

                        IAmrBlock amrBlock = (IAmrBlock) amr;
                        amrBlock.setLength3Mm(val);
                    }
                    else if (src == textfieldBlockD12)
                    {
                        double val = textfieldBlockD12.getValue();
                        val = RangeHelper.toMks(val);

                        IAmrBlock amrBlock = (IAmrBlock) amr;
                        amrBlock.setDistance1To2Mm(val);
                    }
                    else if (src == textfieldBlockD23)
                    {
                        double val = textfieldBlockD23.getValue();
                        val = RangeHelper.toMks(val);

                        IAmrBlock amrBlock = (IAmrBlock) amr;
                        amrBlock.setDistance2To3Mm(val);
                    }
                    else if (src == textfieldBlockDM1)
                    {
                        double val = textfieldBlockDM1.getValue();
                        val = RangeHelper.toMks(val);
                        
                        IAmrBlock amrBlock = (IAmrBlock) amr;
                        // DM1 edits keep the block's existing order and change only the distance.
                        amrBlock.setDistanceToMarkfieldMm(val, amrBlock.getOrder());
                    }
                    else if (src == textfieldBlockWidth)
                    {
                        double val = textfieldBlockWidth.getValue();
                        val = RangeHelper.toMks(val);
                        
                        IAmrBlock amrBlock = (IAmrBlock) amr;
                        amrBlock.setWidthMm(val);
                    }
                    else if (src == textfieldSymmDistanceKeyColour)
                    {
                        // Edits the only value of the symmetric mark field kind.
                        double val = textfieldSymmDistanceKeyColour.getValue();
                        val = RangeHelper.toMks(val);
                        
                        IAmrSymmetricMarkField amrSymmetrical = (IAmrSymmetricMarkField)amr;
                        amrSymmetrical.setDistanceKeyColourMm(val);
                    }
                }
                catch (TristateValueException e1)
                {
                    log.error(e1);
                }
                catch (ParseException e1)
                {
                    log.error(e1);
                }
            }        
        }
    }
}
