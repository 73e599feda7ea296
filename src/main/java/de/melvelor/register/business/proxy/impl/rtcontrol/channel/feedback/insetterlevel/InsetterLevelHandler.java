/*
 * Subscribes an InsetterLevelAdapter's handler for ReadableInt values of
 * ".OUT_CHANNEL_INSETTER_LEVEL" at one channel index, and undoes that subscription later. The
 * currentActive flag links the two calls: parametrize() sets it only after register() returns.
 * unparametrize() unregisters and resets the adapter only while the flag is set. A null
 * readService makes both calls do nothing.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.insetterlevel;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;
import de.melvelor.loosecoupling.property.Listenable;

public class InsetterLevelHandler {
    private final int channelIndex;
    private final ReadService readService;
    private final InsetterLevelAdapter insetterLevelAdapter;

    private boolean currentActive;

    public InsetterLevelHandler(int channelIndex, ReadService readService, InsetterLevelAdapter insetterLevelAdapter) {
        this.channelIndex = channelIndex;
        this.readService = readService;
        this.insetterLevelAdapter = insetterLevelAdapter;
    }

    public void parametrize(boolean active) throws ConnectivityException {
        // Cleared before registering, so a thrown ConnectivityException leaves nothing for
        // unparametrize() to undo.
        currentActive = false;
        if (active && readService != null) {
            readService.register(ReadableInt.class, insetterLevelAdapter.getChangedHandlerInsetterLevel(),
                    getTransferObjectVarName(), new int[] { channelIndex });
            currentActive = true;
        }
    }

    public void unparametrize() throws ConnectivityException {
        if (currentActive) {
            // Passes the same class, handler instance, variable name and index array contents that
            // register() received.
            readService.unregister(ReadableInt.class, insetterLevelAdapter.getChangedHandlerInsetterLevel(),
                    getTransferObjectVarName(), new int[] { channelIndex });
            insetterLevelAdapter.reset();
        }
    }

    public Listenable<Integer> getInsetterLevelListenable() {
        return insetterLevelAdapter.getInsetterLevelListenable();
    }

    int getChannelIndex() {
        return channelIndex;
    }

    String getTransferObjectVarName() {
        return ".OUT_CHANNEL_INSETTER_LEVEL";
    }

}
