/*
 * Shows four read-only position readouts of one EKR (edge one, edge two, edge three and motor),
 * each as a name label, a text field and a unit label, on a panel built from a layout-database
 * entry. The constructor builds the empty panel. Then init creates the widgets and stores the
 * feedback and i18n delegate, updateI18NResources fills the label texts, and reconnect attaches
 * listeners that push feedback values into the fields. init must run before the other three, since
 * they use what it creates. disconnect, also called by dispose, detaches the listeners again.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.ekr.api.common.EKRCommonFeedback;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextFieldDouble;

/**
 * JPanel for displaying EKR position values.
 * 
 * @param <T> use Integer or Double, depending on the EKR type used.
 */
public class EKRPositionsPanel<T extends Number> {

    /**
     * Type of position values.
     */
    private final Class<T> tClazz;

    /**
     * Main Panel.
     */
    private EPanel positionsPanel;

    /**
     * Layout constraints of this panel.
     */
    private CellConstraints cellConstraints;

    /**
     * JLabels/ JTextfields/ JLabels on this panel.
     */
    private ELabel edgeOnePositionLabel;
    private ETextFieldDouble edgeOnePositionTextfield;
    private ELabel edgeOneValueUnitLabel;
    
    private ELabel edgeTwoPositionLabel;
    private ETextFieldDouble edgeTwoPositionTextfield;
    private ELabel edgeTwoValueUnitLabel;

    private ELabel edgeThreePositionLabel;
    private ETextFieldDouble edgeThreePositionTextfield;
    private ELabel edgeThreeValueUnitLabel;

    private ELabel motorPositionLabel;
    private ETextFieldDouble motorPositionTextfield;
    private ELabel motorValueUnitLabel;

    /**
     * Source of the four position listenables; null until init assigns it, which disconnect checks
     * before touching it.
     */
    private EKRCommonFeedback<T> feedback;

    /**
     * Supplies the four unit i18n keys; set in init and read by updateI18NResources.
     */
    private EkrI18nDelegate ekrI18nDelegate;

    /**
     * Listener to show position values.
     */
    private final Listenable.Listener<T> edgeOnePositionListener = new Listenable.Listener<T>() {
        @Override
        public void changed(T edgeOnePosition) {
            double number;
            if (edgeOnePosition instanceof Integer || edgeOnePosition instanceof Short) {
                number = ((Integer) edgeOnePosition).doubleValue();
            } else if (edgeOnePosition instanceof Double || edgeOnePosition instanceof Float) {
                number = (Double) edgeOnePosition;
            } else {
                throw new IllegalArgumentException();
            }
            edgeOnePositionTextfield.setValue(number);
        }
    };
    
    /**
     * Same conversion as the edge one listener, writing into the edge two field.
     */
    private final Listenable.Listener<T> edgeTwoPositionListener = new Listenable.Listener<T>() {
        @Override
        public void changed(T edgeTwoPosition) {
            double number;
            if (edgeTwoPosition instanceof Integer || edgeTwoPosition instanceof Short) {
                number = ((Integer) edgeTwoPosition).doubleValue();
            } else if (edgeTwoPosition instanceof Double || edgeTwoPosition instanceof Float) {
                number = (Double) edgeTwoPosition;
            } else {
                throw new IllegalArgumentException();
            }
            edgeTwoPositionTextfield.setValue(number);
        }
    };    
    
    /**
     * Typed Integer whatever T is, so edge three values are always whole numbers; init gives this
     * field zero digits to match.
     */
    private final Listenable.Listener<Integer> edgeThreePositionListener = new Listenable.Listener<Integer>() {
        @Override
        public void changed(Integer edgeThreePosition) {
        	edgeThreePositionTextfield.setValue(edgeThreePosition.intValue());
        }
    };
    
    /**
     * Typed Integer like edge three, so the motor field also gets zero digits in init.
     */
    private final Listenable.Listener<Integer> motorPositionListener = new Listenable.Listener<Integer>() {
        @Override
        public void changed(Integer motorPosition) {
        	motorPositionTextfield.setValue(motorPosition.intValue());
        }
    };    

    /**
     * Constructor.
     * 
     * @param layoutDatabase layout resources
     * @param tClazz value type (Integer, Double)
     */
    EKRPositionsPanel(final ILayoutDatabase layoutDatabase, final Class<T> tClazz) {
        // Kept so init can choose the digit count of the edge one and edge two fields.
        this.tClazz = tClazz;

        // One fixed layout entry supplies both the panel's form layout and the constraints that
        // getCellConstraints hands to the parent.
        ILayout layout = layoutDatabase.getLayout("presentation.form.prod.EKR60ProComForm.EKR60Panel.PMEPanel.PositionsAndErrorPanel.PositionsPanel");
        positionsPanel = new EPanel(layout.getFormLayout());
        cellConstraints = layout.getCellConstraints();
    }

    /**
     * Returns the panel that presents the position values.
     * 
     * @return positions panel
     */
    EPanel getPanel() {
        return positionsPanel;
    }

    /**
     * Returns this panel's cell constraints for adding in parent panel.
     * 
     * @return cell constraints
     */
    CellConstraints getCellConstraints() {
        return cellConstraints;
    }


