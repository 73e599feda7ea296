/*
 * Ties a CylinderCylinderActiveAdapter to a ReadService for one channel by subscribing the
 * adapter's handler for ReadableBool values of ".OUT_CHANNEL_CYLCYL_ACTIVE" at that channel index.
 * parametrize() must run before unparametrize(). The currentActive flag records whether a
 * registration went through, and only then does unparametrize() unregister and reset the adapter.
 * Consumers read the value through the listenable, which is the adapter's own.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.cylcyl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableBool;
import de.melvelor.loosecoupling.property.Listenable;

public class CylinderCylinderActiveHandler {
    private final int channelIndex;
    private final ReadService readService;
    private final CylinderCylinderActiveAdapter cylinderCylinderActiveAdapter;

    /**
     * Tells unparametrize() whether there is a registration to undo; it is set only after
     * register() returns.
     */
    private boolean currentActive;

    public CylinderCylinderActiveHandler(int channelIndex, ReadService readService,
            CylinderCylinderActiveAdapter cylinderCylinderActiveAdapter) {
        this.channelIndex = channelIndex;
        this.readService = readService;
        this.cylinderCylinderActiveAdapter = cylinderCylinderActiveAdapter;
    }

    public void parametrize(boolean active) throws ConnectivityException {
        // Cleared first, so a false argument, a null readService or an exception from register()
        // all leave the handler marked inactive.
        currentActive = false;
        if (active && readService != null) {
            readService.register(ReadableBool.class,
                    cylinderCylinderActiveAdapter.getChangedHandlerCylinderCylinderActive(),
                    getTransferObjectVarName(), new int[] { channelIndex });
            currentActive = true;
        }
    }

    public void unparametrize() throws ConnectivityException {
        if (currentActive) {
            readService.unregister(ReadableBool.class,
                    cylinderCylinderActiveAdapter.getChangedHandlerCylinderCylinderActive(),
                    getTransferObjectVarName(), new int[] { channelIndex });
            // Runs only after unregister() returns normally; if unregister() throws, the adapter
            // keeps its last value.
            cylinderCylinderActiveAdapter.reset();
        }
    }

    public Listenable<Boolean> getCylinderCylinderActiveListenable() {
        return cylinderCylinderActiveAdapter.getCylinderCylinderActiveListenable();
    }

    int getChannelIndex() {
        return channelIndex;
    }

    String getTransferObjectVarName() {
        return ".OUT_CHANNEL_CYLCYL_ACTIVE";
    }

}
