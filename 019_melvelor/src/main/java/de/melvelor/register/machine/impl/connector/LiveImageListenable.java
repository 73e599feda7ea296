/*
 * Publishes live images by wrapping each listener in a LiveImageRestrictor made by the injected
 * factory, kept in a HashMap keyed by listener. Adding creates the restrictor and asks it to
 * connect to its sources, passing doInvokeImmediately along. Removing a known listener drops it
 * from the map and disconnects its restrictor; an unknown listener is ignored.
 */
package de.melvelor.register.machine.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.LiveImage;

import java.util.HashMap;
import java.util.Map;

class LiveImageListenable implements Listenable<LiveImage> {
    private final LiveImageRestrictorFactory liveImageRestrictorFactory;
    private final Map<Listenable.Listener<LiveImage>, LiveImageRestrictor> map;

    LiveImageListenable(LiveImageRestrictorFactory liveImageRestrictorFactory) {
        this.map = new HashMap<>();
        this.liveImageRestrictorFactory = liveImageRestrictorFactory;
    }

    @Override
    public void addListener(Listener<LiveImage> listener, boolean doInvokeImmediately) {
        LiveImageRestrictor liveImageRestrictor = liveImageRestrictorFactory.create(listener);
        map.put(listener, liveImageRestrictor);
        liveImageRestrictor.connectToListenables(doInvokeImmediately);
    }

    @Override
    public void addListener(Listener<LiveImage> listener) {
        // Defaults to an immediate first delivery, as GateInfoListenable does.
        this.addListener(listener, true);
    }

    @Override
    public void removeListener(Listener<LiveImage> listener) {
        if (map.containsKey(listener)) {
            LiveImageRestrictor liveImageRestrictor = map.remove(listener);
            liveImageRestrictor.disconnectFromListenables();
        }
    }

    @Override
    public LiveImage readAdmitNullValue() {
        throw new IllegalArgumentException("Not yet implemented");
    }
}
