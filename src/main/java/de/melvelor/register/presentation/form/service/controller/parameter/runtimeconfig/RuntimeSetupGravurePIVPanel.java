/*
 * Builds a panel that shows and edits six whole-number controller parameters taken from a
 * GravurePIVControllerParameterModel. They are laid out as three rows (fb const, fb gain, d
 * portion) and two columns (length and length extended). The constructor places every component on
 * the caller's FormLayout. init then binds a model: it copies each item's min/max into its field
 * and registers two listener sets. Field action listeners push parsed text into the model, and
 * model listeners push TristateInteger changes back into the fields. disconnect removes both sets,
 * and updateI18NResources supplies all visible texts.
 */
package de.melvelor.register.presentation.form.service.controller.parameter.runtimeconfig;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presenter.controller.parameter.GravurePIVControllerParameterModel;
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
 * Not itself a Swing component: callers use the panel returned by getPanel and reach this class
 * only through package-private methods. Each of the six fields has exactly one outbound and one
 * inbound listener, each held in a final field so the same instance can later be removed.
 */
public class RuntimeSetupGravurePIVPanel {

    /**
     * Outer container whose direct children are every component added in createPanel, which is the
     * set setEnableToHeaderPanelComponents walks.
     */
    private ESeparatorPanel gravurePIVPanel;
    
    /**
     * Row labels sit in column 2; only the fb const row has unit labels, placed in columns 6 and
     * 10 to the right of its two fields.
     */
    private ELabel fbConstLabel;
    private ELabel unitLengthFbConstLabel;
    private ELabel unitLengthExtendedFbConstLabel;
    private ETextFieldDouble lengthFbConstTextField;
    private ETextFieldDouble lengthExtendedFbConstTextField;    
    
    private ELabel fbGainLabel;
    private ETextFieldDouble lengthFbGainTextField;
    private ETextFieldDouble lengthExtendedFbGainTextField;
    
    private ELabel dPortionLabel;
    private ETextFieldDouble lengthDPortionTextField;
    private ETextFieldDouble lengthExtendedDPortionTextField;
    
    /**
     * Stays null until init runs; the action listeners and removeListener test it so that events
     * before init, or disconnect before init, do nothing.
     */
    private GravurePIVControllerParameterModel gravurePIVModel;
    
    /**
     * Column headers: lengthSeparator spans columns 4 to 6 and lengthExtendedSeparator columns 8
     * to 10, so each covers its field and unit label column.
     */
    private ESeparatorPanel lengthSeparator;
    private ESeparatorPanel lengthExtendedSeparator;
    
    
    //-------------------------------------------------------------------------
    // constructor
    //-------------------------------------------------------------------------
    RuntimeSetupGravurePIVPanel(final FormLayout mainLayout) {
        
        // The layout comes from the caller; the constraints in createPanel reach column 10 and row
        // 5, so its column and row specs must define at least that many.
        createPanel(mainLayout);
    }
    
    /**
     * Returns the same instance on each call, typed only as EPanel.
     */
    EPanel getPanel() {
        return gravurePIVPanel;
    }
    
