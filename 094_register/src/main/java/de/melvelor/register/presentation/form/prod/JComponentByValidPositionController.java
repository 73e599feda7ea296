/*
 * Enables a component only while the absolute position typed into a text field lies inside a range
 * and the EnabledSupported value is ENABLED; NOT_SUPPORTED hides it. The range listener and the
 * EnabledSupported listener, handed out by getters, store their values and call updateComponent,
 * as do action events from an ETextFieldDouble. updateComponent converts the field value to MKS
 * length and queues the visibility and enable update on the Swing event thread, so setView must be
 * called first.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.motion.commands.IntRange;
import de.melvelor.touch.ETextFieldDouble;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class JComponentByValidPositionController implements ActionListener {
    private static final Logger log = Logger.getLogger(JComponentByValidPositionController.class);
    
    private final JComponent component;
    private final IUnitManager unitManager = UnitManager.getInstance();
    
    /**
     * Both are 0.0 until the range listener fires, so before then only a position of exactly 0
     * passes.
     */
    protected double rangeMin;
    protected double rangeMax;
    
    private ETextFieldDouble positionTextField;
    private EnabledSupported enabledSupported;
    
    public JComponentByValidPositionController(JComponent component) {
        this.component = component;
    }
    
    private Listenable.Listener<IntRange> intRange = new Listenable.Listener<IntRange>() {

        @Override
        public void changed(IntRange property) {
            // Both bounds are set before the update, so the check uses a consistent pair.
            rangeMin = property.getMinimum();
            rangeMax = property.getMaximum();
            updateComponent();
        }
    };

    public Listenable.Listener<IntRange> getIntRange() {
        return intRange;
    }
    
    private Listenable.Listener<EnabledSupported> enabledSupportedListener = new Listenable.Listener<EnabledSupported>() {

        @Override
        public void changed(EnabledSupported property) {
            enabledSupported = property;
            updateComponent();
        }
    };
    
    public Listenable.Listener<EnabledSupported> getEnabledSupportedListener() {
        return enabledSupportedListener;
    }

    private void updateComponent() {
        try {
            // A missing view or a failing read throws here and is handled by the catch, so nothing
            // is queued.
            final double position = unitManager.getMksValue(positionTextField.getValue(), UnitType.LENGTH);
            
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // Logged on the event thread, with the range values as they are when the
                    // Runnable runs.
                    log.debug("rangeMin: " + rangeMin + "rangeMax: " + rangeMax + "CurrentPos: " + position);
                    component.setVisible(!EnabledSupported.NOT_SUPPORTED.equals(enabledSupported));
                    // Bounds are inclusive: with min 0 and max 100, a position of 100 enables the
                    // component and 100.1 does not.
                    component.setEnabled(position >= rangeMin && position <= rangeMax 
                            && EnabledSupported.ENABLED.equals(enabledSupported));
                }
            });
        } catch (Exception ex) {
            // On failure the component keeps its previous visibility and enabled state.
            log.error("Caught exception", ex);
        }
    }

    public void setView(ETextFieldDouble view) {
        positionTextField = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only text-field sources trigger a recheck; other event sources are ignored.
        if(e.getSource() instanceof ETextFieldDouble) {
            updateComponent();
        }
    }

}
