/*
 * Builds a grid of labelled integer entry fields and keeps it in two-way step with one
 * GravureControllerParameterModel at a time. The constructor lays out all components in the
 * caller's FormLayout, updateI18NResources fills in texts, tooltips and unit labels, and reconnect
 * stores the model, copies its item limits into the field ranges and registers the listeners.
 * Values flow from the model through fifteen TristateInteger listeners into the fields. They flow
 * back through fifteen ActionListeners that parse the field text and call the matching model
 * setter. The gravureModel field is the shared state: the action listeners read it when they fire,
 * and disconnect removes listeners from whatever it holds at that moment.
 */
package de.melvelor.register.presentation.form.service.controller.parameter.config;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.presenter.controller.parameter.GravureControllerParameterModel;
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
 * Form for the gravure controller parameters. It has five rows (feedback constant, feedback gain,
 * dead band, hysteresis, D portion) and three value columns per row (length, length extended,
 * side). It binds each of the fifteen fields to its own value on a
 * GravureControllerParameterModel.
 */
public class ControllerGravurePanel {

  /**
   * The one container that createPanel adds every label and field to. It is created once and
   * handed out unchanged by getPanel.
   */
  private ESeparatorPanel mainPanel;
  /**
   * Row label for the feedback-constant row, placed at column 2, row 2. Its text comes only from
   * updateI18NResources.
   */
  private ELabel fbConstLabel;
  /**
   * The three unit labels of the feedback-constant row sit in columns 6, 10 and 14.
   * updateI18NResources gives each one the same ms unit key.
   */
  private ELabel unitLengthFbConstLabel;
  private ELabel unitLengthExtendedFbConstLabel;
  private ELabel unitSideFbConstLabel;
  /**
   * The three value fields of the feedback-constant row, in columns 4, 8 and 12. They get their
   * ranges from setItemProperties and their values from the matching model listeners.
   */
  private ETextFieldDouble lengthFbConstTextField;
  private ETextFieldDouble lengthExtendedFbConstTextField;
  private ETextFieldDouble sideFbConstTextField;
  /**
   * The gain row has a label and three fields but no unit labels, so it has four fields in this
   * block rather than eight.
   */
  private ELabel fbGainLabel;
  private ETextFieldDouble lengthFbGainTextField;
  private ETextFieldDouble lengthExtendedFbGainTextField;
  private ETextFieldDouble sideFbGainTextField;
  /**
   * Dead-band row: a label, three unit labels and three fields, laid out like the
   * feedback-constant row in row 4.
   */
  private ELabel deadBandLabel;
  private ELabel unitLengthDeadBandLabel;
  private ELabel unitLengthExtendedDeadBandLabel;
  private ELabel unitSideDeadBandLabel;
  private ETextFieldDouble lengthDeadBandTextField;
  private ETextFieldDouble lengthExtendedDeadBandTextField;
  private ETextFieldDouble sideDeadBandTextField;
  /**
   * Hysteresis row in row 5. It uses the same 1/100 mm unit key as the dead-band row.
   */
  private ELabel hysteresisLabel;
  private ELabel unitLengthHysteresisLabel;
  private ELabel unitLengthExtendedHysteresisLabel;
  private ELabel unitSideHysteresisLabel;
  private ETextFieldDouble lengthHysteresisTextField;
  private ETextFieldDouble lengthExtendedHysteresisTextField;
  private ETextFieldDouble sideHysteresisTextField;
  /**
   * D-portion row in row 6. Like the gain row, it has no unit labels.
   */
  private ELabel dPortionLabel;
  private ETextFieldDouble lengthDPortionTextField;
  private ETextFieldDouble lengthExtendedDPortionTextField;
  private ETextFieldDouble sideDPortionTextField;
  /**
   * Null until the first reconnect. The action listeners read this field each time they fire, so
   * after a reconnect, Enter in a field goes to the new model and not the one that was current
   * when the listener was added.
   */
  private GravureControllerParameterModel gravureModel;

  /**
   * Only builds the components. Texts come from updateI18NResources, and ranges, values and
   * listeners from reconnect.
   */
  public ControllerGravurePanel(final FormLayout mainLayout) {
    // The listener fields are initialised before this constructor body runs, but they only touch
    // the text fields when invoked. By then createPanel has assigned every component, so no
    // listener sees a null field.
    createPanel(mainLayout);
  }

  /**
   * Binds the panel to a model: reads the limits, then registers both listener sets. Call
   * disconnect before the next reconnect. removeListener works on whatever gravureModel holds at
   * that moment, so once the field is replaced, the previous model's listeners can no longer be
   * removed from here.
   */
  public void reconnect(final GravureControllerParameterModel paramGravureModel) {
    // Assigned first because both setItemProperties and addListener read gravureModel and would
    // otherwise work on the previous model or on null.
    this.gravureModel = paramGravureModel;
    // Ranges are set before any listener of the new model is registered, so values pushed through
    // the new listeners reach fields that already carry this model's limits.
    setItemProperties();
    // Registers on the model just stored. If the previous model was not disconnected first, its
    // listeners stay attached to it and removeListener can no longer reach them.
    addListener();
  }

