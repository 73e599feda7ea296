/*
 * Lets a component attach its listeners and later detach them.
 */
package de.melvelor.register.machinestate.impl.connector;

public interface RestrictorConnector {
    void connect();
    void disconnect();
}
