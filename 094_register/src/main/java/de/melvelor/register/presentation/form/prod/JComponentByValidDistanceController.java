/*
 * Base for controllers that enable a component only when a move by the distance typed into a text
 * field stays inside a range. Three listeners, handed out through getters, store the range, the
 * current position and the EnabledSupported value. Each change, and each action event from an
 * ETextFieldDouble, calls updateComponent. That method converts the field value to MKS length,
 * asks the subclass's isDistanceValid, and queues the visibility and enable update on the Swing
 * event thread. setView must be called before any update, or the read fails and is only logged.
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

public abstract class JComponentByValidDistanceController implements ActionListener {
    private static final Logger log = Logger.getLogger(JComponentByValidDistanceController.class);

    private final JComponent component;
    private final IUnitManager unitManager = UnitManager.getInstance();

    /**
     * These stay 0.0 until the listeners report; subclasses compare against them in
     * isDistanceValid.
     */
    protected double rangeMin;
    protected double rangeMax;
    protected double currentPosition;

    private ETextFieldDouble relativePositionTextField;
    private EnabledSupported enabledSupported;

    public JComponentByValidDistanceController(JComponent component) {
        this.component = component;
    }

    private Listenable.Listener<IntRange> intRangeListener = new Listenable.Listener<IntRange>() {

        @Override
        public void changed(IntRange property) {
            // Both bounds are replaced before the single update, so the check never sees a
            // half-updated range.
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
            // Unboxing a null position throws here, outside the try in updateComponent.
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
            // The typed distance is converted to MKS length before any comparison; a missing view
            // or a failing read jumps to the catch.
            final double distanceMm = unitManager.getMksValue(relativePositionTextField.getValue(), UnitType.LENGTH);

            log.debug("RangeMin: " + rangeMin + " RangeMax: " + rangeMax + " CurrentPosition: " + currentPosition + " Distance: "
                    + distanceMm + " Visible: " + isDistanceValid(distanceMm));

            // distanceMm is captured, but the range and position are read when the Runnable runs,
            // so isDistanceValid may see newer values than the log line above.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    component.setVisible(!EnabledSupported.NOT_SUPPORTED.equals(enabledSupported));
                    // A null enabledSupported leaves the component visible but disabled; enabling
                    // also requires ENABLED.
                    component.setEnabled(isDistanceValid(distanceMm) && EnabledSupported.ENABLED.equals(enabledSupported));
                }
            });
        } catch (Exception ex) {
            // Any exception leaves the component unchanged; it is only logged.
            log.error("Caught exception", ex);
        }
    }

    public void setView(ETextFieldDouble view) {
        relativePositionTextField = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Events from any other source type are ignored.
        if (e.getSource() instanceof ETextFieldDouble) {
            updateComponent();
        }
    }

    /**
     * For example, the upward subclass with position 10, distance 5 and max 12 computes 15 > 12
     * and disables the component.
     */
    protected abstract boolean isDistanceValid(double distance);

}
