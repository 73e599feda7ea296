/*
 * Links one ekr, selected by ekrIndex, to the PLC: while connected it receives the ekr's guiding
 * status, and the command methods write through the delegate. start registers the connection state
 * listener. Each state change first tears down the previous connection; if the new state is
 * PlcConnected, it registers the status handler and hands a fresh commands transfer object to the
 * delegate. Status updates become ProComStatusValueObjects published through the property manager
 * that getStatusListenable exposes.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrprocom.connectivity;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonConnectivity;

import org.apache.log4j.Logger;

/**
 * <p>This class is the connectivity of a ProCom ekr with the plc. It registers for the ekr status and writes the
 * commands to the plc.</p>
 */
public class ProComConnectivity extends CommonConnectivity {
  private static final Logger logger = Logger.getLogger(ProComConnectivity.class);
  private static final String EKR_GUIDING_STATUS_VAR_NAME = ".EKR60_HMI_GUIDING_STATUS";
  private static final String EKR_GUIDING_COMMANDS_VAR_NAME = ".EKR60_HMI_GUIDING_COMMANDS";

  private final int ekrIndex;
  private final DefaultPropertyManager<ProComStatusValueObject> ekr60PropertyManager;

  private final ProComCommandWriterDelegate commandWriterDelegate;

  private Listenable<PlcConnectionState> plcConnectionStateListenable;
  /**
   * The connection in use, null while no PLC is connected; disconnect reads it to unregister from
   * the same read service connect registered with.
   */
  private PlcConnected plcConnected;

  private final ChangedHandler<ProComStatusTransferObject> ekrChangedHandler =
    new ChangedHandler<ProComStatusTransferObject>() {
      @Override
      public void changed(final ProComStatusTransferObject statusTransferObject) {
        // Copies every field of the status transfer object, in constructor order, into a new value
        // object and passes it to the property manager's changeable, which feeds
        // getStatusListenable.
        ProComStatusValueObject valueObject =
          new ProComStatusValueObject(statusTransferObject.getNodeState(),
                                      statusTransferObject.getLimitSwitchLeft(),
                                      statusTransferObject.getLimitSwitchRight(),
                                      statusTransferObject.getManualMode(),
                                      statusTransferObject.getAutomaticMode(),
                                      statusTransferObject.getScMode(),
                                      statusTransferObject.getEdge1(),
                                      statusTransferObject.getEdge2(),
                                      statusTransferObject.getEdge3(),
                                      statusTransferObject.getMiddle12(),
                                      statusTransferObject.getEdge1Position(),
                                      statusTransferObject.getEdge2Position(),
                                      statusTransferObject.getEdge3Position(),
                                      statusTransferObject.getMiddle12Position(),
                                      statusTransferObject.getMotorScPosition(),
                                      statusTransferObject.getPositionLineReached());
        ekr60PropertyManager.getChangeable().change(valueObject);
      }
    };

  private final Listenable.Listener<PlcConnectionState> plcConnectionStateListener =
    new Listenable.Listener<PlcConnectionState>() {
      @Override
      public void changed(final PlcConnectionState plcConnectionState) {
        // disconnect must run before plcConnected is replaced, because it unregisters through the
        // old connection's read service; any state other than PlcConnected leaves plcConnected
        // null.
        disconnect();
        plcConnected = null;

        if (plcConnectionState instanceof PlcConnected) {
          plcConnected = (PlcConnected) plcConnectionState;
          connect();
        }
      }
    };

  public ProComConnectivity(final int ekrIndex,
                            final Listenable<PlcConnectionState> plcConnectionStateListenable,
                            final ProComCommandWriterDelegate commandWriterDelegate) {
    this.ekrIndex = ekrIndex;
    this.plcConnectionStateListenable = plcConnectionStateListenable;
    this.commandWriterDelegate = commandWriterDelegate;
    // toString reads ekrIndex, so that field is assigned first; with ekrIndex 0 the manager is
    // named ProComConnectivity[0].
    ekr60PropertyManager = new DefaultPropertyManager<>(toString());
  }

