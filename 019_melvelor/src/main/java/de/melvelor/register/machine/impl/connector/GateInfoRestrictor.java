/*
 * Adapts one GateInfo listener to three inputs. Sensor gate info arrives through changed, and the
 * measurand selection arrives from either the length or the side channel listener. Each input
 * stores its latest value under the shared monitor and calls invokeGateInfoListener. That method
 * builds a GateInfo with the factory and passes it on once both values are known. Clearing the
 * enabled flag stops all further output, while the restrictor stays registered with its sources.
 */
package de.melvelor.register.machine.impl.connector;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.GateInfo;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData.MeasurandSelection;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

class GateInfoRestrictor implements Listener<SensorGateInfo> {
    private static final Logger log = Logger.getLogger(GateInfoRestrictor.class);
    private final GateInfoFactory gateInfoFactory;
    private final Listener<GateInfo> gateInfoListener;
    private final String stringRep;
    private final Object monitor;
    /**
     * Starts true. disconnect clears it and nothing in this class sets it back, so a disconnected
     * restrictor stays silent.
     */
    private final AtomicBoolean enabled;

    /**
     * Shared by both channel listeners. Whichever channel reported last decides the selection used
     * for the next GateInfo.
     */
    private MeasurandSelection currentMeasurandSelection;
    private SensorGateInfo currentSensorGateInfo;
    private final Listener<ChannelProcessData> lengthChannelProcessDataListener
            = new Listener<ChannelProcessData>() {
        @Override
        public void changed(ChannelProcessData processData) {
            // Updating and emitting under one lock keeps the stored pair matched to the GateInfo
            // built from it.
            synchronized (monitor) {
                currentMeasurandSelection = processData.getMeasurandSelection();
                invokeGateInfoListener();
            }
        }
    };
    private final Listener<ChannelProcessData> sideChannelProcessDataListener
            = new Listener<ChannelProcessData>() {
        @Override
        public void changed(ChannelProcessData processData) {
            synchronized (monitor) {
                currentMeasurandSelection = processData.getMeasurandSelection();
                invokeGateInfoListener();
            }
        }
    };

    GateInfoRestrictor(GateInfoFactory gateInfoFactory, Listener<GateInfo> gateInfoListener) {
        this.gateInfoFactory = gateInfoFactory;
        this.gateInfoListener = gateInfoListener;
        this.monitor = new Object();
        this.enabled = new AtomicBoolean(true);
        this.stringRep = "[GateInfoRestrictor(gateInfoFactory=" + gateInfoFactory + ","
                + "gateInfoListener=" + gateInfoListener + ")]";
    }

    void disconnect() {
        enabled.set(false);
    }

    @Override
    public String toString() {
        return stringRep;
    }

    @Override
    public void changed(SensorGateInfo sensorGateInfo) {
        synchronized (monitor) {
            currentSensorGateInfo = sensorGateInfo;
            invokeGateInfoListener();
        }
    }

    public Listener<ChannelProcessData> getLengthChannelProcessDataListener() {
        return lengthChannelProcessDataListener;
    }

    public Listener<ChannelProcessData> getSideChannelProcessDataListener() {
        return sideChannelProcessDataListener;
    }

    private void invokeGateInfoListener() {
        if (log.isDebugEnabled()) {
            log.debug(this + " enabled: " + enabled.get());
        }
        // disconnect does not take the monitor, so the flag is an AtomicBoolean and is read here
        // without locking.
        if (!enabled.get()) {
            return;
        }
        // Every caller already holds the monitor, and Java monitors are reentrant, so entering it
        // again does not block.
        synchronized (monitor) {
            // If either value is missing, nothing is emitted yet. For example, sensor data that
            // arrives before any channel report is stored and sent out later, when a selection
            // comes in.
            if (currentSensorGateInfo == null || currentMeasurandSelection == null) {
                if (log.isDebugEnabled()) {
                    log.debug(this
                            + ": Either currentSensorGateInfo or currentMeasurandSelection is null."
                            + " Don't invoke GateInfoListener."
                    );
                }
                return;
            }
            GateInfo gateInfo = gateInfoFactory.create(currentSensorGateInfo, currentMeasurandSelection);
            if (log.isDebugEnabled()) {
                log.debug(this + ": Invoke GateInfoListener with gate info " + gateInfo);
            }
            // The listener runs while the monitor is held. Any exception from create or from the
            // listener goes back to whichever source delivered the change.
            gateInfoListener.changed(gateInfo);
        }
    }
}
