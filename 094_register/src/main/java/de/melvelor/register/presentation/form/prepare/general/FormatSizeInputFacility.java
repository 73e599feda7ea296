/*
 * Builds the print area section of a form, which holds three numeric input rows for the format
 * size: a single row, and a pair of first and second rows. The single and first rows both edit the
 * model instance keyed FIRST, and the second row edits the one keyed SECOND. A listener on the
 * unique EnabledCustomUnitInstances value shows either the single row or the pair. doLayout places
 * the rows, provideInstanceAccesses binds them to the model, and connect and disconnect switch
 * each row's link on and off. The unit strings stored by setFormatSizeUnitStrings reach the labels
 * only when updateI18NResources runs.
 */
package de.melvelor.register.presentation.form.prepare.general;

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
import de.melvelor.commons.i18n.II18N;

import java.awt.Container;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class FormatSizeInputFacility {
    /**
     * doLayout looks up the layout database by these full keys, each of which is this prefix plus
     * a panel suffix.
     */
    private static final String INPUT_PANEL = "presentation.form.prepare.general.MaterialForm.InputPanel";
    private static final String INPUT_PANEL_PRINT_AREA_PANEL = INPUT_PANEL + ".PrintAreaPanel";
    private static final String INPUT_PANEL_FORMAT_SIZE_SINGLE_PANEL = INPUT_PANEL + ".FormatSizeSingleInputPanel";
    private static final String INPUT_PANEL_FORMAT_SIZE_FIRST_PANEL = INPUT_PANEL + ".FormatSizeFirstInputPanel";
    private static final String INPUT_PANEL_FORMAT_SIZE_SECOND_PANEL = INPUT_PANEL + ".FormatSizeSecondInputPanel";

    /**
     * Separator panel that holds all three rows; updateI18NResources gives it the print area
     * title.
     */
    private final ESeparatorPanel formatSizePanel = new ESeparatorPanel();

    /**
     * The single row is bound to the same model instance as the first row, so it edits the same
     * value through another field.
     */
    private final InputFacilityForToIntegerConvertableWithLabelAndUnit<FormatSizeCustomUnits> formatSizeCustomUnitsSingleInputFacility
            = new InputFacilityForToIntegerConvertableWithLabelAndUnit<>();
    private final InputFacilityForToIntegerConvertableWithLabelAndUnit<FormatSizeCustomUnits> formatSizeCustomUnitsFirstInputFacility
            = new InputFacilityForToIntegerConvertableWithLabelAndUnit<>();
    private final InputFacilityForToIntegerConvertableWithLabelAndUnit<FormatSizeCustomUnits> formatSizeCustomUnitsSecondInputFacility
            = new InputFacilityForToIntegerConvertableWithLabelAndUnit<>();

    /**
     * On FIRST, only the single row is visible; on FIRST_SECOND, the single row is hidden and the
     * first and second rows are shown. In both cases exactly one visible field edits the FIRST
     * instance. Any other value leaves visibility as it was.
     */
    private final Listenable.Listener<EnabledCustomUnitInstances> enabledCustomUnitInstancesListener = new Listenable.Listener<EnabledCustomUnitInstances>() {
        @Override
        public void changed(EnabledCustomUnitInstances enabledCustomUnitInstances) {
            switch (enabledCustomUnitInstances) {
                case FIRST:
                    formatSizeCustomUnitsSingleInputFacility.getComponent().setVisible(true);
                    formatSizeCustomUnitsFirstInputFacility.getComponent().setVisible(false);
                    formatSizeCustomUnitsSecondInputFacility.getComponent().setVisible(false);
                    break;
                case FIRST_SECOND:
                    formatSizeCustomUnitsSingleInputFacility.getComponent().setVisible(false);
                    formatSizeCustomUnitsFirstInputFacility.getComponent().setVisible(true);
                    formatSizeCustomUnitsSecondInputFacility.getComponent().setVisible(true);
                    break;
            }
        }
    };

    /**
     * Unit label texts kept until updateI18NResources pushes them to the rows; they are null until
     * setFormatSizeUnitStrings is called.
     */
    private String formatSizeFirstUnitString;
    private String formatSizeSecondUnitString;

    /**
     * Builds a new set on each call that holds all three text fields, including hidden ones; the
     * HashSet keeps no order.
     */
    public Collection<ETextField> getInputFields() {
        Set<ETextField> inputFields = new HashSet<>();
        inputFields.add(formatSizeCustomUnitsSingleInputFacility.getInputField());
        inputFields.add(formatSizeCustomUnitsFirstInputFacility.getInputField());
        inputFields.add(formatSizeCustomUnitsSecondInputFacility.getInputField());
        return inputFields;
    }

    /**
     * Adds the print area panel to parent and then the three rows into it, each with the form
     * layout and cell constraints stored under its key. formatSizePanel is not cleared first, so a
     * second call adds the rows again.
     */
    public void doLayout(ILayoutDatabase layoutDatabase, Container parent) {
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

    /* Here the access to all the model elements/instances that hold data the user inputs via this object is done. */
    public void provideInstanceAccesses(InstanceAccess<EnabledCustomUnitInstances> enabledCustomUnitInstanceAccess,
                                        InstanceAccess<FormatSizeCustomUnits> formatSizeCustomUnitInstanceAccess,
                                        EditorAccess editorAccess) {
        /* there is only a single instance of the model element EnabledCustomUnitInstances
         * (we don't explicitly have to determine an instanceKey here as there is only one instance) */
        enabledCustomUnitInstanceAccess.getUniqueInstance().getValueListenable().addListener(enabledCustomUnitInstancesListener);

        // The single and first rows both take the FIRST key, so they read and write one model
        // instance; only the second row takes SECOND.
        formatSizeCustomUnitsSingleInputFacility.provideAccessToInstance(CustomUnitInstanceKey.FIRST, formatSizeCustomUnitInstanceAccess, editorAccess);
        formatSizeCustomUnitsFirstInputFacility.provideAccessToInstance(CustomUnitInstanceKey.FIRST, formatSizeCustomUnitInstanceAccess, editorAccess);
        formatSizeCustomUnitsSecondInputFacility.provideAccessToInstance(CustomUnitInstanceKey.SECOND, formatSizeCustomUnitInstanceAccess, editorAccess);
    }

    /**
     * Delegates to each row in turn; each row's link uses the instance handed over in
     * provideInstanceAccesses.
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
     * Only stores the strings; the labels change the next time updateI18NResources runs.
     */
    public void setFormatSizeUnitStrings(String formatSizeFirstUnitString, String formatSizeSecondUnitString) {
        this.formatSizeFirstUnitString = formatSizeFirstUnitString;
        this.formatSizeSecondUnitString = formatSizeSecondUnitString;
    }

    public void updateI18NResources(II18N i18n) {
        formatSizePanel.setText(i18n.getString("melvelor.register.job.separator.printarea"));
        // The single row takes the first unit string, because it edits the same FIRST instance as
        // the first row.
        supplyWithTexts(i18n, formatSizeCustomUnitsSingleInputFacility, "melvelor.register.job.printarea.formatsize", formatSizeFirstUnitString);
        supplyWithTexts(i18n, formatSizeCustomUnitsFirstInputFacility, "melvelor.register.job.printarea.formatsize.first", formatSizeFirstUnitString);
        supplyWithTexts(i18n, formatSizeCustomUnitsSecondInputFacility, "melvelor.register.job.printarea.formatsize.second", formatSizeSecondUnitString);
    }

    /**
     * The tooltip key is the label key plus ".tooltip". For example,
     * "melvelor.register.job.printarea.formatsize.first" gives
     * "melvelor.register.job.printarea.formatsize.first.tooltip".
     */
    private void supplyWithTexts(II18N i18n, InputFacilityForToIntegerConvertableWithLabelAndUnit<?> panel, String inputFieldTextKey, String formatSizeUnitString) {
        String inputFieldText = i18n.getString(inputFieldTextKey);
        String inputFieldToolTipText = i18n.getString(inputFieldTextKey + ".tooltip");
        // The unit string goes to the unit label as given, with no lookup.
        panel.setLabelTexts(inputFieldText, inputFieldToolTipText, formatSizeUnitString);
    }
}