  /**
   * Precondition: reconnect has run at least once. Before that, gravureModel is null and
   * removeListener fails with a NullPointerException on its first line.
   */
  public void disconnect() {
    // gravureModel is not cleared here. The panel keeps its reference until the next reconnect,
    // and a second disconnect without a reconnect in between calls removeListener on the same
    // model again.
    removeListener();
  }

  /**
   * The limits come from the model items, so they are re-read on every reconnect, and a model with
   * different limits gets different field ranges. Each min and max passes through intValue, so
   * every range is whole-numbered.
   */
  private void setItemProperties() {
    // Example: if the length feedback-constant item reports min 0 and max 500, the field gets
    // DefaultNumberRange(0, 500). If an item returns a Double such as 12.9, intValue drops the
    // fraction and the bound becomes 12. Both getters on one statement must name the same item,
    // because nothing here checks that min and max belong together.
    lengthFbConstTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getLengthFbConstItem().getMinValue().intValue(),
        gravureModel.getItems().getLengthFbConstItem().getMaxValue().intValue()));
    lengthExtendedFbConstTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getLengthExtendedFbConstItem().getMinValue().intValue(),
        gravureModel.getItems().getLengthExtendedFbConstItem().getMaxValue().intValue()));
    sideFbConstTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getSideFbConstItem().getMinValue().intValue(), gravureModel.getItems()
        .getSideFbConstItem().getMaxValue().intValue()));

    // Gain row, same mapping: each field takes min and max from its own FbGain item. A model with
    // different gain limits changes these three ranges on the next reconnect.
    lengthFbGainTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getLengthFbGainItem().getMinValue().intValue(), gravureModel.getItems()
        .getLengthFbGainItem().getMaxValue().intValue()));
    lengthExtendedFbGainTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getLengthExtendedFbGainItem().getMinValue().intValue(),
        gravureModel.getItems().getLengthExtendedFbGainItem().getMaxValue().intValue()));
    sideFbGainTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getSideFbGainItem().getMinValue().intValue(), gravureModel.getItems()
        .getSideFbGainItem().getMaxValue().intValue()));

    // Dead-band limits are read in the field's display unit without conversion. An item max of 200
    // therefore allows entries up to 200 in a field labelled 1/100 mm.
    lengthDeadBandTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getLengthDeadBandItem().getMinValue().intValue(), gravureModel.getItems()
        .getLengthDeadBandItem().getMaxValue().intValue()));
    lengthExtendedDeadBandTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getLengthExtendedDeadBandItem().getMinValue().intValue(), gravureModel
        .getItems().getLengthExtendedDeadBandItem().getMaxValue().intValue()));
    sideDeadBandTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getSideDeadBandItem().getMinValue().intValue(), gravureModel.getItems()
        .getSideDeadBandItem().getMaxValue().intValue()));

    // Hysteresis limits, one item per column. Length, length extended and side can each have
    // different bounds.
    lengthHysteresisTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getLengthHysteresisItem().getMinValue().intValue(), gravureModel.getItems()
        .getLengthHysteresisItem().getMaxValue().intValue()));
    lengthExtendedHysteresisTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getLengthExtendedHysteresisItem().getMinValue().intValue(),
        gravureModel.getItems().getLengthExtendedHysteresisItem().getMaxValue().intValue()));
    sideHysteresisTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getSideHysteresisItem().getMinValue().intValue(), gravureModel.getItems()
        .getSideHysteresisItem().getMaxValue().intValue()));

    // D-portion limits close this block. Together, the five statements per row and three per
    // column give the fifteen ranges, one per field.
    lengthDPortionTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getLengthDPortionItem().getMinValue().intValue(), gravureModel.getItems()
        .getLengthDPortionItem().getMaxValue().intValue()));
    lengthExtendedDPortionTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getLengthExtendedDPortionItem().getMinValue().intValue(),
        gravureModel.getItems().getLengthExtendedDPortionItem().getMaxValue().intValue()));
    sideDPortionTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getSideDPortionItem().getMinValue().intValue(), gravureModel.getItems()
        .getSideDPortionItem().getMaxValue().intValue()));

    // Whole numbers only in every field. The values travel as TristateInteger from the model and
    // are parsed with Integer.parseInt on the way back, so a shown fraction would make the parse
    // fail.
    lengthFbConstTextField.setFractionDigits(0);
    // Same zero-digit setting for the remaining columns of the feedback-constant row. A field left
    // out here could show a decimal part that the action listener's integer check would then
    // reject.
    lengthExtendedFbConstTextField.setFractionDigits(0);
    sideFbConstTextField.setFractionDigits(0);

    // Gain row fields also show no fraction digits.
    lengthFbGainTextField.setFractionDigits(0);
    lengthExtendedFbGainTextField.setFractionDigits(0);
    sideFbGainTextField.setFractionDigits(0);

    // Dead-band fields: no fraction digits, so values appear as whole hundredths of a millimetre.
    lengthDeadBandTextField.setFractionDigits(0);
    lengthExtendedDeadBandTextField.setFractionDigits(0);
    sideDeadBandTextField.setFractionDigits(0);

    // Hysteresis fields: no fraction digits.
    lengthHysteresisTextField.setFractionDigits(0);
    lengthExtendedHysteresisTextField.setFractionDigits(0);
    sideHysteresisTextField.setFractionDigits(0);

    // D-portion fields: no fraction digits. This is the last of the fifteen.
    lengthDPortionTextField.setFractionDigits(0);
    lengthExtendedDPortionTextField.setFractionDigits(0);
    sideDPortionTextField.setFractionDigits(0);
  }

  /**
   * Returns the single panel built in the constructor, never a new one.
   */
  public ESeparatorPanel getPanel() {
    // Callers embed this panel in their own container. Replacing the model through reconnect does
    // not change the returned object.
    return mainPanel;
  }

  /**
   * The caller supplies the FormLayout. It must provide at least 14 columns and 6 rows, because
   * the widest constraint used below is column 14 and the deepest is row 6.
   */
  private void createPanel(final FormLayout mainLayout) {
    // setLayout comes before any add, so each CellConstraints below is handed to the FormLayout.
    // Added before it, the constraints would go to whatever layout the panel had by default.
    mainPanel = new ESeparatorPanel();
    mainPanel.setLayout(mainLayout);
    mainPanel.setNumHorizontalLines(0);

    // Every component is created before any is added. Creation order has no effect on placement,
    // which comes only from the CellConstraints below.
    fbConstLabel = new ELabel();
    unitLengthFbConstLabel = new ELabel();
    unitLengthExtendedFbConstLabel = new ELabel();
    unitSideFbConstLabel = new ELabel();
    lengthFbConstTextField = new ETextFieldDouble();
    lengthExtendedFbConstTextField = new ETextFieldDouble();
    sideFbConstTextField = new ETextFieldDouble();
    fbGainLabel = new ELabel();
    lengthFbGainTextField = new ETextFieldDouble();
    lengthExtendedFbGainTextField = new ETextFieldDouble();
    sideFbGainTextField = new ETextFieldDouble();
    deadBandLabel = new ELabel();
    unitLengthDeadBandLabel = new ELabel();
    unitLengthExtendedDeadBandLabel = new ELabel();
    unitSideDeadBandLabel = new ELabel();
    lengthDeadBandTextField = new ETextFieldDouble();
    lengthExtendedDeadBandTextField = new ETextFieldDouble();
    sideDeadBandTextField = new ETextFieldDouble();
    hysteresisLabel = new ELabel();
    unitLengthHysteresisLabel = new ELabel();
    unitLengthExtendedHysteresisLabel = new ELabel();
    unitSideHysteresisLabel = new ELabel();
    lengthHysteresisTextField = new ETextFieldDouble();
    lengthExtendedHysteresisTextField = new ETextFieldDouble();
    sideHysteresisTextField = new ETextFieldDouble();
    dPortionLabel = new ELabel();
    lengthDPortionTextField = new ETextFieldDouble();
    lengthExtendedDPortionTextField = new ETextFieldDouble();
    sideDPortionTextField = new ETextFieldDouble();

    // Content sits in even columns only. Column 2 holds the row label; columns 4, 8 and 12 hold
    // the length, length extended and side fields; columns 6, 10 and 14 hold the unit next to each
    // field. Row 1 and the odd columns carry no component here.
    mainPanel.add(fbConstLabel, new CellConstraints(2, 2));
    // CellConstraints takes column first, then row, so (4, 2) puts the length field in column 4 of
    // row 2. The fields and units in the rows below use the same columns, so each column lines up
    // across rows.
    mainPanel.add(lengthFbConstTextField, new CellConstraints(4, 2));
    mainPanel.add(unitLengthFbConstLabel, new CellConstraints(6, 2));
    mainPanel.add(lengthExtendedFbConstTextField, new CellConstraints(8, 2));
    mainPanel.add(unitLengthExtendedFbConstLabel, new CellConstraints(10, 2));
    mainPanel.add(sideFbConstTextField, new CellConstraints(12, 2));
    mainPanel.add(unitSideFbConstLabel, new CellConstraints(14, 2));

    // The gain row and the D-portion row have no unit labels, so columns 6, 10 and 14 stay empty
    // in rows 3 and 6. updateI18NResources sets no units for them either.
    mainPanel.add(fbGainLabel, new CellConstraints(2, 3));
    // Gain fields use the same columns 4, 8 and 12 as the row above, so they align under the
    // feedback-constant fields even without unit labels in between.
    mainPanel.add(lengthFbGainTextField, new CellConstraints(4, 3));
    mainPanel.add(lengthExtendedFbGainTextField, new CellConstraints(8, 3));
    mainPanel.add(sideFbGainTextField, new CellConstraints(12, 3));

    // Dead-band row fills all seven content cells of row 4, like row 2.
    mainPanel.add(deadBandLabel, new CellConstraints(2, 4));
    mainPanel.add(lengthDeadBandTextField, new CellConstraints(4, 4));
    mainPanel.add(unitLengthDeadBandLabel, new CellConstraints(6, 4));
    mainPanel.add(lengthExtendedDeadBandTextField, new CellConstraints(8, 4));
    mainPanel.add(unitLengthExtendedDeadBandLabel, new CellConstraints(10, 4));
    mainPanel.add(sideDeadBandTextField, new CellConstraints(12, 4));
    mainPanel.add(unitSideDeadBandLabel, new CellConstraints(14, 4));

    // Hysteresis row mirrors the dead-band row one row lower.
    mainPanel.add(hysteresisLabel, new CellConstraints(2, 5));
    mainPanel.add(lengthHysteresisTextField, new CellConstraints(4, 5));
    mainPanel.add(unitLengthHysteresisLabel, new CellConstraints(6, 5));
    mainPanel.add(lengthExtendedHysteresisTextField, new CellConstraints(8, 5));
    mainPanel.add(unitLengthExtendedHysteresisLabel, new CellConstraints(10, 5));
    mainPanel.add(sideHysteresisTextField, new CellConstraints(12, 5));
    mainPanel.add(unitSideHysteresisLabel, new CellConstraints(14, 5));

    // The D-portion row is the last one placed. Moving any row here without growing the caller's
    // FormLayout puts its components outside the grid.
    mainPanel.add(dPortionLabel, new CellConstraints(2, 6));
    mainPanel.add(lengthDPortionTextField, new CellConstraints(4, 6));
    mainPanel.add(lengthExtendedDPortionTextField, new CellConstraints(8, 6));
    mainPanel.add(sideDPortionTextField, new CellConstraints(12, 6));
  }

  /**
   * Independent of the model, so it can run before or after reconnect. All three fields of a row
   * share one tooltip key, and each row label is set once.
   */
  public void updateI18NResources(II18N i18n) {
    // Every text is looked up again on each call, so calling this with a different II18N after a
    // language change replaces all visible texts and tooltips in place. No other method sets them.
    mainPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure"));
    // Row label first, then the same tooltip key on all three columns, so hovering over length,
    // length extended or side shows the same help.
    fbConstLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbconstant"));
    lengthFbConstTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbconstant.tooltip"));
    lengthExtendedFbConstTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbconstant.tooltip"));
    sideFbConstTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbconstant.tooltip"));
    // The feedback constant is shown in ms, and dead band and hysteresis in 1/100 mm. So a dead
    // band entry of 25 stands for a quarter of a millimetre.
    unitLengthFbConstLabel.setText(i18n.getString("melvelor.units.ms"));
    // One ms key for all three columns. A per-column unit would need separate keys here and in the
    // resource bundle.
    unitLengthExtendedFbConstLabel.setText(i18n.getString("melvelor.units.ms"));
    unitSideFbConstLabel.setText(i18n.getString("melvelor.units.ms"));

    // Gain row: label and tooltips only, matching the missing unit cells in row 3.
    fbGainLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbgain"));
    lengthFbGainTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbgain.tooltip"));
    lengthExtendedFbGainTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbgain.tooltip"));
    sideFbGainTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbgain.tooltip"));

    // Dead-band row label and tooltips, then its three unit labels below.
    deadBandLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.deadband"));
    lengthDeadBandTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.deadband.tooltip"));
    lengthExtendedDeadBandTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.deadband.tooltip"));
    sideDeadBandTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.deadband.tooltip"));
    // The 1/100 mm unit is shared by all three dead-band columns.
    unitLengthDeadBandLabel.setText(i18n.getString("melvelor.units.1/100mm"));
    unitLengthExtendedDeadBandLabel.setText(i18n.getString("melvelor.units.1/100mm"));
    unitSideDeadBandLabel.setText(i18n.getString("melvelor.units.1/100mm"));

    // Hysteresis row label and tooltips, following the same pattern as the dead-band row.
    hysteresisLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.hysteresis"));
    lengthHysteresisTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.hysteresis.tooltip"));
    lengthExtendedHysteresisTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.hysteresis.tooltip"));
    sideHysteresisTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.hysteresis.tooltip"));
    // Same 1/100 mm key as the dead-band row, so the two rows show their values in the same unit.
    unitLengthHysteresisLabel.setText(i18n.getString("melvelor.units.1/100mm"));
    unitLengthExtendedHysteresisLabel.setText(i18n.getString("melvelor.units.1/100mm"));
    unitSideHysteresisLabel.setText(i18n.getString("melvelor.units.1/100mm"));

    // D-portion row: label and tooltips only, with no unit label to fill.
    dPortionLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.dportion"));
    lengthDPortionTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.dportion.tooltip"));
    lengthExtendedDPortionTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.dportion.tooltip"));
    sideDPortionTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.dportion.tooltip"));

  }

  /**
   * Registers in both directions: model changes update the fields, and pressing Enter in a field
   * writes the value back to the model. Calling this twice without removeListener in between adds
   * every listener a second time.
   */
  public void addListener() {
    // Model-to-field direction: each listenable carries one of the fifteen values, and each gets
    // the listener that writes into the field at the same row and column.
    gravureModel.getFbConstValueLengthListenable().addListener(lengthFbConstListener);
    gravureModel.getFbConstValueLengthExtendedListenable().addListener(lengthExtendedFbConstListener);
    gravureModel.getFbConstValueSideListenable().addListener(sideFbConstListener);
    gravureModel.getFbGainValueLengthListenable().addListener(lengthFbGainListener);
    gravureModel.getFbGainValueLengthExtendedListenable().addListener(lengthExtendedFbGainListener);
    gravureModel.getFbGainValueSideListenable().addListener(sideFbGainListener);
    gravureModel.getDeadBandValueLengthListenable().addListener(lengthDeadBandListener);
    gravureModel.getDeadBandValueLengthExtendedListenable().addListener(lengthExtendedDeadBandListener);
    gravureModel.getDeadBandValueSideListenable().addListener(sideDeadBandListener);
    gravureModel.getHysteresisValueLengthListenable().addListener(lengthHysteresisListener);
    gravureModel.getHysteresisValueLengthExtendedListenable().addListener(lengthExtendedHysteresisListener);
    gravureModel.getHysteresisValueSideListenable().addListener(sideHysteresisListener);
    gravureModel.getDPortionValueLengthListenable().addListener(lengthDPortionListener);
    gravureModel.getDPortionValueLengthExtendedListenable().addListener(lengthExtendedDPortionListener);
    gravureModel.getDPortionValueSideListenable().addListener(sideDPortionListener);

    // Field-to-model direction: each field gets the action listener that calls the setter for its
    // own row and column. Pairing a listener with the wrong field would write one column's entry
    // into another column's model value.
    lengthFbConstTextField.addActionListener(lengthFbConstActionListener);
    lengthExtendedFbConstTextField.addActionListener(lengthExtendedFbConstActionListener);
    sideFbConstTextField.addActionListener(sideFbConstActionListener);
    lengthFbGainTextField.addActionListener(lengthFbGainActionListener);
    lengthExtendedFbGainTextField.addActionListener(lengthExtendedFbGainActionListener);
    sideFbGainTextField.addActionListener(sidefbGainActionListener);
    lengthDeadBandTextField.addActionListener(lengthDeadBandActionListener);
    lengthExtendedDeadBandTextField.addActionListener(lengthExtendedDeadBandActionListener);
    sideDeadBandTextField.addActionListener(sideDeadBandActionListener);
    lengthHysteresisTextField.addActionListener(lengthHysteresisActionListener);
    lengthExtendedHysteresisTextField.addActionListener(lengthExtendedHysteresisActionListener);
    sideHysteresisTextField.addActionListener(sideHysteresisActionListener);
    lengthDPortionTextField.addActionListener(lengthDPortionActionListener);
    lengthExtendedDPortionTextField.addActionListener(lengthExtendedDPortionActionListener);
    sideDPortionTextField.addActionListener(sideDPortionActionListener);
  }

  /**
   * Mirrors addListener one for one. Removal works because every listener is a final field, so the
   * exact instances that were added are the ones removed. Keep both methods in step when adding or
   * dropping a parameter.
   */
  public void removeListener() {
    // Removal goes through the same listenable getters as addListener. Each getter must return the
    // same listenable object it returned at add time for the final listener instance to be found.
    gravureModel.getFbConstValueLengthListenable().removeListener(lengthFbConstListener);
    gravureModel.getFbConstValueLengthExtendedListenable().removeListener(lengthExtendedFbConstListener);
    gravureModel.getFbConstValueSideListenable().removeListener(sideFbConstListener);
    gravureModel.getFbGainValueLengthListenable().removeListener(lengthFbGainListener);
    gravureModel.getFbGainValueLengthExtendedListenable().removeListener(lengthExtendedFbGainListener);
    gravureModel.getFbGainValueSideListenable().removeListener(sideFbGainListener);
    gravureModel.getDeadBandValueLengthListenable().removeListener(lengthDeadBandListener);
    gravureModel.getDeadBandValueLengthExtendedListenable().removeListener(lengthExtendedDeadBandListener);
    gravureModel.getDeadBandValueSideListenable().removeListener(sideDeadBandListener);
    gravureModel.getHysteresisValueLengthListenable().removeListener(lengthHysteresisListener);
    gravureModel.getHysteresisValueLengthExtendedListenable().removeListener(lengthExtendedHysteresisListener);
    gravureModel.getHysteresisValueSideListenable().removeListener(sideHysteresisListener);
    gravureModel.getDPortionValueLengthListenable().removeListener(lengthDPortionListener);
    gravureModel.getDPortionValueLengthExtendedListenable().removeListener(lengthExtendedDPortionListener);
    gravureModel.getDPortionValueSideListenable().removeListener(sideDPortionListener);

    // After these removals, Enter in a field reaches no model, even though gravureModel still
    // holds the last one.
    lengthFbConstTextField.removeActionListener(lengthFbConstActionListener);
    lengthExtendedFbConstTextField.removeActionListener(lengthExtendedFbConstActionListener);
    sideFbConstTextField.removeActionListener(sideFbConstActionListener);
    lengthFbGainTextField.removeActionListener(lengthFbGainActionListener);
    lengthExtendedFbGainTextField.removeActionListener(lengthExtendedFbGainActionListener);
    sideFbGainTextField.removeActionListener(sidefbGainActionListener);
    lengthDeadBandTextField.removeActionListener(lengthDeadBandActionListener);
    lengthExtendedDeadBandTextField.removeActionListener(lengthExtendedDeadBandActionListener);
    sideDeadBandTextField.removeActionListener(sideDeadBandActionListener);
    lengthHysteresisTextField.removeActionListener(lengthHysteresisActionListener);
    lengthExtendedHysteresisTextField.removeActionListener(lengthExtendedHysteresisActionListener);
    sideHysteresisTextField.removeActionListener(sideHysteresisActionListener);
    lengthDPortionTextField.removeActionListener(lengthDPortionActionListener);
    lengthExtendedDPortionTextField.removeActionListener(lengthExtendedDPortionActionListener);
    sideDPortionTextField.removeActionListener(sideDPortionActionListener);
  }

  /**
   * Returns true when the source field's text is a whole number that Integer.parseInt accepts.
   */
  private static boolean isWholeNumber(ActionEvent e) {
    // The parsed value is thrown away; only whether parsing succeeds matters.
    try {
      // Examples: "120" and "-5" give true, and "+7" gives true as well, because Integer.parseInt
      // accepts a leading plus. "12.5", "" and " 7" give false. "3000000000" gives false because
      // it exceeds Integer.MAX_VALUE (2147483647) and parseInt throws. A null text also throws
      // NumberFormatException, so it gives false.
      Integer.parseInt(((ETextField) e.getSource()).getText());
      return true;
    } catch (NumberFormatException ex) {
      // Only NumberFormatException is caught. A source that is not an ETextField raises
      // ClassCastException from the cast, and that is not turned into false.
      return false;
    }
  }

  /**
   * Each of the fifteen action listeners is registered on exactly one field in addListener. The
   * cast to ETextField relies on that field being the event source.
   */
  private final ActionListener lengthFbConstActionListener = new ActionListener() {
    @Override
    public void actionPerformed(final ActionEvent e) {
      // Integer.parseInt accepts only a whole decimal number, optionally signed, with no spaces or
      // separators. Anything else is not a whole number, and the model setter is not
      // reached. This is why every field is set to zero fraction digits.
      if (isWholeNumber(e)) {
        // Parses the same text a second time. Because isWholeNumber has just accepted it, this
        // parse succeeds. Example: text "150" calls setFbConstValueLength(150). Any limit check
        // beyond the field's range is up to the model setter.
        gravureModel.setFbConstValueLength(Integer.parseInt(((ETextField) e.getSource()).getText()));
      }
    }
  };

  /**
   * Column 8 of the feedback-constant row. Example: "007" parses to 7, so
   * setFbConstValueLengthExtended(7) is called.
   */
  private final ActionListener lengthExtendedFbConstActionListener = new ActionListener() {
    @Override
    public void actionPerformed(final ActionEvent e) {
      if (isWholeNumber(e)) {
        gravureModel.setFbConstValueLengthExtended(Integer.parseInt(((ETextField) e.getSource()).getText()));
      }
    }
  };

  /**
   * Column 12 of the feedback-constant row. Text such as "1,5" fails the check, and the model
   * value stays as it was.
   */
  private final ActionListener sideFbConstActionListener = new ActionListener() {
    @Override
    public void actionPerformed(final ActionEvent e) {
      if (isWholeNumber(e)) {
        gravureModel.setFbConstValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
      }
    }
  };

  /**
   * Gain row, column 4. Example: "-20" passes, and setFbGainValueLength(-20) is called. Negative
   * entries are not filtered here.
   */
  private final ActionListener lengthFbGainActionListener = new ActionListener() {
    @Override
    public void actionPerformed(final ActionEvent e) {
      if (isWholeNumber(e)) {
        gravureModel.setFbGainValueLength(Integer.parseInt(((ETextField) e.getSource()).getText()));
      }
    }
  };

  /**
   * Gain row, column 8. An empty field fails the check, so pressing Enter on it changes nothing in
   * the model.
   */
  private final ActionListener lengthExtendedFbGainActionListener = new ActionListener() {
    @Override
    public void actionPerformed(final ActionEvent e) {
      if (isWholeNumber(e)) {
        gravureModel.setFbGainValueLengthExtended(Integer.parseInt(((ETextField) e.getSource()).getText()));
      }
    }
  };

  /**
   * Gain row, column 12. It is registered on sideFbGainTextField under this exact name in both
   * addListener and removeListener.
   */
  private final ActionListener sidefbGainActionListener = new ActionListener() {
    @Override
    public void actionPerformed(final ActionEvent e) {
      if (isWholeNumber(e)) {
        gravureModel.setFbGainValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
      }
    }
  };

  /**
   * Dead-band row, column 4. Example: "25" calls setDeadBandValueLength(25), which the unit label
   * shows as 25 hundredths of a millimetre.
   */
  private final ActionListener lengthDeadBandActionListener = new ActionListener() {
    @Override
    public void actionPerformed(final ActionEvent e) {
      if (isWholeNumber(e)) {
        gravureModel.setDeadBandValueLength(Integer.parseInt(((ETextField) e.getSource()).getText()));
      }
    }
  };

  /**
   * Dead-band row, column 8. The entered integer is passed on unchanged, with no unit conversion.
   */
  private final ActionListener lengthExtendedDeadBandActionListener = new ActionListener() {
    @Override
    public void actionPerformed(final ActionEvent e) {
      if (isWholeNumber(e)) {
        gravureModel.setDeadBandValueLengthExtended(Integer.parseInt(((ETextField) e.getSource()).getText()));
      }
    }
  };

  /**
   * Dead-band row, column 12. Text with a unit typed after it, such as "25mm", fails the check.
   */
  private final ActionListener sideDeadBandActionListener = new ActionListener() {
    @Override
    public void actionPerformed(final ActionEvent e) {
      if (isWholeNumber(e)) {
        gravureModel.setDeadBandValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
      }
    }
  };

  /**
   * Hysteresis row, column 4. Example: "10" calls setHysteresisValueLength(10).
   */
  private final ActionListener lengthHysteresisActionListener = new ActionListener() {
    @Override
    public void actionPerformed(final ActionEvent e) {
      if (isWholeNumber(e)) {
        gravureModel.setHysteresisValueLength(Integer.parseInt(((ETextField) e.getSource()).getText()));
      }
    }
  };

  /**
   * Hysteresis row, column 8. A value past the int range, such as "99999999999", fails the check
   * instead of wrapping around.
   */
  private final ActionListener lengthExtendedHysteresisActionListener = new ActionListener() {
    @Override
    public void actionPerformed(final ActionEvent e) {
      if (isWholeNumber(e)) {
        gravureModel.setHysteresisValueLengthExtended(Integer.parseInt(((ETextField) e.getSource()).getText()));
      }
    }
  };

  /**
   * Hysteresis row, column 12. It writes only the side hysteresis value, leaving the other two
   * columns untouched.
   */
  private final ActionListener sideHysteresisActionListener = new ActionListener() {
    @Override
    public void actionPerformed(final ActionEvent e) {
      if (isWholeNumber(e)) {
        gravureModel.setHysteresisValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
      }
    }
  };

  /**
   * D-portion row, column 4. Example: "3" calls setDPortionValueLength(3).
   */
  private final ActionListener lengthDPortionActionListener = new ActionListener() {
    @Override
    public void actionPerformed(final ActionEvent e) {
      if (isWholeNumber(e)) {
        gravureModel.setDPortionValueLength(Integer.parseInt(((ETextField) e.getSource()).getText()));
      }
    }
  };

  /**
   * D-portion row, column 8. It uses the same parse-twice pattern as the other fourteen listeners.
   */
  private final ActionListener lengthExtendedDPortionActionListener = new ActionListener() {
    @Override
    public void actionPerformed(final ActionEvent e) {
      if (isWholeNumber(e)) {
        gravureModel.setDPortionValueLengthExtended(Integer.parseInt(((ETextField) e.getSource()).getText()));
      }
    }
  };

  /**
   * D-portion row, column 12, the last action listener. A new parameter needs its own listener
   * here, plus matching lines in addListener and removeListener.
   */
  private final ActionListener sideDPortionActionListener = new ActionListener() {
    @Override
    public void actionPerformed(final ActionEvent e) {
      if (isWholeNumber(e)) {
        gravureModel.setDPortionValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
      }
    }
  };

  /**
   * Each of the fifteen model listeners writes only to its own field. The listeners use the fields
   * directly, so they depend on createPanel having run, which the constructor guarantees.
   */
  private final Listener<TristateInteger> lengthFbConstListener = new Listener<TristateInteger>() {
    // Called by the length feedback-constant listenable with the new TristateInteger. This is the
    // only path by which a model value reaches this field.
    @Override
    public void changed(final TristateInteger tristateInteger) {
      // Tristate is pushed to the field first, and getValue is read only when the value is not
      // tristate. In the tristate case the field keeps whatever number it showed before, and only
      // the tristate flag changes.
      lengthFbConstTextField.setTristate(tristateInteger.isTristate());
      if (!tristateInteger.isTristate())
        lengthFbConstTextField.setValue(tristateInteger.getValue().intValue());
    }
  };

  /**
   * Column 8 of the feedback-constant row. Example: a non-tristate value of 40 clears the tristate
   * flag and then shows 40.
   */
  private final Listener<TristateInteger> lengthExtendedFbConstListener = new Listener<TristateInteger>() {
    @Override
    public void changed(final TristateInteger tristateInteger) {
      lengthExtendedFbConstTextField.setTristate(tristateInteger.isTristate());
      if (!tristateInteger.isTristate())
        lengthExtendedFbConstTextField.setValue(tristateInteger.getValue().intValue());
    }
  };

  /**
   * Column 12 of the feedback-constant row. A tristate value only sets the flag; getValue is not
   * read in that case.
   */
  private final Listener<TristateInteger> sideFbConstListener = new Listener<TristateInteger>() {
    @Override
    public void changed(final TristateInteger tristateInteger) {
      sideFbConstTextField.setTristate(tristateInteger.isTristate());
      if (!tristateInteger.isTristate())
        sideFbConstTextField.setValue(tristateInteger.getValue().intValue());
    }
  };

  /**
   * Gain row, column 4. intValue turns the model's number into the int the field shows.
   */
  private final Listener<TristateInteger> lengthFbGainListener = new Listener<TristateInteger>() {
    @Override
    public void changed(final TristateInteger tristateInteger) {
      lengthFbGainTextField.setTristate(tristateInteger.isTristate());
      if (!tristateInteger.isTristate())
        lengthFbGainTextField.setValue(tristateInteger.getValue().intValue());
    }
  };

  /**
   * Gain row, column 8. When the value switches from tristate back to a number, the flag is
   * cleared before the new number is set.
   */
  private final Listener<TristateInteger> lengthExtendedFbGainListener = new Listener<TristateInteger>() {
    @Override
    public void changed(final TristateInteger tristateInteger) {
      lengthExtendedFbGainTextField.setTristate(tristateInteger.isTristate());
      if (!tristateInteger.isTristate())
        lengthExtendedFbGainTextField.setValue(tristateInteger.getValue().intValue());
    }
  };

  /**
   * Gain row, column 12. It writes only sideFbGainTextField.
   */
  private final Listener<TristateInteger> sideFbGainListener = new Listener<TristateInteger>() {
    @Override
    public void changed(final TristateInteger tristateInteger) {
      sideFbGainTextField.setTristate(tristateInteger.isTristate());
      if (!tristateInteger.isTristate())
        sideFbGainTextField.setValue(tristateInteger.getValue().intValue());
    }
  };

  /**
   * Dead-band row, column 4. Example: a value of 25 shows as 25 next to the 1/100 mm label.
   */
  private final Listener<TristateInteger> lengthDeadBandListener = new Listener<TristateInteger>() {
    @Override
    public void changed(final TristateInteger tristateInteger) {
      lengthDeadBandTextField.setTristate(tristateInteger.isTristate());
      if (!tristateInteger.isTristate())
        lengthDeadBandTextField.setValue(tristateInteger.getValue().intValue());
    }
  };

  /**
   * Dead-band row, column 8, following the same tristate-then-value order.
   */
  private final Listener<TristateInteger> lengthExtendedDeadBandListener = new Listener<TristateInteger>() {
    @Override
    public void changed(final TristateInteger tristateInteger) {
      lengthExtendedDeadBandTextField.setTristate(tristateInteger.isTristate());
      if (!tristateInteger.isTristate())
        lengthExtendedDeadBandTextField.setValue(tristateInteger.getValue().intValue());
    }
  };

  /**
   * Dead-band row, column 12. In the tristate case the field keeps its last number.
   */
  private final Listener<TristateInteger> sideDeadBandListener = new Listener<TristateInteger>() {
    @Override
    public void changed(final TristateInteger tristateInteger) {
      sideDeadBandTextField.setTristate(tristateInteger.isTristate());
      if (!tristateInteger.isTristate())
        sideDeadBandTextField.setValue(tristateInteger.getValue().intValue());
    }
  };

  /**
   * Hysteresis row, column 4. It writes only lengthHysteresisTextField.
   */
  private final Listener<TristateInteger> lengthHysteresisListener = new Listener<TristateInteger>() {
    @Override
    public void changed(final TristateInteger tristateInteger) {
      lengthHysteresisTextField.setTristate(tristateInteger.isTristate());
      if (!tristateInteger.isTristate())
        lengthHysteresisTextField.setValue(tristateInteger.getValue().intValue());
    }
  };

  /**
   * Hysteresis row, column 8. Example: a value of 15 that is not tristate sets the flag to false
   * and then shows 15.
   */
  private final Listener<TristateInteger> lengthExtendedHysteresisListener = new Listener<TristateInteger>() {
    @Override
    public void changed(final TristateInteger tristateInteger) {
      lengthExtendedHysteresisTextField.setTristate(tristateInteger.isTristate());
      if (!tristateInteger.isTristate())
        lengthExtendedHysteresisTextField.setValue(tristateInteger.getValue().intValue());
    }
  };

  /**
   * Hysteresis row, column 12. It writes only sideHysteresisTextField.
   */
  private final Listener<TristateInteger> sideHysteresisListener = new Listener<TristateInteger>() {
    @Override
    public void changed(final TristateInteger tristateInteger) {
      sideHysteresisTextField.setTristate(tristateInteger.isTristate());
      if (!tristateInteger.isTristate())
        sideHysteresisTextField.setValue(tristateInteger.getValue().intValue());
    }
  };

  /**
   * D-portion row, column 4. It writes only lengthDPortionTextField.
   */
  private final Listener<TristateInteger> lengthDPortionListener = new Listener<TristateInteger>() {
    @Override
    public void changed(final TristateInteger tristateInteger) {
      lengthDPortionTextField.setTristate(tristateInteger.isTristate());
      if (!tristateInteger.isTristate())
        lengthDPortionTextField.setValue(tristateInteger.getValue().intValue());
    }
  };

  /**
   * D-portion row, column 8. It uses the same tristate-then-value order as the other listeners.
   */
  private final Listener<TristateInteger> lengthExtendedDPortionListener = new Listener<TristateInteger>() {
    @Override
    public void changed(final TristateInteger tristateInteger) {
      lengthExtendedDPortionTextField.setTristate(tristateInteger.isTristate());
      if (!tristateInteger.isTristate())
        lengthExtendedDPortionTextField.setValue(tristateInteger.getValue().intValue());
    }
  };

  /**
   * D-portion row, column 12, the last of the fifteen model listeners. Add a matching listener
   * here, and its registration in addListener and removeListener, for any new value.
   */
  private final Listener<TristateInteger> sideDPortionListener = new Listener<TristateInteger>() {
    @Override
    public void changed(final TristateInteger tristateInteger) {
      sideDPortionTextField.setTristate(tristateInteger.isTristate());
      if (!tristateInteger.isTristate())
        sideDPortionTextField.setValue(tristateInteger.getValue().intValue());
    }
  };

}
