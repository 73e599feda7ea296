/*
 * Tracks the EtherCAT state of each box reachable through the PLC, keyed by the port that box
 * reports. When a PlcConnected state arrives through changed, the adapter reads four slot counts.
 * It then scans every sensor, motor, incremental-encoder and absolute-encoder info-data slot,
 * creates a property for each nonzero port and registers the shared change handler for that slot.
 * Each later update decodes the raw state word into EtherCAT status, link status and
 * working-counter state, and publishes the result on the property for its port. A separate
 * connection-state property stays NOT_CONNECTED until every scan loop has finished, then turns
 * CONNECTED.
 */
package de.melvelor.connectivity.twincat.ethercatadapter;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.EtherCATWorkingCounterState;
import de.melvelor.connectivity.api.ethercat.LinkStatus;
import de.melvelor.connectivity.api.ethercat.LinkStatusOk;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.twincat.ethercat.ErrorLinkStatusImpl;
import de.melvelor.connectivity.twincat.ethercat.EtherCATStatusImpl;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class EtherCATBoxStatesAdapterImpl
        implements EtherCATBoxStatesAdapter, Listenable.Listener<PlcConnectionState> {

    private static final Logger log = Logger.getLogger(EtherCATBoxStatesAdapterImpl.class);
    
    private static final String SENSOR_INFODATA = ".SENSOR_INFODATA";
    private static final String MOTOR_INFODATA = ".MOTOR_INFODATA";
    private static final String INC_ENC_TERMINAL_INFODATA = ".INC_ENC_TERMINAL_INFODATA";
    private static final String ABS_ENC_INFODATA = ".ABS_ENC_INFODATA";
    private static final String MAX_NUMBER_OF_SENSORS = ".SENSOR_MAX";
    private static final String MAX_NUMBER_OF_MOTORS = ".MOTOR_COUNT";
    private static final String MAX_NUMBER_OF_INC_ENC = ".INC_ENCODER_MAX";
    private static final String MAX_NUMBER_OF_ABS_ENC = ".ABS_ENC_COUNT";
    
    /**
     * Slot counts read by readConstants; they bound the scan loops in registerAt and keep their
     * previous values if a later read fails.
     */
    private int maxNumberOfSensors;
    private int maxNumberOfMotors;
    private int maxNumberOfIncEnc;
    private int maxNumberOfAbsEnc;
    
    /**
     * The low byte of the raw state word carries the EtherCAT status and the second byte the link
     * status; createEtherCATBoxState splits the word with these masks.
     */
    private static final int ETHERCAT_STATUS_BIT_MASK = 0x000000FF;
    private static final int LINK_STATUS_BIT_MASK = 0x0000FF00;
    
    /**
     * Keyed by the port read from each slot's info data, not by slot index; only registerAt adds
     * entries.
     */
    private final Map<Integer, DefaultPropertyManager<EtherCATBoxState>> etherCATBoxStatePropertyMap;
    
    private final DefaultPropertyManager<AdapterConnectionState> adapterConnectionStateProperty;
    
    public EtherCATBoxStatesAdapterImpl() {
        etherCATBoxStatePropertyMap = new HashMap<Integer, DefaultPropertyManager<EtherCATBoxState>>();
        adapterConnectionStateProperty = new DefaultPropertyManager<AdapterConnectionState>(EtherCATBoxStatesAdapterImpl.class.getSimpleName() + "-adapterConnectionStateProperty");
        
        // Starting at NOT_CONNECTED gives listeners a defined value before any PLC connection has
        // been seen.
        adapterConnectionStateProperty.getChangeable().change(AdapterConnectionState.NOT_CONNECTED);
    }
    
    @Override
    public Listenable<AdapterConnectionState> getAdapterConnectionStateListenable() {
        return adapterConnectionStateProperty.getListenable();
    }

    /**
     * Ports exist only after registerAt has run for a connection, so an earlier caller gets null;
     * EtherCATStateHandlerImpl subscribes only when this is non-null, and only in its constructor.
     */
    @Override
    public Listenable<EtherCATBoxState> getEtherCATBoxStateListenable(int port) {
        // null if no EtherCAT box state is available for the port
        if (etherCATBoxStatePropertyMap.containsKey(port)) {
            return etherCATBoxStatePropertyMap.get(port).getListenable();
        }
        else {
            return null;
        }
    }
    
    @Override
    public void changed(PlcConnectionState connectionState) {
        if (connectionState instanceof PlcConnected) {
            if (log.isDebugEnabled()) {
                log.debug("Change adapter connection state to NOT_CONNECTED");
            }
            // The state is reset first so consumers never see CONNECTED while constants and slots
            // are being read; only the end of registerAt raises it to CONNECTED.
            adapterConnectionStateProperty.getChangeable().change(AdapterConnectionState.NOT_CONNECTED);
            
            ReadService readService = ((PlcConnected) connectionState).getReadService();
            try {
                readConstants(readService);
                registerAt(readService);
            }
            catch (ConnectivityException e) {
                // On a failed read or registration the error is only logged, and the adapter stays
                // NOT_CONNECTED for this connection.
                log.error("Caught exception", e);
            }
        }
        else {
            // Any state other than PlcConnected only lowers the connection state; existing map
            // entries and their listeners are kept.
            if (log.isDebugEnabled()) {
                log.debug("Change adapter connection state to NOT_CONNECTED");
            }
            adapterConnectionStateProperty.getChangeable().change(AdapterConnectionState.NOT_CONNECTED);
        }
    }
    
    /**
     * Must run before registerAt because the loop bounds come from here; the sensor count is read
     * as unsigned, the other three as signed ints.
     */
    private void readConstants(ReadService readService) throws ConnectivityException {
        maxNumberOfSensors = readService.doRead(ReadableUInt.class, MAX_NUMBER_OF_SENSORS).getValue();
        maxNumberOfMotors = readService.doRead(ReadableInt.class, MAX_NUMBER_OF_MOTORS).getValue();
        maxNumberOfIncEnc = readService.doRead(ReadableInt.class, MAX_NUMBER_OF_INC_ENC).getValue();
        maxNumberOfAbsEnc = readService.doRead(ReadableInt.class, MAX_NUMBER_OF_ABS_ENC).getValue();
    }

    private void registerAt(ReadService readService)
            throws ConnectivityException {
        
        // Slots are 1-based and include the count itself, so a count of 3 scans slots 1, 2 and 3;
        // a count of zero or less skips the group.
        for (int slave = 1; slave <= maxNumberOfSensors; slave++) {
            EtherCATInfoDataTransferObject transferObject = readService.doRead(EtherCATInfoDataTransferObject.class, SENSOR_INFODATA, slave);
            
            // A slot reporting port 0 gets neither a property nor a change registration.
            if (transferObject.getPort() != 0) {
                DefaultPropertyManager<EtherCATBoxState> etherCATBoxState = new DefaultPropertyManager<EtherCATBoxState>(EtherCATBoxStatesAdapterImpl.class.getSimpleName() + "-sensorEtherCATInfoProperty");
                // A later slot, in this or another group, that reports the same port replaces the
                // earlier manager for that port.
                etherCATBoxStatePropertyMap.put(transferObject.getPort(), etherCATBoxState);
                
                // Registration follows the put so the handler can already find the property for
                // this port when the first change arrives.
                readService.register(EtherCATInfoDataTransferObject.class, etherCATInfoChangedHandler, SENSOR_INFODATA, slave);
            }
        }
        for (int slave = 1; slave <= maxNumberOfMotors; slave++) {
            EtherCATInfoDataTransferObject transferObject = readService.doRead(EtherCATInfoDataTransferObject.class, MOTOR_INFODATA, slave);
            
            if (transferObject.getPort() != 0) {
                DefaultPropertyManager<EtherCATBoxState> etherCATBoxState = new DefaultPropertyManager<EtherCATBoxState>(EtherCATBoxStatesAdapterImpl.class.getSimpleName() + "-motorEtherCATInfoProperty");
                etherCATBoxStatePropertyMap.put(transferObject.getPort(), etherCATBoxState);
                
                readService.register(EtherCATInfoDataTransferObject.class, etherCATInfoChangedHandler, MOTOR_INFODATA, slave);
            }
        }
        for (int slave = 1; slave <= maxNumberOfIncEnc; slave++) {
            EtherCATInfoDataTransferObject transferObject = readService.doRead(EtherCATInfoDataTransferObject.class, INC_ENC_TERMINAL_INFODATA, slave);
            
            if (transferObject.getPort() != 0) {
                DefaultPropertyManager<EtherCATBoxState> etherCATBoxState = new DefaultPropertyManager<EtherCATBoxState>(EtherCATBoxStatesAdapterImpl.class.getSimpleName() + "-incEncEtherCATInfoProperty");
                etherCATBoxStatePropertyMap.put(transferObject.getPort(), etherCATBoxState);
                
                readService.register(EtherCATInfoDataTransferObject.class, etherCATInfoChangedHandler, INC_ENC_TERMINAL_INFODATA, slave);
            }
        }
        for (int slave = 1; slave <= maxNumberOfAbsEnc; slave++) {
            EtherCATInfoDataTransferObject transferObject = readService.doRead(EtherCATInfoDataTransferObject.class, ABS_ENC_INFODATA, slave);
            
            if (transferObject.getPort() != 0) {
                DefaultPropertyManager<EtherCATBoxState> etherCATBoxState = new DefaultPropertyManager<EtherCATBoxState>(EtherCATBoxStatesAdapterImpl.class.getSimpleName() + "-absEncEtherCATInfoProperty");
                etherCATBoxStatePropertyMap.put(transferObject.getPort(), etherCATBoxState);
                
                readService.register(EtherCATInfoDataTransferObject.class, etherCATInfoChangedHandler, ABS_ENC_INFODATA, slave);
            }
        }
        
        if (log.isDebugEnabled()) {
            log.debug("Change adapter connection state to CONNECTED");
        }
        // Reached only when all four loops have completed without an exception.
        adapterConnectionStateProperty.getChangeable().change(AdapterConnectionState.CONNECTED);
    }
    
    private ChangedHandler<EtherCATInfoDataTransferObject> etherCATInfoChangedHandler = new ChangedHandler<EtherCATInfoDataTransferObject>() {
        @Override
        public void changed(EtherCATInfoDataTransferObject transferObject) {
            // The target property is found by the port carried in the update rather than by slot,
            // so the update's port must be one that registerAt has put into the map.
            etherCATBoxStatePropertyMap.get(transferObject.getPort()).getChangeable().change(createEtherCATBoxState(transferObject));
        }
    };
    
    private EtherCATBoxState createEtherCATBoxState(EtherCATInfoDataTransferObject transferObject) {
        // Example: a raw state of 0x0208 gives status 0x08, and because 0x0208 & 0xFF00 is 0x0200,
        // the link status becomes an ErrorLinkStatusImpl built from the unshifted 0x0200; bits
        // above 0xFFFF are dropped by both masks.
        EtherCATStatus etherCATStatus = new EtherCATStatusImpl(transferObject.getState() & ETHERCAT_STATUS_BIT_MASK);
        
        LinkStatus linkStatus;
        if ((transferObject.getState() & LINK_STATUS_BIT_MASK) == 0) {
            // A zero link byte yields a fresh anonymous LinkStatusOk on every update rather than a
            // shared instance.
            linkStatus = new LinkStatusOk() {};
        }
        else {
            linkStatus = new ErrorLinkStatusImpl(transferObject.getState() & LINK_STATUS_BIT_MASK);
        }
        
        // The working-counter state is taken from a separate field of the transfer object and
        // mapped with getByValue.
        EtherCATWorkingCounterState wcState = EtherCATWorkingCounterState.getByValue(transferObject.getWcState());
        
        return new EtherCATBoxStateImpl(etherCATStatus, linkStatus, wcState);
    }
}
