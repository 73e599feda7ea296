/*
 * Builds a Swing editor form on a JGoodies FormLayout for the AMR of the current facade. It has a
 * preview canvas, a settings column with type and order combo boxes and a checkbox, three canvas
 * panels (block, symmetric, none) and a save button. init builds the components and registers one
 * shared MFActionListener on every input. reconnect binds the renderers, the dirty listener and
 * the save listener to editorStateManager's current facade and refreshes the view, and disconnect
 * undoes those bindings. updateView copies model values into the fields through
 * RangeHelper.fromMks while the isUpdateing flag makes the listener ignore the events this causes,
 * and user edits flow back through the listener, via RangeHelper.toMks, into setters on the AMR.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IAmr;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlock;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlockCommon;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlockSingle;
import de.melvelor.register.business.partialmarkfield.api.IAmrNone;
import de.melvelor.register.business.partialmarkfield.api.IAmrSymmetricMarkField;
import de.melvelor.register.presentation.bean.partialmarkfield.Panel;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererAmrBlockCommon;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererAmrNone;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererAmrSymmetric;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererOverview;
import de.melvelor.register.presentation.renderer.ComboButtonIconTextRenderer;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.exceptions.TristateValueException;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.DefaultComboBoxModel;

import org.apache.log4j.Logger;

/**
 * Subclasses supply the four abstract hooks: the current AMR, the block renderer, which type codes
 * are admissible and how a type change is applied. init asks for the block renderer after the
 * settings panel exists and before the block canvas is built.
 */
abstract class AmrCommonForm extends AbstractEditorForm {

    private static final long serialVersionUID = -6073793693166188363L;

    private static final Logger log = Logger.getLogger(AmrCommonForm.class);

    /**
     * Keys looked up in layoutDatabase; each entry supplies a FormLayout for a panel's inner
     * layout, cell constraints for placing that panel in this form, or both.
     */
    private final String MAIN_LAYOUT = "presentation.form.service.partialmarkfield.AmrDetailForm"; //$NON-NLS-1$
    private final String PREVIEW_PANEL = "presentation.form.service.partialmarkfield.AmrDetailForm.PreviewPanel"; //$NON-NLS-1$
    private final String CANVAS_BLOCK_PANEL = "presentation.form.service.partialmarkfield.AmrDetailForm.CanvasBlockPanel"; //$NON-NLS-1$
    private final String SETTINGS_PANEL = "presentation.form.service.partialmarkfield.AmrDetailForm.SettingsPanel"; //$NON-NLS-1$
    private final String CANVAS_SYMM_PANEL = "presentation.form.service.partialmarkfield.AmrDetailForm.CanvasSymmPanel"; //$NON-NLS-1$
    private final String CANVAS_NO_AMR_PANEL = "presentation.form.service.partialmarkfield.AmrDetailForm.CanvasNoAmrPanel"; //$NON-NLS-1$
    /**
     * The two block canvas layouts are swapped by updateCanvasBlockPanelContent depending on
     * whether the AMR's distance to the first mark is negative.
     */
    private final String CANVAS_BLOCK_PANEL_FOR_TRAILING_BLOCK_MARK = "presentation.form.service.partialmarkfield.AmrDetailForm.CanvasBlockPanelForTrailingBlockMark"; //$NON-NLS-1$
    private final String CANVAS_BLOCK_PANEL_FOR_NON_TRAILING_BLOCK_MARK = "presentation.form.service.partialmarkfield.AmrDetailForm.CanvasBlockPanelForNonTrailingBlockMark"; //$NON-NLS-1$

    private static final String SAVE_BUTTON_PANEL_LAYOUT = "presentation.form.service.partialmarkfield.AmrDetailForm.SaveButtonPanel"; //$NON-NLS-1$

    /**
     * Each renderer is handed to one canvas Panel, and reconnect and an AMR type change give it
     * the current facade through setData.
     */
    protected RendererOverview rendererOverview = new RendererOverview(true);
    /**
     * Stays null until init fills it from getRendererAmrBlockCommon; reconnect and the listener
     * dereference it, so init must have run before either.
     */
    protected RendererAmrBlockCommon rendererBlockCommon;
    protected RendererAmrSymmetric rendererSymmetricMarkField = new RendererAmrSymmetric();
    protected RendererAmrNone rendererNoAMR = new RendererAmrNone();

    private Panel previewPanel;
    private EPanel settingsPanel;
    private Panel canvasBlockPanel;
    private Panel canvasSymmPanel;
    private Panel canvasNoAmrPanel;

