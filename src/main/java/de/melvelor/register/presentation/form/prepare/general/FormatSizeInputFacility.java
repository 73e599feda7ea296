/*
 * Builds a titled panel with three integer input facilities for a format size, and switches which
 * of them are visible. The "single" and "first" facilities are both bound to the FIRST custom-unit
 * instance key, and the "second" facility is bound to SECOND. The enabled-custom-unit-instances
 * value decides whether the single field or the first/second pair is shown. Callers lay the panel
 * into a parent with doLayout, hand over the instance and editor accesses, then connect or
 * disconnect all three facilities together. Unit strings given to setFormatSizeUnitStrings reach
 * the labels only on the next updateI18NResources call.
 */
package de.melvelor.register.presentation.form.prepare.general;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.model.elements.formatsize.CustomUnitInstanceKey;
import de.melvelor.register.model.elements.formatsize.EnabledCustomUnitInstances;
import de.melvelor.register.model.elements.formatsize.FormatSizeCustomUnits;
import de.melvelor.register.modeladministration.edit.EditorAccess;
import de.melvelor.register.modeladministration.instance.InstanceAccess;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextField;

import java.awt.Container;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * This class provides some input fields for a user to specify a format size.
 */
public class FormatSizeInputFacility {

  private static final String INPUT_PANEL = "presentation.form.prepare.general.MaterialForm.InputPanel"; //$NON-NLS-1$
  /**
   * Layout key for the separator panel that holds all three facilities. Its form layout is given
   * to that panel, and its cell constraints place the panel in the parent.
   */
  private static final String INPUT_PANEL_PRINT_AREA_PANEL = "presentation.form.prepare.general.MaterialForm.InputPanel.PrintAreaPanel"; //$NON-NLS-1$
  /**
   * Layout keys for the single, first and second facilities. Each key supplies that facility's own
   * form layout and its cell constraints inside formatSizePanel.
   */
  private static final String INPUT_PANEL_FORMAT_SIZE_SINGLE_PANEL = "presentation.form.prepare.general.MaterialForm.InputPanel.FormatSizeSingleInputPanel"; //$NON-NLS-1$
  private static final String INPUT_PANEL_FORMAT_SIZE_FIRST_PANEL = "presentation.form.prepare.general.MaterialForm.InputPanel.FormatSizeFirstInputPanel"; //$NON-NLS-1$
  private static final String INPUT_PANEL_FORMAT_SIZE_SECOND_PANEL = "presentation.form.prepare.general.MaterialForm.InputPanel.FormatSizeSecondInputPanel"; //$NON-NLS-1$

  /**
   * Container for all three facilities. Its title text is set in updateI18NResources.
   */
  private final ESeparatorPanel formatSizePanel = new ESeparatorPanel();
  /**
   * Edits the FIRST instance and is the only facility made visible when only the first custom unit
   * is enabled.
   */
  private final InputFacilityForToIntegerConvertableWithLabelAndUnit<FormatSizeCustomUnits> formatSizeCustomUnitsSingleInputFacility = new InputFacilityForToIntegerConvertableWithLabelAndUnit<FormatSizeCustomUnits>();
  /**
   * Edits the same FIRST instance as the single facility and differs only in its label key and in
   * when it is visible.
   */
  private final InputFacilityForToIntegerConvertableWithLabelAndUnit<FormatSizeCustomUnits> formatSizeCustomUnitsFirstInputFacility = new InputFacilityForToIntegerConvertableWithLabelAndUnit<FormatSizeCustomUnits>();
  private final InputFacilityForToIntegerConvertableWithLabelAndUnit<FormatSizeCustomUnits> formatSizeCustomUnitsSecondInputFacility = new InputFacilityForToIntegerConvertableWithLabelAndUnit<FormatSizeCustomUnits>();

  /**
   * Unit texts placed next to the fields. They stay null until setFormatSizeUnitStrings is called,
   * so an earlier updateI18NResources passes null as the unit text.
   */
  private String formatSizeFirstUnitString;
  private String formatSizeSecondUnitString;

  public FormatSizeInputFacility() {
  }

  /**
   * Returns a new HashSet on each call, so its order is unspecified and changing it does not
   * affect the facilities.
   */
  public Collection<ETextField> getInputFields() {
    final Set<ETextField> inputFields = new HashSet<ETextField>();
    inputFields.add(formatSizeCustomUnitsSingleInputFacility.getInputField());
    inputFields.add(formatSizeCustomUnitsFirstInputFacility.getInputField());
    inputFields.add(formatSizeCustomUnitsSecondInputFacility.getInputField());
    return inputFields;
  }

  /**
   * The panel gets its layout and is added to the parent first. Then each facility lays itself out
   * with its own form layout and is added to the panel at that layout's cell constraints. The same
   * local variable is reused for every key.
   */
  public void doLayout(final ILayoutDatabase layoutDatabase, final Container parent) {
    ILayout layout = layoutDatabase.getLayout(INPUT_PANEL_PRINT_AREA_PANEL);
    formatSizePanel.setLayout(layout.getFormLayout());
    parent.add(formatSizePanel, layout.getCellConstraints());
    layout = layoutDatabase.getLayout(INPUT_PANEL_FORMAT_SIZE_SINGLE_PANEL);
    formatSizeCustomUnitsSingleInputFacility.doLayout(layout.getFormLayout());
    formatSizePanel.add(formatSizeCustomUnitsSingleInputFacility.getComponent(), layout.getCellConstraints());
    layout = layoutDatabase.getLayout(INPUT_PANEL_FORMAT_SIZE_FIRST_PANEL);
    formatSizeCustomUnitsFirstInputFacility.doLayout(layout.getFormLayout());
    formatSizePanel.add(formatSizeCustomUnitsFirstInputFacility.getComponent(), layout.getCellConstraints());
    layout = layoutDatabase.getLayout(INPUT_PANEL_FORMAT_SIZE_SECOND_PANEL);
    formatSizeCustomUnitsSecondInputFacility.doLayout(layout.getFormLayout());
    formatSizePanel.add(formatSizeCustomUnitsSecondInputFacility.getComponent(), layout.getCellConstraints());
  }