  private void connect() {
    // The listener calls connect only after setting plcConnected, so this check matters only for
    // calls made without a connection.
    if (plcConnected == null) return;

    // get read service and register ekr status
    ReadService readService = plcConnected.getReadService();
    WriteService writeService = plcConnected.getWriteService();
    try {
      // Registers for element ekrIndex + 1 of the status array, so ekrIndex 0 reads element 1;
      // disconnect must pass the same handler, name and index to unregister.
      readService.register(ProComStatusTransferObject.class,
                           ekrChangedHandler,
                           EKR_GUIDING_STATUS_VAR_NAME,
                           new int[]{ekrIndex + 1} /* one-based index */);

      // setup command writer delegate
      ProComCommandsTransferObject commandsTransferObject =
        writeService.newWriteVariable(ProComCommandsTransferObject.class,
                                                                     EKR_GUIDING_COMMANDS_VAR_NAME,
                                                                     new int[]{ekrIndex + 1});
      // Reached only if registration and variable creation succeeded; a ConnectivityException from
      // either step is logged and swallowed, leaving the delegate unconnected.
      commandWriterDelegate.connect(writeService, commandsTransferObject);
    } catch (ConnectivityException exception) {
      logger.error("", exception);
    }
  }

  private void disconnect() {
    // With no stored connection, connect never ran, so there is nothing to undo.
    if (plcConnected != null) {
      ReadService readService = plcConnected.getReadService();
      try {
        // unregister ekr status
        readService.unregister(ProComStatusTransferObject.class,
                               ekrChangedHandler,
                               EKR_GUIDING_STATUS_VAR_NAME,
                               new int[]{ekrIndex + 1} /* one-based index */);

        // disconnect command writer delegate
        commandWriterDelegate.disconnect();
      } catch (ConnectivityException exception) {
        // If unregistering throws, the delegate's disconnect is skipped and the exception is only
        // logged.
        logger.error("", exception);
      }
    }
  }

  /**
   * Returns a listenable for the status of the ekr.
   */
  public Listenable<ProComStatusValueObject> getStatusListenable() {
    return ekr60PropertyManager.getListenable();
  }

  /**
   * @throws ConnectivityException - It can happen the plc connection is broken.
   */
  @Override
  public void setAutomaticMode() throws ConnectivityException {
    // Each command forwards to the delegate, which holds the write service and commands transfer
    // object handed to it in connect.
    commandWriterDelegate.setAutomaticMode();
  }

  /**
   * @throws ConnectivityException - It can happen the plc connection is broken.
   */
  @Override
  public void setManualMode() throws ConnectivityException {
    commandWriterDelegate.setManualMode();
  }

  /**
   * @throws ConnectivityException - It can happen the plc connection is broken.
   */
  @Override
  public void setServoCenterMode() throws ConnectivityException {
    commandWriterDelegate.setServoCenterMode();
  }

  /**
   * @throws ConnectivityException - It can happen the plc connection is broken.
   */
  @Override
  public void setEdgeOne() throws ConnectivityException {
    commandWriterDelegate.setEdgeOne();
  }

  /**
   * @throws ConnectivityException - It can happen the plc connection is broken.
   */
  @Override
  public void setEdgeTwo() throws ConnectivityException {
    commandWriterDelegate.setEdgeTwo();
  }

  /**
   * @throws ConnectivityException - It can happen the plc connection is broken.
   */
  @Override
  public void setEdgeThree() throws ConnectivityException {
    commandWriterDelegate.setEdgeThree();
  }

  /**
   * @throws ConnectivityException - It can happen the plc connection is broken.
   */
  @Override
  public void setMidway() throws ConnectivityException {
    commandWriterDelegate.setMidway();
  }

  public void start() {
    // Only registers the listener; the connection is made when the listener reports a PlcConnected
    // state.
    plcConnectionStateListenable.addListener(plcConnectionStateListener);
  }

  public void shutdown() {
    // Disconnects while plcConnected still refers to the last connection, then stops listening;
    // plcConnected itself is not cleared.
    disconnect();
    plcConnectionStateListenable.removeListener(plcConnectionStateListener);
  }

  @Override
  public String toString() {
    return ProComConnectivity.class.getSimpleName() + '[' + ekrIndex + ']';
  }
}
