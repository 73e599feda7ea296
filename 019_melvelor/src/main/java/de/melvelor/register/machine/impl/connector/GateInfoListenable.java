/*
 * Publishes GateInfo by giving each listener its own GateInfoRestrictor. Each restrictor combines
 * sensor gate data with the measurand selection from the length and side control channels of the
 * RegisterControl. Adding a listener registers its restrictor with all three sources, and removing
 * it unregisters it from the same three. The map from listener to restrictor is how removal finds
 * the wrapper; it is a plain HashMap with no locking.
 */
package de.melvelor.register.machine.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.GateInfo;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;

import java.util.HashMap;
import java.util.Map;

class GateInfoListenable implements Listenable<GateInfo> {
    private final Map<Listenable.Listener<GateInfo>, GateInfoRestrictor> map;
    private final GateInfoFactory gateInfoFactory;
    private final RegisterControl registerControl;
    private final Listenable<SensorGateInfo> sensorGateInfoListenable;

    GateInfoListenable(GateInfoFactory gateInfoFactory, RegisterControl registerControl,
                       Listenable<SensorGateInfo> sensorGateInfoListenable) {
        this.map = new HashMap<>();
        this.gateInfoFactory = gateInfoFactory;
        this.registerControl = registerControl;
        this.sensorGateInfoListenable = sensorGateInfoListenable;
    }

    @Override
    public void addListener(Listener<GateInfo> listener, boolean doInvokeImmediately) {
        final GateInfoRestrictor gateInfoRestrictor;
        gateInfoRestrictor = new GateInfoRestrictor(this.gateInfoFactory, listener);
        map.put(listener, gateInfoRestrictor);
        // The channel listeners are registered before the sensor listener. So if the channel
        // listenables report on registration, the selection is already stored when the sensor
        // source's immediate callback asks the restrictor for a GateInfo.
        registerControl.getControlChannelLength().getChannelProcessDataListenable().addListener(gateInfoRestrictor.getLengthChannelProcessDataListener());
        registerControl.getControlChannelSide().getChannelProcessDataListenable().addListener(gateInfoRestrictor.getSideChannelProcessDataListener());
        // doInvokeImmediately reaches only the sensor gate source. The restrictor still emits
        // nothing until it also holds a measurand selection.
        sensorGateInfoListenable.addListener(gateInfoRestrictor, doInvokeImmediately);
    }

    @Override
    public void addListener(Listener<GateInfo> listener) {
        this.addListener(listener, true);
    }

    @Override
    public void removeListener(Listener<GateInfo> listener) {
        // For a listener that was never added this returns null, and removal does nothing.
        final GateInfoRestrictor gateInfoRestrictor = map.remove(listener);
        if (gateInfoRestrictor != null) {
            registerControl.getControlChannelLength().getChannelProcessDataListenable().removeListener(gateInfoRestrictor.getLengthChannelProcessDataListener());
            registerControl.getControlChannelSide().getChannelProcessDataListenable().removeListener(gateInfoRestrictor.getSideChannelProcessDataListener());
            sensorGateInfoListenable.removeListener(gateInfoRestrictor);
        }
    }

    /**
     * Only silences each restrictor. They stay registered with their sources and stay in the map.
     */
    void disconnect() {
        for (GateInfoRestrictor gateInfoRestrictor : map.values()) {
            gateInfoRestrictor.disconnect();
        }
    }

    @Override
    public GateInfo readAdmitNullValue() {
        throw new IllegalArgumentException("Not yet implemented");
    }
}
