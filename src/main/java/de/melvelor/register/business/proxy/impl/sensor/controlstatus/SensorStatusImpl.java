/*
 * Keeps the last mode and status reported for one sensor and passes them on to registered
 * listeners, converting the numeric mode into a Mode value first. Transfer objects arrive through
 * changed, are stored, and every listener is called. A listener added later is called at once with
 * the stored state. One lock guards both the stored object and the listener list, and listeners
 * run while it is held, so other add, remove and change calls wait until a listener returns.
 */
package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Represents the current sensor status.
 * 
 */
class SensorStatusImpl implements Listenable.Listener<SensorStatusTransferObject> {
    private static final Logger log = Logger.getLogger(SensorStatusImpl.class);
    private final List<Listener> listeners;
    private final List<ModeType> modeTypes;
    /**
     * Guards listeners and sensorStatusTransferObject across changed, addListener and
     * removeListener.
     */
    private final Object lock;
    private final String stringRep;

    /**
     * Null until the first changed call; while it is null, invokeListener calls nobody.
     */
    private SensorStatusTransferObject sensorStatusTransferObject;

    /**
     * Creates a sensor status object representing the status of sensor number <code>index</code>.
     * 
     * @param sensorIndex
     *            the sensor index, e.g. 0 or 1
     */
    SensorStatusImpl(final int sensorIndex) {
        this.stringRep = "[" + SensorStatusImpl.class.getSimpleName() + " " + sensorIndex + "]";
        this.listeners = new ArrayList<SensorStatusImpl.Listener>();
        this.lock = new Object();
        this.modeTypes = new ArrayList<ModeType>();

        // Numeric sensor modes 0, 1, 2 and 4 are mapped here; 3 has no entry, so getMode rejects
        // it.
        modeTypes.add(new ModeType(0, Mode.INIT));
        modeTypes.add(new ModeType(1, Mode.IDLE));
        modeTypes.add(new ModeType(2, Mode.OPERATIONAL));
        modeTypes.add(new ModeType(4, Mode.CALIBRATION));
    }

    /**
     * Linear search of modeTypes: 4 yields Mode.CALIBRATION, while 3 or any other unmapped value
     * throws IllegalArgumentException, which propagates out of changed or addListener.
     */
    private Mode getMode(final int intMode) {
        Mode mode = null;
        for (final ModeType modeType : modeTypes) {
            if (modeType.getModeIndex() == intMode) {
                mode = modeType.getMode();
                break;
            }
        }

        if (mode == null) {
            throw new IllegalArgumentException(this + " Cannot handle with a sensor mode " + intMode);
        }

        return mode;
    }

    @Override
    public String toString() {
        return stringRep;
    }

    @Override
    public void changed(final SensorStatusTransferObject aSensorStatus) {
        if (log.isDebugEnabled()) {
            log.debug(this + " Received notification about change in mode or status: mode=" + aSensorStatus.getMode() + " status=0x"
                    + Long.toHexString(aSensorStatus.getStatus()) + ", notify listeners");
        }

        // Storing and notifying under the same lock means a concurrent addListener cannot miss
        // this update.
        synchronized (lock) {
            this.sensorStatusTransferObject = aSensorStatus;

            for (final Listener l : listeners) {
                invokeListener(l);
            }
        }
    }

    /**
     * Both callers hold lock when calling this. It skips the call until a status has been
     * received.
     */
    private void invokeListener(final Listener listener) {
        if (sensorStatusTransferObject == null) {
            return;
        }

        listener.changed(getMode(sensorStatusTransferObject.getMode()), sensorStatusTransferObject.getStatus());
    }

    public void addListener(final Listener listener) {
        synchronized (lock) {
            listeners.add(listener);

            // Replaying the stored state at once lets a new listener, such as the status blockers,
            // start from the current status instead of waiting for the next change.
            invokeListener(listener);
        }
    }

    public void removeListener(final Listener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    class ModeType {
        private int modeIndex;
        private Mode mode;

        ModeType(final int modeIndex, final Mode mode) {
            this.modeIndex = modeIndex;
            this.mode = mode;
        }

        int getModeIndex() {
            return modeIndex;
        }

        Mode getMode() {
            return mode;
        }
    }

    interface Listener {
        void changed(Mode currentMode, long currentStatus);
    }

}
