package de.melvelor.connectivity.twincat.ethercat;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.ethercat.EtherCATStateHandler;
import de.melvelor.connectivity.api.ethercat.EtherCATStatusDetails;
import de.melvelor.connectivity.twincat.ethercatadapter.EtherCATBoxState;
import de.melvelor.connectivity.twincat.ethercatadapter.EtherCATBoxStatesAdapter;
import de.melvelor.loosecoupling.property.Listenable;

import org.apache.log4j.Logger;

/**
 * Information about the current state of etherCAT - master and etherCAT slave
 * devices.
 */
class EtherCATStateHandlerImpl implements EtherCATStateHandler {
    private static final Logger log = Logger.getLogger(EtherCATStateHandlerImpl.class);
    
    /**
     * Upper bound for a whole transition sequence: 30000 ms, or 30 s, measured once from method
     * entry and not reset per step.
     */
    private static final int DEFAULT_TIMEOUT_MS = 30000; 
    
    private final Integer address;
    
    private EtherCATStatusDetails currentState;

    private final EtherCATDeviceAdsInterface adsInterface;
    
    /**
     * Constructor
     * @param address address of the etherCAT device
     * @param etherCATBoxStatesAdapter etherCATBoxStatesAdapter
     * @param adsInterface ads-interface of read write service
     */
    EtherCATStateHandlerImpl(Integer address, EtherCATBoxStatesAdapter etherCATBoxStatesAdapter, EtherCATDeviceAdsInterface adsInterface) {
        this.address = address;
        this.adsInterface = adsInterface;
        // Stays UNKNOWN until the first box state arrives. While it is UNKNOWN, both transition
        // methods throw at once.
        currentState = EtherCATStatusDetails.UNKNOWN;
        
        // Without a box for this address no listener is attached, so the state never leaves
        // UNKNOWN. stateListener is already set here because field initializers run before the
        // constructor body.
        if (etherCATBoxStatesAdapter.getEtherCATBoxStateListenable(address) != null) {
            etherCATBoxStatesAdapter.getEtherCATBoxStateListenable(address).addListener(stateListener);
        }
    }

    /**
     * A null box state is mapped to UNKNOWN, which makes later transition calls throw until a real
     * state arrives.
     */
    private Listenable.Listener<EtherCATBoxState> stateListener = new Listenable.Listener<EtherCATBoxState>() {
        @Override
        public void changed(EtherCATBoxState state) {
            if (state != null) {
                setEtherCATState(state.getEtherCATStatus().getDetails());
            } else {
                setEtherCATState(EtherCATStatusDetails.UNKNOWN);
            }
        }
    };
    
    /**
     * Both accessors share this object's lock so the polling loops see values written by the
     * listener.
     */
    private synchronized void setEtherCATState(EtherCATStatusDetails newState) {
        currentState = newState;
    }
    
    private synchronized EtherCATStatusDetails getEtherCATState() {
        return currentState;
    }

    /** {@inheritDoc} */
    @Override
    public void goToPreOperationalState() throws ConnectivityException {
        if (log.isDebugEnabled()) {
            log.debug("go to PreOP state - address: " + address);
        }
        
        // Checked only on entry. A state that turns UNKNOWN inside the loop gets no write and is
        // waited on until timeout.
        if (getEtherCATState().equals(EtherCATStatusDetails.UNKNOWN)) {
            throw new ConnectivityException("Unknown etherCAT state of device " + address);
        }
        
        // It is not allowed to start the next state change until the first change has 
        // been finished. The nextState tells the current handshake state and makes
        // clear when a new state trigger is ignored.
        EtherCATStatusDetails nextState = null;
        
        long startTime = System.currentTimeMillis();
        long endTime = startTime + DEFAULT_TIMEOUT_MS;
        
        // Busy loop without sleeping. It re-reads the state on every pass until the target is
        // reached or the timeout expires.
        while (getEtherCATState() != EtherCATStatusDetails.PRE_OP) {
            // only set a new state if no state change is ongoing
            if (nextState == null || 
                getEtherCATState() == nextState) {
                
                if (log.isDebugEnabled()) {
                    log.debug("current state: " + getEtherCATState());
                }

                // Every listed state needs one write of PRE_OP. Any other state writes nothing,
                // and the loop waits for it to change or time out.
                switch (getEtherCATState()) {
                case OP:
                    //from operational state and save OP to pre operational state
                    adsInterface.writeStatus(address, EtherCATStatusDetails.PRE_OP);
                    nextState = EtherCATStatusDetails.PRE_OP;
                    break;
                case SAVE_OP:
                    adsInterface.writeStatus(address, EtherCATStatusDetails.PRE_OP);
                    nextState = EtherCATStatusDetails.PRE_OP;
                    break;
                case INIT:
                    adsInterface.writeStatus(address, EtherCATStatusDetails.PRE_OP);
                    nextState = EtherCATStatusDetails.PRE_OP;
                    break;
                default:
                    break;
                }
            }
            
            // Checked after a possible write, so the message names the last requested state, or
            // null if nothing was written.
            if (System.currentTimeMillis() >= endTime) {
                throw new ConnectivityException("Timeout occured while etherCAT device " + address + " - etherCAT state change to:" + nextState);
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("current state: " + getEtherCATState());
        }
    }

    /** {@inheritDoc} */
    @Override
    public void goToOperationalState() throws ConnectivityException {
        if (log.isDebugEnabled()) {
            log.debug("go to OP state - address: " + address);
        }
        
        if (getEtherCATState().equals(EtherCATStatusDetails.UNKNOWN)) {
            throw new ConnectivityException("Unknown etherCAT state of device " + address);
        }
        
        // It is not allowed to start the next state change until the first change has 
        // been finished. The nextState tells the current handshake state and makes
        // clear when a new state trigger is ignored.
        EtherCATStatusDetails nextState = null;
        
        long startTime = System.currentTimeMillis();
        long endTime = startTime + DEFAULT_TIMEOUT_MS;

        while (getEtherCATState() != EtherCATStatusDetails.OP) {
            // only set a new state if no state change is ongoing
            if (nextState == null || 
                getEtherCATState() == nextState) {
                
                if (log.isDebugEnabled()) {
                    log.debug("current state: " + getEtherCATState());
                }

                // Steps one state per handshake. Starting at INIT, the writes are PRE_OP, then
                // SAVE_OP, then OP. Each is sent only after the previous one is reported, all
                // within the single 30 s window.
                switch (getEtherCATState()) {
                case PRE_OP:
                    //from pre operational state via save OP to operational state
                    adsInterface.writeStatus(address, EtherCATStatusDetails.SAVE_OP);
                    nextState = EtherCATStatusDetails.SAVE_OP;
                    break;
                case SAVE_OP:
                    adsInterface.writeStatus(address, EtherCATStatusDetails.OP);
                    nextState = EtherCATStatusDetails.OP;
                    break;
                case INIT:
                    adsInterface.writeStatus(address, EtherCATStatusDetails.PRE_OP);
                    nextState = EtherCATStatusDetails.PRE_OP;
                    break;
                default:
                    break;
                }
            }
            
            if (System.currentTimeMillis() >= endTime) {
                throw new ConnectivityException("Timeout occured while etherCAT device " + address + " - etherCAT state change to:" + nextState);
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("current state: " + getEtherCATState());
        }
    }
}
