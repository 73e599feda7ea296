/*
 * Edits two whole-number splice parameters, disable and control, for whichever common controller
 * parameter model is connected. reconnect stores the model, sets each field's allowed range from
 * the model's item limits and registers listeners in both directions. Model changes push a value
 * or a tristate mark into the fields, and entered text is parsed and written back to the model.
 * disconnect removes those listeners; reconnect has to run first, since addListener,
 * removeListener and the range setup all dereference the model.
 */
package de.melvelor.register.presentation.form.service.controller.parameter.config;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presenter.controller.parameter.CommonControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.TristateInteger;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ControllerEventSplicePanel
{
    /**
     * Titled separator panel holding a label, text field and unit label for each of the two
     * values.
     */
    private ESeparatorPanel mainPanel;
    private ELabel spliceDisLabel;
    private ELabel spliceCntlLabel;
    private ELabel spliceDisUnitLabel;
    private ELabel spliceCntlUnitLabel;
    private ETextFieldDouble spliceDisTextField;
    private ETextFieldDouble spliceCntlTextField;

    // Presentation model
    private CommonControllerParameterModel commonModel;

    public ControllerEventSplicePanel(FormLayout mainLayout)
    {
        createPanel(mainLayout);
    }

    /**
     * Ranges are set before listeners are added, so the fields carry this model's limits before
     * any value flows through them.
     */
    public void reconnect(CommonControllerParameterModel paramCommonModel)
    {
        commonModel = paramCommonModel;
        setItemProperties();
        addListener();
    }

    /**
     * Only unhooks listeners; the model reference stays until the next reconnect replaces it.
     */
    public void disconnect()
    {
        removeListener();
    }

    private void setItemProperties()
    {
        // intValue drops any fraction of the model's limits; for example, a maximum of 9.9 gives a
        // range ending at 9.
        spliceDisTextField.setRange(new DefaultNumberRange(commonModel.getItems().getSpliceDisableItem().getMinValue().intValue(),
                commonModel.getItems().getSpliceDisableItem().getMaxValue().intValue()));
        spliceCntlTextField.setRange(new DefaultNumberRange(commonModel.getItems().getSpliceControlItem().getMinValue().intValue(),
                commonModel.getItems().getSpliceControlItem().getMaxValue().intValue()));

        // Zero fraction digits match the action listeners, which parse the text with
        // Integer.parseInt. Text such as "12.5", or an empty field, is not whole and is not
        // written to the model.
        spliceDisTextField.setFractionDigits(0);
        spliceCntlTextField.setFractionDigits(0);
    }

    public ESeparatorPanel getPanel()
    {
        return mainPanel;
    }

    private void createPanel(FormLayout mainLayout)
    {
        // New panel
        mainPanel = new ESeparatorPanel();
        mainPanel.setLayout(mainLayout);
        mainPanel.setNumHorizontalLines(0);
        mainPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 0, 0, 0));

        spliceDisLabel = new ELabel();
        spliceCntlLabel = new ELabel();
        spliceDisUnitLabel = new ELabel();
        spliceCntlUnitLabel = new ELabel();
        spliceDisTextField = new ETextFieldDouble();
        spliceCntlTextField = new ETextFieldDouble();

        // Row 2 holds both groups: the disable label, field and unit in columns 2, 4 and 6; the
        // control label spans three columns from column 8, with its field and unit in columns 12
        // and 14.
        mainPanel.add(spliceDisLabel, new CellConstraints(2, 2));
        mainPanel.add(spliceDisTextField, new CellConstraints(4, 2));
        mainPanel.add(spliceDisUnitLabel, new CellConstraints(6, 2));
        mainPanel.add(spliceCntlLabel, new CellConstraints(8, 2, 3, 1));
        mainPanel.add(spliceCntlTextField, new CellConstraints(12, 2));
        mainPanel.add(spliceCntlUnitLabel, new CellConstraints(14, 2));
    }

    /**
     * Public, but it needs commonModel set by reconnect; each call adds the four listeners again.
     */
    public void addListener()
    {
        commonModel.getSpliceDisableValueListenable().addListener(spliceDisableValueListener);
        commonModel.getSpliceControlValueListenable().addListener(spliceControlValueListener);
        spliceDisTextField.addActionListener(spliceDisableActionListener);
        spliceCntlTextField.addActionListener(spliceControlActionListener);
    }

    public void removeListener()
    {
        commonModel.getSpliceDisableValueListenable().removeListener(spliceDisableValueListener);
        commonModel.getSpliceControlValueListenable().removeListener(spliceControlValueListener);
        spliceDisTextField.removeActionListener(spliceDisableActionListener);
        spliceCntlTextField.removeActionListener(spliceControlActionListener);
    }

    public void updateI18NResources(II18N i18n)
    {
        // The separator panel's title comes from the splice key; both unit labels use the same
        // units key.
        mainPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.events.splice"));

        spliceDisLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.events.splice.disable"));
        spliceCntlLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.events.splice.control"));

        spliceDisUnitLabel.setText(i18n.getString("melvelor.units.formats"));
        spliceCntlUnitLabel.setText(i18n.getString("melvelor.units.formats"));
    }

    /**
     * Returns true when the source field's text is a whole number that Integer.parseInt accepts.
     */
    private static boolean isWholeNumber(ActionEvent e)
    {
        try
        {
            // Example: "42" and "-3" pass, while "2147483648" exceeds int and throws, so it
            // returns false like any non-numeric text. No range check is made here.
            Integer.parseInt(((ETextField) e.getSource()).getText());
            return true;
        }
        catch (NumberFormatException ex)
        {
            return false;
        }
    }

    /**
     * Runs on the field's action event; text that fails isWholeNumber is ignored and the model
     * keeps its value. Passing text is parsed a second time to get the number written.
     */
    private final ActionListener spliceDisableActionListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            if (isWholeNumber(e))
                commonModel.setSpliceDisableValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
        }
    };

    /**
     * Same as the disable listener, but writes the splice control value.
     */
    private final ActionListener spliceControlActionListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            if (isWholeNumber(e))
                commonModel.setSpliceControlValue(Integer.parseInt(((ETextField) e.getSource()).getText()));
        }
    };

    /**
     * A tristate value switches the field into its tristate display and skips setValue, so
     * getValue is not read; otherwise the field shows the value as an int.
     */
    private final Listenable.Listener<TristateInteger> spliceDisableValueListener = new Listenable.Listener<TristateInteger>()
    {
        public void changed(TristateInteger tristateInteger)
        {
            spliceDisTextField.setTristate(tristateInteger.isTristate());
            if(!tristateInteger.isTristate())
                spliceDisTextField.setValue(tristateInteger.getValue().intValue());
        }
    };

    /**
     * Same as the disable value listener, for the control field.
     */
    private final Listenable.Listener<TristateInteger> spliceControlValueListener = new Listenable.Listener<TristateInteger>()
    {
        public void changed(TristateInteger tristateInteger)
        {
            spliceCntlTextField.setTristate(tristateInteger.isTristate());
            if(!tristateInteger.isTristate())
                spliceCntlTextField.setValue(tristateInteger.getValue().intValue());
        }
    };
}