    //-------------------------------------------------------------------------
    // create main panel
    //-------------------------------------------------------------------------
    private void createPanel(final FormLayout mainLayout) {

        gravurePIVPanel = new ESeparatorPanel();
        gravurePIVPanel.setNumHorizontalLines(0);
        gravurePIVPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));
        // The caller's layout is installed before any add call, as the CellConstraints used below
        // are read by a FormLayout.
        gravurePIVPanel.setLayout(mainLayout);

        // Both column headers are separator panels with the same line setting as the outer panel;
        // their texts come only from updateI18NResources.
        lengthSeparator = new ESeparatorPanel();
        lengthSeparator.setNumHorizontalLines(0);
        lengthExtendedSeparator = new ESeparatorPanel();
        lengthExtendedSeparator.setNumHorizontalLines(0);

        fbConstLabel = new ELabel();
        unitLengthFbConstLabel = new ELabel();
        unitLengthExtendedFbConstLabel = new ELabel();
        lengthFbConstTextField = new ETextFieldDouble();
        lengthExtendedFbConstTextField = new ETextFieldDouble();
        
        fbGainLabel = new ELabel();
        lengthFbGainTextField = new ETextFieldDouble();
        lengthExtendedFbGainTextField = new ETextFieldDouble();
        
        dPortionLabel = new ELabel();
        lengthDPortionTextField = new ETextFieldDouble();
        lengthExtendedDPortionTextField = new ETextFieldDouble();

        // The four-argument form is column, row, width, height: column 4, row 1, three columns
        // wide and one row high. Row 2 gets no component and stays as a gap between headers and
        // fields.
        gravurePIVPanel.add(lengthSeparator, new CellConstraints(4, 1, 3, 1));
        gravurePIVPanel.add(lengthExtendedSeparator, new CellConstraints(8, 1, 3, 1));
        
        // Two-argument constraints occupy one cell, here column 2 of row 3.
        gravurePIVPanel.add(fbConstLabel, new CellConstraints(2, 3));
        gravurePIVPanel.add(lengthFbConstTextField, new CellConstraints(4, 3));
        gravurePIVPanel.add(unitLengthFbConstLabel, new CellConstraints(6, 3));
        gravurePIVPanel.add(lengthExtendedFbConstTextField, new CellConstraints(8, 3));
        gravurePIVPanel.add(unitLengthExtendedFbConstLabel, new CellConstraints(10, 3));
        
        // The gain and d-portion rows leave columns 6 and 10 empty, as they have no unit labels.
        gravurePIVPanel.add(fbGainLabel, new CellConstraints(2, 4));
        gravurePIVPanel.add(lengthFbGainTextField, new CellConstraints(4, 4));
        gravurePIVPanel.add(lengthExtendedFbGainTextField, new CellConstraints(8, 4));
       
        gravurePIVPanel.add(dPortionLabel, new CellConstraints(2, 5));
        gravurePIVPanel.add(lengthDPortionTextField, new CellConstraints(4, 5));        
        gravurePIVPanel.add(lengthExtendedDPortionTextField, new CellConstraints(8, 5));
        
    }
    
    //-------------------------------------------------------------------------
    // enable/disable all components of the panel
    //-------------------------------------------------------------------------
    void setEnableToHeaderPanelComponents(boolean enable){
        
        // getComponents returns only direct children, so this reaches the thirteen components from
        // createPanel: two separators, five labels and six fields. The outer panel's own enabled
        // state is not changed.
        for(Component component: gravurePIVPanel.getComponents()){
            component.setEnabled(enable);
        }
    }
    
    //-------------------------------------------------------------------------
    // init
    //-------------------------------------------------------------------------
    void init(GravurePIVControllerParameterModel paramGravurePIVModel){
        
        // The model is stored first because setItemProperties and addListener both dereference it.
        // Ranges are therefore in place before any listener can move a value into a field.
        this.gravurePIVModel = paramGravurePIVModel;
        setItemProperties();
        addListener();
    }
    
    //-------------------------------------------------------------------------
    // disconnect
    //-------------------------------------------------------------------------
    void disconnect(){
        
        // Only the listener links are cut; the model reference and the field contents stay, so a
        // later init can bind again.
        removeListener();
    }
    
    //-------------------------------------------------------------------------
    // set properties for input components
    //-------------------------------------------------------------------------
    private void setItemProperties(){
        
        // Each bound is read as a Number and narrowed with intValue, which truncates toward zero,
        // so a min of -2.7 becomes -2 and a max of 9.9 becomes 9. Every field takes its range from
        // the item with the matching name.
        lengthFbConstTextField.setRange(new DefaultNumberRange(
                gravurePIVModel.getItems().getLengthFbConstItem().getMinValue().intValue(),
                gravurePIVModel.getItems().getLengthFbConstItem().getMaxValue().intValue()));
        
        lengthExtendedFbConstTextField.setRange(new DefaultNumberRange(
                gravurePIVModel.getItems().getLengthExtendedFbConstItem().getMinValue().intValue(),
                gravurePIVModel.getItems().getLengthExtendedFbConstItem().getMaxValue().intValue()));
        
        lengthFbGainTextField.setRange(new DefaultNumberRange(
                gravurePIVModel.getItems().getLengthFbGainItem().getMinValue().intValue(),
                gravurePIVModel.getItems().getLengthFbGainItem().getMaxValue().intValue()));
        
        lengthExtendedFbGainTextField.setRange(new DefaultNumberRange(
                gravurePIVModel.getItems().getLengthExtendedFbGainItem().getMinValue().intValue(),
                gravurePIVModel.getItems().getLengthExtendedFbGainItem().getMaxValue().intValue()));
        
        lengthDPortionTextField.setRange(new DefaultNumberRange(
                gravurePIVModel.getItems().getLengthDPortionItem().getMinValue().intValue(),
                gravurePIVModel.getItems().getLengthDPortionItem().getMaxValue().intValue()));
        
        lengthExtendedDPortionTextField.setRange(new DefaultNumberRange(
                gravurePIVModel.getItems().getLengthExtendedDPortionItem().getMinValue().intValue(),
                gravurePIVModel.getItems().getLengthExtendedDPortionItem().getMaxValue().intValue()));

        lengthFbConstTextField.setFractionDigits(0);
        lengthExtendedFbConstTextField.setFractionDigits(0);
        lengthFbGainTextField.setFractionDigits(0);
        lengthExtendedFbGainTextField.setFractionDigits(0);
        lengthDPortionTextField.setFractionDigits(0);
        lengthExtendedDPortionTextField.setFractionDigits(0);
    }
    
    //-------------------------------------------------------------------------
    // add all needed action listener
    //-------------------------------------------------------------------------
    private void addListener() {
        
        // Field-to-model direction: each field's action listener writes its parsed text through
        // the matching model setter.
        lengthFbConstTextField.addActionListener(lengthFbConstActionListener);
        lengthExtendedFbConstTextField.addActionListener(lengthExtendedFbConstActionListener);
        lengthFbGainTextField.addActionListener(lengthFbGainActionListener);
        lengthExtendedFbGainTextField.addActionListener(lengthExtendedFbGainActionListener);
        lengthDPortionTextField.addActionListener(lengthDPortionActionListener);
        lengthExtendedDPortionTextField.addActionListener(lengthExtendedDPortionActionListener);
        
        // Model-to-field direction, each Listenable paired with the field in the same row and
        // column. init itself copies no current values into the fields; a field shows a model
        // value once its Listenable calls changed.
        gravurePIVModel.getFbConstValueLengthListenable().addListener(lengthFbConstListener);
        gravurePIVModel.getFbConstValueLengthExtendedListenable().addListener(lengthExtendedFbConstListener);
        gravurePIVModel.getFbGainValueLengthListenable().addListener(lengthFbGainListener);
        gravurePIVModel.getFbGainValueLengthExtendedListenable().addListener(lengthExtendedFbGainListener);
        gravurePIVModel.getDPortionValueLengthListenable().addListener(lengthDPortionListener);
        gravurePIVModel.getDPortionValueLengthExtendedListenable().addListener(lengthExtendedDPortionListener);
    }
    
    //-------------------------------------------------------------------------
    // remove all needed action listener
    //-------------------------------------------------------------------------
    private void removeListener() {
        
        // addListener only ever runs inside init after the model is set, so a null model here
        // means nothing was registered and there is nothing to remove.
        if (gravurePIVModel != null) {
            
            lengthFbConstTextField.removeActionListener(lengthFbConstActionListener);
            lengthExtendedFbConstTextField.removeActionListener(lengthExtendedFbConstActionListener);
            lengthFbGainTextField.removeActionListener(lengthFbGainActionListener);
            lengthExtendedFbGainTextField.removeActionListener(lengthExtendedFbGainActionListener);
            lengthDPortionTextField.removeActionListener(lengthDPortionActionListener);
            lengthExtendedDPortionTextField.removeActionListener(lengthExtendedDPortionActionListener);
            
            gravurePIVModel.getFbConstValueLengthListenable().removeListener(lengthFbConstListener);
            gravurePIVModel.getFbConstValueLengthExtendedListenable().removeListener(lengthExtendedFbConstListener);
            gravurePIVModel.getFbGainValueLengthListenable().removeListener(lengthFbGainListener);
            gravurePIVModel.getFbGainValueLengthExtendedListenable().removeListener(lengthExtendedFbGainListener);
            gravurePIVModel.getDPortionValueLengthListenable().removeListener(lengthDPortionListener);
            gravurePIVModel.getDPortionValueLengthExtendedListenable().removeListener(lengthExtendedDPortionListener);
        }
    }
    
    //-------------------------------------------------------------------------
    // update I18n resources at runtime
    //-------------------------------------------------------------------------
    void updateI18NResources(II18N i18n) {

        // Texts are looked up by key at each call, so this may be repeated to switch language. The
        // text fields themselves get no text here.
        gravurePIVPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure"));        
        lengthSeparator.setText(i18n.getString("melvelor.register.service.extended.controllerparams.header.events.length"));
        lengthExtendedSeparator.setText(i18n.getString("melvelor.register.service.extended.controllerparams.header.events.length.extended"));
        
        fbConstLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbconstant"));
        // Both unit labels use the same units key, one for each column of the fb const row.
        unitLengthFbConstLabel.setText(i18n.getString("melvelor.units.ms"));
        unitLengthExtendedFbConstLabel.setText(i18n.getString("melvelor.units.ms"));
        fbGainLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbgain"));
        dPortionLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.dportion"));                             
    }
    
    /**
     * Returns true when the text is a whole number that Integer.parseInt accepts.
     */
    private static boolean isWholeNumber(String text) {
        // For example "42" and "-7" pass, " 42" with a leading space fails, and "3000000000" fails
        // because it exceeds Integer.MAX_VALUE. A null text also fails, since parseInt throws
        // NumberFormatException for null.
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
    
    /**
     * Fired by the length fb const field's action event. The text is read twice, once by the check
     * and once for the parse, each time through getText.
     */
    private final ActionListener lengthFbConstActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {

            // Rejected text is left showing in the field; neither the field nor the model is
            // reset.
            if (gravurePIVModel != null && isWholeNumber(lengthFbConstTextField.getText())) {

                // Integer.parseInt takes the whole field text, so anything but a whole number,
                // such as "12.5" or "", is skipped here and not written to the model. This is why
                // the fields are set to 0 fraction digits in setItemProperties. The same holds for
                // the five listeners below.
                gravurePIVModel.setFbConstValueLength(
                        Integer.parseInt(lengthFbConstTextField.getText()));
            }
        }
    };
    /**
     * Same pattern for the length extended column of the fb const row, writing through
     * setFbConstValueLengthExtended.
     */
    private final ActionListener lengthExtendedFbConstActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {

            if (gravurePIVModel != null && isWholeNumber(lengthExtendedFbConstTextField.getText())) {

                gravurePIVModel.setFbConstValueLengthExtended(
                        Integer.parseInt(lengthExtendedFbConstTextField.getText()));
            }
        }
    };
    /**
     * Same pattern for the length column of the fb gain row.
     */
    private final ActionListener lengthFbGainActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {

            if (gravurePIVModel != null && isWholeNumber(lengthFbGainTextField.getText())) {

                gravurePIVModel.setFbGainValueLength(
                        Integer.parseInt(lengthFbGainTextField.getText()));
            }
        }
    };
    /**
     * Same pattern for the length extended column of the fb gain row.
     */
    private final ActionListener lengthExtendedFbGainActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {

            if (gravurePIVModel != null && isWholeNumber(lengthExtendedFbGainTextField.getText())) {

                gravurePIVModel.setFbGainValueLengthExtended(
                        Integer.parseInt(lengthExtendedFbGainTextField.getText()));
            }
        }
    };
    /**
     * Same pattern for the length column of the d-portion row.
     */
    private final ActionListener lengthDPortionActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {

            if (gravurePIVModel != null && isWholeNumber(lengthDPortionTextField.getText())) {

                gravurePIVModel.setDPortionValueLength(
                        Integer.parseInt(lengthDPortionTextField.getText()));
            }
        }
    };
    /**
     * Same pattern for the length extended column of the d-portion row.
     */
    private final ActionListener lengthExtendedDPortionActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {

            if (gravurePIVModel != null && isWholeNumber(lengthExtendedDPortionTextField.getText())) {

                gravurePIVModel.setDPortionValueLengthExtended(
                        Integer.parseInt(lengthExtendedDPortionTextField.getText()));
            }
        }
    };
    
    /**
     * Called with each new fb const length value. The tristate flag is forwarded first, and the
     * value is read only when the flag is false. A tristate value's getValue is never touched, so
     * nothing depends on what it holds.
     */
    private final Listenable.Listener<TristateInteger> lengthFbConstListener
            = new Listenable.Listener<TristateInteger>() {

                @Override
                public void changed(TristateInteger tristateInteger) {

                    lengthFbConstTextField.setTristate(tristateInteger.isTristate());
                    if (!tristateInteger.isTristate()) {

                        // Example: a non-tristate value of 15 leads to setTristate(false) and then
                        // setValue(15). The value is narrowed with intValue before going into the
                        // double field.
                        lengthFbConstTextField.setValue(tristateInteger.getValue().intValue());
                    }
                }
            };
    /**
     * Mirrors lengthFbConstListener for the length extended fb const field.
     */
    private final Listenable.Listener<TristateInteger> lengthExtendedFbConstListener
            = new Listenable.Listener<TristateInteger>() {

                @Override
                public void changed(TristateInteger tristateInteger) {

                    lengthExtendedFbConstTextField.setTristate(tristateInteger.isTristate());
                    if (!tristateInteger.isTristate()) {

                        lengthExtendedFbConstTextField.setValue(tristateInteger.getValue().intValue());
                    }
                }
            };
    /**
     * Mirrors lengthFbConstListener for the length fb gain field.
     */
    private final Listenable.Listener<TristateInteger> lengthFbGainListener
            = new Listenable.Listener<TristateInteger>() {

                @Override
                public void changed(TristateInteger tristateInteger) {

                    lengthFbGainTextField.setTristate(tristateInteger.isTristate());
                    if (!tristateInteger.isTristate()) {

                        lengthFbGainTextField.setValue(tristateInteger.getValue().intValue());
                    }
                }
            };
    /**
     * Mirrors lengthFbConstListener for the length extended fb gain field.
     */
    private final Listenable.Listener<TristateInteger> lengthExtendedFbGainListener
            = new Listenable.Listener<TristateInteger>() {

                @Override
                public void changed(TristateInteger tristateInteger) {

                    lengthExtendedFbGainTextField.setTristate(tristateInteger.isTristate());
                    if (!tristateInteger.isTristate()) {

                        lengthExtendedFbGainTextField.setValue(tristateInteger.getValue().intValue());
                    }
                }
            };
    /**
     * Mirrors lengthFbConstListener for the length d-portion field.
     */
    private final Listenable.Listener<TristateInteger> lengthDPortionListener
            = new Listenable.Listener<TristateInteger>() {

                @Override
                public void changed(TristateInteger tristateInteger) {

                    lengthDPortionTextField.setTristate(tristateInteger.isTristate());
                    if (!tristateInteger.isTristate()) {

                        lengthDPortionTextField.setValue(tristateInteger.getValue().intValue());
                    }
                }
            };
    /**
     * Mirrors lengthFbConstListener for the length extended d-portion field, the last of the six
     * pairs added and removed together.
     */
    private final Listenable.Listener<TristateInteger> lengthExtendedDPortionListener
            = new Listenable.Listener<TristateInteger>() {

                @Override
                public void changed(TristateInteger tristateInteger) {

                    lengthExtendedDPortionTextField.setTristate(tristateInteger.isTristate());
                    if (!tristateInteger.isTristate()) {

                        lengthExtendedDPortionTextField.setValue(tristateInteger.getValue().intValue());
                    }
                }
            };
    
    
    
}
