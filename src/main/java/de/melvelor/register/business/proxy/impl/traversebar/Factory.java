/*
 * Creates a new TraversebarImpl on every call, passing all arguments through unchanged; the plugin
 * registers one instance of this factory under the TraversebarFactory interface name.
 */
package de.melvelor.register.business.proxy.impl.traversebar;

import de.melvelor.register.traversebar.Traversebar;
import de.melvelor.register.traversebar.factory.Context;
import de.melvelor.register.traversebar.factory.TraversebarFactory;

import java.util.concurrent.ExecutorService;

class Factory implements TraversebarFactory {

    @Override
    public Traversebar create(Context context, String debugIdentifier, ExecutorService executorService, int placeCommandsTriggerTimeDelayMs) {
        return new TraversebarImpl(context, debugIdentifier, executorService, placeCommandsTriggerTimeDelayMs);
    }
}
