/*
 * Turns boolean readings from a connectivity change callback into a per-channel Boolean property
 * for listeners. The ChangedHandler field is the object registered for reads. Each callback
 * unwraps the ReadableBool and passes the value on through update(). reset() calls initialize() on
 * the same property. The property manager is named exactly like toString(), with the channel index
 * in brackets.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.cylcyl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableBool;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import org.apache.log4j.Logger;

public class CylinderCylinderActiveAdapter {
    private static final Logger logger = Logger.getLogger(CylinderCylinderActiveAdapter.class);

    private final int channelIndex;

    private final DefaultPropertyManager<Boolean> activePropertyManager;

    /**
     * One instance for the adapter's lifetime, so register and unregister calls made with the
     * getter's result refer to the same handler.
     */
    private final ChangedHandler<ReadableBool> changedHandlerCylinderCylinderActive = new ChangedHandler<ReadableBool>() {
        @Override
        public void changed(ReadableBool active) {
            CylinderCylinderActiveAdapter.this.update((active.getValue()));
        };
    };

    public CylinderCylinderActiveAdapter(int channelIndex) {
        this.channelIndex = channelIndex;
        this.activePropertyManager = new DefaultPropertyManager<Boolean>(CylinderCylinderActiveAdapter.class.getSimpleName() + "[" + channelIndex + "]");
    }

    private void update(Boolean active) {
        // Nothing is filtered, so every callback, including one with an unchanged value, is logged
        // and reaches change().
        logger.debug(this + " update to:" + active);
        activePropertyManager.getChangeable().change(active);
    }

    public ChangedHandler<ReadableBool> getChangedHandlerCylinderCylinderActive() {
        return changedHandlerCylinderCylinderActive;
    }

    public Listenable<Boolean> getCylinderCylinderActiveListenable() {
        return activePropertyManager.getListenable();
    }

    public void reset() {
        logger.debug(this + " reset");
        activePropertyManager.getChangeable().initialize();
    }

    @Override
    public String toString() {
        return CylinderCylinderActiveAdapter.class.getSimpleName() + "[" + channelIndex + "]";
    }
}
