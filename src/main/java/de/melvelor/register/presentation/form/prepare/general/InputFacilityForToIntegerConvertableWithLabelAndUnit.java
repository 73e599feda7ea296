/*
 * One labeled numeric input row: a caption label, a decimal text field and a unit label inside a
 * transparent panel. A glue object created in the constructor links the text field to one model
 * instance, and provideAccessToInstance, connect and disconnect pass straight through to it.
 */
package de.melvelor.register.presentation.form.prepare.general;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.register.modeladministration.edit.EditorAccess;
import de.melvelor.register.modeladministration.instance.InstanceAccess;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextFieldDouble;

import java.awt.Component;

/**
 * T is the value type of the model instance the glue edits, and it must be comparable to itself.
 */
public class InputFacilityForToIntegerConvertableWithLabelAndUnit<T extends Comparable<T>> {
    private final EPanel panel = new EPanel();
    private final ELabel inputFieldLabel = new ELabel("");
    private final ELabel unitLabel = new ELabel();
    private final ETextFieldDouble inputField = new ETextFieldDouble(3);
    private final ETextFieldDoubleToModelElementInstanceGlue<T> textFieldToInstanceGlue;

    public InputFacilityForToIntegerConvertableWithLabelAndUnit() {
        // The glue is bound to this row's text field once and stays so for the object's lifetime.
        textFieldToInstanceGlue = new ETextFieldDoubleToModelElementInstanceGlue<>(inputField);
    }

    public void setLabelTexts(String inputFieldLabelText, String inputFieldLabelToolTipText, String unitLabelText) {
        inputFieldLabel.setText(inputFieldLabelText);
        inputFieldLabel.setToolTipText(inputFieldLabelToolTipText);
        unitLabel.setText(unitLabelText);
    }

    public void doLayout(FormLayout layout) {
        // Clearing first lets doLayout run again without adding the three children twice.
        panel.removeAll();
        // Not opaque, so the surrounding separator panel's background shows through.
        panel.setOpaque(false);
        panel.setLayout(layout);
        panel.add(inputFieldLabel, new CellConstraints("2, 2"));
        // Column 3, row 2, one cell wide and high, filling horizontally and centered vertically;
        // the caption sits in column 2 and the unit in column 5 of the same row.
        panel.add(inputField, new CellConstraints("3, 2, 1, 1, fill, center"));
        panel.add(unitLabel, new CellConstraints(5, 2));
    }

    public ETextFieldDouble getInputField() {
        return inputField;
    }

    public Component getComponent() {
        return panel;
    }

    /* Here the access to the model element/instance that holds the data the user inputs via this object is done. */
    public void provideAccessToInstance(Object modelElementInstanceKey, InstanceAccess<T> instanceAccess, EditorAccess editorAccess) {
        textFieldToInstanceGlue.provideAccessToInstance(modelElementInstanceKey, instanceAccess, editorAccess);
    }

    public void connect() {
        textFieldToInstanceGlue.connect();
    }

    public void disconnect() {
        textFieldToInstanceGlue.disconnect();
    }
}
