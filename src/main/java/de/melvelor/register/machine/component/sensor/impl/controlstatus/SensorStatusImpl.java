package de.melvelor.register.machine.component.sensor.impl.controlstatus;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.Mode;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Central class for the sensor status. It allows for registering a listener instead
 * of registering a listener on itself and the delegation to all these listeners.
 * <p/>
 * In other words, if you want to be informed about the status of a sensor, then pass
 * an instance of Listener to the addListener method. Of course, you can remove the
 * instance by means of removeListener if you wish.
 */
class SensorStatusImpl implements Listenable.Listener<SensorStatusTransferObject> {
    private static final Logger log = Logger.getLogger(SensorStatusImpl.class);

    private final List<ModeType> modeTypes;
    // Used for logging
    private final String stringRep;

    // List of listeners
    private final List<Listener> listeners = new ArrayList<>();
    /**
     * Guards listeners and sensorStatusTransferObject. Listener callbacks run while this lock is
     * held.
     */
    private final Object lock = new Object();

    private SensorStatusTransferObject sensorStatusTransferObject;

    /**
     * Only raw modes 0, 1, 2 and 4 are mapped. Any other value, such as 3, makes getMode throw.
     */
    SensorStatusImpl(final int sensorIndex) {
        this.stringRep = "[" + SensorStatusImpl.class.getSimpleName() + " " + sensorIndex + "]";
        this.modeTypes = new ArrayList<>();
        // Mapping of the raw mode numbers sent by the sensor
        this.modeTypes.add(new ModeType(0, Mode.INIT));
        this.modeTypes.add(new ModeType(1, Mode.IDLE));
        this.modeTypes.add(new ModeType(2, Mode.OPERATIONAL));
        this.modeTypes.add(new ModeType(4, Mode.CALIBRATION));
    }

    private Mode getMode(final int intMode) {
        Mode mode = null;
        for (ModeType modeType : this.modeTypes) {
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
        return this.stringRep;
    }

    /**
     * The new transfer object replaces the stored one before any listener runs. Every listener
     * maps the same mode, so an unmapped mode throws at the first listener: none of them receives
     * that update, and the exception reaches the caller. Listeners must not add or remove
     * listeners from inside their callback, because the list is being iterated at that point.
     */
    public void changed(final SensorStatusTransferObject aSensorStatus) {
        if (log.isDebugEnabled()) {
            log.debug(this + " Received notification about change in mode or status: mode="
                    + aSensorStatus.getMode() + " status=0x" + Long.toHexString(aSensorStatus.getStatus())
                    + ", notify listeners");
        }
        synchronized (lock) {
            this.sensorStatusTransferObject = aSensorStatus;
            for (Listener l : this.listeners) {
                invokeListener(l);
            }
        }
    }

    /**
     * Does nothing until a first status has arrived.
     */
    private void invokeListener(final Listener listener) {
        if (this.sensorStatusTransferObject == null) {
            return;
        }

        // TODO check if given notification for current mode has been already sent to listeners?
        listener.changed(getMode(this.sensorStatusTransferObject.getMode()), this.sensorStatusTransferObject.getStatus());
    }

    /**
     * The new listener is called right away with the last known mode and status, so it does not
     * have to wait for the next change. The same listener may be added twice and is then called
     * twice.
     */
    public void addListener(final Listener listener) {
        synchronized (lock) {
            this.listeners.add(listener);

            // Invoke callback for current value
            invokeListener(listener);
        }
    }

    /**
     * Removes one registration, matched by equals.
     */
    public void removeListener(final Listener listener) {
        synchronized (lock) {
            this.listeners.remove(listener);
        }
    }

    interface Listener {
        void changed(Mode newMode, long newStatus);
    }

    class ModeType {
        private int modeIndex;
        private Mode mode;

        ModeType(final int modeIndex, final Mode mode) {
            this.modeIndex = modeIndex;
            this.mode = mode;
        }

        int getModeIndex() {
            return this.modeIndex;
        }

        Mode getMode() {
            return this.mode;
        }
    }
}
