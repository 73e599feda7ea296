/*
 * Builds a three-by-three grid of integer entry fields and binds it both ways to a
 * GravureControllerParameterModel. The rows are feedback constant, feedback gain and D portion;
 * the columns are length, extended length and side. The constructor places every component in a
 * caller-supplied FormLayout. init then stores the model, copies each model item's min and max
 * into the matching field's range, and registers two sets of listeners: action listeners on the
 * fields and value listeners on the model. Typing a whole number and firing the field's action
 * writes it through the matching model setter, and a model change is pushed back into its field.
 * disconnect removes both sets of listeners, and updateI18NResources fills in every visible text.
 */
package de.melvelor.register.presentation.form.service.controller.parameter.runtimeconfig;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presenter.controller.parameter.GravureControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.TristateInteger;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.commons.i18n.II18N;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Holds no state of its own beyond the components and the model reference; owners call init after
 * construction, disconnect before dropping or rebinding the panel, and updateI18NResources
 * whenever the language changes.
 */
class RuntimeSetupGravurePanel {

    /**
     * Outer container for every component below; its own text, set in updateI18NResources, serves
     * as the group title, and getPanel hands it out to the owner.
     */
    private ESeparatorPanel gravurePanel;

    // Label Components
    private ELabel fbConstLabel;
    /**
     * Unit labels exist only for the feedback-constant row; the gain and D-portion rows have none.
     */
    private ELabel unitLengthFbConstLabel;
    private ELabel unitLengthExtendedFbConstLabel;
    private ELabel unitSideFbConstLabel;

    // TextField Components
    private ETextFieldDouble lengthFbConstTextField;
    private ETextFieldDouble lengthExtendedFbConstTextField;
    private ETextFieldDouble sideFbConstTextField;

    /**
     * Row label for the feedback-gain row, placed in column 2 of row 4.
     */
    private ELabel fbGainLabel;

    private ETextFieldDouble lengthFbGainTextField;
    private ETextFieldDouble lengthExtendedFbGainTextField;
    private ETextFieldDouble sideFbGainTextField;

    /**
     * Row label for the D-portion row, placed in column 2 of row 5.
     */
    private ELabel dPortionLabel;

    private ETextFieldDouble lengthDPortionTextField;
    private ETextFieldDouble lengthExtendedDPortionTextField;
    private ETextFieldDouble sideDPortionTextField;

    /**
     * Null until init runs; every action listener and removeListener check it, so neither can
     * reach the model before binding.
     */
    private GravureControllerParameterModel gravureModel;

    /**
     * Column header over the extended-length fields, spanning columns 8 to 10.
     */
    private ESeparatorPanel lengthExtendedSeparator;

    /**
     * Column header over the side fields, spanning columns 12 to 14.
     */
    private ESeparatorPanel sideSeparator;

    /**
     * Column header over the length fields, spanning columns 4 to 6.
     */
    private ESeparatorPanel lengthSeparator;

    /**
     * The layout must define at least 14 columns and 5 rows, because createPanel places components
     * up to column 14 and row 5.
     */
    RuntimeSetupGravurePanel(FormLayout mainLayout) {
        createPanel(mainLayout);
    }

    /**
     * Returns the outer panel, which is the component the owner embeds.
     */
    EPanel getPanel() {
        return gravurePanel;
    }

