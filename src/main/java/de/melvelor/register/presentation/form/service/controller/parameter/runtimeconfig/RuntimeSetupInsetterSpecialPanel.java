/*
 * Builds a scrollable Swing form for the special insetter controller parameters and binds its
 * fourteen numeric fields to an InsetterSpecialControllerParameterModel in both directions. The
 * constructor places labels, section separators and fields into caller-supplied FormLayouts and
 * puts a separate header panel above them as the scroll pane's column header. init then stores the
 * models, gives each field its item range and whole-number formatting, and registers the
 * listeners; disconnect later removes the same listener instances. When a field fires an action
 * event, its text is parsed as an int and written to the model; model changes come back through
 * TristateInteger listeners that either mark the field tristate or show the number. A Boolean
 * listener on the RuntimeModel's format selection shows or hides a red label, and every caption
 * gets its text only from updateI18NResources.
 */
package de.melvelor.register.presentation.form.service.controller.parameter.runtimeconfig;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.presenter.controller.parameter.InsetterSpecialControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.TristateInteger;
import de.melvelor.register.presenter.controller.parameter.runtime.RuntimeModel;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ScrollPaneConstants;

/**
 * Panel with the runtime controller parameter settings for special insetters.
 * 
 */
public class RuntimeSetupInsetterSpecialPanel {

    // Swing components
    private EScrollPane scrollPane;
    /**
     * Content panel holding every separator, label and field; it is the scroll pane's viewport
     * view, and its direct children are the components that setEnableToHeaderPanelComponents
     * switches on or off.
     */
    private EPanel insetterStandardPanel;
    /**
     * Header panel installed as the scroll pane's column header view, so its three separators stay
     * at the top while the content scrolls vertically.
     */
    private EPanel insetterStandardSeparator;
    /**
     * The three header separators sit in columns 2, 3 and 4 of the header layout, each created
     * with zero horizontal lines; their texts come from the header keys set in
     * updateI18NResources.
     */
    private ESeparatorPanel lengthExtendedSeparator;
    private ESeparatorPanel sideSeparator;
    private ESeparatorPanel lengthSeparator;
    /**
     * Section separators inside the content panel; gravureLabel is an ESeparatorPanel like the
     * others, spans columns 1 to 3, while the other three span columns 1 to 5.
     */
    private ESeparatorPanel gravureLabel, influencePanel, insetterPanel, baseSpeedPanel;
    /**
     * Caption labels and unit labels; unit labels get their text from the "melvelor.units" keys in
     * updateI18NResources, so units are translated the same way as captions.
     */
    private ELabel fbConstLabel, unitSideFbConstLabel, fbGainLabel, dPortionLabel, levelInfluenceLabel,
            insetterDPortionLabel, insetterDDeadbandLabel, unitInsetterDDeadbandLabel, insetterDLimitLabel,
            unitInsetterDLimitLabel, insetterPPortionLabel, insetterPDeadbandLabel, unitInsetterPDeadbandLabel,
            insetterPLimitLabel, unitInsetterPLimitLabel, niveauIPortionLabel, niveauPPortionLabel, tachoOffsetLabel,
            unitTachoOffsetLabel, insetterFormat1Label;
    /**
     * Red label next to the format 1 field; its text is set once per i18n update, and its
     * visibility changes only through insetterFormatListener.
     */
    private ELabel insetterFormatLabel;

    /**
     * The fourteen input fields; each has one ActionListener that writes to the model and one
     * Listener of TristateInteger that writes back, and both members of each pair must be kept in
     * step in addListener and removeListener.
     */
    private ETextFieldDouble sideFbConstTextField, sideFbGainTextField, sideDPortionTextField,
            levelInfluenceTextField, insetterDPortionTextField, insetterDDeadbandTextField, insetterDLimitTextField,
            insetterPPortionTextField, insetterPDeadbandTextField, insetterPLimitTextField, niveauIPortionTextField,
            niveauPPortionTextField, tachoOffsetTextField, insetterFormat1TextField;

    // Model
    private InsetterSpecialControllerParameterModel insetterSpecialModel;
    /**
     * Source of the Boolean format selection; it is set in init together with insetterSpecialModel
     * and is used only to register and remove insetterFormatListener.
     */
    private RuntimeModel runtimeModel;

    /**
     * Constructor with references to all layouts.
     */
    RuntimeSetupInsetterSpecialPanel(FormLayout mainLayout, FormLayout headerLayout) {
        // Only the layout is built here; no model is attached until init, so before then the
        // fields have no range, no fraction-digit setting and no listeners.
        createPanel(mainLayout, headerLayout);
    }

    /**
     * Returns the scroll pane containing the controller parameter panel for special insetters.
     */
    EScrollPane getPanel() {
        // Returns the same instance on every call, created once in the constructor; the caller
        // adds it to its own container.
        return scrollPane;
    }