  /**
   * The visibility listener goes on the unique enabled-instances value. The single and first
   * facilities both receive CustomUnitInstanceKey.FIRST, so they read and write the same value.
   */
  public void provideInstanceAccesses(InstanceAccess<EnabledCustomUnitInstances> enabledCustomUnitInstanceAccess, InstanceAccess<FormatSizeCustomUnits> formatSizeCustomUnitInstanceAccess, EditorAccess editorAccess) {
    enabledCustomUnitInstanceAccess.getUniqueInstance().getValueListenable().addListener(enabledCustomUnitInstancesListener);
    formatSizeCustomUnitsSingleInputFacility.provideAccessToInstance(CustomUnitInstanceKey.FIRST, formatSizeCustomUnitInstanceAccess, editorAccess);
    formatSizeCustomUnitsFirstInputFacility.provideAccessToInstance(CustomUnitInstanceKey.FIRST, formatSizeCustomUnitInstanceAccess, editorAccess);
    formatSizeCustomUnitsSecondInputFacility.provideAccessToInstance(CustomUnitInstanceKey.SECOND, formatSizeCustomUnitInstanceAccess, editorAccess);
  }

  /**
   * All three facilities are connected, including the ones currently hidden.
   */
  public void connect() {
    formatSizeCustomUnitsSingleInputFacility.connect();
    formatSizeCustomUnitsFirstInputFacility.connect();
    formatSizeCustomUnitsSecondInputFacility.connect();
  }
  
  public void disconnect() {
    formatSizeCustomUnitsSingleInputFacility.disconnect();
    formatSizeCustomUnitsFirstInputFacility.disconnect();
    formatSizeCustomUnitsSecondInputFacility.disconnect();
  }

  /**
   * Only stores the strings. Call updateI18NResources afterwards so that the labels pick them up.
   */
  public void setFormatSizeUnitStrings(String formatSizeFirstUnitString, String formatSizeSecondUnitString) {
    this.formatSizeFirstUnitString = formatSizeFirstUnitString;
    this.formatSizeSecondUnitString = formatSizeSecondUnitString;
  }

  /**
   * The single and first facilities share formatSizeFirstUnitString but use different label keys,
   * for example "melvelor.register.job.printarea.formatsize" and
   * "melvelor.register.job.printarea.formatsize.first".
   */
  public void updateI18NResources(II18N i18n) {
    formatSizePanel.setText(i18n.getString("melvelor.register.job.separator.printarea")); //$NON-NLS-1$
    supplyWithTexts(i18n, formatSizeCustomUnitsSingleInputFacility, "melvelor.register.job.printarea.formatsize", formatSizeFirstUnitString); //$NON-NLS-1$
    supplyWithTexts(i18n, formatSizeCustomUnitsFirstInputFacility, "melvelor.register.job.printarea.formatsize.first", formatSizeFirstUnitString); //$NON-NLS-1$
    supplyWithTexts(i18n, formatSizeCustomUnitsSecondInputFacility, "melvelor.register.job.printarea.formatsize.second", formatSizeSecondUnitString); //$NON-NLS-1$
  }

  /**
   * Looks up the label text and its tooltip from one key, then passes both with the unit string to
   * the facility.
   */
  private void supplyWithTexts(II18N i18n, InputFacilityForToIntegerConvertableWithLabelAndUnit<?> panel, String inputFieldTextKey, String formatSizeUnitString) {
    final String inputFieldText = i18n.getString(inputFieldTextKey);
    // The tooltip key is the label key plus ".tooltip", for example
    // "melvelor.register.job.printarea.formatsize.first.tooltip".
    final String inputFieldToolTipText = i18n.getString(inputFieldTextKey + ".tooltip"); //$NON-NLS-1$
    panel.setLabelTexts(inputFieldText, inputFieldToolTipText, formatSizeUnitString);
  }

  /**
   * FIRST shows only the single facility. FIRST_SECOND hides the single facility and shows the
   * first/second pair. Each change of the enabled value reapplies this choice.
   */
  private final Listenable.Listener<EnabledCustomUnitInstances> enabledCustomUnitInstancesListener = new Listenable.Listener<EnabledCustomUnitInstances>() {

    @Override
    public void changed(final EnabledCustomUnitInstances enabledCustomUnitInstances) {
      switch (enabledCustomUnitInstances) {
        case FIRST: {
          formatSizeCustomUnitsSingleInputFacility.getComponent().setVisible(true);
          formatSizeCustomUnitsFirstInputFacility.getComponent().setVisible(false);
          formatSizeCustomUnitsSecondInputFacility.getComponent().setVisible(false);
          break;
        }
        case FIRST_SECOND: {
          formatSizeCustomUnitsSingleInputFacility.getComponent().setVisible(false);
          formatSizeCustomUnitsFirstInputFacility.getComponent().setVisible(true);
          formatSizeCustomUnitsSecondInputFacility.getComponent().setVisible(true);
          break;
        }
        // Any other value leaves the current visibility of all three facilities unchanged.
        default:
          break;
      }
    }
  };
}
