package de.melvelor.register.business.jobtrend.input;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.JobTrendEventAdapter;
import de.melvelor.register.business.jobtrend.output.api.data.TrendCompositeDataRecord;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * Handler which receives trend data from the PLC and prepares it for later processing
 */
class TrendRawDataHandler
{
    private static Logger logger = Logger.getLogger(TrendRawDataHandler.class);

    /**
     * PLC variable read for each trend record. register and unregister must both name it, or the
     * unregister will not match the registration.
     */
    private static final String TREND_RAW_DATA_VAR_NAME = ".OUT_CHART_RECORDER";

    private MachineStateProcessor machineStateProcessor;
    private Listenable<PlcConnectionState> plcListenable;
    private JobTrendEventAdapter jobTrendEventAdapter;
    private Listenable<boolean[]> automaticsListenable;
    private Listenable<boolean[]> maculationsListenable;
    /**
     * True only while changedHandler is registered with the read service, so removeChangedHandler
     * unregisters only what an earlier register call added.
     */
    private AtomicBoolean registered;

    public TrendRawDataHandler ()
    {
        this.registered = new AtomicBoolean(false);
    }

    void setParameter (MachineStateProcessor machineStateProcessor, Listenable<PlcConnectionState> plcListenable,
            JobTrendEventAdapter jobTrendEventAdapter, Listenable<boolean[]> automaticsListenable, Listenable<boolean[]> maculationsListenable)
    {
        this.machineStateProcessor = machineStateProcessor;
        this.plcListenable = plcListenable;
        this.jobTrendEventAdapter = jobTrendEventAdapter;
        this.automaticsListenable = automaticsListenable;
        this.maculationsListenable = maculationsListenable;
    }

    /**
     * The changed handler copies automaticsArray and maculationsArray. Both listeners must
     * therefore have delivered a value before the first record arrives, because Arrays.copyOf
     * rejects a null array.
     */
    void start ()
    {
        automaticsListenable.addListener(automaticsListener);
        maculationsListenable.addListener(maculationsListener);
        plcListenable.addListener(plcListener);
        machineStateProcessor.addListener(machineStateListener);
    }

    void shutdown ()
    {
        // The machine state listener is detached first, so no new registration can start while the
        // other listeners are being removed.
        machineStateProcessor.removeListener(machineStateListener);
        removeChangedHandler();
        plcListenable.removeListener(plcListener);
        automaticsListenable.removeListener(automaticsListener);
        maculationsListenable.removeListener(maculationsListener);
    }

    /**
     * Add a changed handler, which is connected to the read service, only if the read service is available.
     */
    private void addChangedHandler ()
    {
        if (readService != null)
        {
            try
            {
                readService.register(TrendRawDataTransferObject.class, changedHandler, TREND_RAW_DATA_VAR_NAME);
                // The flag is set only after register returns. A failed registration leaves it
                // false, and the next removeChangedHandler skips the unregister.
                registered.set(true);
            }
            catch (ConnectivityException exception)
            {
                logger.error("Can't connect.", exception);
            }
        }
    }

    /**
     * Remove an already existing changed handler, only if a) the read service is available
     * and b) the handler is currently registered.
     */
    private void removeChangedHandler ()
    {
        if (readService != null)
        {
            if (registered.get())
            {
                try
                {
                    readService.unregister(TrendRawDataTransferObject.class, changedHandler, TREND_RAW_DATA_VAR_NAME);
                }
                catch (ConnectivityException exception)
                {
                    logger.error("Can't unconnect.", exception);
                }
                finally
                {
                    // The flag is cleared even when unregister fails, so a later state change does
                    // not try to unregister the same handler again.
                    registered.set(false);
                }
            }
        }
    }

    private final MachineStateListener machineStateListener = new MachineStateListener()
    {
        // The handler is removed on every transition, including one from Controlling into
        // Controlling, so it is never registered twice. Records are received only while the new
        // state is Controlling.
        @Override
        public void changeMachineState (MachineState oldMachineState, MachineState newMachineState)
        {
            // first we need to remove an existing changed handler, when a state is left ...
            removeChangedHandler();
            // ... now we need to enable the changed handler again, when a new state is entered ...
            if (newMachineState instanceof Controlling)
            {
                // now the data must be processed again
                addChangedHandler();
            }
        }
    };

    /**
     * Listen for changes of the PLC connection
     */
    private ReadService readService;

    private final Listenable.Listener<PlcConnectionState> plcListener = new Listenable.Listener<PlcConnectionState>()
    {
        @Override
        public void changed (PlcConnectionState plcConnectionState)
        {
            // Any state other than PlcConnected leaves readService null, and add and remove then
            // do nothing. A connection change by itself neither registers nor unregisters the
            // handler; only the next machine state change does.
            readService = null;
            if (plcConnectionState instanceof PlcConnected)
            {
                readService = ((PlcConnected) plcConnectionState).getReadService();
            }
        }
    };

    /**
     * Listen for changes in the automatics array
     */
    private boolean[] automaticsArray;

    private final Listenable.Listener<boolean[]> automaticsListener = new Listenable.Listener<boolean[]>()
    {
        @Override
        public void changed (boolean[] newAutomaticsArray)
        {
            // The reference is stored as delivered. Each record takes its own copy in
            // changedHandler.
            automaticsArray = newAutomaticsArray;
        }
    };
    
    /**
     * Listen for changes in the maculations array
     */
    private boolean[] maculationsArray;

    private final Listenable.Listener<boolean[]> maculationsListener = new Listenable.Listener<boolean[]>()
    {
        @Override
        public void changed (boolean[] newMaculationsArray)
        {
            maculationsArray = newMaculationsArray;
        }
    };

    /**
     * Use the changed handler listener to easily get events about new values from the PLC
     */
    private final ChangedHandler<TrendRawDataTransferObject> changedHandler = new ChangedHandler<TrendRawDataTransferObject>()
    {

        @Override
        public void changed (TrendRawDataTransferObject markDeviationTransferObject)
        {
            /**
             * All arrays contained in the TrendCompositeDataRecord are defensively copied, i.e. a copy of the original data is created
             * when instantiating a TrendCompositeDataRecord in order to prevent later changes of the original data.
             */
            
            // defensive copy of error data
            short[] deviationsArray = markDeviationTransferObject.getRegisterControlError1000PerMm();
            // These copies are required because TrendCompositeDataRecord stores the arrays it gets
            // without copying them.
            short[] deviations = Arrays.copyOf(deviationsArray, deviationsArray.length);
    
            // defensive copy of automatics data
            boolean[] automatics = Arrays.copyOf(automaticsArray, automaticsArray.length);
            
            // defensive copy of maculations data
            boolean[] maculations = Arrays.copyOf(maculationsArray, maculationsArray.length);

            // The scalar arguments follow the constructor order: format counter, splice,
            // acceleration, web transport.
            TrendCompositeDataRecord trendCompositeDataRecord = new TrendCompositeDataRecord(deviations, automatics, maculations,
                    markDeviationTransferObject.getFormatCounter(), markDeviationTransferObject.getSpliceUnwinder(),
                    markDeviationTransferObject.getAcceleration(), markDeviationTransferObject.getWebTransport());
            
            // publish the record via the changeable of the job trend event adapter
            jobTrendEventAdapter.getJobTrendCompositeDataChangeable().change(trendCompositeDataRecord);
        }

    };


}