    /**
     * Initializes panel.
     * 
     * @param newFeedback feedback providing the position values
     * @param newEkrI18nDelegate delegate providing the unit keys
     */
    void init(final EKRCommonFeedback<T> newFeedback, final EkrI18nDelegate newEkrI18nDelegate) {
        feedback = newFeedback;
        ekrI18nDelegate = newEkrI18nDelegate;

        // for presentation: one or zero digits (set by actual EKR CON type)
        int digits = (tClazz.equals(Double.class) || tClazz.equals(Float.class)) ? 1 : 0;

        // edge one position, label, textfield, value/unit
        edgeOnePositionLabel = new ELabel();
        edgeOnePositionTextfield = new ETextFieldDouble(digits);
        // The fields only display feedback values, so users cannot type into them.
        edgeOnePositionTextfield.setEditable(false);
        edgeOneValueUnitLabel = new ELabel();
        // CellConstraints take column then row. Edge one fills columns 2, 4 and 5 of row 2, and
        // edge two repeats this at 7, 9 and 10. Row 4 uses the same columns for edge three and
        // motor, giving a two-by-two arrangement.
        positionsPanel.add(edgeOnePositionLabel, new CellConstraints(2, 2));
        positionsPanel.add(edgeOnePositionTextfield, new CellConstraints(4, 2));
        positionsPanel.add(edgeOneValueUnitLabel, new CellConstraints(5, 2));

        // edge two position, label, textfield, value/unit
        edgeTwoPositionLabel = new ELabel();
        edgeTwoPositionTextfield = new ETextFieldDouble(digits);
        edgeTwoPositionTextfield.setEditable(false);
        edgeTwoValueUnitLabel = new ELabel();
        positionsPanel.add(edgeTwoPositionLabel, new CellConstraints(7, 2));
        positionsPanel.add(edgeTwoPositionTextfield, new CellConstraints(9, 2));
        positionsPanel.add(edgeTwoValueUnitLabel, new CellConstraints(10, 2));

        // edge three position, label, textfield, value/unit
        edgeThreePositionLabel = new ELabel();
        // Fixed at zero digits, because edge three values always arrive as Integer regardless of
        // T.
        edgeThreePositionTextfield = new ETextFieldDouble(0);
        edgeThreePositionTextfield.setEditable(false);
        edgeThreeValueUnitLabel = new ELabel();
        positionsPanel.add(edgeThreePositionLabel, new CellConstraints(2, 4));
        positionsPanel.add(edgeThreePositionTextfield, new CellConstraints(4, 4));
        positionsPanel.add(edgeThreeValueUnitLabel, new CellConstraints(5, 4));
        
        // motor position, label, textfield, value/unit
        motorPositionLabel = new ELabel();
        motorPositionTextfield = new ETextFieldDouble(0);
        motorPositionTextfield.setEditable(false);
        motorValueUnitLabel = new ELabel();
        positionsPanel.add(motorPositionLabel, new CellConstraints(7, 4));
        positionsPanel.add(motorPositionTextfield, new CellConstraints(9, 4));
        positionsPanel.add(motorValueUnitLabel, new CellConstraints(10, 4));                
    }

    /**
     * Update localized resources.
     * 
     * @param i18n localization
     */
    void updateI18NResources(final II18N i18n) {
    	// Position names use fixed keys, while the units come from the delegate stored in init, so
    	// init must have run first. Each call overwrites all eight texts, so it can be repeated
    	// after a language change.
    	edgeOnePositionLabel.setText(i18n.getString("melvelor.register.production.ekr.edgeone"));
    	edgeOneValueUnitLabel.setText(i18n.getString(ekrI18nDelegate.getEdgeOneValueUnitKey()));
    	edgeTwoPositionLabel.setText(i18n.getString("melvelor.register.production.ekr.edgetwo"));
    	edgeTwoValueUnitLabel.setText(i18n.getString(ekrI18nDelegate.getEdgeTwoValueUnitKey()));
    	edgeThreePositionLabel.setText(i18n.getString("melvelor.register.production.ekr.edgethree"));
    	edgeThreeValueUnitLabel.setText(i18n.getString(ekrI18nDelegate.getEdgeThreeValueUnitKey()));
    	motorPositionLabel.setText(i18n.getString("melvelor.register.production.ekr.motor"));
    	motorValueUnitLabel.setText(i18n.getString(ekrI18nDelegate.getMotorValueUnitKey()));
    }    
    
    /**
     * Uses feedback without a null check, so init must come first. Each call should be paired with
     * a disconnect before the next one, so that a listener is not registered twice.
     */
    void reconnect() {
        feedback.getEdgeOnePositionListenable().addListener(edgeOnePositionListener);
        feedback.getEdgeTwoPositionListenable().addListener(edgeTwoPositionListener);
        feedback.getEdgeThreePositionListenable().addListener(edgeThreePositionListener);
        feedback.getMotorPositionListenable().addListener(motorPositionListener); 
    }

    void disconnect() {
        if (feedback == null) {
            return;
        }
        // Removes the listeners in the reverse of the order in which reconnect added them.
        feedback.getMotorPositionListenable().removeListener(motorPositionListener);
        feedback.getEdgeThreePositionListenable().removeListener(edgeThreePositionListener);
        feedback.getEdgeTwoPositionListenable().removeListener(edgeTwoPositionListener);
        feedback.getEdgeOnePositionListenable().removeListener(edgeOnePositionListener);
    }

    void dispose() {
    	// Only detaches the listeners; the widgets stay on the panel.
    	disconnect();
    }
}
