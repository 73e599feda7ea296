/*
 * Holds the latest status transfer object pushed through changed, and lets threads block until its
 * status bits or mode match a target. Each notification replaces the stored object under lock and
 * wakes all waiters, who each re-check their own condition. It then calls every registered
 * listener with the raw status word and the mode translated through a fixed code table. Listeners
 * are also called once when added.
 */
package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

class SensorStatusImpl implements SensorStatus, Listenable.Listener<SensorStatusTransferObject> {
    private final static Logger log = Logger.getLogger(SensorStatusImpl.class);

    /**
     * Pairs a numeric mode code with its Mode.
     */
    class ModeType {
        private int modeIndex;
        private Mode mode;

        ModeType(int modeIndex, Mode mode) {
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

    /**
     * Four entries, searched in order by both lookups.
     */
    private final List<ModeType> modeTypes;

    private final String stringRep;

    /**
     * Guards sensorStatusTransferObject and is the monitor for wait and notifyAll.
     */
    private final Object lock = new Object();

    /**
     * Null until the first changed call; waits keep waiting and listeners get no call while it is
     * null.
     */
    private SensorStatusTransferObject sensorStatusTransferObject;

    SensorStatusImpl(int sensorIndex) {
        // For sensor index 2 this gives "[SensorStatusImpl 2]", prefixed to every log line.
        stringRep = "[" + SensorStatusImpl.class.getSimpleName() + " " + sensorIndex + "]";

        modeTypes = new ArrayList<ModeType>();
        modeTypes.add(new ModeType(0x0, Mode.INIT));
        modeTypes.add(new ModeType(0x1, Mode.IDLE));
        modeTypes.add(new ModeType(0x2, Mode.OPERATIONAL));
        modeTypes.add(new ModeType(0x4, Mode.CALIBRATION));
    }

    /**
     * Maps a code to a Mode, for example 0x4 gives CALIBRATION; any code missing from the table
     * throws IllegalArgumentException.
     */
    private Mode getMode(int intMode) {
        Mode mode = null;

        for (ModeType modeType : modeTypes) {
            if (modeType.getModeIndex() == intMode) {
                mode = modeType.getMode();

                break;
            }
        }

        if (mode == null) {
            throw new IllegalArgumentException(this + " Can't handle with a sensor mode " + intMode);
        }

        return mode;
    }

    /**
     * Maps a Mode to its code; -1 marks not found, which no table code equals, and a Mode outside
     * the table throws.
     */
    private int getModeIndex(Mode mode) {
        int modeIndex = -1;

        for (ModeType modeType : modeTypes) {
            if (modeType.getMode().equals(mode)) {
                modeIndex = modeType.getModeIndex();

                break;
            }
        }

        if (modeIndex == -1) {
            throw new IllegalArgumentException(this + " Can't handle with a sensor mode " + mode);
        }

        return modeIndex;
    }

    @Override
    public void waitUntilBitMaskIsSetInStatusWord(long expectedStatusBitMask) {
        log.debug(this + " Trying to acquire lock in order to wait for status bit mask 0x" + Long.toHexString(expectedStatusBitMask));

        synchronized (lock) {
            // Re-checked after each wakeup because notifyAll wakes every waiter on any change; all
            // mask bits must be set. Example: status 0x100003 with mask 0x100000 gives 0x100000,
            // equal to the mask, so the loop ends.
            while (sensorStatusTransferObject == null || ((sensorStatusTransferObject.getStatus() & expectedStatusBitMask) != expectedStatusBitMask)) {
                try {
                    log.debug(this + " Waiting for status bit mask 0x" + Long.toHexString(expectedStatusBitMask));
                    lock.wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait with an unchecked exception, and the interrupt
                    // flag is set again.
                    log.error(this + " Caught exception", e);
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(this + " Interrupted while waiting for status bit mask 0x" + Long.toHexString(expectedStatusBitMask), e);
                }
            }

            log.debug(this + " Status is now 0x" + Long.toHexString(sensorStatusTransferObject.getStatus()));
        }
    }

    @Override
    public void waitUntilBitMaskIsUnsetInStatusWord(long expectedInverseStatusBitMask) {
        log.debug(this + " Trying to acquire lock in order to wait for inverse status bit mask 0x" + Long.toHexString(expectedInverseStatusBitMask));

        synchronized (lock) {
            // Inverting the status turns clear bits into set ones, so every mask bit must be 0.
            // Example: status 0x3 with mask 0x100000 leaves 0x100000, and the loop ends.
            while (sensorStatusTransferObject == null || ((~sensorStatusTransferObject.getStatus() & expectedInverseStatusBitMask) != expectedInverseStatusBitMask)) {
                try {
                    log.debug(this + " Waiting for inverse status bit mask 0x" + Long.toHexString(expectedInverseStatusBitMask));
                    lock.wait();
                } catch (InterruptedException e) {
                    log.error(this + " Caught exception", e);
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(this + " Interrupted while waiting for inverse status bit mask 0x" + Long.toHexString(expectedInverseStatusBitMask), e);
                }
            }

            log.debug(this + " Inverse status is now 0x" + Long.toHexString(~sensorStatusTransferObject.getStatus()));
        }
    }

    @Override
    public void waitUntilModeChangedToExpectedMode(Mode expectedMode) {
        log.debug(this + " Trying to acquire lock in order to wait for " + expectedMode);

        synchronized (lock) {
            // getModeIndex runs only once a status exists, so an expected Mode outside the table
            // throws only after the first notification.
            while (sensorStatusTransferObject == null || sensorStatusTransferObject.getMode() != getModeIndex(expectedMode)) {
                try {
                    log.debug(this + " Waiting for " + expectedMode);
                    lock.wait();
                } catch (InterruptedException e) {
                    log.error(this + " Caught exception", e);
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(this + " Interrupted while waiting for " + expectedMode, e);
                }
            }

            log.debug(this + " Mode is now " + expectedMode);
        }
    }

    @Override
    public String toString() {
        return stringRep;
    }

    @Override
    public void changed(SensorStatusTransferObject aSensorStatus) {
        log.debug(this + " Received notification about change in mode or status: mode=" + aSensorStatus.getMode() + " status=0x" + Long.toHexString(aSensorStatus.getStatus()));

        log.debug(this + " Trying to acquire lock in order to notify listeners");

        // Listeners run on the notifying thread while lock is held, so woken waiters re-check only
        // after every listener has returned.
        synchronized (lock) {
            sensorStatusTransferObject = aSensorStatus;

            log.debug(this + "Notify listeners");
            lock.notifyAll();

            synchronized (listeners) {
                for (Listener l : listeners) {
                    invokeListener(l);
                }
            }
        }
    }

    /**
     * An unknown mode code makes getMode throw here, which ends changed or addListener with
     * IllegalArgumentException.
     */
    private void invokeListener(Listener l) {
        if (sensorStatusTransferObject == null)
            return;

        l.changed(getMode(sensorStatusTransferObject.getMode()), sensorStatusTransferObject.getStatus());
    }

    /**
     * Guarded by its own monitor; duplicates are kept and each copy is called, while remove drops
     * only the first match.
     */
    private final List<Listener> listeners = new ArrayList<Listener>();

    /**
     * Adding also delivers the current mode and status at once, unless no status has arrived yet.
     */
    @Override
    public void addListener(Listener l) {
        synchronized (listeners) {
            listeners.add(l);

            // Initially invoke listener with current state
            invokeListener(l);
        }
    }

    @Override
    public void removeListener(Listener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }
}
