package de.melvelor.register.machine.impl.connector;

/**
 * Interface for restrictor connectors.
 */
public interface RestrictorConnector {
  /**
   * Connect listener to the restrictors listenable.
   */
  void connect();

  /**
   * Remove listener from the listenable.
   */
  void disconnect();
}
