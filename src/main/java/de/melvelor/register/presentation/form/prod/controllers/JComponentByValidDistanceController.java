/*
 * Base for controllers that enable a component only when moving by the distance typed into a
 * number field keeps the position within an allowed range. Three listeners, handed out through
 * getters, store the range, the current position and the command's EnabledSupported state. Action
 * events from the field trigger the same recomputation. Each recomputation reads and converts the
 * typed distance, then sets visibility and enabled state on the Swing event thread; subclasses
 * decide the direction through isDistanceValid.
 */
package de.melvelor.register.presentation.form.prod.controllers;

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

public abstract class JComponentByValidDistanceController implements ActionListener {

    private static final Logger log = Logger.getLogger(JComponentByValidDistanceController.class);

    private final JComponent component;
    private final IUnitManager unitManager = UnitManager.getInstance();

    public JComponentByValidDistanceController(JComponent component) {
        this.component = component;
    }

    /**
     * Range and position start at 0.0 until their listeners first fire, so any check made earlier
     * compares against zeros.
     */
    protected double rangeMin;
    protected double rangeMax;
    protected double currentPosition;

    /**
     * Must be set through setView before any update; otherwise reading its value throws, and the
     * update is only logged.
     */
    private ETextFieldDouble relativePositionTextField;
    private EnabledSupported enabledSupported;

    private Listenable.Listener<IntRange> intRangeListener = new Listenable.Listener<IntRange>() {

        @Override
        public void changed(IntRange property) {
            rangeMin = property.getMinimum();
            rangeMax = property.getMaximum();
            updateComponent();
        }
    };

    public Listenable.Listener<IntRange> getIntRange() {
        return intRangeListener;
    }

    private Listenable.Listener<Double> positionListener = new Listenable.Listener<Double>() {

        @Override
        public void changed(Double property) {
            currentPosition = property;
            updateComponent();
        }
    };

    public Listenable.Listener<Double> getPosition() {
        return positionListener;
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
            // The distance is read and converted once here and captured for the runnable, whereas
            // enabledSupported is read only when the runnable runs.
            final double distanceMm = unitManager.getMksValue(relativePositionTextField.getValue(), UnitType.LENGTH);
            log.debug("RangeMin: " + rangeMin + " RangeMax: " + rangeMax +
                    " CurrentPosition: " + currentPosition + " Distance: " + distanceMm +
                    " Visible: " + isDistanceValid(distanceMm));
            SwingUtilities.invokeLater(new Runnable() { public void run() {
                component.setVisible(!EnabledSupported.NOT_SUPPORTED.equals(enabledSupported));
                // Visibility follows only the supported state, while enabling also needs a valid
                // distance. Any exception while reading or converting the value is logged below
                // and leaves the component unchanged.
                component.setEnabled(isDistanceValid(distanceMm) && EnabledSupported.ENABLED.equals(enabledSupported));
            }});
        } catch (Exception ex) {
            log.error("Caught exception", ex);
        }
    }

    public void setView(ETextFieldDouble view) {
        this.relativePositionTextField = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Events from other sources are ignored.
        if (e.getSource() instanceof ETextFieldDouble) {
            updateComponent();
        }
    }

    /**
     * @param distance distance
     * @return is the Distance valid
     */
    protected abstract boolean isDistanceValid(double distance);

}