    /**
     * The block fields are registered with rendererBlockCommon under the keys "L1" to "WIDTH" and
     * are placed into canvas cells only by updateCanvasBlockPanelContent.
     */
    private ETextFieldDouble textfieldBlockWidth;
    private ETextFieldDouble textfieldBlockL1;
    private ETextFieldDouble textfieldBlockL2;
    private ETextFieldDouble textfieldBlockL3;
    private ETextFieldDouble textfieldBlockD12;
    private ETextFieldDouble textfieldBlockD23;
    private ETextFieldDouble textfieldBlockDM1;
    private ETextFieldDouble textfieldSymmDistanceKeyColour;

    private ELabel labelAMETyp;
    private EComboBox<Integer> comboboxAMETyp;
    private ELabel labelAMEOrder;
    private EComboBox<Integer> comboboxAMEOrder;
    private ELabel labelAmrMarkIsFirstMarkfieldMark;
    private ECheckBox checkboxAmrMarkIsFirstMarkfieldMark;

    private EPanel saveButtonPanel;
    private EButton saveButton;
    /**
     * One listener instance serves every input and tells them apart by event source, so dispose
     * can detach it with the same reference that init attached.
     */
    private MFActionListener actionListener;

    /**
     * Set for the whole of updateView: rebuilding the combo models and setting selections and
     * values there can fire action events, and without the flag those events would be written back
     * into the AMR.
     */
    boolean isUpdateing = false;

    /**
     * Added in reconnect and removed in disconnect; it keeps the save button enabled exactly while
     * the editor state reports unsaved changes.
     */
    private final Listenable.Listener<Boolean> dirtyListener = dirty -> saveButton.setEnabled(dirty);
    @SuppressWarnings("squid:S2440")
    private final ActionListener saveActionListener = event -> editorStateManager.saveCurrentDirtyFacadeWithoutConfirmation();

    /**
     * Sets label texts, tooltips and the input titles of the numeric fields; init calls it once
     * with I18N.getInstance(), so every component must already exist. The texts of the combo items
     * are not set here but by the combo renderers created with key prefixes in
     * createSettingsPanel.
     */
    public void updateI18NResources(II18N i18n) {
        labelAMETyp.setText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.amrtype.text")); //$NON-NLS-1$
        comboboxAMETyp.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.amrtype.tooltip")); //$NON-NLS-1$

        labelAMEOrder.setText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.amrorder.text")); //$NON-NLS-1$
        comboboxAMEOrder.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.amrorder.tooltip")); //$NON-NLS-1$

        labelAmrMarkIsFirstMarkfieldMark.setText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.amrmarkisfirstmarkfieldmark.text")); //$NON-NLS-1$
        checkboxAmrMarkIsFirstMarkfieldMark.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.amrmarkisfirstmarkfieldmark.tooltip")); //$NON-NLS-1$

        previewPanel.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.previewpanel.tooltip")); //$NON-NLS-1$

        textfieldBlockWidth.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.width.tooltip")); //$NON-NLS-1$
        textfieldBlockL1.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.length1.tooltip")); //$NON-NLS-1$
        textfieldBlockL2.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.length2.tooltip")); //$NON-NLS-1$
        textfieldBlockL3.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.length3.tooltip")); //$NON-NLS-1$
        textfieldBlockD12.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.dist12.tooltip")); //$NON-NLS-1$
        textfieldBlockD23.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.dist23.tooltip")); //$NON-NLS-1$
        textfieldBlockDM1.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.distfirstmark.tooltip")); //$NON-NLS-1$

        textfieldSymmDistanceKeyColour.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.amrdetail.symm.distkeycolour.tooltip")); //$NON-NLS-1$

        textfieldBlockWidth.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.width.title")); //$NON-NLS-1$
        textfieldBlockL1.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.length1.title")); //$NON-NLS-1$
        textfieldBlockL2.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.length2.title")); //$NON-NLS-1$
        textfieldBlockL3.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.length3.title")); //$NON-NLS-1$
        textfieldBlockD12.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.dist12.title")); //$NON-NLS-1$
        textfieldBlockD23.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.dist23.title")); //$NON-NLS-1$
        textfieldBlockDM1.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.amrdetail.block.distfirstmark.title")); //$NON-NLS-1$

        textfieldSymmDistanceKeyColour.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.amrdetail.symm.distkeycolour.title")); //$NON-NLS-1$

        saveButton.setText(i18n.getString("melvelor.general.save"));
    }

