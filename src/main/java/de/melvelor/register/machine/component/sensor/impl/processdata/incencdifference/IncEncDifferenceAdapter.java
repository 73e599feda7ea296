/*
 * Receives encoder difference transfer objects from the sensor connection and republishes the gate
 * position correction value as an Integer property for listeners. A value is passed on only when
 * the new-correction toggle bit differs from the last one seen, so repeated deliveries of the same
 * correction do not fire listeners again. reset clears the remembered bit and reinitializes the
 * property, so the next delivery is always propagated.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.incencdifference;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.impl.connectivity.IncEncDifferenceTransferObject;

import org.apache.log4j.Logger;

/**
 * The IncEncDifferenceAdapter listens the difference between the
 * encoder-position of the sensor and the calculated position.
 */
public class IncEncDifferenceAdapter implements Listenable.Listener<IncEncDifferenceTransferObject> {

    private final Logger logger = Logger.getLogger(IncEncDifferenceAdapter.class);

    private final DefaultPropertyManager<Integer> incEncDifferencePropertyManager = new DefaultPropertyManager<Integer>(
            IncEncDifferenceAdapter.class.getSimpleName());
    /**
     * Last toggle bit seen; null means unknown, either before the first delivery or after reset.
     */
    private Boolean toggler;
    private final int sensorIndex;

    public Listenable<Integer> getIncEncDifferenceListenableMicrometer() {
        return incEncDifferencePropertyManager.getListenable();
    }

    public IncEncDifferenceAdapter(final int sensorIndex) {
        this.sensorIndex = sensorIndex;
    }

    @Override
    public void changed(IncEncDifferenceTransferObject incEncDifferenceTransferObject) {

        if (logger.isDebugEnabled()) {
            logger.debug(this + "togglebit " + incEncDifferenceTransferObject.getNewCorrectionValueToggleBit()
                    + ", difference " + incEncDifferenceTransferObject.getGatePositionCorrectionValue());
        }

        Boolean newToggler = incEncDifferenceTransferObject.getNewCorrectionValueToggleBit();

        // only a changed toggle bit signals a new correction value
        if (toggler == null || !toggler.equals(newToggler)) {
            if (logger.isDebugEnabled()) {
                logger.debug(this + "old:" + (toggler == null ? "unknown" : toggler.toString()) + ", new:"
                        + newToggler.toString() + ", propagating difference");
            }
            // The bit is stored before the change call, so a listener that triggers another
            // delivery compares against the new bit.
            toggler = newToggler;
            incEncDifferencePropertyManager.getChangeable().change(
                    incEncDifferenceTransferObject.getGatePositionCorrectionValue());
        }
    }

    public void reset() {
        toggler = null;
        incEncDifferencePropertyManager.getChangeable().initialize();
    }

    @Override
    public String toString() {
        // Used as a prefix in the debug logs to tell the adapters of different sensors apart.
        return IncEncDifferenceAdapter.class.getSimpleName() + "[" + sensorIndex + "]";
    }


}
