/*
 * Subscribes through a ReadService to EtherCAT diagnostic structures on a PLC and republishes each
 * change as typed values on listenable properties. These cover current and maximum frame
 * statistics, master state and per-slave change events, and a map keeps the latest record for each
 * slave address. Raw state bytes are decoded through the Connected state delivered to
 * changed(ConnectionState), so a Connected state has to arrive before any master or slave report
 * is handled. registerAt sets up every subscription, and setIsInvalid pushes null to the four
 * properties.
 */
package de.melvelor.register.twincat.impl.plc.info;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.connectivity.api.ethercat.Connected;
import de.melvelor.connectivity.api.ethercat.ConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.twincat.api.plc.info.DiagnosticFramesStatistic;
import de.melvelor.register.twincat.api.plc.info.DiagnosticMaster;
import de.melvelor.register.twincat.api.plc.info.DiagnosticSlave;
import de.melvelor.register.twincat.api.plc.info.DiagnosticSlaveChanged;
import de.melvelor.register.twincat.api.plc.info.GlobalInterfaceDeviceStatus;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class EtherCatStatusImpl implements Listenable.Listener<ConnectionState>
{
	private static final Logger logger = Logger.getLogger(EtherCatStatusImpl.class);

    /**
     * Read once in registerAt to find how many slave diagnostic entries to subscribe to.
     */
    private final static String NUMBER_OF_CONFIGURED_SLAVES_VAR_NAME = ".NUMBER_OF_CONFIGURED_SLAVES";
    /**
     * The current-frames and max-frames variables share one structure layout, so both are
     * registered with DiagnosticFramesTransferObject.
     */
    private final static String FRAMES_VAR_NAME = ".ETHERCAT_MASTER_INFO";
	private final static String FRAMES_MAX_VAR_NAME = ".MAX_ETHERCAT_MASTER_INFO";
	private final static String MASTER_DIAGNOSTIC_VAR_NAME = ".MASTER_DIAGNOSTIC";
    private final static String SLAVE_DIAGNOSTIC_VAR_NAME = ".SLAVE_DIAGNOSTIC";
	/**
	 * Each manager is named after this class plus a suffix; the public getters expose only its
	 * Listenable side, and only the handlers and setIsInvalid call change.
	 */
	private final DefaultPropertyManager<DiagnosticFramesStatistic> framesProperty = new DefaultPropertyManager<>(EtherCatStatusImpl.class.getSimpleName() + "-framesProperty");
	private final DefaultPropertyManager<DiagnosticFramesStatistic> framesMaxProperty = new DefaultPropertyManager<>(EtherCatStatusImpl.class.getSimpleName() + "-framesMaxProperty");
	private final DefaultPropertyManager<DiagnosticSlaveChanged> slaveChangedProperty = new DefaultPropertyManager<>(EtherCatStatusImpl.class.getSimpleName() + "-slaveChangedProperty");
	private final DefaultPropertyManager<DiagnosticMaster> masterProperty = new DefaultPropertyManager<>(EtherCatStatusImpl.class.getSimpleName() + "-masterProperty");
    /**
     * Each of the four interface status objects gets two variable names and subscribes itself when
     * registerAt runs.
     */
    private final GlobalInterfaceDeviceStatusImpl extJobControlDeviceStatus = new GlobalInterfaceDeviceStatusImpl(".EL6731_0010_EXT_JOB_CONTROL_INTERFACE", ".EL6631_0010_EXT_JOB_CONTROL_INTERFACE");
    private final GlobalInterfaceDeviceStatusImpl dimudriveDeviceStatus = new GlobalInterfaceDeviceStatusImpl(".EL6731_0010_DIMUDRIVE_INTERFACE", ".EL6631_0010_DIMUDRIVE_INTERFACE");
    private final GlobalInterfaceDeviceStatusImpl machineInterfaceDeviceStatus = new GlobalInterfaceDeviceStatusImpl(".EL6731_0010_MACHINE_INTERFACE", ".EL6631_0010_MACHINE_INTERFACE");
	private final GlobalInterfaceDeviceStatusImpl motorInterfaceDeviceStatus = new GlobalInterfaceDeviceStatusImpl(".EL6731_0010_MOTOR_INTERFACE", ".EL6631_0010_MOTOR_INTERFACE");

	/**
	 * Static, so it is shared by all instances. changed() sets it to null unless the state is
	 * Connected, and the master and slave handlers and their log helpers call it to decode state
	 * bytes.
	 */
	private static Connected connectedState;
    /**
     * Holds the latest DiagnosticSlave per address. The slave handler is the only writer, and it
     * checks whether a key is present to choose between NEW and UPDATE.
     */
    private Map<Integer, de.melvelor.register.twincat.api.plc.info.DiagnosticSlave> slaveMap = new HashMap<Integer, DiagnosticSlave>();
	
    public Listenable<DiagnosticFramesStatistic> getDiagnosticFramesListenable()
    {
        return framesProperty.getListenable();
    }
	
	public Listenable<DiagnosticFramesStatistic> getDiagnosticFramesMaxListenable()
    {
        return framesMaxProperty.getListenable();
    }

    public Listenable<DiagnosticMaster> getDiagnosticMasterListenable() {
        return masterProperty.getListenable();
    }

    public GlobalInterfaceDeviceStatus getExtJobControlDeviceStatus() {
        return extJobControlDeviceStatus;
    }

    public GlobalInterfaceDeviceStatus getDimudriveDeviceStatus() {
        return dimudriveDeviceStatus;
    }

    public GlobalInterfaceDeviceStatus getMachineInterfaceDeviceStatus() {
        return machineInterfaceDeviceStatus;
    }

	public GlobalInterfaceDeviceStatus getMotorInterfaceDeviceStatus() {
		return motorInterfaceDeviceStatus;
	}

    public Listenable<DiagnosticSlaveChanged> getDiagnosticSlaveChangedListenable() {
        return slaveChangedProperty.getListenable();
    }

    /**
     * Returns the live map rather than a copy, so callers see later puts made by the slave
     * handler.
     */
    public Map<Integer, de.melvelor.register.twincat.api.plc.info.DiagnosticSlave> getDiagnosticSlaveMap() {
        return slaveMap;
    }
	
	/**
	 * Registers the current-frames, max-frames and master structures first, then the four
	 * interface objects, then one slave subscription per configured index. Any
	 * ConnectivityException from a register or read call propagates to the caller.
	 */
	public void registerAt(ReadService readService)
		throws ConnectivityException
	{
        readService.register(DiagnosticFramesTransferObject.class, diagnosticFramesChangedHandler, FRAMES_VAR_NAME);
		readService.register(DiagnosticFramesTransferObject.class, diagnosticFramesMaxChangedHandler, FRAMES_MAX_VAR_NAME);
		readService.register(DiagnosticMasterTransferObject.class, diagnosticMasterChangedHandler, MASTER_DIAGNOSTIC_VAR_NAME);
		extJobControlDeviceStatus.registerAt(readService);
		dimudriveDeviceStatus.registerAt(readService);
		motorInterfaceDeviceStatus.registerAt(readService);
		machineInterfaceDeviceStatus.registerAt(readService);

        // get number of configured slaves
        int number_of_configured_slaves = readService.doRead(ReadableUInt.class, NUMBER_OF_CONFIGURED_SLAVES_VAR_NAME).getValue();
        // Indexes run from 1 to the count inclusive: a count of 3 registers indexes 1, 2 and 3,
        // and a count of 0 registers none. Every index shares one handler, which tells slaves
        // apart by the address inside the structure.
        for (int slave_index=1; slave_index <= number_of_configured_slaves; ++slave_index) {
            readService.register(DiagnosticSlaveTransferObject.class, diagnosticSlaveChangedHandler, SLAVE_DIAGNOSTIC_VAR_NAME, slave_index);
        }
	}

    /**
     * Publishes null on each property so listeners drop their values. slaveMap is not cleared, so
     * a later report for an address already in the map is announced as UPDATE rather than NEW.
     */
    public void setIsInvalid() {
        this.framesProperty.getChangeable().change(null);
		this.framesMaxProperty.getChangeable().change(null);
		this.masterProperty.getChangeable().change(null);
        this.slaveChangedProperty.getChangeable().change(null);
    }
	
	/**
	 * Copies each frames structure into a DiagnosticFramesImpl and publishes it as the current
	 * statistic; no connection state is needed for this.
	 */
	private ChangedHandler<DiagnosticFramesTransferObject> diagnosticFramesChangedHandler = new ChangedHandler<DiagnosticFramesTransferObject>()
	{
		@Override
		public void changed(DiagnosticFramesTransferObject transferObject)
		{
			logFramesStatistic(transferObject, "Frames changed");
            DiagnosticFramesImpl framesStatistic = new DiagnosticFramesImpl(
									transferObject.getLostFrames(),
									transferObject.getFramesPerSec(),
									transferObject.getLostQueuedFrames(),
							        transferObject.getQueuedFramesPerSec());
			framesProperty.getChangeable().change(framesStatistic); 
		}
	};
	
	/**
	 * Same conversion as the current-frames handler, but fed by the MAX variable and published on
	 * framesMaxProperty.
	 */
	private ChangedHandler<DiagnosticFramesTransferObject> diagnosticFramesMaxChangedHandler = new ChangedHandler<DiagnosticFramesTransferObject>()
	{
		@Override
		public void changed(DiagnosticFramesTransferObject transferObject)
		{
			logFramesStatistic(transferObject, "MAX Frames changed");
			DiagnosticFramesImpl framesStatsistic = new DiagnosticFramesImpl(
									transferObject.getLostFrames(),
									transferObject.getFramesPerSec(),
									transferObject.getLostQueuedFrames(),
									transferObject.getQueuedFramesPerSec());
			framesMaxProperty.getChangeable().change(framesStatsistic); 
		}
	};
    
    /**
     * Decodes both bytes through connectedState, so it needs a Connected state to have been
     * received. When debug is on, the log helper decodes the same bytes once more before this
     * handler does.
     */
    private ChangedHandler<DiagnosticMasterTransferObject> diagnosticMasterChangedHandler = new ChangedHandler<DiagnosticMasterTransferObject>()
	{
		@Override
		public void changed(DiagnosticMasterTransferObject transferObject)
		{
            logMasterEtherCATStatus(transferObject);
            DiagnosticMasterImpl masterStatus = new DiagnosticMasterImpl(
                    connectedState.getEtherCATStatus(transferObject.getDeviceState()),
                    connectedState.getBoxStatus(transferObject.getSlavesStates()));
            masterProperty.getChangeable().change(masterStatus);
		}
	};

    private ChangedHandler<DiagnosticSlaveTransferObject> diagnosticSlaveChangedHandler = new ChangedHandler<DiagnosticSlaveTransferObject>() {
        @Override
        public void changed(DiagnosticSlaveTransferObject transferObject) {
            logSlaveEtherCATStatus(transferObject);
            // The revision number is passed as the slave version, and both state bytes are decoded
            // through connectedState.
            DiagnosticSlaveImpl slaveStatus = new DiagnosticSlaveImpl(
                    transferObject.getSlaveAddress(),
                    transferObject.getDescription(),
                    transferObject.getDeviceName(),
                    transferObject.getHardwareVersion(),
                    transferObject.getSoftwareVersion(),
                    transferObject.getRevisionNumber(),
                    connectedState.getEtherCATStatus(transferObject.getDeviceState()),
                    connectedState.getLinkStatus(transferObject.getLinkState()),
                    transferObject.getSlaveCrcerrAbc(),
                    transferObject.getSlaveCrcerrPorta(),
                    transferObject.getSlaveCrcerrPortb(),
                    transferObject.getSlaveCrcerrPortc()
            );

            // NEW when the address is not yet a key in slaveMap, UPDATE otherwise. The check has
            // to come before the put below, or every report would count as an update.
            DiagnosticSlaveChangedImpl slaveChanged;
            if (slaveMap.containsKey(slaveStatus.getSlaveAdress())) {
                slaveChanged = new DiagnosticSlaveChangedImpl(slaveStatus.getSlaveAdress(), DiagnosticSlaveChanged.State.UPDATE);
            } else {
                slaveChanged = new DiagnosticSlaveChangedImpl(slaveStatus.getSlaveAdress(), DiagnosticSlaveChanged.State.NEW);
            }

            // The record is stored before the event is published, so it is already in the map when
            // listeners are notified.
            slaveMap.put(slaveStatus.getSlaveAdress(), slaveStatus);
            slaveChangedProperty.getChangeable().change(slaveChanged);
        }
    };
	
	/**
	 * Each log helper returns at once when debug is off, so no strings are built on the normal
	 * path.
	 */
	private static void logFramesStatistic(DiagnosticFramesTransferObject framesStatistic, String source) {
		if (!logger.isDebugEnabled()) {
			return;
		}
		logger.debug(source);
		logger.debug("LostFrames : " + framesStatistic.getLostFrames());
		logger.debug("FramesPerSec : " +  framesStatistic.getFramesPerSec());
		logger.debug("LostQueuedFrames : " +  framesStatistic.getLostQueuedFrames());
		logger.debug("QueuedFramesPerSec : " +  framesStatistic.getQueuedFramesPerSec());
	}

    /**
     * Decodes through connectedState just as the master handler does, so it also needs a Connected
     * state whenever debug logging is on.
     */
    private static void logMasterEtherCATStatus(DiagnosticMasterTransferObject transferObject) {
        if (!logger.isDebugEnabled()) {
		    return;
		}
        logger.debug("Master diagnostic changed");
        logger.debug("MaterDeviceState: " + connectedState.getEtherCATStatus(transferObject.getDeviceState()));
        logger.debug("SlavesStates: "   + connectedState.getBoxStatus(transferObject.getSlavesStates()));
	}

    /**
     * Logs the same fields that the slave handler copies, including the decoded device and link
     * states.
     */
    private static void logSlaveEtherCATStatus(DiagnosticSlaveTransferObject transferObject) {
        if (!logger.isDebugEnabled()) {
		    return;
		}
        logger.debug("Slave diagnostic changed");
        logger.debug("SlaveAdress : " + transferObject.getSlaveAddress());
        logger.debug("SlaveDescription : " + transferObject.getDescription());
        logger.debug("SlaveDeviceName : " + transferObject.getDeviceName());
        logger.debug("SlaveHardwareVersion : " + transferObject.getHardwareVersion());
        logger.debug("SlaveSoftwareVersion : " + transferObject.getSoftwareVersion());
        logger.debug("SlaveRevisionNumber : "   + transferObject.getRevisionNumber());
        logger.debug("SlaveStatus : " + connectedState.getEtherCATStatus(transferObject.getDeviceState()));
        logger.debug("SlaveLinkStatus : " + connectedState.getLinkStatus(transferObject.getLinkState()));
        logger.debug("SlaveCRCerrorAbc : " + transferObject.getSlaveCrcerrAbc());
        logger.debug("SlaveCRCerrorPortA : " + transferObject.getSlaveCrcerrPorta());
        logger.debug("SlaveCRCerrorPortB : " + transferObject.getSlaveCrcerrPortb());
        logger.debug("SlaveCRCerrorPortC : " + transferObject.getSlaveCrcerrPortc());
	}

    /**
     * Any state that is not Connected, null included, sets the shared field to null; the master
     * and slave handlers need a non-null value to decode state bytes.
     */
    @Override
    public void changed(ConnectionState connectionState)
    {
		synchronized (this)
		{
			connectedState = (connectionState instanceof Connected) ? (Connected)connectionState : null;
		}
    }
}
