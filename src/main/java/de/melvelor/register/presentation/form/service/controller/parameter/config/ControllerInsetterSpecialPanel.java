/*
 * Builds a form of labelled integer fields for one controller parameter model and keeps the fields
 * and that model in step in both directions. The constructor places every label, field and section
 * heading on the caller's FormLayout, and updateI18NResources fills in all texts. reconnect binds
 * a model, copies each item's min and max into its field and registers the listeners. A model
 * change arrives through one Listener<TristateInteger> per value, which either marks its field as
 * tristate or writes the number into it; committing a field fires an ActionListener that parses
 * the text as an int and passes it to the matching model setter. disconnect detaches every
 * listener from the model currently held, so it has to run before reconnect switches to another
 * model.
 */
package de.melvelor.register.presentation.form.service.controller.parameter.config;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.presenter.controller.parameter.InsetterSpecialControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.TristateInteger;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Its only state is the widgets, created once in the constructor and reused across reconnects, and
 * the bound model reference, which changes with each reconnect. The listener fields further down
 * are instance initializers, so Java creates them before the constructor body runs; they exist,
 * and refer to their text fields only when they fire, even before any model is bound.
 */
public class ControllerInsetterSpecialPanel {

    /**
     * The only component handed out by getPanel; every label, field and section heading below is
     * added straight onto it, positioned by the layout passed to the constructor.
     */
    private ESeparatorPanel mainPanel;

    private ELabel                fbConstLabel;
    private ELabel                unitSideFbConstLabel;
    private ETextFieldDouble sideFbConstTextField;
    private ELabel                fbGainLabel;
    private ETextFieldDouble sideFbGainTextField;
    private ELabel                deadBandLabel;
    private ELabel                unitSideDeadBandLabel;
    private ETextFieldDouble sideDeadBandTextField;
    private ELabel                hysteresisLabel;
    private ELabel                unitSideHysteresisLabel;
    private ETextFieldDouble sideHysteresisTextField;
    private ELabel                dPortionLabel;
    private ETextFieldDouble sideDPortionTextField;
    private ELabel                iPortionLabel;
    private ETextFieldDouble sideIPortionTextField;

    /**
     * Second group on rows 9 to 13, below its heading in row 8: labels in column 2, fields in
     * column 4, and no unit labels.
     */
    private ESeparatorPanel influencePanel;
    private ELabel                levelInfluenceLabel;
    private ELabel                manComSlowForwardLabel;
    private ELabel                manComSlowBackwardLabel;
    private ELabel                manComFastForwardLabel;
    private ELabel                manComFastBackwardLabel;
    private ETextFieldDouble levelInfluenceTextField;
    private ETextFieldDouble manComSlowForwardTextField;
    private ETextFieldDouble manComSlowBackwardTextField;
    private ETextFieldDouble manComFastForwardTextField;
    private ETextFieldDouble manComFastBackwardTextField;

    /**
     * Third group on rows 15 to 22, below its heading in row 14; only the deadband and limit rows
     * also carry a unit label, in column 6.
     */
    private ESeparatorPanel insetterPanel;
    private ELabel                insetterDPortionLabel;
    private ELabel                insetterDDeadbandLabel;
    private ELabel                unitInsetterDDeadbandLabel;
    private ELabel                insetterDLimitLabel;
    private ELabel                unitInsetterDLimitLabel;
    private ELabel                insetterPPortionLabel;
    private ELabel                insetterPDeadbandLabel;
    private ELabel                unitInsetterPDeadbandLabel;
    private ELabel                insetterPLimitLabel;
    private ELabel                unitInsetterPLimitLabel;
    private ELabel                niveauIPortionLabel;
    private ELabel                niveauPPortionLabel;

    /**
     * Each field is paired by row with the label of the same stem declared above, from the D
     * portion on row 15 to the P limit on row 20.
     */
    private ETextFieldDouble insetterDPortionTextField;
    private ETextFieldDouble insetterDDeadbandTextField;
    private ETextFieldDouble insetterDLimitTextField;
    private ETextFieldDouble insetterPPortionTextField;
    private ETextFieldDouble insetterPDeadbandTextField;
    private ETextFieldDouble insetterPLimitTextField;

    /**
     * Rows 21 and 22 of the third group, still under the heading in row 14.
     */
    private ETextFieldDouble niveauIPortionTextField;
    private ETextFieldDouble niveauPPortionTextField;

    /**
     * Fourth group: heading in row 23, the tacho offset on row 24, then the sixteen numbered
     * format rows on rows 25 to 40.
     */
    private ESeparatorPanel baseSpeedPanel;
    private ELabel                tachoOffsetLabel;
    private ELabel                unitTachoOffsetLabel;

    /**
     * Label n sits on row 24 + n, so format 1 is on row 25 and format 16 on row 40; its text is
     * the shared format caption followed by a space and n.
     */
    private ELabel                insetterFormat1Label;
    private ELabel                insetterFormat2Label;
    private ELabel                insetterFormat3Label;
    private ELabel                insetterFormat4Label;
    private ELabel                insetterFormat5Label;
    private ELabel                insetterFormat6Label;
    private ELabel                insetterFormat7Label;
    private ELabel                insetterFormat8Label;
    private ELabel                insetterFormat9Label;
    private ELabel                insetterFormat10Label;
    private ELabel                insetterFormat11Label;
    private ELabel                insetterFormat12Label;
    private ELabel                insetterFormat13Label;
    private ELabel                insetterFormat14Label;
    private ELabel                insetterFormat15Label;
    private ELabel                insetterFormat16Label;

    /**
     * Same row rule as the labels, in column 4: the tacho offset field on row 24 and format field
     * n on row 24 + n.
     */
    private ETextFieldDouble tachoOffsetTextField;
    private ETextFieldDouble insetterFormat1TextField;
    private ETextFieldDouble insetterFormat2TextField;
    private ETextFieldDouble insetterFormat3TextField;
    private ETextFieldDouble insetterFormat4TextField;
    private ETextFieldDouble insetterFormat5TextField;
    private ETextFieldDouble insetterFormat6TextField;
    private ETextFieldDouble insetterFormat7TextField;
    private ETextFieldDouble insetterFormat8TextField;
    private ETextFieldDouble insetterFormat9TextField;
    private ETextFieldDouble insetterFormat10TextField;
    private ETextFieldDouble insetterFormat11TextField;
    private ETextFieldDouble insetterFormat12TextField;
    private ETextFieldDouble insetterFormat13TextField;
    private ETextFieldDouble insetterFormat14TextField;
    private ETextFieldDouble insetterFormat15TextField;
    private ETextFieldDouble insetterFormat16TextField;

    /**
     * Set by reconnect and read by setItemProperties, addListener, removeListener and every
     * listener. It stays null until the first reconnect, so calling the public addListener or
     * removeListener before that throws NullPointerException. disconnect does not clear it.
     */
    private InsetterSpecialControllerParameterModel insetterSpecialModel;

    /**
     * Only builds and places the widgets; texts stay empty until updateI18NResources, and ranges,
     * values and listeners until reconnect. The layout must provide at least 14 columns and 40
     * rows, because createPanel addresses column 14 and row 40.
     */
    public ControllerInsetterSpecialPanel(FormLayout mainLayout) {
        createPanel(mainLayout);
    }
    
    /**
     * The steps run in a fixed order: the model reference is stored first, because
     * setItemProperties and addListener both read it, then ranges and fraction digits are set,
     * then the listeners are registered. No detach from an earlier model happens here;
     * removeListener only reaches the model held at call time, so disconnect must be called before
     * reconnecting to a different model, or the earlier model's listenables keep notifying these
     * fields.
     */
    public void reconnect(InsetterSpecialControllerParameterModel paramInsetterSpecialModel) {
        this.insetterSpecialModel = paramInsetterSpecialModel;
        setItemProperties();
        addListener();
    }
    
