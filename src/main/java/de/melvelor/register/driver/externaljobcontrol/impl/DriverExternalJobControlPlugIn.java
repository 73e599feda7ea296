/*
 * Plug-in lifecycle around a single ExternalJobControlImpl. register publishes it under the
 * ExternalJobControl interface name, connect looks up the PLC connection state listenable, start
 * passes that listenable on and starts the implementation, and shutdown stops it. The calls must
 * come in the order register, connect, start, because start hands over whatever connect stored,
 * which is still null if connect never ran.
 */
package de.melvelor.register.driver.externaljobcontrol.impl;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControl;
import de.melvelor.register.driver.externaljobcontrol.impl.atest.generator.ContinuousTesterFactory;

public class DriverExternalJobControlPlugIn implements IPlugIn {

  private final ExternalJobControlImpl externalJobControlImpl = new ExternalJobControlImpl(ContinuousTesterFactory.createContinuousTester());

  private Listenable<PlcConnectionState> connectionStateListenable;

  private boolean isStarted;

  @Override
  public int register(final IRegisterInterfaceManager registerInterfaceManager) {

    {
      registerInterfaceManager.registerInterface(ExternalJobControl.class.getName(), externalJobControlImpl);
    }

    return 51;
  }

  @Override
  public boolean connect(final IQueryInterfaceManager queryInterfaceManager) {

    {
      @SuppressWarnings("unchecked")
      final Listenable<PlcConnectionState> newConnectionStateListenable =
          (Listenable<PlcConnectionState>) queryInterfaceManager.queryInterface(PlcConnectionState.class.getName());

      connectionStateListenable = newConnectionStateListenable;
    }

    // Reports success only when the query returned a listenable.
    return connectionStateListenable != null;
  }

  @Override
  public boolean isStarted() {
    return isStarted;
  }

  @Override
  public void start() {
    externalJobControlImpl.setParameter(connectionStateListenable);
    externalJobControlImpl.start();
    isStarted = true;
  }

  @Override
  public boolean canShutdown() {
    return isStarted();
  }

  @Override
  public void shutdown() {

    // The isStarted check turns a second shutdown call, or one made before start, into a no-op.
    if (isStarted()) {
      isStarted = false;
      externalJobControlImpl.shutdown();
    }
  }
}
