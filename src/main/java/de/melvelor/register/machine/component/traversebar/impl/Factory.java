/*
 * Hands out a new TraversebarImpl on every create call and passes the arguments through unchanged.
 * The plugin registers one instance of this factory.
 */
package de.melvelor.register.machine.component.traversebar.impl;

import de.melvelor.register.machine.component.traversebar.api.Context;
import de.melvelor.register.machine.component.traversebar.api.Traversebar;
import de.melvelor.register.machine.component.traversebar.api.TraversebarFactory;

import java.util.concurrent.ExecutorService;

/**
 * Creates traversebar instances.
 */
class Factory implements TraversebarFactory {

    @Override
    public Traversebar create(Context context, String debugIdentifier, ExecutorService executorService, int placeCommandsTriggerTimeDelayMs) {
        // No PLC connection is made here. The instance has no services until it receives a
        // connection state.
        return new TraversebarImpl(context, debugIdentifier, executorService, placeCommandsTriggerTimeDelayMs);
    }
}