    /**
     * Removes both directions of wiring, the model listeners and the field action listeners, from
     * the model now held. The model reference and the field contents stay as they are, so
     * reconnect can be called again afterwards.
     */
    public void disconnect() {
        removeListener();
    }
    
    /**
     * Copies each model item's minimum and maximum into the matching field as a
     * DefaultNumberRange, then sets zero fraction digits on all 36 fields. Both bounds are reduced
     * to int with intValue() before the range is built; for a bound held as a Double, 99.9 would
     * become 99. It runs on every reconnect, so the ranges follow whichever model was bound last.
     */
    private void setItemProperties() {
        // Side group: six fields, each bounded by its own item; getItems() is called twice per
        // field, once for each bound.
        sideFbConstTextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getSideFbConstItem().getMinValue()
                .intValue(), insetterSpecialModel.getItems().getSideFbConstItem().getMaxValue().intValue()));
        sideFbGainTextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getSideFbGainItem().getMinValue()
                .intValue(), insetterSpecialModel.getItems().getSideFbGainItem().getMaxValue().intValue()));
        sideDeadBandTextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getSideDeadBandItem().getMinValue()
                .intValue(), insetterSpecialModel.getItems().getSideDeadBandItem().getMaxValue().intValue()));
        sideHysteresisTextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getSideHysteresisItem().getMinValue()
                .intValue(), insetterSpecialModel.getItems().getSideHysteresisItem().getMaxValue().intValue()));
        sideDPortionTextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getSideDPortionItem().getMinValue()
                .intValue(), insetterSpecialModel.getItems().getSideDPortionItem().getMaxValue().intValue()));
        sideIPortionTextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getSideIPortionItem().getMinValue()
                .intValue(), insetterSpecialModel.getItems().getSideIPortionItem().getMaxValue().intValue()));

        // Influence group of five fields, using the same min and max pattern as above.
        levelInfluenceTextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthLevelInfluenceItem()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthLevelInfluenceItem().getMaxValue().intValue()));
        manComSlowForwardTextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthManComSlowForwardItem()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthManComSlowForwardItem().getMaxValue().intValue()));
        manComSlowBackwardTextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems()
                .getLengthManComSlowBackwardItem().getMinValue().intValue(), insetterSpecialModel.getItems()
                .getLengthManComSlowBackwardItem().getMaxValue().intValue()));
        manComFastForwardTextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthManComFastForwardItem()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthManComFastForwardItem().getMaxValue().intValue()));
        manComFastBackwardTextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems()
                .getLengthManComFastBackwardItem().getMinValue().intValue(), insetterSpecialModel.getItems()
                .getLengthManComFastBackwardItem().getMaxValue().intValue()));

        // Third group's eight fields: D and P portion, deadband and limit, plus the two niveau
        // portions.
        insetterDPortionTextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthInsetterDPortionItem()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthInsetterDPortionItem().getMaxValue().intValue()));
        insetterDDeadbandTextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems()
                .getLengthInsetterDDeadbandItem().getMinValue().intValue(), insetterSpecialModel.getItems()
                .getLengthInsetterDDeadbandItem().getMaxValue().intValue()));
        insetterDLimitTextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthInsetterDLimitItem()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthInsetterDLimitItem().getMaxValue().intValue()));
        insetterPPortionTextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthInsetterPPortionItem()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthInsetterPPortionItem().getMaxValue().intValue()));
        insetterPDeadbandTextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems()
                .getLengthInsetterPDeadbandItem().getMinValue().intValue(), insetterSpecialModel.getItems()
                .getLengthInsetterPDeadbandItem().getMaxValue().intValue()));
        insetterPLimitTextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthInsetterPLimitItem()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthInsetterPLimitItem().getMaxValue().intValue()));
        niveauIPortionTextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthNiveauIPortionItem()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthNiveauIPortionItem().getMaxValue().intValue()));
        niveauPPortionTextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthNiveauPPortionItem()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthNiveauPPortionItem().getMaxValue().intValue()));

        // The tacho offset is bounded on its own, apart from the sixteen format items that follow.
        tachoOffsetTextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthTachoOffsetItem().getMinValue()
                .intValue(), insetterSpecialModel.getItems().getLengthTachoOffsetItem().getMaxValue().intValue()));

        // Format field n takes the bounds of the format item with the same number n, from 1 to 16.
        insetterFormat1TextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthInsetterFormat1Item()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthInsetterFormat1Item().getMaxValue().intValue()));
        insetterFormat2TextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthInsetterFormat2Item()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthInsetterFormat2Item().getMaxValue().intValue()));
        insetterFormat3TextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthInsetterFormat3Item()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthInsetterFormat3Item().getMaxValue().intValue()));
        insetterFormat4TextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthInsetterFormat4Item()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthInsetterFormat4Item().getMaxValue().intValue()));
        insetterFormat5TextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthInsetterFormat5Item()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthInsetterFormat5Item().getMaxValue().intValue()));
        insetterFormat6TextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthInsetterFormat6Item()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthInsetterFormat6Item().getMaxValue().intValue()));
        insetterFormat7TextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthInsetterFormat7Item()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthInsetterFormat7Item().getMaxValue().intValue()));
        insetterFormat8TextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthInsetterFormat8Item()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthInsetterFormat8Item().getMaxValue().intValue()));
        insetterFormat9TextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthInsetterFormat9Item()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthInsetterFormat9Item().getMaxValue().intValue()));
        insetterFormat10TextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthInsetterFormat10Item()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthInsetterFormat10Item().getMaxValue().intValue()));
        insetterFormat11TextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthInsetterFormat11Item()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthInsetterFormat11Item().getMaxValue().intValue()));
        insetterFormat12TextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthInsetterFormat12Item()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthInsetterFormat12Item().getMaxValue().intValue()));
        insetterFormat13TextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthInsetterFormat13Item()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthInsetterFormat13Item().getMaxValue().intValue()));
        insetterFormat14TextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthInsetterFormat14Item()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthInsetterFormat14Item().getMaxValue().intValue()));
        insetterFormat15TextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthInsetterFormat15Item()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthInsetterFormat15Item().getMaxValue().intValue()));
        insetterFormat16TextField.setRange(new DefaultNumberRange(insetterSpecialModel.getItems().getLengthInsetterFormat16Item()
                .getMinValue().intValue(), insetterSpecialModel.getItems().getLengthInsetterFormat16Item().getMaxValue().intValue()));

        // With zero fraction digits the field text carries no decimal part. This keeps it readable
        // by Integer.parseInt in the action listeners. Giving any of these fields fraction digits
        // would make every commit from that field fail to parse and leave the model unchanged.
        sideFbConstTextField.setFractionDigits(0);
        sideFbGainTextField.setFractionDigits(0);
        sideDeadBandTextField.setFractionDigits(0);
        sideHysteresisTextField.setFractionDigits(0);
        sideDPortionTextField.setFractionDigits(0);
        sideIPortionTextField.setFractionDigits(0);
        
        levelInfluenceTextField.setFractionDigits(0);
        manComSlowForwardTextField.setFractionDigits(0);
        manComSlowBackwardTextField.setFractionDigits(0);
        manComFastForwardTextField.setFractionDigits(0);
        manComFastBackwardTextField.setFractionDigits(0);
        
        insetterDPortionTextField.setFractionDigits(0);
        insetterDDeadbandTextField.setFractionDigits(0);
        insetterDLimitTextField.setFractionDigits(0);
        insetterPPortionTextField.setFractionDigits(0);
        insetterPDeadbandTextField.setFractionDigits(0);
        insetterPLimitTextField.setFractionDigits(0);
        niveauIPortionTextField.setFractionDigits(0);
        niveauPPortionTextField.setFractionDigits(0);
        
        tachoOffsetTextField.setFractionDigits(0);
        
        insetterFormat1TextField.setFractionDigits(0);
        insetterFormat2TextField.setFractionDigits(0);
        insetterFormat3TextField.setFractionDigits(0);
        insetterFormat4TextField.setFractionDigits(0);
        insetterFormat5TextField.setFractionDigits(0);
        insetterFormat6TextField.setFractionDigits(0);
        insetterFormat7TextField.setFractionDigits(0);
        insetterFormat8TextField.setFractionDigits(0);
        insetterFormat9TextField.setFractionDigits(0);
        insetterFormat10TextField.setFractionDigits(0);
        insetterFormat11TextField.setFractionDigits(0);
        insetterFormat12TextField.setFractionDigits(0);
        insetterFormat13TextField.setFractionDigits(0);
        insetterFormat14TextField.setFractionDigits(0);
        insetterFormat15TextField.setFractionDigits(0);
        insetterFormat16TextField.setFractionDigits(0);
        
    }
    
    /**
     * Returns the panel built in the constructor, the same instance on every call, whether or not
     * a model is bound.
     */
    public ESeparatorPanel getPanel() {
        return mainPanel;
    }
    
    /**
     * Creates every widget before adding any, then places each one with CellConstraints(column,
     * row), or CellConstraints(column, row, columnSpan, rowSpan) for the headings. Nothing is
     * sized here, so column widths and row heights come from mainLayout.
     */
    private void createPanel(FormLayout mainLayout) {
        mainPanel = new ESeparatorPanel();
        // The caller's layout is installed before the first add, so each CellConstraints given to
        // add reaches the FormLayout as the component is added.
        mainPanel.setLayout(mainLayout);
        mainPanel.setNumHorizontalLines(0);

        // Side group widgets; unit labels exist only for the fb constant, deadband and hysteresis
        // rows.
        fbConstLabel = new ELabel();
        unitSideFbConstLabel = new ELabel();
        sideFbConstTextField = new ETextFieldDouble();

        fbGainLabel = new ELabel();
        sideFbGainTextField = new ETextFieldDouble();

        deadBandLabel = new ELabel();
        unitSideDeadBandLabel = new ELabel();
        sideDeadBandTextField = new ETextFieldDouble();

        hysteresisLabel = new ELabel();
        unitSideHysteresisLabel = new ELabel();
        sideHysteresisTextField = new ETextFieldDouble();

        dPortionLabel = new ELabel();
        sideDPortionTextField = new ETextFieldDouble();

        iPortionLabel = new ELabel();
        sideIPortionTextField = new ETextFieldDouble();

        // The section heading panels are created empty and never receive child components; their
        // text is set in updateI18NResources.
        influencePanel = new ESeparatorPanel();
        influencePanel.setNumHorizontalLines(0);

        levelInfluenceLabel = new ELabel();
        manComSlowForwardLabel = new ELabel();
        manComSlowBackwardLabel = new ELabel();
        manComFastForwardLabel = new ELabel();
        manComFastBackwardLabel = new ELabel();

        levelInfluenceTextField = new ETextFieldDouble();
        manComSlowForwardTextField = new ETextFieldDouble();
        manComSlowBackwardTextField = new ETextFieldDouble();
        manComFastForwardTextField = new ETextFieldDouble();
        manComFastBackwardTextField = new ETextFieldDouble();

        insetterPanel = new ESeparatorPanel();
        insetterPanel.setNumHorizontalLines(0);

        insetterDPortionLabel = new ELabel();
        insetterDDeadbandLabel = new ELabel();
        unitInsetterDDeadbandLabel = new ELabel();
        insetterDLimitLabel = new ELabel();
        unitInsetterDLimitLabel = new ELabel();
        insetterPPortionLabel = new ELabel();
        insetterPDeadbandLabel = new ELabel();
        unitInsetterPDeadbandLabel = new ELabel();
        insetterPLimitLabel = new ELabel();
        unitInsetterPLimitLabel = new ELabel();
        niveauIPortionLabel = new ELabel();
        niveauPPortionLabel = new ELabel();

        insetterDPortionTextField = new ETextFieldDouble();
        insetterDDeadbandTextField = new ETextFieldDouble();
        insetterDLimitTextField = new ETextFieldDouble();
        insetterPPortionTextField = new ETextFieldDouble();
        insetterPDeadbandTextField = new ETextFieldDouble();
        insetterPLimitTextField = new ETextFieldDouble();
        niveauIPortionTextField = new ETextFieldDouble();
        niveauPPortionTextField = new ETextFieldDouble();

        baseSpeedPanel = new ESeparatorPanel();
        baseSpeedPanel.setNumHorizontalLines(0);

        tachoOffsetLabel = new ELabel();
        unitTachoOffsetLabel = new ELabel();

        insetterFormat1Label = new ELabel();
        insetterFormat2Label = new ELabel();
        insetterFormat3Label = new ELabel();
        insetterFormat4Label = new ELabel();
        insetterFormat5Label = new ELabel();
        insetterFormat6Label = new ELabel();
        insetterFormat7Label = new ELabel();
        insetterFormat8Label = new ELabel();
        insetterFormat9Label = new ELabel();
        insetterFormat10Label = new ELabel();
        insetterFormat11Label = new ELabel();
        insetterFormat12Label = new ELabel();
        insetterFormat13Label = new ELabel();
        insetterFormat14Label = new ELabel();
        insetterFormat15Label = new ELabel();
        insetterFormat16Label = new ELabel();

        tachoOffsetTextField = new ETextFieldDouble();
        insetterFormat1TextField = new ETextFieldDouble();
        insetterFormat2TextField = new ETextFieldDouble();
        insetterFormat3TextField = new ETextFieldDouble();
        insetterFormat4TextField = new ETextFieldDouble();
        insetterFormat5TextField = new ETextFieldDouble();
        insetterFormat6TextField = new ETextFieldDouble();
        insetterFormat7TextField = new ETextFieldDouble();
        insetterFormat8TextField = new ETextFieldDouble();
        insetterFormat9TextField = new ETextFieldDouble();
        insetterFormat10TextField = new ETextFieldDouble();
        insetterFormat11TextField = new ETextFieldDouble();
        insetterFormat12TextField = new ETextFieldDouble();
        insetterFormat13TextField = new ETextFieldDouble();
        insetterFormat14TextField = new ETextFieldDouble();
        insetterFormat15TextField = new ETextFieldDouble();
        insetterFormat16TextField = new ETextFieldDouble();

        // Side group rows 2 to 7: label in column 2, field in column 12, unit in column 14.
        // Columns 3 to 11 and 13 receive nothing here, so any spacing there comes from mainLayout.
        mainPanel.add(fbConstLabel, new CellConstraints(2, 2));
        mainPanel.add(sideFbConstTextField, new CellConstraints(12, 2));
        mainPanel.add(unitSideFbConstLabel, new CellConstraints(14, 2));

        mainPanel.add(fbGainLabel, new CellConstraints(2, 3));
        mainPanel.add(sideFbGainTextField, new CellConstraints(12, 3));

        mainPanel.add(deadBandLabel, new CellConstraints(2, 4));
        mainPanel.add(sideDeadBandTextField, new CellConstraints(12, 4));
        mainPanel.add(unitSideDeadBandLabel, new CellConstraints(14, 4));

        mainPanel.add(hysteresisLabel, new CellConstraints(2, 5));
        mainPanel.add(sideHysteresisTextField, new CellConstraints(12, 5));
        mainPanel.add(unitSideHysteresisLabel, new CellConstraints(14, 5));

        mainPanel.add(dPortionLabel, new CellConstraints(2, 6));
        mainPanel.add(sideDPortionTextField, new CellConstraints(12, 6));

        mainPanel.add(iPortionLabel, new CellConstraints(2, 7));
        mainPanel.add(sideIPortionTextField, new CellConstraints(12, 7));

        // CellConstraints(1, 8, 5, 1) puts the heading in column 1 of row 8 and spans it over
        // columns 1 to 5, one row high; it covers the label, field and unit columns of the groups
        // below but not columns 12 and 14 used above.
        mainPanel.add(influencePanel, new CellConstraints(1, 8, 5, 1));
        mainPanel.add(levelInfluenceLabel, new CellConstraints(2, 9));
        mainPanel.add(manComSlowForwardLabel, new CellConstraints(2, 10));
        mainPanel.add(manComSlowBackwardLabel, new CellConstraints(2, 11));
        mainPanel.add(manComFastForwardLabel, new CellConstraints(2, 12));
        mainPanel.add(manComFastBackwardLabel, new CellConstraints(2, 13));

        // The influence fields share rows 9 to 13 with their labels, one pair per row, with the
        // field in column 4.
        mainPanel.add(levelInfluenceTextField, new CellConstraints(4, 9));
        mainPanel.add(manComSlowForwardTextField, new CellConstraints(4, 10));
        mainPanel.add(manComSlowBackwardTextField, new CellConstraints(4, 11));
        mainPanel.add(manComFastForwardTextField, new CellConstraints(4, 12));
        mainPanel.add(manComFastBackwardTextField, new CellConstraints(4, 13));

        // Second heading on row 14, spanning columns 1 to 5 like the first.
        mainPanel.add(insetterPanel, new CellConstraints(1, 14, 5, 1));
        // Unit labels go in column 6, but only on the deadband and limit rows 16, 17, 19 and 20.
        mainPanel.add(insetterDPortionLabel, new CellConstraints(2, 15));
        mainPanel.add(insetterDDeadbandLabel, new CellConstraints(2, 16));
        mainPanel.add(unitInsetterDDeadbandLabel, new CellConstraints(6, 16));
        mainPanel.add(insetterDLimitLabel, new CellConstraints(2, 17));
        mainPanel.add(unitInsetterDLimitLabel, new CellConstraints(6, 17));
        mainPanel.add(insetterPPortionLabel, new CellConstraints(2, 18));
        mainPanel.add(insetterPDeadbandLabel, new CellConstraints(2, 19));
        mainPanel.add(unitInsetterPDeadbandLabel, new CellConstraints(6, 19));
        mainPanel.add(insetterPLimitLabel, new CellConstraints(2, 20));
        mainPanel.add(unitInsetterPLimitLabel, new CellConstraints(6, 20));
        mainPanel.add(niveauIPortionLabel, new CellConstraints(2, 21));
        mainPanel.add(niveauPPortionLabel, new CellConstraints(2, 22));

        // Fields of the third group in column 4, one per row from 15 to 22, in the same order as
        // the labels above.
        mainPanel.add(insetterDPortionTextField, new CellConstraints(4, 15));
        mainPanel.add(insetterDDeadbandTextField, new CellConstraints(4, 16));
        mainPanel.add(insetterDLimitTextField, new CellConstraints(4, 17));
        mainPanel.add(insetterPPortionTextField, new CellConstraints(4, 18));
        mainPanel.add(insetterPDeadbandTextField, new CellConstraints(4, 19));
        mainPanel.add(insetterPLimitTextField, new CellConstraints(4, 20));
        mainPanel.add(niveauIPortionTextField, new CellConstraints(4, 21));
        mainPanel.add(niveauPPortionTextField, new CellConstraints(4, 22));

        // Third heading on row 23; everything after it, down to row 40, belongs to this section.
        mainPanel.add(baseSpeedPanel, new CellConstraints(1, 23, 5, 1));
        // The tacho offset is the only row of this section with a unit label, in column 6 of row
        // 24.
        mainPanel.add(tachoOffsetLabel, new CellConstraints(2, 24));
        mainPanel.add(unitTachoOffsetLabel, new CellConstraints(6, 24));
        mainPanel.add(insetterFormat1Label, new CellConstraints(2, 25));
        mainPanel.add(insetterFormat2Label, new CellConstraints(2, 26));
        mainPanel.add(insetterFormat3Label, new CellConstraints(2, 27));
        mainPanel.add(insetterFormat4Label, new CellConstraints(2, 28));
        mainPanel.add(insetterFormat5Label, new CellConstraints(2, 29));
        mainPanel.add(insetterFormat6Label, new CellConstraints(2, 30));
        mainPanel.add(insetterFormat7Label, new CellConstraints(2, 31));
        mainPanel.add(insetterFormat8Label, new CellConstraints(2, 32));
        mainPanel.add(insetterFormat9Label, new CellConstraints(2, 33));
        mainPanel.add(insetterFormat10Label, new CellConstraints(2, 34));
        mainPanel.add(insetterFormat11Label, new CellConstraints(2, 35));
        mainPanel.add(insetterFormat12Label, new CellConstraints(2, 36));
        mainPanel.add(insetterFormat13Label, new CellConstraints(2, 37));
        mainPanel.add(insetterFormat14Label, new CellConstraints(2, 38));
        mainPanel.add(insetterFormat15Label, new CellConstraints(2, 39));
        mainPanel.add(insetterFormat16Label, new CellConstraints(2, 40));

        // The field rows mirror the label rows: the tacho offset on 24 and format n on 24 + n,
        // ending with format 16 on row 40, the last row this panel uses.
        mainPanel.add(tachoOffsetTextField, new CellConstraints(4, 24));
        mainPanel.add(insetterFormat1TextField, new CellConstraints(4, 25));
        mainPanel.add(insetterFormat2TextField, new CellConstraints(4, 26));
        mainPanel.add(insetterFormat3TextField, new CellConstraints(4, 27));
        mainPanel.add(insetterFormat4TextField, new CellConstraints(4, 28));
        mainPanel.add(insetterFormat5TextField, new CellConstraints(4, 29));
        mainPanel.add(insetterFormat6TextField, new CellConstraints(4, 30));
        mainPanel.add(insetterFormat7TextField, new CellConstraints(4, 31));
        mainPanel.add(insetterFormat8TextField, new CellConstraints(4, 32));
        mainPanel.add(insetterFormat9TextField, new CellConstraints(4, 33));
        mainPanel.add(insetterFormat10TextField, new CellConstraints(4, 34));
        mainPanel.add(insetterFormat11TextField, new CellConstraints(4, 35));
        mainPanel.add(insetterFormat12TextField, new CellConstraints(4, 36));
        mainPanel.add(insetterFormat13TextField, new CellConstraints(4, 37));
        mainPanel.add(insetterFormat14TextField, new CellConstraints(4, 38));
        mainPanel.add(insetterFormat15TextField, new CellConstraints(4, 39));
        mainPanel.add(insetterFormat16TextField, new CellConstraints(4, 40));
    }
    
    /**
     * Sets every visible text from the given II18N: the main and section headings, the labels, the
     * unit labels and the side field tooltips. It touches only widgets, not the model, so it can
     * be called before reconnect and again whenever the language changes; each call overwrites all
     * these texts.
     */
    public void updateI18NResources(II18N i18n) {
        // The main panel carries the heading for the side group, which has no section panel of its
        // own.
        mainPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure"));
        fbConstLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbconstant"));
        // Only the six side fields get tooltips; no tooltip is set here for the fields of the
        // other groups.
        sideFbConstTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbconstant.tooltip"));
        // Unit labels are filled from shared unit keys, so the deadband, hysteresis and limit
        // units all show the same resolved text.
        unitSideFbConstLabel.setText(i18n.getString("melvelor.units.ms"));
        fbGainLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbgain"));
        sideFbGainTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbgain.tooltip"));
        deadBandLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.deadband"));
        sideDeadBandTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.deadband.tooltip"));
        unitSideDeadBandLabel.setText(i18n.getString("melvelor.units.1/100mm"));
        hysteresisLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.hysteresis"));
        sideHysteresisTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.hysteresis.tooltip"));
        unitSideHysteresisLabel.setText(i18n.getString("melvelor.units.1/100mm"));
        dPortionLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.dportion"));
        sideDPortionTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.dportion.tooltip"));
        iPortionLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.iportion"));
        sideIPortionTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.iportion.tooltip"));

        influencePanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.influence"));
        levelInfluenceLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.influence.level"));
        manComSlowForwardLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.influence.manuel.command.slow.forward"));
        manComSlowBackwardLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.influence.manuel.command.slow.backward"));
        manComFastForwardLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.influence.manuel.command.fast.forward"));
        manComFastBackwardLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.influence.manuel.command.fast.backward"));

        insetterPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.core"));
        insetterDPortionLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.special.core.insetter.d.portion"));
        insetterDDeadbandLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.special.core.insetter.d.deadband"));
        unitInsetterDDeadbandLabel.setText(i18n.getString("melvelor.units.1/100mm"));
        insetterDLimitLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.special.core.insetter.d.limit"));
        unitInsetterDLimitLabel.setText(i18n.getString("melvelor.units.1/100mm"));
        insetterPPortionLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.special.core.insetter.p.portion"));
        insetterPDeadbandLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.special.core.insetter.p.deadband"));
        unitInsetterPDeadbandLabel.setText(i18n.getString("melvelor.units.1/100mm"));
        insetterPLimitLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.special.core.insetter.p.limit"));
        unitInsetterPLimitLabel.setText(i18n.getString("melvelor.units.1/100mm"));
        niveauIPortionLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.special.core.niveau.i.portion"));
        niveauPPortionLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.special.core.niveau.p.portion"));

        baseSpeedPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed"));
        tachoOffsetLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.tacho.offset"));
        unitTachoOffsetLabel.setText(i18n.getString("melvelor.units.mV"));

        // Each format label is the shared format caption with a space and its number appended; if
        // the caption resolves to "Format", label 7 reads "Format 7". The number is appended in
        // code rather than taken from the resource, so it is the same in every language.
        insetterFormat1Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format") + " 1");
        insetterFormat2Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format") + " 2");
        insetterFormat3Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format") + " 3");
        insetterFormat4Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format") + " 4");
        insetterFormat5Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format") + " 5");
        insetterFormat6Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format") + " 6");
        insetterFormat7Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format") + " 7");
        insetterFormat8Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format") + " 8");
        insetterFormat9Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format") + " 9");
        insetterFormat10Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format") + " 10");
        insetterFormat11Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format") + " 11");
        insetterFormat12Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format") + " 12");
        insetterFormat13Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format") + " 13");
        insetterFormat14Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format") + " 14");
        insetterFormat15Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format") + " 15");
        insetterFormat16Label.setText(i18n.getString("melvelor.register.service.extended.controllerparams.insetter.standard.basespeed.format") + " 16");
    }
    
    /**
     * Registers one Listener<TristateInteger> per value on the bound model and one ActionListener
     * per field, 36 of each. The model must already be set, since every line dereferences
     * insetterSpecialModel. Nothing here checks whether these listeners are already registered, so
     * each call should be paired with one removeListener.
     */
    public void addListener() {
        // Model-to-field direction: each listenable reports a TristateInteger for one value, and
        // its listener updates only the field of the same stem.
        insetterSpecialModel.getFbConstValueSideListenable().addListener(sideFbConstListener);
        insetterSpecialModel.getFbGainValueSideListenable().addListener(sideFbGainListener);
        insetterSpecialModel.getDeadBandValueSideListenable().addListener(sideDeadBandListener);
        insetterSpecialModel.getHysteresisValueSideListenable().addListener(sideHysteresisListener);
        insetterSpecialModel.getDPortionValueSideListenable().addListener(sideDPortionListener);
        insetterSpecialModel.getIPortionValueSideListenable().addListener(sideIPortionListener);

        insetterSpecialModel.getLevelInfluenceValueListenable().addListener(levelInfluenceListener);
        insetterSpecialModel.getManComSlowForwardValueListenable().addListener(manComSlowForwardListener);
        insetterSpecialModel.getManComSlowBackwardValueListenable().addListener(manComSlowBackwardListener);
        insetterSpecialModel.getManComFastForwardValueListenable().addListener(manComFastForwardListener);
        insetterSpecialModel.getManComFastBackwardValueListenable().addListener(manComFastBackwardListener);

        insetterSpecialModel.getInsetterDPortionValueListenable().addListener(insetterDPortionListener);
        insetterSpecialModel.getInsetterDDeadbandValueListenable().addListener(insetterDDeadbandListener);
        insetterSpecialModel.getInsetterDLimitValueListenable().addListener(insetterDLimitListener);
        insetterSpecialModel.getInsetterPPortionValueListenable().addListener(insetterPPortionListener);
        insetterSpecialModel.getInsetterPDeadbandValueListenable().addListener(insetterPDeadbandListener);
        insetterSpecialModel.getInsetterPLimitValueListenable().addListener(insetterPLimitListener);
        insetterSpecialModel.getNiveauIPortionValueListenable().addListener(niveauIPortionListener);
        insetterSpecialModel.getNiveauPPortionValueListenable().addListener(niveauPPortionListener);

        insetterSpecialModel.getTachoOffsetValueListenable().addListener(tachoOffsetListener);
        insetterSpecialModel.getInsetterFormat1ValueListenable().addListener(insetterFormat1Listener);
        insetterSpecialModel.getInsetterFormat2ValueListenable().addListener(insetterFormat2Listener);
        insetterSpecialModel.getInsetterFormat3ValueListenable().addListener(insetterFormat3Listener);
        insetterSpecialModel.getInsetterFormat4ValueListenable().addListener(insetterFormat4Listener);
        insetterSpecialModel.getInsetterFormat5ValueListenable().addListener(insetterFormat5Listener);
        insetterSpecialModel.getInsetterFormat6ValueListenable().addListener(insetterFormat6Listener);
        insetterSpecialModel.getInsetterFormat7ValueListenable().addListener(insetterFormat7Listener);
        insetterSpecialModel.getInsetterFormat8ValueListenable().addListener(insetterFormat8Listener);
        insetterSpecialModel.getInsetterFormat9ValueListenable().addListener(insetterFormat9Listener);
        insetterSpecialModel.getInsetterFormat10ValueListenable().addListener(insetterFormat10Listener);
        insetterSpecialModel.getInsetterFormat11ValueListenable().addListener(insetterFormat11Listener);
        insetterSpecialModel.getInsetterFormat12ValueListenable().addListener(insetterFormat12Listener);
        insetterSpecialModel.getInsetterFormat13ValueListenable().addListener(insetterFormat13Listener);
        insetterSpecialModel.getInsetterFormat14ValueListenable().addListener(insetterFormat14Listener);
        insetterSpecialModel.getInsetterFormat15ValueListenable().addListener(insetterFormat15Listener);
        insetterSpecialModel.getInsetterFormat16ValueListenable().addListener(insetterFormat16Listener);

        // Field-to-model direction: each action listener reads the text of its own event source,
        // so attaching a listener to a different field would send that field's text to the setter
        // the listener names.
        sideFbConstTextField.addActionListener(sideFbConstActionListener);
        sideFbGainTextField.addActionListener(sidefbGainActionListener);
        sideDeadBandTextField.addActionListener(sideDeadBandActionListener);
        sideHysteresisTextField.addActionListener(sideHysteresisActionListener);
        sideDPortionTextField.addActionListener(sideDPortionActionListener);
        sideIPortionTextField.addActionListener(sideIPortionActionListener);

        levelInfluenceTextField.addActionListener(levelInfluenceActionListener);
        manComSlowForwardTextField.addActionListener(manComSlowForwardActionListener);
        manComSlowBackwardTextField.addActionListener(manComSlowBackwardActionListener);
        manComFastForwardTextField.addActionListener(manComFastForwardActionListener);
        manComFastBackwardTextField.addActionListener(manComFastBackwardActionListener);

        insetterDPortionTextField.addActionListener(insetterDPortionActionListener);
        insetterDDeadbandTextField.addActionListener(insetterDDeadbandActionListener);
        insetterDLimitTextField.addActionListener(insetterDLimitActionListener);
        insetterPPortionTextField.addActionListener(insetterPPortionActionListener);
        insetterPDeadbandTextField.addActionListener(insetterPDeadbandActionListener);
        insetterPLimitTextField.addActionListener(insetterPLimitActionListener);
        // The two niveau action listeners have Label in their names, but they are attached to the
        // niveau text fields and call the niveau setters.
        niveauIPortionTextField.addActionListener(niveauIPortionLabelActionListener);
        niveauPPortionTextField.addActionListener(niveauPPortionLabelActionListener);

        tachoOffsetTextField.addActionListener(tachoOffsetActionListener);
        insetterFormat1TextField.addActionListener(insetterFormat1ActionListener);
        insetterFormat2TextField.addActionListener(insetterFormat2ActionListener);
        insetterFormat3TextField.addActionListener(insetterFormat3ActionListener);
        insetterFormat4TextField.addActionListener(insetterFormat4ActionListener);
        insetterFormat5TextField.addActionListener(insetterFormat5ActionListener);
        insetterFormat6TextField.addActionListener(insetterFormat6ActionListener);
        insetterFormat7TextField.addActionListener(insetterFormat7ActionListener);
        insetterFormat8TextField.addActionListener(insetterFormat8ActionListener);
        insetterFormat9TextField.addActionListener(insetterFormat9ActionListener);
        insetterFormat10TextField.addActionListener(insetterFormat10ActionListener);
        insetterFormat11TextField.addActionListener(insetterFormat11ActionListener);
        insetterFormat12TextField.addActionListener(insetterFormat12ActionListener);
        insetterFormat13TextField.addActionListener(insetterFormat13ActionListener);
        insetterFormat14TextField.addActionListener(insetterFormat14ActionListener);
        insetterFormat15TextField.addActionListener(insetterFormat15ActionListener);
        insetterFormat16TextField.addActionListener(insetterFormat16ActionListener);
    }
    
    /**
     * Detaches the same 72 listener objects that addListener attached, working on the listenables
     * of the model held at call time. The listeners are final fields, so removal finds the same
     * instances; if the model field has been replaced in between, the earlier model's listenables
     * are not reached.
     */
    public void removeListener() {
        insetterSpecialModel.getFbConstValueSideListenable().removeListener(sideFbConstListener);
        insetterSpecialModel.getFbGainValueSideListenable().removeListener(sideFbGainListener);
        insetterSpecialModel.getDeadBandValueSideListenable().removeListener(sideDeadBandListener);
        insetterSpecialModel.getHysteresisValueSideListenable().removeListener(sideHysteresisListener);
        insetterSpecialModel.getDPortionValueSideListenable().removeListener(sideDPortionListener);
        insetterSpecialModel.getIPortionValueSideListenable().removeListener(sideIPortionListener);

        insetterSpecialModel.getLevelInfluenceValueListenable().removeListener(levelInfluenceListener);
        insetterSpecialModel.getManComSlowForwardValueListenable().removeListener(manComSlowForwardListener);
        insetterSpecialModel.getManComSlowBackwardValueListenable().removeListener(manComSlowBackwardListener);
        insetterSpecialModel.getManComFastForwardValueListenable().removeListener(manComFastForwardListener);
        insetterSpecialModel.getManComFastBackwardValueListenable().removeListener(manComFastBackwardListener);

        insetterSpecialModel.getInsetterDPortionValueListenable().removeListener(insetterDPortionListener);
        insetterSpecialModel.getInsetterDDeadbandValueListenable().removeListener(insetterDDeadbandListener);
        insetterSpecialModel.getInsetterDLimitValueListenable().removeListener(insetterDLimitListener);
        insetterSpecialModel.getInsetterPPortionValueListenable().removeListener(insetterPPortionListener);
        insetterSpecialModel.getInsetterPDeadbandValueListenable().removeListener(insetterPDeadbandListener);
        insetterSpecialModel.getInsetterPLimitValueListenable().removeListener(insetterPLimitListener);
        insetterSpecialModel.getNiveauIPortionValueListenable().removeListener(niveauIPortionListener);
        insetterSpecialModel.getNiveauPPortionValueListenable().removeListener(niveauPPortionListener);

        insetterSpecialModel.getTachoOffsetValueListenable().removeListener(tachoOffsetListener);
        insetterSpecialModel.getInsetterFormat1ValueListenable().removeListener(insetterFormat1Listener);
        insetterSpecialModel.getInsetterFormat2ValueListenable().removeListener(insetterFormat2Listener);
        insetterSpecialModel.getInsetterFormat3ValueListenable().removeListener(insetterFormat3Listener);
        insetterSpecialModel.getInsetterFormat4ValueListenable().removeListener(insetterFormat4Listener);
        insetterSpecialModel.getInsetterFormat5ValueListenable().removeListener(insetterFormat5Listener);
        insetterSpecialModel.getInsetterFormat6ValueListenable().removeListener(insetterFormat6Listener);
        insetterSpecialModel.getInsetterFormat7ValueListenable().removeListener(insetterFormat7Listener);
        insetterSpecialModel.getInsetterFormat8ValueListenable().removeListener(insetterFormat8Listener);
        insetterSpecialModel.getInsetterFormat9ValueListenable().removeListener(insetterFormat9Listener);
        insetterSpecialModel.getInsetterFormat10ValueListenable().removeListener(insetterFormat10Listener);
        insetterSpecialModel.getInsetterFormat11ValueListenable().removeListener(insetterFormat11Listener);
        insetterSpecialModel.getInsetterFormat12ValueListenable().removeListener(insetterFormat12Listener);
        insetterSpecialModel.getInsetterFormat13ValueListenable().removeListener(insetterFormat13Listener);
        insetterSpecialModel.getInsetterFormat14ValueListenable().removeListener(insetterFormat14Listener);
        insetterSpecialModel.getInsetterFormat15ValueListenable().removeListener(insetterFormat15Listener);
        insetterSpecialModel.getInsetterFormat16ValueListenable().removeListener(insetterFormat16Listener);

        sideFbConstTextField.removeActionListener(sideFbConstActionListener);
        // sidefbGainActionListener is spelled with a lower-case f both here and in addListener, so
        // the instance removed is the one that was added.
        sideFbGainTextField.removeActionListener(sidefbGainActionListener);
        sideDeadBandTextField.removeActionListener(sideDeadBandActionListener);
        sideHysteresisTextField.removeActionListener(sideHysteresisActionListener);
        sideDPortionTextField.removeActionListener(sideDPortionActionListener);
        sideIPortionTextField.removeActionListener(sideIPortionActionListener);

        levelInfluenceTextField.removeActionListener(levelInfluenceActionListener);
        manComSlowForwardTextField.removeActionListener(manComSlowForwardActionListener);
        manComSlowBackwardTextField.removeActionListener(manComSlowBackwardActionListener);
        manComFastForwardTextField.removeActionListener(manComFastForwardActionListener);
        manComFastBackwardTextField.removeActionListener(manComFastBackwardActionListener);

        insetterDPortionTextField.removeActionListener(insetterDPortionActionListener);
        insetterDDeadbandTextField.removeActionListener(insetterDDeadbandActionListener);
        insetterDLimitTextField.removeActionListener(insetterDLimitActionListener);
        insetterPPortionTextField.removeActionListener(insetterPPortionActionListener);
        insetterPDeadbandTextField.removeActionListener(insetterPDeadbandActionListener);
        insetterPLimitTextField.removeActionListener(insetterPLimitActionListener);
        niveauIPortionTextField.removeActionListener(niveauIPortionLabelActionListener);
        niveauPPortionTextField.removeActionListener(niveauPPortionLabelActionListener);

        tachoOffsetTextField.removeActionListener(tachoOffsetActionListener);
        insetterFormat1TextField.removeActionListener(insetterFormat1ActionListener);
        insetterFormat2TextField.removeActionListener(insetterFormat2ActionListener);
        insetterFormat3TextField.removeActionListener(insetterFormat3ActionListener);
        insetterFormat4TextField.removeActionListener(insetterFormat4ActionListener);
        insetterFormat5TextField.removeActionListener(insetterFormat5ActionListener);
        insetterFormat6TextField.removeActionListener(insetterFormat6ActionListener);
        insetterFormat7TextField.removeActionListener(insetterFormat7ActionListener);
        insetterFormat8TextField.removeActionListener(insetterFormat8ActionListener);
        insetterFormat9TextField.removeActionListener(insetterFormat9ActionListener);
        insetterFormat10TextField.removeActionListener(insetterFormat10ActionListener);
        insetterFormat11TextField.removeActionListener(insetterFormat11ActionListener);
        insetterFormat12TextField.removeActionListener(insetterFormat12ActionListener);
        insetterFormat13TextField.removeActionListener(insetterFormat13ActionListener);
        insetterFormat14TextField.removeActionListener(insetterFormat14ActionListener);
        insetterFormat15TextField.removeActionListener(insetterFormat15ActionListener);
        insetterFormat16TextField.removeActionListener(insetterFormat16ActionListener);
    }
    
    /**
     * Returns true when the source field's text is a whole number that Integer.parseInt accepts.
     */
    private static boolean isWholeNumber(ActionEvent e) {
        // Only whether parseInt throws matters; the parsed value is discarded here and parsed
        // again by the caller. For example "-40" and "+40" pass, while " 40" with a leading space
        // and "4e2" fail.
        try {
            // The event source is cast to ETextField; a source of another type throws
            // ClassCastException, which this catch does not handle.
            Integer.parseInt(((ETextField) e.getSource()).getText());
            return true;
        } catch (NumberFormatException ex) {
            // Overflow is reported the same way: "2147483648" is one above Integer.MAX_VALUE and
            // returns false.
            return false;
        }
    }
    
    /**
     * Commits the side fb constant field to setFbConstValueSide; committing the text 120 calls the
     * setter with 120. It is registered in addListener and removed in removeListener.
     */
    private final ActionListener sideFbConstActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The whole field text must parse as a decimal int. Empty text, a lone sign, a decimal
            // separator or a value outside the int range is not a whole number, so the model setter is
            // not called in that case.
            if (isWholeNumber(e)) {
                // The text is parsed a second time to obtain the value; it parses because
                // isWholeNumber has just accepted the same text.
                insetterSpecialModel.setFbConstValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Same commit pattern for the side fb gain field, calling setFbGainValueSide; text such as
     * "7.5" fails the check and the setter is not called.
     */
    private final ActionListener sidefbGainActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setFbGainValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits the side deadband field to setDeadBandValueSide. An unparsable entry is skipped, and
     * the setter is not called.
     */
    private final ActionListener sideDeadBandActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                // The parsed int is passed straight through; no check against the range set in
                // setItemProperties is made here.
                insetterSpecialModel.setDeadBandValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits the side hysteresis field to setHysteresisValueSide; the number is taken in the unit
     * shown by the label in column 14 of its row.
     */
    private final ActionListener sideHysteresisActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setHysteresisValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits the side D portion field to setDPortionValueSide; for example "15" becomes 15.
     */
    private final ActionListener sideDPortionActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setDPortionValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    private final ActionListener sideIPortionActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setIPortionValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits the level influence field to setLevelInfluenceValue; negative entries such as "-3"
     * parse and are passed on as -3.
     */
    private final ActionListener levelInfluenceActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setLevelInfluenceValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits the slow forward manual command field to setManComSlowForwardValue.
     */
    private final ActionListener manComSlowForwardActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setManComSlowForwardValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits the slow backward manual command field to setManComSlowBackwardValue; it has its own
     * listener, separate from the forward one above.
     */
    private final ActionListener manComSlowBackwardActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setManComSlowBackwardValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits the fast forward manual command field to setManComFastForwardValue.
     */
    private final ActionListener manComFastForwardActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setManComFastForwardValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits the fast backward manual command field to setManComFastBackwardValue, the last of
     * the influence group.
     */
    private final ActionListener manComFastBackwardActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setManComFastBackwardValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits the insetter D portion field to setInsetterDPortionValue, the first field of the
     * third group.
     */
    private final ActionListener insetterDPortionActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterDPortionValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits the insetter D deadband field to setInsetterDDeadbandValue; the value is in the unit
     * shown in column 6 of row 16.
     */
    private final ActionListener insetterDDeadbandActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterDDeadbandValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits the insetter D limit field to setInsetterDLimitValue; its unit label sits in column
     * 6 of row 17.
     */
    private final ActionListener insetterDLimitActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterDLimitValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits the insetter P portion field to setInsetterPPortionValue.
     */
    private final ActionListener insetterPPortionActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterPPortionValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits the insetter P deadband field to setInsetterPDeadbandValue; its unit label sits in
     * column 6 of row 19.
     */
    private final ActionListener insetterPDeadbandActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterPDeadbandValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits the insetter P limit field to setInsetterPLimitValue; its unit label sits in column
     * 6 of row 20.
     */
    private final ActionListener insetterPLimitActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterPLimitValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    private final ActionListener niveauIPortionLabelActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setNiveauIPortionValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits the niveau P portion field to setNiveauPPortionValue, the last field of the third
     * group.
     */
    private final ActionListener niveauPPortionLabelActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setNiveauPPortionValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits the tacho offset field to setTachoOffsetValue; the number is in the unit shown in
     * column 6 of row 24.
     */
    private final ActionListener tachoOffsetActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setTachoOffsetValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits format field 1 to setInsetterFormat1Value; each numbered format listener below calls
     * the setter with its own number.
     */
    private final ActionListener insetterFormat1ActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterFormat1Value(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits format field 2 to setInsetterFormat2Value.
     */
    private final ActionListener insetterFormat2ActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterFormat2Value(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits format field 3 to setInsetterFormat3Value.
     */
    private final ActionListener insetterFormat3ActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterFormat3Value(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits format field 4 to setInsetterFormat4Value.
     */
    private final ActionListener insetterFormat4ActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterFormat4Value(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits format field 5 to setInsetterFormat5Value.
     */
    private final ActionListener insetterFormat5ActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterFormat5Value(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits format field 6 to setInsetterFormat6Value.
     */
    private final ActionListener insetterFormat6ActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterFormat6Value(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits format field 7 to setInsetterFormat7Value.
     */
    private final ActionListener insetterFormat7ActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterFormat7Value(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits format field 8 to setInsetterFormat8Value.
     */
    private final ActionListener insetterFormat8ActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterFormat8Value(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits format field 9 to setInsetterFormat9Value.
     */
    private final ActionListener insetterFormat9ActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterFormat9Value(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits format field 10 to setInsetterFormat10Value.
     */
    private final ActionListener insetterFormat10ActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterFormat10Value(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits format field 11 to setInsetterFormat11Value.
     */
    private final ActionListener insetterFormat11ActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterFormat11Value(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits format field 12 to setInsetterFormat12Value.
     */
    private final ActionListener insetterFormat12ActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterFormat12Value(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits format field 13 to setInsetterFormat13Value.
     */
    private final ActionListener insetterFormat13ActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterFormat13Value(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits format field 14 to setInsetterFormat14Value.
     */
    private final ActionListener insetterFormat14ActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterFormat14Value(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits format field 15 to setInsetterFormat15Value.
     */
    private final ActionListener insetterFormat15ActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterFormat15Value(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Commits format field 16 to setInsetterFormat16Value, the field on row 40.
     */
    private final ActionListener insetterFormat16ActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (isWholeNumber(e)) {
                insetterSpecialModel.setInsetterFormat16Value(Integer.parseInt(((ETextField) e.getSource()).getText()));
            }
        }
    };

    /**
     * Mirrors the model's side fb constant into its field. setTristate runs on every change, with
     * true or false, so the field leaves its tristate display as soon as a plain value arrives.
     * The number is written, and getValue() read, only when the value is not tristate; for a plain
     * 35 the field clears tristate and shows 35.
     */
    private final Listener<TristateInteger> sideFbConstListener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            // Called before setValue, so the tristate flag is already cleared when the new number
            // is written.
            sideFbConstTextField.setTristate(tristateInteger.isTristate());
            // In the tristate case the field keeps whatever number it showed before; only its
            // tristate flag changes.
            if (!tristateInteger.isTristate()) {
                // intValue() narrows the reported value to int before it reaches the field.
                sideFbConstTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors the side fb gain value into its field, with the same tristate handling as the fb
     * constant listener.
     */
    private final Listener<TristateInteger> sideFbGainListener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            sideFbGainTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                sideFbGainTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors the side deadband value into its field; a tristate value sets only the flag and
     * leaves the shown number unchanged.
     */
    private final Listener<TristateInteger> sideDeadBandListener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            sideDeadBandTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                sideDeadBandTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors the side hysteresis value into its field: tristate flag first, then the number when
     * it is not tristate.
     */
    private final Listener<TristateInteger> sideHysteresisListener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            sideHysteresisTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                sideHysteresisTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors the side D portion value into its field with the same two steps.
     */
    private final Listener<TristateInteger> sideDPortionListener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            sideDPortionTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                sideDPortionTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    private final Listener<TristateInteger> sideIPortionListener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            sideIPortionTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                sideIPortionTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors the level influence value into its field; a plain -3 clears tristate and shows -3.
     */
    private final Listener<TristateInteger> levelInfluenceListener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            levelInfluenceTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                levelInfluenceTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors the slow forward manual command value into its field.
     */
    private final Listener<TristateInteger> manComSlowForwardListener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            manComSlowForwardTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                manComSlowForwardTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors the slow backward manual command value into its field.
     */
    private final Listener<TristateInteger> manComSlowBackwardListener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            manComSlowBackwardTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                manComSlowBackwardTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors the fast forward manual command value into its field.
     */
    private final Listener<TristateInteger> manComFastForwardListener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            manComFastForwardTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                manComFastForwardTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors the fast backward manual command value into its field, the last of the influence
     * group.
     */
    private final Listener<TristateInteger> manComFastBackwardListener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            manComFastBackwardTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                manComFastBackwardTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors the insetter D portion value into its field.
     */
    private final Listener<TristateInteger> insetterDPortionListener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterDPortionTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterDPortionTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors the insetter D deadband value into its field; the tristate flag is set before any
     * number is written.
     */
    private final Listener<TristateInteger> insetterDDeadbandListener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterDDeadbandTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterDDeadbandTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors the insetter D limit value into its field.
     */
    private final Listener<TristateInteger> insetterDLimitListener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterDLimitTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterDLimitTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors the insetter P portion value into its field.
     */
    private final Listener<TristateInteger> insetterPPortionListener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterPPortionTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterPPortionTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors the insetter P deadband value into its field.
     */
    private final Listener<TristateInteger> insetterPDeadbandListener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterPDeadbandTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterPDeadbandTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors the insetter P limit value into its field.
     */
    private final Listener<TristateInteger> insetterPLimitListener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterPLimitTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterPLimitTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    private final Listener<TristateInteger> niveauIPortionListener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            niveauIPortionTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                niveauIPortionTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors the niveau P portion value into its field, the last of the third group.
     */
    private final Listener<TristateInteger> niveauPPortionListener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            niveauPPortionTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                niveauPPortionTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors the tacho offset value into its field on row 24.
     */
    private final Listener<TristateInteger> tachoOffsetListener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            tachoOffsetTextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                tachoOffsetTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors format value 1 into format field 1; each numbered listener below updates only the
     * field with its own number.
     */
    private final Listener<TristateInteger> insetterFormat1Listener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterFormat1TextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterFormat1TextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors format value 2 into format field 2.
     */
    private final Listener<TristateInteger> insetterFormat2Listener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterFormat2TextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterFormat2TextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors format value 3 into format field 3.
     */
    private final Listener<TristateInteger> insetterFormat3Listener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterFormat3TextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterFormat3TextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors format value 4 into format field 4.
     */
    private final Listener<TristateInteger> insetterFormat4Listener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterFormat4TextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterFormat4TextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors format value 5 into format field 5.
     */
    private final Listener<TristateInteger> insetterFormat5Listener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterFormat5TextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterFormat5TextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors format value 6 into format field 6.
     */
    private final Listener<TristateInteger> insetterFormat6Listener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterFormat6TextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterFormat6TextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors format value 7 into format field 7.
     */
    private final Listener<TristateInteger> insetterFormat7Listener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterFormat7TextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterFormat7TextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors format value 8 into format field 8.
     */
    private final Listener<TristateInteger> insetterFormat8Listener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterFormat8TextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterFormat8TextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors format value 9 into format field 9.
     */
    private final Listener<TristateInteger> insetterFormat9Listener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterFormat9TextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterFormat9TextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors format value 10 into format field 10.
     */
    private final Listener<TristateInteger> insetterFormat10Listener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterFormat10TextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterFormat10TextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors format value 11 into format field 11.
     */
    private final Listener<TristateInteger> insetterFormat11Listener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterFormat11TextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterFormat11TextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors format value 12 into format field 12.
     */
    private final Listener<TristateInteger> insetterFormat12Listener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterFormat12TextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterFormat12TextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors format value 13 into format field 13.
     */
    private final Listener<TristateInteger> insetterFormat13Listener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterFormat13TextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterFormat13TextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors format value 14 into format field 14.
     */
    private final Listener<TristateInteger> insetterFormat14Listener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterFormat14TextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterFormat14TextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors format value 15 into format field 15.
     */
    private final Listener<TristateInteger> insetterFormat15Listener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterFormat15TextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterFormat15TextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Mirrors format value 16 into format field 16, on row 40, the last of the 36 model listeners.
     */
    private final Listener<TristateInteger> insetterFormat16Listener = new Listener<TristateInteger>() {
        @Override
        public void changed(TristateInteger tristateInteger) {
            insetterFormat16TextField.setTristate(tristateInteger.isTristate());
            if (!tristateInteger.isTristate()) {
                insetterFormat16TextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };
}