    /**
     * Creates the panel components and adds them to the panel.
     * 
     * @param mainLayout
     *            layout to be used for the content panel
     * @param headerLayout
     *            layout to be used for the header panel
     */
    private void createPanel(FormLayout mainLayout, FormLayout headerLayout) {
        // Create the standard insetter panel
        this.insetterStandardPanel = new EPanel();
        this.insetterStandardPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 0, 0, 0));
        // mainLayout must provide at least 14 columns and 18 rows, because the highest cells used
        // below are column 14 (the feedback-constant unit) and row 18 (the format row).
        this.insetterStandardPanel.setLayout(mainLayout);

        // Gravur
        this.gravureLabel = new ESeparatorPanel();
        this.gravureLabel.setNumHorizontalLines(0);
        this.fbConstLabel = new ELabel();
        this.unitSideFbConstLabel = new ELabel();
        this.sideFbConstTextField = new ETextFieldDouble();
        this.fbGainLabel = new ELabel();
        this.sideFbGainTextField = new ETextFieldDouble();
        this.dPortionLabel = new ELabel();
        this.sideDPortionTextField = new ETextFieldDouble();

        // Einfluss
        this.influencePanel = new ESeparatorPanel();
        this.influencePanel.setNumHorizontalLines(0);
        this.levelInfluenceLabel = new ELabel();
        this.levelInfluenceTextField = new ETextFieldDouble();

        // Insetter
        this.insetterPanel = new ESeparatorPanel();
        this.insetterPanel.setNumHorizontalLines(0);
        this.insetterDPortionLabel = new ELabel();
        this.insetterDDeadbandLabel = new ELabel();
        this.unitInsetterDDeadbandLabel = new ELabel();
        this.insetterDLimitLabel = new ELabel();
        this.unitInsetterDLimitLabel = new ELabel();
        this.insetterPPortionLabel = new ELabel();
        this.insetterPDeadbandLabel = new ELabel();
        this.unitInsetterPDeadbandLabel = new ELabel();
        this.insetterPLimitLabel = new ELabel();
        this.unitInsetterPLimitLabel = new ELabel();
        this.niveauIPortionLabel = new ELabel();
        this.niveauPPortionLabel = new ELabel();
        this.insetterDPortionTextField = new ETextFieldDouble();
        this.insetterDDeadbandTextField = new ETextFieldDouble();
        this.insetterDLimitTextField = new ETextFieldDouble();
        this.insetterPPortionTextField = new ETextFieldDouble();
        this.insetterPDeadbandTextField = new ETextFieldDouble();
        this.insetterPLimitTextField = new ETextFieldDouble();
        this.niveauIPortionTextField = new ETextFieldDouble();
        this.niveauPPortionTextField = new ETextFieldDouble();

        // Basisgeschwindigkeit
        this.baseSpeedPanel = new ESeparatorPanel();
        this.baseSpeedPanel.setNumHorizontalLines(0);
        this.tachoOffsetLabel = new ELabel();
        this.unitTachoOffsetLabel = new ELabel();
        this.insetterFormat1Label = new ELabel();
        this.insetterFormatLabel = new ELabel();
        // The red foreground is set only here; later updates only change the label's text and
        // visibility.
        insetterFormatLabel.setForeground(Color.RED);
        this.tachoOffsetTextField = new ETextFieldDouble();
        this.insetterFormat1TextField = new ETextFieldDouble();

        // Add components to the content panel.
        this.insetterStandardPanel.add(this.gravureLabel, new CellConstraints(1, 1, 3, 1));
        this.insetterStandardPanel.add(this.fbConstLabel, new CellConstraints(2, 2, 2, 1));
        // The three gravure side fields use column 12 and the only gravure unit uses column 14,
        // while the later sections put fields in column 4 and units in column 6.
        this.insetterStandardPanel.add(this.sideFbConstTextField, new CellConstraints(12, 2));
        this.insetterStandardPanel.add(this.unitSideFbConstLabel, new CellConstraints(14, 2));
        this.insetterStandardPanel.add(this.fbGainLabel, new CellConstraints(2, 3, 2, 1));
        this.insetterStandardPanel.add(this.sideFbGainTextField, new CellConstraints(12, 3));
        this.insetterStandardPanel.add(this.dPortionLabel, new CellConstraints(2, 4, 2, 1));
        this.insetterStandardPanel.add(this.sideDPortionTextField, new CellConstraints(12, 4));

        // From here on each section separator spans columns 1 to 5 in a row of its own (rows 5, 7
        // and 16), and the rows under it follow without gaps up to row 18.
        this.insetterStandardPanel.add(this.influencePanel, new CellConstraints(1, 5, 5, 1));
        this.insetterStandardPanel.add(this.levelInfluenceLabel, new CellConstraints(2, 6, 2, 1));
        this.insetterStandardPanel.add(this.levelInfluenceTextField, new CellConstraints(4, 6));

        this.insetterStandardPanel.add(this.insetterPanel, new CellConstraints(1, 7, 5, 1));
        // Captions span columns 2 to 3; only the deadband and limit rows (9, 10, 12, 13) get a
        // unit label in column 6.
        this.insetterStandardPanel.add(this.insetterDPortionLabel, new CellConstraints(2, 8, 2, 1));
        this.insetterStandardPanel.add(this.insetterDDeadbandLabel, new CellConstraints(2, 9, 2, 1));
        this.insetterStandardPanel.add(this.unitInsetterDDeadbandLabel, new CellConstraints(6, 9));
        this.insetterStandardPanel.add(this.insetterDLimitLabel, new CellConstraints(2, 10, 2, 1));
        this.insetterStandardPanel.add(this.unitInsetterDLimitLabel, new CellConstraints(6, 10));
        this.insetterStandardPanel.add(this.insetterPPortionLabel, new CellConstraints(2, 11, 2, 1));
        this.insetterStandardPanel.add(this.insetterPDeadbandLabel, new CellConstraints(2, 12, 2, 1));
        this.insetterStandardPanel.add(this.unitInsetterPDeadbandLabel, new CellConstraints(6, 12));
        this.insetterStandardPanel.add(this.insetterPLimitLabel, new CellConstraints(2, 13, 2, 1));
        this.insetterStandardPanel.add(this.unitInsetterPLimitLabel, new CellConstraints(6, 13));
        this.insetterStandardPanel.add(this.niveauIPortionLabel, new CellConstraints(2, 14, 2, 1));
        this.insetterStandardPanel.add(this.niveauPPortionLabel, new CellConstraints(2, 15, 2, 1));

        // These fields fill column 4 of rows 8 to 15, one per caption above; each has its own
        // cell, so adding them after the captions does not change their place in the grid, only
        // their order in getComponents.
        this.insetterStandardPanel.add(this.insetterDPortionTextField, new CellConstraints(4, 8));
        this.insetterStandardPanel.add(this.insetterDDeadbandTextField, new CellConstraints(4, 9));
        this.insetterStandardPanel.add(this.insetterDLimitTextField, new CellConstraints(4, 10));
        this.insetterStandardPanel.add(this.insetterPPortionTextField, new CellConstraints(4, 11));
        this.insetterStandardPanel.add(this.insetterPDeadbandTextField, new CellConstraints(4, 12));
        this.insetterStandardPanel.add(this.insetterPLimitTextField, new CellConstraints(4, 13));
        this.insetterStandardPanel.add(this.niveauIPortionTextField, new CellConstraints(4, 14));
        this.insetterStandardPanel.add(this.niveauPPortionTextField, new CellConstraints(4, 15));

        this.insetterStandardPanel.add(this.baseSpeedPanel, new CellConstraints(1, 16, 5, 1));
        this.insetterStandardPanel.add(this.tachoOffsetLabel, new CellConstraints(2, 17, 2, 1));
        this.insetterStandardPanel.add(this.unitTachoOffsetLabel, new CellConstraints(6, 17));
        this.insetterStandardPanel.add(this.insetterFormat1Label, new CellConstraints(2, 18, 2, 1));
        // The red format label goes into column 3 of row 18, the same row as the format 1 caption
        // and field.
        this.insetterStandardPanel.add(this.insetterFormatLabel, new CellConstraints(3, 18));

        this.insetterStandardPanel.add(this.tachoOffsetTextField, new CellConstraints(4, 17));
        this.insetterStandardPanel.add(this.insetterFormat1TextField, new CellConstraints(4, 18));

        // Create the header panel, used as column header of the scroll pane.
        this.insetterStandardSeparator = new EPanel();
        this.lengthSeparator = new ESeparatorPanel();
        this.lengthSeparator.setNumHorizontalLines(0);
        this.lengthExtendedSeparator = new ESeparatorPanel();
        this.lengthExtendedSeparator.setNumHorizontalLines(0);
        this.sideSeparator = new ESeparatorPanel();
        this.sideSeparator.setNumHorizontalLines(0);
        // headerLayout must provide at least 4 columns, since the three separators take columns 2,
        // 3 and 4 of row 1.
        this.insetterStandardSeparator.setLayout(headerLayout);
        this.insetterStandardSeparator.add(lengthSeparator, new CellConstraints(2, 1));
        this.insetterStandardSeparator.add(lengthExtendedSeparator, new CellConstraints(3, 1));
        this.insetterStandardSeparator.add(sideSeparator, new CellConstraints(4, 1));

        // Add both created panels to a new scroll pane created here.
        this.scrollPane = new EScrollPane(insetterStandardPanel,
                                          ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                                          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        this.scrollPane.setBackground(MelvelorColor.getContentPanelBackgroundColor());
        this.scrollPane.setOpaque(true);
        // As the column header view, the header panel scrolls horizontally with the viewport but
        // stays fixed when the content scrolls vertically.
        this.scrollPane.setColumnHeaderView(insetterStandardSeparator);
        this.scrollPane.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));
    }

    /**
     * Enables or disables all components of the content panel.
     * 
     * @param enable
     *            if <code>true</code> the components will be enabled, <code>false</code> otherwise
     */
    void setEnableToHeaderPanelComponents(boolean enable) {
        // Only the direct children of the content panel are switched; the header panel and the
        // scroll pane are not touched, and Swing's setEnabled does not pass on to nested children.
        for (Component component : insetterStandardPanel.getComponents()) {
            component.setEnabled(enable);
        }
    }

    /**
     * Initiates the panel with specific controller parameter item information. After that the addListener() method
     * will be called.
     * 
     * @param paramInsetterSpecialModel
     *            the current insetter special model with the items
     * @param paramRuntimeModel
     *            the runtime model providing the format selection
     * @see InsetterSpecialControllerParameterModel
     */
    void init(InsetterSpecialControllerParameterModel paramInsetterSpecialModel, RuntimeModel paramRuntimeModel) {
        // Both references are stored before setItemProperties and addListener, which dereference
        // them; a null insetterSpecialModel makes setItemProperties throw a NullPointerException.
        this.insetterSpecialModel = paramInsetterSpecialModel;
        this.runtimeModel = paramRuntimeModel;
        // Ranges and fraction digits are applied before any listener is registered, so values the
        // model sends after registration go to fields that are already configured.
        setItemProperties();
        // removeListener only detaches from the models stored at that moment, so disconnect must
        // be called before init is called again with other models, or the old models keep their
        // listeners.
        addListener();

    }

    /**
     * Removes all the listener of the specified models.
     */
    void disconnect() {
        // Does nothing before init, because removeListener checks insetterSpecialModel; the model
        // references stay stored, so a later init can attach again.
        removeListener();
    }

    /**
     * Sets the item properties to this panel from the specified {@link InsetterSpecialControllerParameterModel}.
     */
    private void setItemProperties() {

        // Each range is built from the item's min and max via intValue(); if an item returns
        // fractional Double limits, such as -2.7 and 99.9, they are truncated toward zero and the
        // range becomes -2 to 99.
        this.sideFbConstTextField.setRange(new DefaultNumberRange(this.insetterSpecialModel.getItems()
                .getSideFbConstItem().getMinValue().intValue(), this.insetterSpecialModel.getItems()
                .getSideFbConstItem().getMaxValue().intValue()));
        this.sideFbGainTextField.setRange(new DefaultNumberRange(this.insetterSpecialModel.getItems()
                .getSideFbGainItem().getMinValue().intValue(), this.insetterSpecialModel.getItems()
                .getSideFbGainItem().getMaxValue().intValue()));
        this.sideDPortionTextField.setRange(new DefaultNumberRange(this.insetterSpecialModel.getItems()
                .getSideDPortionItem().getMinValue().intValue(), this.insetterSpecialModel.getItems()
                .getSideDPortionItem().getMaxValue().intValue()));
        this.levelInfluenceTextField.setRange(new DefaultNumberRange(this.insetterSpecialModel.getItems()
                .getLengthLevelInfluenceItem().getMinValue().intValue(), this.insetterSpecialModel.getItems()
                .getLengthLevelInfluenceItem().getMaxValue().intValue()));
        this.insetterDPortionTextField.setRange(new DefaultNumberRange(this.insetterSpecialModel.getItems()
                .getLengthInsetterDPortionItem().getMinValue().intValue(), this.insetterSpecialModel.getItems()
                .getLengthInsetterDPortionItem().getMaxValue().intValue()));
        this.insetterDDeadbandTextField.setRange(new DefaultNumberRange(this.insetterSpecialModel.getItems()
                .getLengthInsetterDDeadbandItem().getMinValue().intValue(), this.insetterSpecialModel.getItems()
                .getLengthInsetterDDeadbandItem().getMaxValue().intValue()));
        this.insetterDLimitTextField.setRange(new DefaultNumberRange(this.insetterSpecialModel.getItems()
                .getLengthInsetterDLimitItem().getMinValue().intValue(), this.insetterSpecialModel.getItems()
                .getLengthInsetterDLimitItem().getMaxValue().intValue()));
        this.insetterPPortionTextField.setRange(new DefaultNumberRange(this.insetterSpecialModel.getItems()
                .getLengthInsetterPPortionItem().getMinValue().intValue(), this.insetterSpecialModel.getItems()
                .getLengthInsetterPPortionItem().getMaxValue().intValue()));
        this.insetterPDeadbandTextField.setRange(new DefaultNumberRange(this.insetterSpecialModel.getItems()
                .getLengthInsetterPDeadbandItem().getMinValue().intValue(), this.insetterSpecialModel.getItems()
                .getLengthInsetterPDeadbandItem().getMaxValue().intValue()));
        this.insetterPLimitTextField.setRange(new DefaultNumberRange(this.insetterSpecialModel.getItems()
                .getLengthInsetterPLimitItem().getMinValue().intValue(), this.insetterSpecialModel.getItems()
                .getLengthInsetterPLimitItem().getMaxValue().intValue()));
        this.niveauIPortionTextField.setRange(new DefaultNumberRange(this.insetterSpecialModel.getItems()
                .getLengthNiveauIPortionItem().getMinValue().intValue(), this.insetterSpecialModel.getItems()
                .getLengthNiveauIPortionItem().getMaxValue().intValue()));
        this.niveauPPortionTextField.setRange(new DefaultNumberRange(this.insetterSpecialModel.getItems()
                .getLengthNiveauPPortionItem().getMinValue().intValue(), this.insetterSpecialModel.getItems()
                .getLengthNiveauPPortionItem().getMaxValue().intValue()));
        this.tachoOffsetTextField.setRange(new DefaultNumberRange(this.insetterSpecialModel.getItems()
                .getLengthTachoOffsetItem().getMinValue().intValue(), this.insetterSpecialModel.getItems()
                .getLengthTachoOffsetItem().getMaxValue().intValue()));
        this.insetterFormat1TextField.setRange(new DefaultNumberRange(this.insetterSpecialModel.getItems()
                .getLengthInsetterFormat1Item().getMinValue().intValue(), this.insetterSpecialModel.getItems()
                .getLengthInsetterFormat1Item().getMaxValue().intValue()));

        // All fourteen fields show no fraction digits, which matches the action listeners: they
        // accept only whole numbers, so text such as "12.5" never reaches the model.
        this.sideFbConstTextField.setFractionDigits(0);
        this.sideFbGainTextField.setFractionDigits(0);
        this.sideDPortionTextField.setFractionDigits(0);
        this.levelInfluenceTextField.setFractionDigits(0);
        this.insetterDPortionTextField.setFractionDigits(0);
        this.insetterDDeadbandTextField.setFractionDigits(0);
        this.insetterDLimitTextField.setFractionDigits(0);
        this.insetterPPortionTextField.setFractionDigits(0);
        this.insetterPDeadbandTextField.setFractionDigits(0);
        this.insetterPLimitTextField.setFractionDigits(0);
        this.niveauIPortionTextField.setFractionDigits(0);
        this.niveauPPortionTextField.setFractionDigits(0);
        this.tachoOffsetTextField.setFractionDigits(0);
        this.insetterFormat1TextField.setFractionDigits(0);

    }

    /**
     * Adds all the listeners to the text fields and to the models.
     */
    private void addListener() {

        // The same final listener instances are removed again in removeListener; removal depends
        // on passing the identical instance, which is why each listener is stored in a field
        // instead of being created inline.
        this.sideFbConstTextField.addActionListener(sideFbConstActionListener);
        this.sideFbGainTextField.addActionListener(sideFbGainActionListener);
        this.sideDPortionTextField.addActionListener(sideDPortionActionListener);
        this.levelInfluenceTextField.addActionListener(levelInfluenceActionListener);
        this.insetterDPortionTextField.addActionListener(insetterDPortionActionListener);
        this.insetterDDeadbandTextField.addActionListener(insetterDDeadbandActionListener);
        this.insetterDLimitTextField.addActionListener(insetterDLimitActionListener);
        this.insetterPPortionTextField.addActionListener(insetterPPortionActionListener);
        this.insetterPDeadbandTextField.addActionListener(insetterPDeadbandActionListener);
        this.insetterPLimitTextField.addActionListener(insetterPLimitActionListener);
        this.niveauIPortionTextField.addActionListener(niveauIPortionActionListener);
        this.niveauPPortionTextField.addActionListener(niveauPPortionActionListener);
        this.tachoOffsetTextField.addActionListener(tachoOffsetActionListener);
        this.insetterFormat1TextField.addActionListener(insetterFormat1ActionListener);

        // Each model value listenable is paired with the Listener for its field; the getters used
        // here must match those in removeListener, or a listener would remain attached after
        // disconnect.
        this.insetterSpecialModel.getFbConstValueSideListenable().addListener(sideFbConstListener);
        this.insetterSpecialModel.getFbGainValueSideListenable().addListener(sideFbGainListener);
        this.insetterSpecialModel.getDPortionValueSideListenable().addListener(sideDPortionListener);
        this.insetterSpecialModel.getLevelInfluenceValueListenable().addListener(levelInfluenceListener);
        this.insetterSpecialModel.getInsetterDPortionValueListenable().addListener(insetterDPortionListener);
        this.insetterSpecialModel.getInsetterDDeadbandValueListenable().addListener(insetterDDeadbandListener);
        this.insetterSpecialModel.getInsetterDLimitValueListenable().addListener(insetterDLimitListener);
        this.insetterSpecialModel.getInsetterPPortionValueListenable().addListener(insetterPPortionListener);
        this.insetterSpecialModel.getInsetterPDeadbandValueListenable().addListener(insetterPDeadbandListener);
        this.insetterSpecialModel.getInsetterPLimitValueListenable().addListener(insetterPLimitListener);
        this.insetterSpecialModel.getNiveauIPortionValueListenable().addListener(niveauIPortionListener);
        this.insetterSpecialModel.getNiveauPPortionValueListenable().addListener(niveauPPortionListener);
        this.insetterSpecialModel.getTachoOffsetValueListenable().addListener(tachoOffsetListener);
        this.insetterSpecialModel.getInsetterFormat1ValueListenable().addListener(insetterFormat1Listener);
        // The only subscription to runtimeModel; it controls whether the red format label is
        // visible.
        this.runtimeModel.getFormatSelectionListenable().addListener(insetterFormatListener);

    }

    /**
     * Removes all listeners.
     */
    private void removeListener() {
        // A single check covers both models because init always sets insetterSpecialModel and
        // runtimeModel together; before the first init the whole removal is skipped.
        if (insetterSpecialModel != null) {
            this.sideFbConstTextField.removeActionListener(sideFbConstActionListener);
            this.sideFbGainTextField.removeActionListener(sideFbGainActionListener);
            this.sideDPortionTextField.removeActionListener(sideDPortionActionListener);
            this.levelInfluenceTextField.removeActionListener(levelInfluenceActionListener);
            this.insetterDPortionTextField.removeActionListener(insetterDPortionActionListener);
            this.insetterDDeadbandTextField.removeActionListener(insetterDDeadbandActionListener);
            this.insetterDLimitTextField.removeActionListener(insetterDLimitActionListener);
            this.insetterPPortionTextField.removeActionListener(insetterPPortionActionListener);
            this.insetterPDeadbandTextField.removeActionListener(insetterPDeadbandActionListener);
            this.insetterPLimitTextField.removeActionListener(insetterPLimitActionListener);
            this.niveauIPortionTextField.removeActionListener(niveauIPortionActionListener);
            this.niveauPPortionTextField.removeActionListener(niveauPPortionActionListener);
            this.tachoOffsetTextField.removeActionListener(tachoOffsetActionListener);
            this.insetterFormat1TextField.removeActionListener(insetterFormat1ActionListener);

            // Model-side removal uses exactly the getters and listener fields of addListener; a
            // change to one method has to be repeated in the other.
            this.insetterSpecialModel.getFbConstValueSideListenable().removeListener(sideFbConstListener);
            this.insetterSpecialModel.getFbGainValueSideListenable().removeListener(sideFbGainListener);
            this.insetterSpecialModel.getDPortionValueSideListenable().removeListener(sideDPortionListener);
            this.insetterSpecialModel.getLevelInfluenceValueListenable().removeListener(levelInfluenceListener);
            this.insetterSpecialModel.getInsetterDPortionValueListenable().removeListener(insetterDPortionListener);
            this.insetterSpecialModel.getInsetterDDeadbandValueListenable().removeListener(insetterDDeadbandListener);
            this.insetterSpecialModel.getInsetterDLimitValueListenable().removeListener(insetterDLimitListener);
            this.insetterSpecialModel.getInsetterPPortionValueListenable().removeListener(insetterPPortionListener);
            this.insetterSpecialModel.getInsetterPDeadbandValueListenable().removeListener(insetterPDeadbandListener);
            this.insetterSpecialModel.getInsetterPLimitValueListenable().removeListener(insetterPLimitListener);
            this.insetterSpecialModel.getNiveauIPortionValueListenable().removeListener(niveauIPortionListener);
            this.insetterSpecialModel.getNiveauPPortionValueListenable().removeListener(niveauPPortionListener);
            this.insetterSpecialModel.getTachoOffsetValueListenable().removeListener(tachoOffsetListener);
            this.insetterSpecialModel.getInsetterFormat1ValueListenable().removeListener(insetterFormat1Listener);
            // The RuntimeModel subscription is removed last, matching its position in addListener.
            this.runtimeModel.getFormatSelectionListenable().removeListener(insetterFormatListener);
        }
    }

    /**
     * Updates the internationality.
     * 
     * @param i18n
     *            the i18n to use.
     */
    void updateI18NResources(II18N i18n) {
        // texts of the content and header panels
        this.gravureLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure"));
        // The three header separators get their texts from the header keys for length, extended
        // length and side, shown in columns 2, 3 and 4 of the header panel.
        this.lengthSeparator.setText(i18n.getString("melvelor.register.service.extended.controllerparams.header.events.length"));
        this.lengthExtendedSeparator.setText(i18n.getString("melvelor.register.service.extended.controllerparams.header.events.length.extended"));
        this.sideSeparator.setText(i18n.getString("melvelor.register.service.extended.controllerparams.header.events.side"));
        this.fbConstLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbconstant"));
        // Unit texts are looked up like captions; the feedback constant gets the milliseconds key,
        // the deadband and limit rows share the 1/100mm key, and the tacho offset gets the
        // millivolt key.
        this.unitSideFbConstLabel.setText(i18n.getString("melvelor.units.ms"));
        this.fbGainLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbgain"));
        this.dPortionLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.dportion"));
        this.influencePanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.influence"));
        this.levelInfluenceLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.influence.level"));
        this.insetterPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.special.core"));
        this.insetterDPortionLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.special.core.insetter.d.portion"));
        this.insetterDDeadbandLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.special.core.insetter.d.deadband"));
        this.unitInsetterDDeadbandLabel.setText(i18n.getString("melvelor.units.1/100mm"));
        this.insetterDLimitLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.special.core.insetter.d.limit"));
        this.unitInsetterDLimitLabel.setText(i18n.getString("melvelor.units.1/100mm"));
        this.insetterPPortionLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.special.core.insetter.p.portion"));
        this.insetterPDeadbandLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.special.core.insetter.p.deadband"));
        this.unitInsetterPDeadbandLabel.setText(i18n.getString("melvelor.units.1/100mm"));
        this.insetterPLimitLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.special.core.insetter.p.limit"));
        this.unitInsetterPLimitLabel.setText(i18n.getString("melvelor.units.1/100mm"));
        this.niveauIPortionLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.special.core.niveau.i.portion"));
        this.niveauPPortionLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.special.core.niveau.p.portion"));
        this.baseSpeedPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed"));
        this.tachoOffsetLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.tacho.offset"));
        this.unitTachoOffsetLabel.setText(i18n.getString("melvelor.units.mV"));
        // The format 1 caption is the translated text with a literal " 1" appended, so a
        // translation "Format" is shown as "Format 1".
        this.insetterFormat1Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format")
                + " 1");
        // Only the text is set here; the label's visibility stays as the runtime format selection
        // last set it.
        this.insetterFormatLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format.different"));
    }

    /**
     * Returns true when the source field's text is a whole number that Integer.parseInt accepts.
     */
    private static boolean isWholeNumber(ActionEvent e) {
        try {
            // Integer.parseInt accepts an optional leading "+" or "-"; empty text, surrounding
            // spaces, decimals such as "12.5" and values outside the int range such as
            // "2147483648" throw and make the method return false.
            Integer.parseInt(((ETextField) e.getSource()).getText());
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    // Listener

    private final ActionListener sideFbConstActionListener = new ActionListener() {
        // Fires when the gravure feedback-constant field raises an action event; it writes the
        // value to the model through setFbConstValueSide.
        public void actionPerformed(ActionEvent e) {
            // The null check skips events that arrive before init; isWholeNumber parses the same
            // text first, so the second parseInt below cannot throw.
            if (RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel != null && isWholeNumber(e)) {
                // The text is parsed as a plain integer. Empty text or text that is not an integer
                // is skipped above, and the model is then not updated. The event source must be an
                // ETextField for the cast to succeed.
                RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel.setFbConstValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };
    /**
     * Same guard and parsing as the feedback-constant listener, writing the gravure side feedback
     * gain through setFbGainValueSide.
     */
    private final ActionListener sideFbGainActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel != null && isWholeNumber(e)) {
                RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel.setFbGainValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };
    /**
     * Writes the gravure side D portion through setDPortionValueSide after the same null and
     * whole-number checks.
     */
    private final ActionListener sideDPortionActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel != null && isWholeNumber(e)) {
                RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel.setDPortionValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };
    /**
     * Writes the level influence value through setLevelInfluenceValue; invalid text leaves the
     * model unchanged.
     */
    private final ActionListener levelInfluenceActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel != null && isWholeNumber(e)) {
                RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel.setLevelInfluenceValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };
    /**
     * Writes the insetter D portion through setInsetterDPortionValue after the shared checks.
     */
    private final ActionListener insetterDPortionActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel != null && isWholeNumber(e)) {
                RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel.setInsetterDPortionValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };
    /**
     * Writes the insetter D deadband through setInsetterDDeadbandValue; its unit label shows the
     * 1/100mm text.
     */
    private final ActionListener insetterDDeadbandActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel != null && isWholeNumber(e)) {
                RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel.setInsetterDDeadbandValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };
    /**
     * Writes the insetter D limit through setInsetterDLimitValue after the shared checks.
     */
    private final ActionListener insetterDLimitActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel != null && isWholeNumber(e)) {
                RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel.setInsetterDLimitValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };
    /**
     * Writes the insetter P portion through setInsetterPPortionValue after the shared checks.
     */
    private final ActionListener insetterPPortionActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel != null && isWholeNumber(e)) {
                RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel.setInsetterPPortionValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };
    /**
     * Writes the insetter P deadband through setInsetterPDeadbandValue after the shared checks.
     */
    private final ActionListener insetterPDeadbandActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel != null && isWholeNumber(e)) {
                RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel.setInsetterPDeadbandValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };
    /**
     * Writes the insetter P limit through setInsetterPLimitValue after the shared checks.
     */
    private final ActionListener insetterPLimitActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel != null && isWholeNumber(e)) {
                RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel.setInsetterPLimitValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };
    private final ActionListener niveauIPortionActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel != null && isWholeNumber(e)) {
                RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel.setNiveauIPortionValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };
    /**
     * Writes the niveau P portion through setNiveauPPortionValue after the shared checks.
     */
    private final ActionListener niveauPPortionActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel != null && isWholeNumber(e)) {
                RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel.setNiveauPPortionValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };
    /**
     * Writes the tacho offset through setTachoOffsetValue; the value is a whole number, shown
     * beside the millivolt unit text.
     */
    private final ActionListener tachoOffsetActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel != null && isWholeNumber(e)) {
                RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel.setTachoOffsetValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };
    /**
     * Writes the format 1 value through setInsetterFormat1Value after the shared checks.
     */
    private final ActionListener insetterFormat1ActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel != null && isWholeNumber(e)) {
                RuntimeSetupInsetterSpecialPanel.this.insetterSpecialModel.setInsetterFormat1Value(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };
    /**
     * Registered on the RuntimeModel's format selection; true shows the red label and false hides
     * it.
     */
    private final Listener<Boolean> insetterFormatListener = new Listener<Boolean>() {
        public void changed(Boolean value) {
            // The Boolean is auto-unboxed for setVisible, so the listenable has to deliver a
            // non-null value.
            RuntimeSetupInsetterSpecialPanel.this.insetterFormatLabel.setVisible(value);
        }
    };
    /**
     * Model-to-view path for the feedback constant: the tristate flag is applied first, and
     * getValue is read only when the value is not tristate. For example, false with 42 clears the
     * tristate mark and shows 42; a later true only sets the mark and leaves the field's number as
     * the panel last set it.
     */
    private final Listener<TristateInteger> sideFbConstListener = new Listener<TristateInteger>() {
        public void changed(TristateInteger tristateInteger) {
            RuntimeSetupInsetterSpecialPanel.this.sideFbConstTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                RuntimeSetupInsetterSpecialPanel.this.sideFbConstTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };
    /**
     * Same tristate-then-value update as the feedback-constant listener, applied to the side
     * feedback gain field.
     */
    private final Listener<TristateInteger> sideFbGainListener = new Listener<TristateInteger>() {
        public void changed(TristateInteger tristateInteger) {
            RuntimeSetupInsetterSpecialPanel.this.sideFbGainTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                RuntimeSetupInsetterSpecialPanel.this.sideFbGainTextField.setValue(tristateInteger.getValue()
                        .intValue());
            }
        }
    };
    /**
     * Updates the side D portion field; in the tristate case setValue is not called.
     */
    private final Listener<TristateInteger> sideDPortionListener = new Listener<TristateInteger>() {
        public void changed(TristateInteger tristateInteger) {
            RuntimeSetupInsetterSpecialPanel.this.sideDPortionTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                RuntimeSetupInsetterSpecialPanel.this.sideDPortionTextField.setValue(tristateInteger.getValue()
                        .intValue());
            }
        }
    };
    /**
     * Updates the level influence field from its TristateInteger, with the same tristate rule.
     */
    private final Listener<TristateInteger> levelInfluenceListener = new Listener<TristateInteger>() {
        public void changed(TristateInteger tristateInteger) {
            RuntimeSetupInsetterSpecialPanel.this.levelInfluenceTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                RuntimeSetupInsetterSpecialPanel.this.levelInfluenceTextField.setValue(tristateInteger.getValue()
                        .intValue());
            }
        }
    };
    /**
     * Updates the insetter D portion field from the model, with the same tristate rule.
     */
    private final Listener<TristateInteger> insetterDPortionListener = new Listener<TristateInteger>() {
        public void changed(TristateInteger tristateInteger) {
            RuntimeSetupInsetterSpecialPanel.this.insetterDPortionTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                RuntimeSetupInsetterSpecialPanel.this.insetterDPortionTextField.setValue(tristateInteger.getValue()
                        .intValue());
            }
        }
    };
    /**
     * Updates the insetter D deadband field; its range was set from the D deadband item in
     * setItemProperties.
     */
    private final Listener<TristateInteger> insetterDDeadbandListener = new Listener<TristateInteger>() {
        public void changed(TristateInteger tristateInteger) {
            RuntimeSetupInsetterSpecialPanel.this.insetterDDeadbandTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                RuntimeSetupInsetterSpecialPanel.this.insetterDDeadbandTextField.setValue(tristateInteger.getValue()
                        .intValue());
            }
        }
    };
    /**
     * Updates the insetter D limit field from the model, with the same tristate rule.
     */
    private final Listener<TristateInteger> insetterDLimitListener = new Listener<TristateInteger>() {
        public void changed(TristateInteger tristateInteger) {
            RuntimeSetupInsetterSpecialPanel.this.insetterDLimitTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                RuntimeSetupInsetterSpecialPanel.this.insetterDLimitTextField.setValue(tristateInteger.getValue()
                        .intValue());
            }
        }
    };
    /**
     * Updates the insetter P portion field from the model, with the same tristate rule.
     */
    private final Listener<TristateInteger> insetterPPortionListener = new Listener<TristateInteger>() {
        public void changed(TristateInteger tristateInteger) {
            RuntimeSetupInsetterSpecialPanel.this.insetterPPortionTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                RuntimeSetupInsetterSpecialPanel.this.insetterPPortionTextField.setValue(tristateInteger.getValue()
                        .intValue());
            }
        }
    };
    /**
     * Updates the insetter P deadband field from the model, with the same tristate rule.
     */
    private final Listener<TristateInteger> insetterPDeadbandListener = new Listener<TristateInteger>() {
        public void changed(TristateInteger tristateInteger) {
            RuntimeSetupInsetterSpecialPanel.this.insetterPDeadbandTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                RuntimeSetupInsetterSpecialPanel.this.insetterPDeadbandTextField.setValue(tristateInteger.getValue()
                        .intValue());
            }
        }
    };
    /**
     * Updates the insetter P limit field from the model, with the same tristate rule.
     */
    private final Listener<TristateInteger> insetterPLimitListener = new Listener<TristateInteger>() {
        public void changed(TristateInteger tristateInteger) {
            RuntimeSetupInsetterSpecialPanel.this.insetterPLimitTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                RuntimeSetupInsetterSpecialPanel.this.insetterPLimitTextField.setValue(tristateInteger.getValue()
                        .intValue());
            }
        }
    };
    private final Listener<TristateInteger> niveauIPortionListener = new Listener<TristateInteger>() {
        public void changed(TristateInteger tristateInteger) {
            RuntimeSetupInsetterSpecialPanel.this.niveauIPortionTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                RuntimeSetupInsetterSpecialPanel.this.niveauIPortionTextField.setValue(tristateInteger.getValue()
                        .intValue());
            }
        }
    };
    /**
     * Updates the niveau P portion field from the model, with the same tristate rule.
     */
    private final Listener<TristateInteger> niveauPPortionListener = new Listener<TristateInteger>() {
        public void changed(TristateInteger tristateInteger) {
            RuntimeSetupInsetterSpecialPanel.this.niveauPPortionTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                RuntimeSetupInsetterSpecialPanel.this.niveauPPortionTextField.setValue(tristateInteger.getValue()
                        .intValue());
            }
        }
    };
    /**
     * Updates the tacho offset field from the model, with the same tristate rule.
     */
    private final Listener<TristateInteger> tachoOffsetListener = new Listener<TristateInteger>() {
        public void changed(TristateInteger tristateInteger) {
            RuntimeSetupInsetterSpecialPanel.this.tachoOffsetTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                RuntimeSetupInsetterSpecialPanel.this.tachoOffsetTextField.setValue(tristateInteger.getValue()
                        .intValue());
            }
        }
    };
    /**
     * Updates the format 1 field from the model, with the same tristate rule; whether the red
     * format label is shown is decided separately by insetterFormatListener.
     */
    private final Listener<TristateInteger> insetterFormat1Listener = new Listener<TristateInteger>() {
        public void changed(TristateInteger tristateInteger) {
            RuntimeSetupInsetterSpecialPanel.this.insetterFormat1TextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                RuntimeSetupInsetterSpecialPanel.this.insetterFormat1TextField.setValue(tristateInteger.getValue()
                        .intValue());
            }
        }
    };
}