    /**
     * Creates every component and places it by explicit grid coordinates; nothing is bound to the
     * model yet, so the fields stay empty until init and the first model notification.
     */
    private void createPanel(FormLayout mainLayout) {
        gravurePanel = new ESeparatorPanel();
        gravurePanel.setNumHorizontalLines(0);
        gravurePanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));
        // The caller's layout is installed here, before any add, so the CellConstraints passed
        // below are interpreted by it.
        gravurePanel.setLayout(mainLayout);

        // Headers
        lengthSeparator = new ESeparatorPanel();
        // Each of the three header panels gets the same zero-line setting as the outer panel.
        lengthSeparator.setNumHorizontalLines(0);
        lengthExtendedSeparator = new ESeparatorPanel();
        lengthExtendedSeparator.setNumHorizontalLines(0);
        sideSeparator = new ESeparatorPanel();
        sideSeparator.setNumHorizontalLines(0);
        // Label Components
        fbConstLabel = new ELabel();

        unitLengthFbConstLabel = new ELabel();
        unitLengthExtendedFbConstLabel = new ELabel();
        unitSideFbConstLabel = new ELabel();

        // TextField Components
        lengthFbConstTextField = new ETextFieldDouble();

        lengthExtendedFbConstTextField = new ETextFieldDouble();
        sideFbConstTextField = new ETextFieldDouble();

        fbGainLabel = new ELabel();

        lengthFbGainTextField = new ETextFieldDouble();
        lengthExtendedFbGainTextField = new ETextFieldDouble();
        sideFbGainTextField = new ETextFieldDouble();

        dPortionLabel = new ELabel();

        lengthDPortionTextField = new ETextFieldDouble();
        lengthExtendedDPortionTextField = new ETextFieldDouble();
        sideDPortionTextField = new ETextFieldDouble();

        // CellConstraints(4, 1, 3, 1) means column 4, row 1, three columns wide and one row high.
        // Each header therefore covers its field column, the gap column and its unit column (4 to
        // 6, 8 to 10, 12 to 14). Row 2 receives no component.
        gravurePanel.add(lengthSeparator, new CellConstraints(4, 1, 3, 1));
        gravurePanel.add(lengthExtendedSeparator, new CellConstraints(8, 1, 3, 1));
        gravurePanel.add(sideSeparator, new CellConstraints(12, 1, 3, 1));

        // Column 2 holds the row labels, and each data column group starts at an even column:
        // field at 4, 8 or 12, with its unit label two columns to the right.
        gravurePanel.add(fbConstLabel, new CellConstraints(2, 3));

        gravurePanel.add(lengthFbConstTextField, new CellConstraints(4, 3));
        gravurePanel.add(unitLengthFbConstLabel, new CellConstraints(6, 3));
        gravurePanel.add(lengthExtendedFbConstTextField, new CellConstraints(8, 3));
        gravurePanel.add(unitLengthExtendedFbConstLabel, new CellConstraints(10, 3));
        gravurePanel.add(sideFbConstTextField, new CellConstraints(12, 3));
        gravurePanel.add(unitSideFbConstLabel, new CellConstraints(14, 3));

        // Rows 4 and 5 have no unit labels, so columns 6, 10 and 14 stay empty in those rows.
        gravurePanel.add(fbGainLabel, new CellConstraints(2, 4));

        gravurePanel.add(lengthFbGainTextField, new CellConstraints(4, 4));
        gravurePanel.add(lengthExtendedFbGainTextField, new CellConstraints(8, 4));
        gravurePanel.add(sideFbGainTextField, new CellConstraints(12, 4));

        gravurePanel.add(dPortionLabel, new CellConstraints(2, 5));

        gravurePanel.add(lengthDPortionTextField, new CellConstraints(4, 5));
        gravurePanel.add(lengthExtendedDPortionTextField, new CellConstraints(8, 5));
        gravurePanel.add(sideDPortionTextField, new CellConstraints(12, 5));
    }

    /**
     * Walks only the direct children of the outer panel: the headers, all labels and all nine
     * fields. Nested components are not visited, and the outer panel's own enabled state is left
     * unchanged.
     */
    void setEnableToHeaderPanelComponents(boolean enable) {
        for(Component comp : gravurePanel.getComponents()) {
            comp.setEnabled(enable);
        }
    }

    /**
     * Must run after construction and before the fields are used. Ranges and fraction digits are
     * set before the listeners are added. When rebinding to another model, call disconnect first:
     * removeListener detaches from whatever model is stored at that moment, so overwriting the
     * field first would leave the earlier model's listeners attached.
     */
    void init(GravureControllerParameterModel aGravureModel) {
        gravureModel = aGravureModel;

        setItemProperties();
        addListener();
    }

    /**
     * Safe to call before init, because removeListener does nothing while no model is stored.
     */
    void disconnect() {
        removeListener();
    }

    /**
     * Each bound is converted with intValue(). For a Double bound that truncates toward zero, so a
     * min of 2.7 becomes 2 and a max of -2.7 becomes -2.
     */
    private void setItemProperties() {
        lengthFbConstTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getLengthFbConstItem()
            .getMinValue()
            .intValue(), gravureModel.getItems().getLengthFbConstItem().getMaxValue().intValue()));

        lengthExtendedFbConstTextField
            .setRange(new DefaultNumberRange(gravureModel.getItems().getLengthExtendedFbConstItem()
                .getMinValue()
                .intValue(), gravureModel.getItems().getLengthExtendedFbConstItem().getMaxValue().intValue()));
        sideFbConstTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getSideFbConstItem()
            .getMinValue()
            .intValue(), gravureModel.getItems().getSideFbConstItem().getMaxValue().intValue()));

        lengthFbGainTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getLengthFbGainItem()
            .getMinValue()
            .intValue(), gravureModel.getItems().getLengthFbGainItem().getMaxValue().intValue()));
        lengthExtendedFbGainTextField.setRange(new DefaultNumberRange(gravureModel.getItems()
            .getLengthExtendedFbGainItem()
            .getMinValue()
            .intValue(), gravureModel.getItems().getLengthExtendedFbGainItem().getMaxValue().intValue()));
        sideFbGainTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getSideFbGainItem()
            .getMinValue()
            .intValue(), gravureModel.getItems().getSideFbGainItem().getMaxValue().intValue()));

        lengthDPortionTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getLengthDPortionItem()
            .getMinValue()
            .intValue(), gravureModel.getItems().getLengthDPortionItem().getMaxValue().intValue()));
        lengthExtendedDPortionTextField.setRange(new DefaultNumberRange(gravureModel.getItems()
            .getLengthExtendedDPortionItem()
            .getMinValue()
            .intValue(), gravureModel.getItems().getLengthExtendedDPortionItem().getMaxValue().intValue()));
        sideDPortionTextField.setRange(new DefaultNumberRange(gravureModel.getItems().getSideDPortionItem()
            .getMinValue()
            .intValue(), gravureModel.getItems().getSideDPortionItem().getMaxValue().intValue()));

        // Zero fraction digits for all nine fields, which matches the action listeners: they write
        // only text that Integer.parseInt accepts, so "12.5" would never reach the model.
        lengthFbConstTextField.setFractionDigits(0);
        lengthExtendedFbConstTextField.setFractionDigits(0);
        sideFbConstTextField.setFractionDigits(0);
        lengthFbGainTextField.setFractionDigits(0);
        lengthExtendedFbGainTextField.setFractionDigits(0);
        sideFbGainTextField.setFractionDigits(0);
        lengthDPortionTextField.setFractionDigits(0);
        lengthExtendedDPortionTextField.setFractionDigits(0);
        sideDPortionTextField.setFractionDigits(0);
    }

    /**
     * Registers the field-to-model direction (nine action listeners) and the model-to-field
     * direction (nine value listeners). Each pair is wired to the same parameter and column, so a
     * typo in a pairing would cross-wire two parameters.
     */
    private void addListener() {
        lengthFbConstTextField.addActionListener(lengthFbConstActionListener);
        lengthExtendedFbConstTextField.addActionListener(lengthExtendedFbConstActionListener);
        sideFbConstTextField.addActionListener(sideFbConstActionListener);
        lengthFbGainTextField.addActionListener(lengthFbGainActionListener);
        lengthExtendedFbGainTextField.addActionListener(lengthExtendedFbGainActionListener);
        sideFbGainTextField.addActionListener(sideFbGainActionListener);
        lengthDPortionTextField.addActionListener(lengthDPortionActionListener);
        lengthExtendedDPortionTextField.addActionListener(lengthExtendedDPortionActionListener);
        sideDPortionTextField.addActionListener(sideDPortionActionListener);

        gravureModel.getFbConstValueLengthListenable().addListener(lengthFbConstListener);
        gravureModel.getFbConstValueLengthExtendedListenable().addListener(lengthExtendedFbConstListener);
        gravureModel.getFbConstValueSideListenable().addListener(sideFbConstListener);
        gravureModel.getFbGainValueLengthListenable().addListener(lengthFbGainListener);
        gravureModel.getFbGainValueLengthExtendedListenable().addListener(lengthExtendedFbGainListener);
        gravureModel.getFbGainValueSideListenable().addListener(sideFbGainListener);
        gravureModel.getDPortionValueLengthListenable().addListener(lengthDPortionListener);
        gravureModel.getDPortionValueLengthExtendedListenable().addListener(lengthExtendedDPortionListener);
        gravureModel.getDPortionValueSideListenable().addListener(sideDPortionListener);
    }

    /**
     * Mirrors addListener one for one, removing the same listener instances that were added. This
     * works because every listener is a final field created once per panel.
     */
    private void removeListener() {
        if(gravureModel != null) {
            lengthFbConstTextField.removeActionListener(lengthFbConstActionListener);
            lengthExtendedFbConstTextField.removeActionListener(lengthExtendedFbConstActionListener);
            sideFbConstTextField.removeActionListener(sideFbConstActionListener);
            lengthFbGainTextField.removeActionListener(lengthFbGainActionListener);
            lengthExtendedFbGainTextField.removeActionListener(lengthExtendedFbGainActionListener);
            sideFbGainTextField.removeActionListener(sideFbGainActionListener);
            lengthDPortionTextField.removeActionListener(lengthDPortionActionListener);
            lengthExtendedDPortionTextField.removeActionListener(lengthExtendedDPortionActionListener);
            sideDPortionTextField.removeActionListener(sideDPortionActionListener);

            // Model listeners are removed from the listenables returned by the currently stored
            // model.
            gravureModel.getFbConstValueLengthListenable().removeListener(lengthFbConstListener);
            gravureModel.getFbConstValueLengthExtendedListenable().removeListener(lengthExtendedFbConstListener);
            gravureModel.getFbConstValueSideListenable().removeListener(sideFbConstListener);
            gravureModel.getFbGainValueLengthListenable().removeListener(lengthFbGainListener);
            gravureModel.getFbGainValueLengthExtendedListenable().removeListener(lengthExtendedFbGainListener);
            gravureModel.getFbGainValueSideListenable().removeListener(sideFbGainListener);
            gravureModel.getDPortionValueLengthListenable().removeListener(lengthDPortionListener);
            gravureModel.getDPortionValueLengthExtendedListenable().removeListener(lengthExtendedDPortionListener);
            gravureModel.getDPortionValueSideListenable().removeListener(sideDPortionListener);
        }
    }

    /**
     * Does not depend on init and can run before binding. The three unit labels share the same
     * milliseconds key, while each header and row label has its own key.
     */
    void updateI18NResources(II18N i18n) {
        gravurePanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure"));
        lengthSeparator
            .setText(i18n.getString("melvelor.register.service.extended.controllerparams.header.events.length"));
        lengthExtendedSeparator
            .setText(i18n.getString("melvelor.register.service.extended.controllerparams.header.events.length.extended"));
        sideSeparator
            .setText(i18n.getString("melvelor.register.service.extended.controllerparams.header.events.side"));

        fbConstLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbconstant"));
        unitLengthFbConstLabel.setText(i18n.getString("melvelor.units.ms"));

        unitLengthExtendedFbConstLabel.setText(i18n.getString("melvelor.units.ms"));
        unitSideFbConstLabel.setText(i18n.getString("melvelor.units.ms"));
        fbGainLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbgain"));
        dPortionLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.dportion"));
    }

    /**
     * Returns true when the text is a whole number that Integer.parseInt accepts.
     */
    private static boolean isWholeNumber(String text) {
        // Examples: "42" and "-7" give true, and "+7" is also accepted. "", "4.5", " 4" with a
        // leading space and "2147483648" (one above Integer.MAX_VALUE) give false. null also gives
        // false, because parseInt throws NumberFormatException for null.
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Writes the entered whole number to the model for the length column's feedback constant.
     * Empty, non-numeric or fractional text is not a whole number that Integer.parseInt accepts,
     * and then nothing is written. The other eight action listeners below follow the same pattern for
     * their own field and setter.
     */
    private final ActionListener lengthFbConstActionListener = new ActionListener() {

        // Runs when the field fires its action event. The text is read once to validate and again
        // to parse, so both reads must see the same text.
        @Override
        public void actionPerformed(ActionEvent e) {
            if(gravureModel != null && isWholeNumber(lengthFbConstTextField.getText())) {
                gravureModel.setFbConstValueLength(Integer.parseInt(lengthFbConstTextField.getText()));
            }
        }
    };

    /**
     * Extended-length column of the feedback-constant row, writing through
     * setFbConstValueLengthExtended.
     */
    private final ActionListener lengthExtendedFbConstActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            if(gravureModel != null && isWholeNumber(lengthExtendedFbConstTextField.getText())) {
                gravureModel.setFbConstValueLengthExtended(Integer.parseInt(lengthExtendedFbConstTextField.getText()));
            }
        }
    };

    /**
     * Side column of the feedback-constant row, writing through setFbConstValueSide.
     */
    private final ActionListener sideFbConstActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            if(gravureModel != null && isWholeNumber(sideFbConstTextField.getText())) {
                gravureModel.setFbConstValueSide(Integer.parseInt(sideFbConstTextField.getText()));
            }
        }
    };

    /**
     * Length column of the feedback-gain row, writing through setFbGainValueLength.
     */
    private final ActionListener lengthFbGainActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            if(gravureModel != null && isWholeNumber(lengthFbGainTextField.getText())) {
                gravureModel.setFbGainValueLength(Integer.parseInt(lengthFbGainTextField.getText()));
            }
        }
    };

    /**
     * Extended-length column of the feedback-gain row, writing through
     * setFbGainValueLengthExtended.
     */
    private final ActionListener lengthExtendedFbGainActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            if(gravureModel != null && isWholeNumber(lengthExtendedFbGainTextField.getText())) {
                gravureModel.setFbGainValueLengthExtended(Integer.parseInt(lengthExtendedFbGainTextField.getText()));
            }
        }
    };

    /**
     * Side column of the feedback-gain row, writing through setFbGainValueSide.
     */
    private final ActionListener sideFbGainActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            if(gravureModel != null && isWholeNumber(sideFbGainTextField.getText())) {
                gravureModel.setFbGainValueSide(Integer.parseInt(sideFbGainTextField.getText()));
            }
        }
    };

    /**
     * Length column of the D-portion row, writing through setDPortionValueLength.
     */
    private final ActionListener lengthDPortionActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            if(gravureModel != null && isWholeNumber(lengthDPortionTextField.getText())) {
                gravureModel.setDPortionValueLength(Integer.parseInt(lengthDPortionTextField.getText()));
            }
        }
    };

    /**
     * Extended-length column of the D-portion row, writing through setDPortionValueLengthExtended.
     */
    private final ActionListener lengthExtendedDPortionActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            if(gravureModel != null && isWholeNumber(lengthExtendedDPortionTextField.getText())) {
                gravureModel.setDPortionValueLengthExtended(Integer.parseInt(lengthExtendedDPortionTextField
                    .getText()));
            }
        }
    };

    /**
     * Side column of the D-portion row, writing through setDPortionValueSide.
     */
    private final ActionListener sideDPortionActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            if(gravureModel != null && isWholeNumber(sideDPortionTextField.getText())) {
                gravureModel.setDPortionValueSide(Integer.parseInt(sideDPortionTextField.getText()));
            }
        }
    };

    /**
     * Pushes a model change for the length feedback constant into its field. The tristate flag is
     * applied first; the numeric value is read and shown only when the flag is false. So a
     * tristate update changes just the field's tristate display and leaves its previous number in
     * place. For example, a non-tristate value of 40 sets tristate off and shows 40.
     */
    private final Listenable.Listener<TristateInteger> lengthFbConstListener = new Listenable.Listener<TristateInteger>() {

        @Override
        public void changed(TristateInteger tristateInteger) {
            lengthFbConstTextField.setTristate(tristateInteger.isTristate());
            if(!tristateInteger.isTristate()) {
                lengthFbConstTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Same update rule for the extended-length feedback-constant field.
     */
    private final Listenable.Listener<TristateInteger> lengthExtendedFbConstListener = new Listenable.Listener<TristateInteger>() {

        @Override
        public void changed(TristateInteger tristateInteger) {
            lengthExtendedFbConstTextField.setTristate(tristateInteger.isTristate());
            if(!tristateInteger.isTristate()) {
                lengthExtendedFbConstTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Same update rule for the side feedback-constant field.
     */
    private final Listenable.Listener<TristateInteger> sideFbConstListener = new Listenable.Listener<TristateInteger>() {

        @Override
        public void changed(TristateInteger tristateInteger) {
            sideFbConstTextField.setTristate(tristateInteger.isTristate());
            if(!tristateInteger.isTristate()) {
                sideFbConstTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Same update rule for the length feedback-gain field; getValue is never read while the value
     * is tristate.
     */
    private final Listenable.Listener<TristateInteger> lengthFbGainListener = new Listenable.Listener<TristateInteger>() {

        @Override
        public void changed(TristateInteger tristateInteger) {
            lengthFbGainTextField.setTristate(tristateInteger.isTristate());
            if(!tristateInteger.isTristate()) {
                lengthFbGainTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Same update rule for the extended-length feedback-gain field.
     */
    private final Listenable.Listener<TristateInteger> lengthExtendedFbGainListener = new Listenable.Listener<TristateInteger>() {

        @Override
        public void changed(TristateInteger tristateInteger) {
            lengthExtendedFbGainTextField.setTristate(tristateInteger.isTristate());
            if(!tristateInteger.isTristate()) {
                lengthExtendedFbGainTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Same update rule for the side feedback-gain field.
     */
    private final Listenable.Listener<TristateInteger> sideFbGainListener = new Listenable.Listener<TristateInteger>() {

        @Override
        public void changed(TristateInteger tristateInteger) {
            sideFbGainTextField.setTristate(tristateInteger.isTristate());
            if(!tristateInteger.isTristate()) {
                sideFbGainTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Same update rule for the length D-portion field.
     */
    private final Listenable.Listener<TristateInteger> lengthDPortionListener = new Listenable.Listener<TristateInteger>() {

        @Override
        public void changed(TristateInteger tristateInteger) {
            lengthDPortionTextField.setTristate(tristateInteger.isTristate());
            if(!tristateInteger.isTristate()) {
                lengthDPortionTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Same update rule for the extended-length D-portion field.
     */
    private final Listenable.Listener<TristateInteger> lengthExtendedDPortionListener = new Listenable.Listener<TristateInteger>() {

        @Override
        public void changed(TristateInteger tristateInteger) {
            lengthExtendedDPortionTextField.setTristate(tristateInteger.isTristate());
            if(!tristateInteger.isTristate()) {
                lengthExtendedDPortionTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    /**
     * Same update rule for the side D-portion field, the last of the nine model-to-field listeners
     * registered in addListener.
     */
    private final Listenable.Listener<TristateInteger> sideDPortionListener = new Listenable.Listener<TristateInteger>() {

        @Override
        public void changed(TristateInteger tristateInteger) {
            sideDPortionTextField.setTristate(tristateInteger.isTristate());
            if(!tristateInteger.isTristate()) {
                sideDPortionTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };
}
