/*
 * Turns integer readings delivered by a connectivity change callback into a per-channel Integer
 * property that other code can listen to. The inner ChangedHandler is the object that gets
 * registered for reads. Each callback unwraps the ReadableInt and passes the value to the property
 * manager through update(). reset() calls initialize() on that same property. The logger output
 * and the property manager share one "InsetterLevelAdapter[channelIndex]" label.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.insetterlevel;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import org.apache.log4j.Logger;

public class InsetterLevelAdapter {
    private static final Logger logger = Logger.getLogger(InsetterLevelAdapter.class);

    private final int channelIndex;

    private final DefaultPropertyManager<Integer> insetterLevelPropertyManager;

    /**
     * Created once per adapter, so the getter returns the same instance on every call and register
     * and unregister therefore receive an identical handler object.
     */
    private final ChangedHandler<ReadableInt> changedHandlerInsetterLevel = new ChangedHandler<ReadableInt>() {
        @Override
        public void changed(ReadableInt insetterLevel) {
            InsetterLevelAdapter.this.update((insetterLevel.getValue()));
        };
    };

    public InsetterLevelAdapter(int channelIndex) {
        this.channelIndex = channelIndex;
        this.insetterLevelPropertyManager = new DefaultPropertyManager<Integer>(
                InsetterLevelAdapter.class.getSimpleName() + "[" + channelIndex + "]");
    }

    private void update(int insetterLevel) {
        // Nothing is filtered here, so every callback reaches change(), including one that carries
        // an unchanged level.
        logger.debug(this + " update to:" + insetterLevel);
        insetterLevelPropertyManager.getChangeable().change(insetterLevel);
    }

    public ChangedHandler<ReadableInt> getChangedHandlerInsetterLevel() {
        return changedHandlerInsetterLevel;
    }

    public Listenable<Integer> getInsetterLevelListenable() {
        return insetterLevelPropertyManager.getListenable();
    }

    public void reset() {
        logger.debug(this + " reset");
        insetterLevelPropertyManager.getChangeable().initialize();
    }

    @Override
    public String toString() {
        return InsetterLevelAdapter.class.getSimpleName() + "[" + channelIndex + "]";
    }

}