    /**
     * Detaches the shared listener from the same eleven components init attached it to. The save
     * button and dirty listener are not touched here because disconnect already removes them.
     */
    public void dispose() {
        comboboxAMETyp.removeActionListener(actionListener);
        comboboxAMEOrder.removeActionListener(actionListener);
        checkboxAmrMarkIsFirstMarkfieldMark.removeActionListener(actionListener);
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
     * Called at the start of every updateView, updateCanvasBlockPanelContent and listener event,
     * so it must return the AMR currently held by the facade.
     */
    abstract IAmr getCurrentAmr();

    abstract RendererAmrBlockCommon getRendererAmrBlockCommon();

    /**
     * updateView asks about the codes 0, 3, 1 and 2 in that order and lists only the admitted ones
     * in the type combo.
     */
    abstract boolean isAmrTypeAdmissible(int amrType);

    /**
     * Receives the code chosen in the type combo; after it returns, the listener rebinds all four
     * renderers to the current facade.
     */
    abstract void setAmrType(int amrType);

    /**
     * Order matters: the base class reconnects first, then the dirty and save listeners and the
     * property change listener are registered, the renderers get the facade and the length unit,
     * and updateView fills the fields last. Unlike disconnect, this uses getCurrentFacade without
     * a null check, so a facade must be present.
     */
    @Override
    public void reconnect() {
        super.reconnect();
        editorStateManager.getDirtyListenable().addListener(dirtyListener);
        saveButton.addActionListener(saveActionListener);
        editorStateManager.getCurrentFacade().setPropertyChangeListener(this);
        rendererBlockCommon.setData(editorStateManager.getCurrentFacade());
        rendererNoAMR.setData(editorStateManager.getCurrentFacade());
        rendererOverview.setData(editorStateManager.getCurrentFacade());
        rendererSymmetricMarkField.setData(editorStateManager.getCurrentFacade());
        // The length unit string is fetched on every reconnect, so the renderers label their
        // dimensions in the unit system active at that moment.
        String unit = RangeHelper.getUnitString(UnitType.LENGTH);
        rendererBlockCommon.setUnit(unit);
        rendererNoAMR.setUnit(unit);
        rendererOverview.setUnit(unit);
        rendererSymmetricMarkField.setUnit(unit);
        updateView();
    }

    /**
     * The facade may be absent when disconnecting, hence the null check. Listeners are removed in
     * reverse order of reconnect before the base class disconnects.
     */
    @Override
    public void disconnect() {
        if (editorStateManager.getCurrentFacade() != null) {
            editorStateManager.getCurrentFacade().setPropertyChangeListener(null);
        }
        saveButton.removeActionListener(saveActionListener);
        editorStateManager.getDirtyListenable().removeListener(dirtyListener);
        super.disconnect();
    }

    /**
     * Components are built only when the base init reports success. rendererBlockCommon must be
     * assigned before createCanvasBlockPanel because that method constructs its Panel with it and
     * registers the fields on it. Texts are applied and listeners attached last, so nothing done
     * while building reaches the listener.
     */
    @Override
    public void init() {
        super.init();

        if (isInitialized()) {
            ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
            FormLayout mainLayout = iLayout.getFormLayout();

            setLayout(mainLayout);

            // Create components
            createPreviewPanel();
            createSettingsPanel();
            rendererBlockCommon = getRendererAmrBlockCommon();
            createCanvasBlockPanel();
            createCanvasSymmPanel();
            createCanvasNoAmrPanel();
            createSaveButtonPanel();

            updateI18NResources(I18N.getInstance());

            actionListener = new MFActionListener();
            comboboxAMETyp.addActionListener(actionListener);
            comboboxAMEOrder.addActionListener(actionListener);
            checkboxAmrMarkIsFirstMarkfieldMark.addActionListener(actionListener);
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
     * The preview draws through rendererOverview and has no input components of its own.
     */
    private void createPreviewPanel() {
        previewPanel = new Panel(rendererOverview);
        previewPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
        ILayout iLayout = layoutDatabase.getLayout(PREVIEW_PANEL);
        CellConstraints constraints = iLayout.getCellConstraints();
        add(previewPanel, constraints);
    }

    /**
     * Builds the settings column: rows 1 to 4 hold the type label, type combo, order label and
     * order combo, and row 5 holds the checkbox row. Both combos hold Integer codes and are
     * refilled by updateView.
     */
    private void createSettingsPanel() {
        settingsPanel = new EPanel();
        settingsPanel.setOpaque(false);
        settingsPanel.setBackground(Color.lightGray);
        ILayout iLayout = layoutDatabase.getLayout(SETTINGS_PANEL);

        FormLayout contentLayout = iLayout.getFormLayout();
        settingsPanel.setLayout(contentLayout);
        labelAMETyp = new ELabel();
        labelAMEOrder = new ELabel();
        comboboxAMETyp = new EComboBox<>();
        comboboxAMETyp.setModel(new DefaultComboBoxModel<>());
        ComboButtonIconTextRenderer amrTypesComboRenderer = new ComboButtonIconTextRenderer(
                "melvelor.register.partialmarkfield.amrdetail.amrtype.", null);
        comboboxAMETyp.setRenderer(amrTypesComboRenderer);
        // Both combo boxes are sized 172 wide here; the settings panel's layout gives them their
        // preferred width (that of their longest item) and keeps their preferred height.
        comboboxAMETyp.setSize(172, comboboxAMETyp.getPreferredSize().height);
        comboboxAMEOrder = new EComboBox<>();
        comboboxAMEOrder.setModel(new DefaultComboBoxModel<>());
        ComboButtonIconTextRenderer amrOrderComboRenderer = new ComboButtonIconTextRenderer(
                "melvelor.register.partialmarkfield.amrdetail.amrorder.", null);
        comboboxAMEOrder.setRenderer(amrOrderComboRenderer);
        comboboxAMEOrder.setSize(172, comboboxAMEOrder.getPreferredSize().height);
        labelAmrMarkIsFirstMarkfieldMark = new ELabel();
        checkboxAmrMarkIsFirstMarkfieldMark = new ECheckBox();
        CellConstraints cc = new CellConstraints();

        settingsPanel.add(labelAMETyp, cc.xy(1, 1));
        settingsPanel.add(comboboxAMETyp, cc.xy(1, 2));
        settingsPanel.add(labelAMEOrder, cc.xy(1, 3));
        settingsPanel.add(comboboxAMEOrder, cc.xy(1, 4));

        // In the checkbox row, the label takes column 1 and the checkbox takes column 2. The rows
        // above take column 1 alone: spanning both 'default' columns, they added nothing to the
        // columns' widths and were laid out 0 px wide while the checkbox row is hidden.
        settingsPanel.add(labelAmrMarkIsFirstMarkfieldMark, cc.xywh(1, 5, 1, 1));
        settingsPanel.add(checkboxAmrMarkIsFirstMarkfieldMark, cc.xywh(2, 5, 1, 1));

        // The panel's inner layout and its position within the form come from the same layout
        // entry.
        CellConstraints constraints = iLayout.getCellConstraints();
        add(settingsPanel, constraints);
    }

    /**
     * The fields are created before updateCanvasBlockPanelContent runs. The remove calls at the
     * start of that method do nothing for components that are not yet children, so the first call
     * is safe to make here.
     */
    private void createCanvasBlockPanel() {
        canvasBlockPanel = new Panel(rendererBlockCommon);
        canvasBlockPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

        // Layout kommt bei updateCanvasBlockPanelContent()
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

        updateCanvasBlockPanelContent();

        rendererBlockCommon.setUnit(RangeHelper.getUnitString(UnitType.LENGTH));
        rendererBlockCommon.addComponent("L1", textfieldBlockL1); //$NON-NLS-1$
        rendererBlockCommon.addComponent("L2", textfieldBlockL2); //$NON-NLS-1$
        rendererBlockCommon.addComponent("L3", textfieldBlockL3); //$NON-NLS-1$
        rendererBlockCommon.addComponent("D12", textfieldBlockD12); //$NON-NLS-1$
        rendererBlockCommon.addComponent("D23", textfieldBlockD23); //$NON-NLS-1$
        rendererBlockCommon.addComponent("DM1", textfieldBlockDM1); //$NON-NLS-1$
        rendererBlockCommon.addComponent("WIDTH", textfieldBlockWidth); //$NON-NLS-1$
    }

    /**
     * The save button sits in column 2, row 1 of its own panel, whose layout and position come
     * from the save panel entry. Its text is set in updateI18NResources and its action is attached
     * in reconnect.
     */
    private void createSaveButtonPanel() {
        ILayout layout = layoutDatabase.getLayout(SAVE_BUTTON_PANEL_LAYOUT);
        saveButtonPanel = new EPanel(layout.getFormLayout());
        saveButtonPanel.setOpaque(false);
        super.add(saveButtonPanel, layout.getCellConstraints());

        saveButton = new EButton();
        saveButtonPanel.add(saveButton, new CellConstraints(2, 1));
    }

    /**
     * Re-parents the seven block fields for the current AMR: it removes them all, then for block
     * AMRs picks the layout by sign and adds back only the fields the AMR type has. For other AMR
     * types the layout is left unchanged and the fields stay removed.
     */
    private void updateCanvasBlockPanelContent() {
        canvasBlockPanel.remove(textfieldBlockL1);
        canvasBlockPanel.remove(textfieldBlockL2);
        canvasBlockPanel.remove(textfieldBlockL3);
        canvasBlockPanel.remove(textfieldBlockD12);
        canvasBlockPanel.remove(textfieldBlockD23);
        canvasBlockPanel.remove(textfieldBlockDM1);
        canvasBlockPanel.remove(textfieldBlockWidth);
        IAmr amr = getCurrentAmr();
        boolean isTrailingBlockMark = false;
        if (amr instanceof IAmrBlockCommon) {
            // A distance of -2.0 gives the trailing layout; 0.0 or 3.0 gives the non-trailing one.
            isTrailingBlockMark = (((IAmrBlockCommon) amr).getDistanceToFirstMarkMm().getValue() < 0);
            if (isTrailingBlockMark) {
                ILayout iLayout = layoutDatabase.getLayout(CANVAS_BLOCK_PANEL_FOR_TRAILING_BLOCK_MARK);
                FormLayout layout = iLayout.getFormLayout();
                canvasBlockPanel.setLayout(layout);
            } else {
                ILayout iLayout = layoutDatabase.getLayout(CANVAS_BLOCK_PANEL_FOR_NON_TRAILING_BLOCK_MARK);
                FormLayout layout = iLayout.getFormLayout();
                canvasBlockPanel.setLayout(layout);
            }
        }

        // In the trailing layout DM1 sits under column 4 and the width field sits on the right at
        // column 9. In the non-trailing layout DM1 moves to column 8 and the width field moves to
        // the left at column 2.
        if (amr instanceof IAmrBlockCommon) {
            if (isTrailingBlockMark) {
                canvasBlockPanel.add(textfieldBlockL1, new CellConstraints(4, 2));
                canvasBlockPanel.add(textfieldBlockDM1, new CellConstraints(4, 6));
                canvasBlockPanel.add(textfieldBlockWidth, new CellConstraints(9, 4));
            } else {
                canvasBlockPanel.add(textfieldBlockL1, new CellConstraints(4, 2));
                canvasBlockPanel.add(textfieldBlockDM1, new CellConstraints(8, 6));
                canvasBlockPanel.add(textfieldBlockWidth, new CellConstraints(2, 4));
            }
        }

        // These four fields exist only for IAmrBlock. In the trailing case D12 and D23 take
        // columns 6 and 8 of row 6 because DM1 holds column 4; otherwise they take columns 4 and 6
        // and DM1 holds column 8.
        if (amr instanceof IAmrBlock) {
            if (isTrailingBlockMark) {
                canvasBlockPanel.add(textfieldBlockL2, new CellConstraints(6, 2));
                canvasBlockPanel.add(textfieldBlockL3, new CellConstraints(8, 2));
                canvasBlockPanel.add(textfieldBlockD12, new CellConstraints(6, 6));
                canvasBlockPanel.add(textfieldBlockD23, new CellConstraints(8, 6));
            } else {
                canvasBlockPanel.add(textfieldBlockL2, new CellConstraints(6, 2));
                canvasBlockPanel.add(textfieldBlockL3, new CellConstraints(8, 2));
                canvasBlockPanel.add(textfieldBlockD12, new CellConstraints(4, 6));
                canvasBlockPanel.add(textfieldBlockD23, new CellConstraints(6, 6));
            }
        }
    }

    /**
     * Unlike the block canvas, this panel gets its fixed inner layout once here, with its single
     * distance field at cell (2, 2) registered under "DISTKEYCOL".
     */
    private void createCanvasSymmPanel() {
        canvasSymmPanel = new Panel(rendererSymmetricMarkField);
        canvasSymmPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

        ILayout iLayout = layoutDatabase.getLayout(CANVAS_SYMM_PANEL);
        CellConstraints constraints = iLayout.getCellConstraints();
        add(canvasSymmPanel, constraints);
        FormLayout layout = iLayout.getFormLayout();
        canvasSymmPanel.setLayout(layout);

        textfieldSymmDistanceKeyColour = new ETextFieldDouble(1);
        canvasSymmPanel.add(textfieldSymmDistanceKeyColour, new CellConstraints(2, 2));
        rendererSymmetricMarkField.setUnit(RangeHelper.getUnitString(UnitType.LENGTH));
        rendererSymmetricMarkField.addComponent("DISTKEYCOL", textfieldSymmDistanceKeyColour); //$NON-NLS-1$
    }

    /**
     * This canvas only hosts rendererNoAMR and has no input fields.
     */
    private void createCanvasNoAmrPanel() {
        canvasNoAmrPanel = new Panel(rendererNoAMR);
        canvasNoAmrPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
        ILayout iLayout = layoutDatabase.getLayout(CANVAS_NO_AMR_PANEL);
        CellConstraints constraints = iLayout.getCellConstraints();
        add(canvasNoAmrPanel, constraints);
    }

    @Override
    public void preInit() {
        super.preInit();
        // Pre-initialisation counts as done only if getFacadeObjects reports success.
        isPreInitialized = getFacadeObjects();
    }

    /**
     * Calls the setter only when the state actually changes.
     */
    private void setComponentVisible(Component component, boolean visible) {
        if (component.isVisible() != visible) {
            component.setVisible(visible);
        }
    }

    /**
     * Calls the setter only when the state actually changes; used for the checkbox-dependent
     * enabling of DM1.
     */
    private void setComponentEnabled(Component component, boolean enable) {
        if (component.isEnabled() != enable) {
            component.setEnabled(enable);
        }
    }

    @Override
    protected void updateView() {

        isUpdateing = true;
        IAmr amr = getCurrentAmr();

        updateCanvasBlockPanelContent();

        boolean isAmrBlockCommon = (amr instanceof IAmrBlockCommon);
        // Each canvas panel is shown and enabled only when the AMR implements that panel's
        // interface.
        canvasBlockPanel.setVisible(isAmrBlockCommon);
        canvasBlockPanel.setEnabled(isAmrBlockCommon);

        boolean isAmrSymm = (amr instanceof IAmrSymmetricMarkField);
        canvasSymmPanel.setVisible(isAmrSymm);
        canvasSymmPanel.setEnabled(isAmrSymm);

        boolean isAmrNone = amr instanceof IAmrNone;
        canvasNoAmrPanel.setVisible(isAmrNone);
        canvasNoAmrPanel.setEnabled(isAmrNone);

        // Digit counts are derived from how RangeHelper shows 0.01 and 0.1 in display units. L1,
        // the width and the IAmrBlock fields use the 0.01 count, and DM1 uses the 0.1 count.
        int fractionalDigits100 = RangeHelper.computeFractionalDigits(RangeHelper.fromMks(0.01));
        int fractionalDigits10 = RangeHelper.computeFractionalDigits(RangeHelper.fromMks(0.1));

        if (amr instanceof IAmrBlockCommon) {
            IAmrBlockCommon amrBlockCommon = (IAmrBlockCommon) amr;

            textfieldBlockL1.setFractionDigits(fractionalDigits100);
            // Each range is built from the AMR's value object together with the same digit count
            // the field was just given.
            textfieldBlockL1.setRange(RangeHelper.getRange(amrBlockCommon.getLength1Mm(), fractionalDigits100));

            textfieldBlockDM1.setFractionDigits(fractionalDigits10);
            textfieldBlockDM1.setRange(RangeHelper.getRange(amrBlockCommon.getDistanceToMarkfieldMm(), fractionalDigits10));

            textfieldBlockWidth.setFractionDigits(fractionalDigits100);
            textfieldBlockWidth.setRange(RangeHelper.getRange(amrBlockCommon.getWidthMm(), fractionalDigits100));

            // Model values are converted with RangeHelper.fromMks before display, the inverse of
            // the toMks conversion in the listener.
            textfieldBlockL1.setValue(RangeHelper.fromMks(amrBlockCommon.getLength1Mm().getValue()));
            textfieldBlockDM1.setValue(RangeHelper.fromMks(amrBlockCommon.getDistanceToMarkfieldMm().getValue()));
            textfieldBlockWidth.setValue(RangeHelper.fromMks(amrBlockCommon.getWidthMm().getValue()));
        }

        // The checkbox row is visible only for IAmrBlockSingle, and only when both the base class
        // flag and the mark geometry allow it. All other types hide it, and the block and
        // symmetric branches also re-enable DM1.
        if (amr instanceof IAmrNone) {
            setComponentVisible(labelAmrMarkIsFirstMarkfieldMark, false);
            setComponentVisible(checkboxAmrMarkIsFirstMarkfieldMark, false);
        } else if (amr instanceof IAmrBlockSingle) {
            int markGeometry = editorStateManager.getCurrentFacade().getMarkDetails().getGeometry();
            // only mark geometries 1 and 5 allow the AMR mark to be the first markfield mark
            boolean enableAmrMarkIsFirstMarkfieldMark = (markGeometry == 1
                    || markGeometry == 5);
            setComponentVisible(labelAmrMarkIsFirstMarkfieldMark,
                    super.amrMarkIsFirstMarkfieldMarkActivated && enableAmrMarkIsFirstMarkfieldMark);
            setComponentVisible(checkboxAmrMarkIsFirstMarkfieldMark,
                    super.amrMarkIsFirstMarkfieldMarkActivated && enableAmrMarkIsFirstMarkfieldMark);
            IAmrBlockSingle amrBlockSingle = (IAmrBlockSingle) amr;
            checkboxAmrMarkIsFirstMarkfieldMark.setSelected(amrBlockSingle.isAmrMarkIsFirstMarkfieldMark());

            // While the AMR mark is the first markfield mark, DM1 is disabled; the listener
            // repeats this rule when the checkbox is toggled.
            setComponentEnabled(textfieldBlockDM1, !amrBlockSingle.isAmrMarkIsFirstMarkfieldMark());
        } else if (amr instanceof IAmrBlock) {
            IAmrBlock amrBlock = (IAmrBlock) amr;
            setComponentVisible(labelAmrMarkIsFirstMarkfieldMark, false);
            setComponentVisible(checkboxAmrMarkIsFirstMarkfieldMark, false);
            setComponentEnabled(textfieldBlockDM1, true);

            // L2, L3, D12 and D23 exist only on IAmrBlock, so they get their digit counts, ranges
            // and values only in this branch.
            textfieldBlockL2.setFractionDigits(fractionalDigits100);
            textfieldBlockL2.setRange(RangeHelper.getRange(amrBlock.getLength2Mm(), fractionalDigits100));

            textfieldBlockL3.setFractionDigits(fractionalDigits100);
            textfieldBlockL3.setRange(RangeHelper.getRange(amrBlock.getLength3Mm(), fractionalDigits100));

            textfieldBlockD12.setFractionDigits(fractionalDigits100);
            textfieldBlockD12.setRange(RangeHelper.getRange(amrBlock.getDistance1To2Mm(), fractionalDigits100));

            textfieldBlockD23.setFractionDigits(fractionalDigits100);
            textfieldBlockD23.setRange(RangeHelper.getRange(amrBlock.getDistance2To3Mm(), fractionalDigits100));

            textfieldBlockL2.setValue(RangeHelper.fromMks(amrBlock.getLength2Mm().getValue()));
            textfieldBlockL3.setValue(RangeHelper.fromMks(amrBlock.getLength3Mm().getValue()));
            textfieldBlockD12.setValue(RangeHelper.fromMks(amrBlock.getDistance1To2Mm().getValue()));
            textfieldBlockD23.setValue(RangeHelper.fromMks(amrBlock.getDistance2To3Mm().getValue()));
        } else if (amr instanceof IAmrSymmetricMarkField) {
            setComponentVisible(labelAmrMarkIsFirstMarkfieldMark, false);
            setComponentVisible(checkboxAmrMarkIsFirstMarkfieldMark, false);
            setComponentEnabled(textfieldBlockDM1, true);

            IAmrSymmetricMarkField amrSymmetrical = (IAmrSymmetricMarkField) amr;
            // Only digit count and range are set here; the symmetric field's value is written
            // further down, after the order combo model is cleared.
            textfieldSymmDistanceKeyColour.setFractionDigits(fractionalDigits100);
            textfieldSymmDistanceKeyColour.setRange(RangeHelper.getRange(amrSymmetrical.getDistanceKeyColourMm(), fractionalDigits100));
        }

        // AMR type codes: 0 = none, 3 = block single, 1 = block, 2 = symmetrical markfield
        DefaultComboBoxModel<Integer> model = (DefaultComboBoxModel<Integer>) comboboxAMETyp.getModel();
        // The type combo is rebuilt on each refresh from the admissible codes. For example, if
        // only 0 and 1 are admitted, it lists 0 then 1.
        model.removeAllElements();
        if (isAmrTypeAdmissible(0)) {
            model.addElement(0);
        }

        if (isAmrTypeAdmissible(3)) {
            model.addElement(3);
        }

        if (isAmrTypeAdmissible(1)) {
            model.addElement(1);
        }

        if (isAmrTypeAdmissible(2)) {
            model.addElement(2);
        }

        // The checks run in sequence, so IAmrBlockSingle is tested before IAmrBlock and the first
        // matching interface decides the code. An AMR matching none of the four throws, which
        // leaves the order combo and the repaints undone.
        Integer selectedAmr;
        if (amr instanceof IAmrNone) {
            selectedAmr = 0;
        } else if (amr instanceof IAmrBlockSingle) {
            selectedAmr = 3;
        } else if (amr instanceof IAmrBlock) {
            selectedAmr = 1;
        } else if (amr instanceof IAmrSymmetricMarkField) {
            selectedAmr = 2;
        } else {
            throw new IllegalArgumentException("Type " + amr.getClass().getSimpleName() + " unknown."); //$NON-NLS-1$//$NON-NLS-2$
        }
        model.setSelectedItem(selectedAmr);

        // The order combo offers 1 then 0 only for block AMRs and selects the AMR's current order.
        // For other types it is left empty and disabled together with its label.
        model = (DefaultComboBoxModel<Integer>) comboboxAMEOrder.getModel();
        model.removeAllElements();
        if (amr instanceof IAmrBlockCommon) {
            model.addElement(1);
            model.addElement(0);
            model.setSelectedItem(((IAmrBlockCommon) amr).getOrder());
        } else if (amr instanceof IAmrSymmetricMarkField) {
            IAmrSymmetricMarkField amrSymmetrical = (IAmrSymmetricMarkField) amr;
            textfieldSymmDistanceKeyColour.setValue(RangeHelper.fromMks(amrSymmetrical.getDistanceKeyColourMm().getValue()));
        }
        comboboxAMEOrder.setEnabled(isAmrBlockCommon);
        labelAMEOrder.setEnabled(isAmrBlockCommon);

        // All five panels are repainted because visibility, layout and values may all have
        // changed.
        previewPanel.repaint();
        settingsPanel.repaint();
        canvasBlockPanel.repaint();
        canvasSymmPanel.repaint();
        canvasNoAmrPanel.repaint();
        isUpdateing = false;
    }

    /**
     * Reads the field's display value, converts it with RangeHelper.toMks and hands it to the
     * setter. If getValue throws, the setter is not called and the exception reaches the listener,
     * which logs it.
     */
    private void handleAction(ETextFieldDouble textFieldDouble, AmrPartSetter amrPartSetter) throws ParseException, TristateValueException {
        double value = textFieldDouble.getValue();
        value = RangeHelper.toMks(value);
        amrPartSetter.set(value);
    }

    /**
     * Receives a value already converted to MKS units and writes it into one property of the
     * current AMR.
     */
    @FunctionalInterface
    public interface AmrPartSetter {
        void set(double value);
    }

    /**
     * Dispatches on the identity of the event source. The casts to IAmrBlockCommon, IAmrBlock,
     * IAmrBlockSingle and IAmrSymmetricMarkField rely on each input being shown only for the AMR
     * type it edits.
     */
    class MFActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Events fired while updateView is refilling the form are ignored, so only user edits
            // reach the AMR.
            if (!isUpdateing) {
                try {
                    IAmr amr = getCurrentAmr();
                    Object src = e.getSource();

                    if (src == comboboxAMETyp) {
                        // After the type change the renderers are given the facade again, so they
                        // draw the AMR that setAmrType left in it.
                        int amrType = ((Integer) comboboxAMETyp.getSelectedItem()).intValue();
                        setAmrType(amrType);
                        rendererBlockCommon.setData(editorStateManager.getCurrentFacade());
                        rendererNoAMR.setData(editorStateManager.getCurrentFacade());
                        rendererOverview.setData(editorStateManager.getCurrentFacade());
                        rendererSymmetricMarkField.setData(editorStateManager.getCurrentFacade());
                    } else if (src == comboboxAMEOrder) {
                        // A changed order keeps the current distance to the markfield and
                        // reapplies it through the two-argument setter together with the new
                        // order.
                        IAmrBlockCommon amrBlockCommon = (IAmrBlockCommon) amr;
                        int amrOrder = ((Integer) comboboxAMEOrder.getSelectedItem()).intValue();
                        double dist = amrBlockCommon.getDistanceToMarkfieldMm().getValue();
                        amrBlockCommon.setDistanceToMarkfieldMm(dist, amrOrder);
                    } else if (src == checkboxAmrMarkIsFirstMarkfieldMark) {
                        // The flag is written to the AMR, and DM1 is disabled while it is set,
                        // matching the rule updateView applies on refresh.
                        boolean isAmrMarkIsFirstMarkfieldMark = checkboxAmrMarkIsFirstMarkfieldMark.isSelected();
                        ((IAmrBlockSingle) amr).setAmrMarkIsFirstMarkfieldMark(isAmrMarkIsFirstMarkfieldMark);
                        setComponentEnabled(textfieldBlockDM1, !isAmrMarkIsFirstMarkfieldMark);
                    } else if (src == textfieldBlockL1) {
                        // Like every field below, L1 is edited through handleAction, which
                        // converts the display value to MKS before calling the given setter.
                        handleAction(textfieldBlockL1, value -> {
                            ((IAmrBlockCommon) amr).setLength1Mm(value);
                        });
                    } else if (src == textfieldBlockL2) {
                        handleAction(textfieldBlockL2, value -> {
                            ((IAmrBlock) amr).setLength2Mm(value);
                        });
                    } else if (src == textfieldBlockL3) {
                        handleAction(textfieldBlockL3, value -> {
                            ((IAmrBlock) amr).setLength3Mm(value);
                        });
                    } else if (src == textfieldBlockD12) {
                        handleAction(textfieldBlockD12, value -> {
                            ((IAmrBlock) amr).setDistance1To2Mm(value);
                        });
                    } else if (src == textfieldBlockD23) {
                        handleAction(textfieldBlockD23, value -> {
                            ((IAmrBlock) amr).setDistance2To3Mm(value);
                        });
                    } else if (src == textfieldBlockDM1) {
                        handleAction(textfieldBlockDM1, value -> {
                            ((IAmrBlockCommon) amr).setDistanceToMarkfieldMm(value);
                        });
                    } else if (src == textfieldBlockWidth) {
                        handleAction(textfieldBlockWidth, value -> {
                            ((IAmrBlockCommon) amr).setWidthMm(value);
                        });
                    } else if (src == textfieldSymmDistanceKeyColour) {
                        // The symmetric distance field performs the same read, toMks conversion
                        // and set as handleAction, written out inline.
                        double val = textfieldSymmDistanceKeyColour.getValue();
                        val = RangeHelper.toMks(val);
                        IAmrSymmetricMarkField amrSymmetrical = (IAmrSymmetricMarkField) amr;
                        amrSymmetrical.setDistanceKeyColourMm(val);
                    }
                } catch (TristateValueException e1) {
                    log.error(e1);
                } catch (ParseException e1) {
                    log.error(e1);
                }
            }
        }
    }
}
