/*
 * Turns diagnostic variables read through a ReadService into typed diagnostic objects and
 * republishes each one through its own property manager, so other code can listen for changes
 * instead of polling. registerAt ties one changed handler to each variable. When the service
 * reports a new value, the handler logs it, wraps it in an Impl object and pushes it into the
 * matching property. The master and slave handlers decode raw state codes through the Connected
 * instance stored by changed(), so a Connected connection state must arrive before those handlers
 * fire. Slave data is kept in a map by slave address, and each update also emits a NEW or UPDATE
 * event naming that address.
 */
package de.melvelor.register.diagnostics.ethercat.info.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.connectivity.api.ethercat.Connected;
import de.melvelor.connectivity.api.ethercat.ConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticFramesStatistic;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticMaster;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticProfibus;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticSlave;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticSlaveChanged;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Listens to connection-state changes only to keep the Connected instance used for decoding; all
 * diagnostic data arrives through the ReadService callbacks registered in registerAt.
 */
public class EtherCatStatusImpl implements Listenable.Listener<ConnectionState>{
	// log4j instance
	private final static Logger log = Logger.getLogger(EtherCatStatusImpl.class);

	// Underlying language variables
	private final static String NUMBER_OF_CONFIGURED_SLAVES_VAR_NAME = ".NUMBER_OF_CONFIGURED_SLAVES";
	/**
	 * FRAMES_VAR_NAME and FRAMES_MAX_VAR_NAME are read into the same transfer type but feed
	 * different properties, so listeners can tell the current frame statistic from the maximum
	 * one.
	 */
	private final static String FRAMES_VAR_NAME = ".ETHERCAT_MASTER_INFO";
	private final static String FRAMES_MAX_VAR_NAME = ".MAX_ETHERCAT_MASTER_INFO";
	private final static String MASTER_DIAGNOSTIC_VAR_NAME = ".MASTER_DIAGNOSTIC";
	private final static String SLAVE_DIAGNOSTIC_VAR_NAME = ".SLAVE_DIAGNOSTIC";
	/**
	 * The four Profibus variables share one transfer type and one impl type; only the handler, and
	 * so the property each value lands in, differs.
	 */
	private final static String PROFIBUS_EXT_JOB_CONTROL_VAR_NAME = ".EL6731_0010_EXT_JOB_CONTROL_INTERFACE";
	private final static String PROFIBUS_DIMUDRIVE_VAR_NAME = ".EL6731_0010_DIMUDRIVE_INTERFACE";
	private final static String PROFIBUS_MACHINE_VAR_NAME = ".EL6731_0010_MACHINE_INTERFACE";
	private final static String PROFIBUS_MOTOR_VAR_NAME = ".EL6731_0010_MOTOR_INTERFACE";

	// Property manager instances
	private final DefaultPropertyManager<DiagnosticFramesStatistic> framesProperty = new DefaultPropertyManager<>(EtherCatStatusImpl.class.getSimpleName() + "-framesProperty");
	private final DefaultPropertyManager<DiagnosticFramesStatistic> framesMaxProperty = new DefaultPropertyManager<>(EtherCatStatusImpl.class.getSimpleName() + "-framesMaxProperty");
	/**
	 * Carries only which slave changed and whether it is new or updated; the slave's data itself
	 * has to be read from slaveMap.
	 */
	private final DefaultPropertyManager<DiagnosticSlaveChanged> slaveChangedProperty = new DefaultPropertyManager<>(EtherCatStatusImpl.class.getSimpleName() + "-slaveChangedProperty");
	private final DefaultPropertyManager<DiagnosticMaster> masterProperty = new DefaultPropertyManager<>(EtherCatStatusImpl.class.getSimpleName() + "-masterProperty");
	private final DefaultPropertyManager<DiagnosticProfibus> extJobControlProperty = new DefaultPropertyManager<>(EtherCatStatusImpl.class.getSimpleName() + "-extJobControlProperty");
	private final DefaultPropertyManager<DiagnosticProfibus> dimudriveProperty = new DefaultPropertyManager<>(EtherCatStatusImpl.class.getSimpleName() + "-dimudriveProperty");
	private final DefaultPropertyManager<DiagnosticProfibus> machineProperty = new DefaultPropertyManager<>(EtherCatStatusImpl.class.getSimpleName() + "-machineProperty");
	private final DefaultPropertyManager<DiagnosticProfibus> motorProperty = new DefaultPropertyManager<>(EtherCatStatusImpl.class.getSimpleName() + "-motorProperty");

	// Actual state and other attributes
	private static Connected connectedState;
	/**
	 * Keyed by the slave address reported in each transfer object, not by the 1-based index used
	 * when registering; only the slave handler writes to it.
	 */
	private Map<Integer, DiagnosticSlave> slaveMap = new HashMap<>();

	// Getter
	public Listenable<DiagnosticFramesStatistic> getDiagnosticFramesListenable(){
		return framesProperty.getListenable();
	}

	public Listenable<DiagnosticFramesStatistic> getDiagnosticFramesMaxListenable(){
		return framesMaxProperty.getListenable();
	}

	public Listenable<DiagnosticMaster> getDiagnosticMasterListenable(){
		return masterProperty.getListenable();
	}

	public Listenable<DiagnosticProfibus> getExtJobControlInterfaceListenable(){
		return extJobControlProperty.getListenable();
	}

	public Listenable<DiagnosticProfibus> getDimudriveInterfaceListenable(){
		return dimudriveProperty.getListenable();
	}

	public Listenable<DiagnosticProfibus> getMachineInterfaceListenable(){
		return machineProperty.getListenable();
	}

	public Listenable<DiagnosticProfibus> getMotorInterfaceListenable(){
		return motorProperty.getListenable();
	}

	public Listenable<DiagnosticSlaveChanged> getDiagnosticSlaveChangedListenable(){
		return slaveChangedProperty.getListenable();
	}

	/**
	 * Returns the map itself rather than a copy, so callers see entries added or replaced by later
	 * slave updates.
	 */
	public Map<Integer, DiagnosticSlave> getDiagnosticSlaveMap(){
		return slaveMap;
	}

	/**
	 * The service must already be able to read, because the slave count is fetched synchronously
	 * here with doRead. A ConnectivityException from any register call or from that read
	 * propagates, and this method does not undo the registrations made before it. The scalar
	 * variables pass an empty index array, while the slave loop passes one index per slave.
	 */
	public void registerAt(ReadService readService) throws ConnectivityException{
		// Register Frames instance
		readService.register(
				DiagnosticFramesTransferObject.class,
				diagnosticFramesChangedHandler,
				FRAMES_VAR_NAME,
				new int[]{}
				);

		// Register MaxFrames instance
		readService.register(
				DiagnosticFramesTransferObject.class,
				diagnosticFramesMaxChangedHandler,
				FRAMES_MAX_VAR_NAME,
				new int[]{}
				);

		// Register Master instance
		readService.register(
				DiagnosticMasterTransferObject.class,
				diagnosticMasterChangedHandler,
				MASTER_DIAGNOSTIC_VAR_NAME,
				new int[]{}
				);

		// Register Profibus ExtJobControl instance
		readService.register(
				DiagnosticProfiBusTransferObject.class,
				diagnosticExtJobControlChangedHandler,
				PROFIBUS_EXT_JOB_CONTROL_VAR_NAME,
				new int[]{}
				);

		// Register Profibus Dimudrive instance
		readService.register(
				DiagnosticProfiBusTransferObject.class,
				diagnosticDimudriveChangedHandler,
				PROFIBUS_DIMUDRIVE_VAR_NAME,
				new int[]{}
				);

		// Register Profibus Machine instance
		readService.register(
				DiagnosticProfiBusTransferObject.class,
				diagnosticMachineChangedHandler,
				PROFIBUS_MACHINE_VAR_NAME,
				new int[]{}
				);

		// Register Profibus Motor instance
		readService.register(
				DiagnosticProfiBusTransferObject.class,
				diagnosticMotorChangedHandler,
				PROFIBUS_MOTOR_VAR_NAME,
				new int[]{}
				);

		// Register Slave instance
		int number_of_configured_slaves = ((ReadableUInt) readService.doRead(
				ReadableUInt.class,
				NUMBER_OF_CONFIGURED_SLAVES_VAR_NAME,
				new int[]{}
				)).getValue();

		// Slave registrations use 1-based indices. With a count of 3, the loop registers indices
		// 1, 2 and 3, all sharing one handler; a count of 0 registers none. The count is read only
		// once, so a later change in the count does not add registrations.
		for(int slave_index = 1; slave_index <= number_of_configured_slaves; slave_index++){
			readService.register(
					DiagnosticSlaveTransferObject.class,
					diagnosticSlaveChangedHandler,
					SLAVE_DIAGNOSTIC_VAR_NAME,
					new int[]{slave_index}
					);
		}
	}

	/**
	 * Pushes null into the frames, max-frames, master and slave-changed properties so listeners
	 * can drop stale values; the four Profibus properties and slaveMap keep their current
	 * contents.
	 */
	public void setIsInvalid(){
		framesProperty.getChangeable().change(null);
		framesMaxProperty.getChangeable().change(null);
		masterProperty.getChangeable().change(null);
		slaveChangedProperty.getChangeable().change(null);
	}

	/**
	 * Builds a DiagnosticFramesImpl from the four frame counters of the current statistic and
	 * publishes it, after logging the raw values at debug level.
	 */
	private ChangedHandler<DiagnosticFramesTransferObject> diagnosticFramesChangedHandler = new ChangedHandler<DiagnosticFramesTransferObject>(){
		@Override
		public void changed(DiagnosticFramesTransferObject transferObject){
			log.debug("Frames changed");
			logFramesStatistic(transferObject);

			DiagnosticFramesImpl framesStatistic = new DiagnosticFramesImpl(
					transferObject.getLostFrames(),
					transferObject.getFramesPerSec(),
					transferObject.getLostQueuedFrames(),
					transferObject.getQueuedFramesPerSec()
					);

			framesProperty.getChangeable().change(framesStatistic);
		}
	};

	/**
	 * Does the same conversion as the current-frames handler, but publishes the result to
	 * framesMaxProperty.
	 */
	private ChangedHandler<DiagnosticFramesTransferObject> diagnosticFramesMaxChangedHandler = new ChangedHandler<DiagnosticFramesTransferObject>(){
		@Override
		public void changed(DiagnosticFramesTransferObject transferObject){
			log.debug("MAX Frames changed");
			logFramesStatistic(transferObject);

			DiagnosticFramesImpl framesStatsistic = new DiagnosticFramesImpl(
					transferObject.getLostFrames(),
					transferObject.getFramesPerSec(),
					transferObject.getLostQueuedFrames(),
					transferObject.getQueuedFramesPerSec()
					);

			framesMaxProperty.getChangeable().change(framesStatsistic);
		}
	};

	/**
	 * Decodes the master's device state and the combined slave states through connectedState,
	 * which must hold a Connected instance when this fires. The logging helper decodes the same
	 * codes a second time on its own.
	 */
	private ChangedHandler<DiagnosticMasterTransferObject> diagnosticMasterChangedHandler = new ChangedHandler<DiagnosticMasterTransferObject>(){
		@Override
		public void changed(DiagnosticMasterTransferObject transferObject){
			log.debug("Master diagnostic changed");
			logMasterEtherCATStatus(transferObject);

			DiagnosticMasterImpl masterStatus = new DiagnosticMasterImpl(
					connectedState.getEtherCATStatus(transferObject.getDeviceState()),
					connectedState.getBoxStatus(transferObject.getSlavesStates())
					);

			masterProperty.getChangeable().change(masterStatus);
		}
	};

	/**
	 * Each Profibus handler keeps only the DP state and DP error of its transfer object and
	 * publishes them to its own property.
	 */
	private ChangedHandler<DiagnosticProfiBusTransferObject> diagnosticExtJobControlChangedHandler = new ChangedHandler<DiagnosticProfiBusTransferObject>(){
		@Override
		public void changed(DiagnosticProfiBusTransferObject transferObject){
			log.debug("ExtJobControl Interface diagnostic changed");

			DiagnosticProfibusImpl extJobControlStatus = new DiagnosticProfibusImpl(
					transferObject.getDpState(),
					transferObject.getDpError()
					);

			extJobControlProperty.getChangeable().change(extJobControlStatus);
		}
	};

	private ChangedHandler<DiagnosticProfiBusTransferObject> diagnosticDimudriveChangedHandler = new ChangedHandler<DiagnosticProfiBusTransferObject>(){
		@Override
		public void changed(DiagnosticProfiBusTransferObject transferObject){
			log.debug("Dimudrive Interface diagnostic changed");

			DiagnosticProfibusImpl dimudriveStatus = new DiagnosticProfibusImpl(
					transferObject.getDpState(),
					transferObject.getDpError()
					);

			dimudriveProperty.getChangeable().change(dimudriveStatus);
		}
	};

	private ChangedHandler<DiagnosticProfiBusTransferObject> diagnosticMachineChangedHandler = new ChangedHandler<DiagnosticProfiBusTransferObject>(){
		@Override
		public void changed(DiagnosticProfiBusTransferObject transferObject){
			log.debug("Machine Interface diagnostic changed");

			DiagnosticProfibusImpl machineStatus = new DiagnosticProfibusImpl(
					transferObject.getDpState(),
					transferObject.getDpError()
					);

			machineProperty.getChangeable().change(machineStatus);
		}
	};

	/**
	 * Last of the four Profibus handlers. Like the others, it does not touch connectedState, so it
	 * works whether or not a Connected state has been stored.
	 */
	private ChangedHandler<DiagnosticProfiBusTransferObject> diagnosticMotorChangedHandler = new ChangedHandler<DiagnosticProfiBusTransferObject>(){
		@Override
		public void changed(DiagnosticProfiBusTransferObject transferObject){
			log.debug("Motor Interface diagnostic changed");

			DiagnosticProfibusImpl motorStatus = new DiagnosticProfibusImpl(
					transferObject.getDpState(),
					transferObject.getDpError()
					);

			motorProperty.getChangeable().change(motorStatus);
		}
	};

	/**
	 * Copies every slave field and decodes device and link state through connectedState, then
	 * records the slave and announces the change.
	 */
	private ChangedHandler<DiagnosticSlaveTransferObject> diagnosticSlaveChangedHandler = new ChangedHandler<DiagnosticSlaveTransferObject>(){
		@Override
		public void changed(DiagnosticSlaveTransferObject transferObject){
			log.debug("Slave diagnostic changed");

			logSlaveEtherCATStatus(transferObject);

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

			// The NEW or UPDATE choice is made before the put. The first message for address 5
			// finds no key and yields NEW; any later message for 5 finds the key and yields
			// UPDATE.
			DiagnosticSlaveChangedImpl slaveChanged;
			if(slaveMap.containsKey(slaveStatus.getSlaveAdress())){
				slaveChanged = new DiagnosticSlaveChangedImpl(slaveStatus.getSlaveAdress(), DiagnosticSlaveChanged.State.UPDATE);
			}
			else{
				slaveChanged = new DiagnosticSlaveChangedImpl(slaveStatus.getSlaveAdress(), DiagnosticSlaveChanged.State.NEW);
			}

			// The map is updated before the event fires, so a listener that reacts by reading
			// getDiagnosticSlaveMap already sees the new status.
			slaveMap.put(slaveStatus.getSlaveAdress(), slaveStatus);
			slaveChangedProperty.getChangeable().change(slaveChanged);
		}
	};

	/**
	 * The static log helpers write at debug level only and take the raw transfer objects, not the
	 * built Impl objects.
	 */
	private static void logFramesStatistic(DiagnosticFramesTransferObject framesStatistic){
		log.debug("LostFrames : " + framesStatistic.getLostFrames());
		log.debug("FramesPerSec : " + framesStatistic.getFramesPerSec());
		log.debug("LostQueuedFrames : " + framesStatistic.getLostQueuedFrames());
		log.debug("QueuedFramesPerSec : " + framesStatistic.getQueuedFramesPerSec());
	}

	/**
	 * Decodes through the static connectedState, the same instance the master handler uses.
	 */
	private static void logMasterEtherCATStatus(DiagnosticMasterTransferObject transferObject){
		log.debug("MaterDeviceState: " + connectedState.getEtherCATStatus(transferObject.getDeviceState()));
		log.debug("SlavesStates: " + connectedState.getBoxStatus(transferObject.getSlavesStates()));
	}

	/**
	 * Logs every field the slave handler copies, with device and link state shown in decoded form
	 * through connectedState.
	 */
	private static void logSlaveEtherCATStatus(DiagnosticSlaveTransferObject transferObject){
		log.debug("SlaveAdress : " + transferObject.getSlaveAddress());
		log.debug("SlaveDescription : " + transferObject.getDescription());
		log.debug("SlaveDeviceName : " + transferObject.getDeviceName());
		log.debug("SlaveHardwareVersion : " + transferObject.getHardwareVersion());
		log.debug("SlaveSoftwareVersion : " + transferObject.getSoftwareVersion());
		log.debug("SlaveRevisionNumber : " + transferObject.getRevisionNumber());
		log.debug("SlaveStatus : " + connectedState.getEtherCATStatus(transferObject.getDeviceState()));
		log.debug("SlaveLinkStatus : " + connectedState.getLinkStatus(transferObject.getLinkState()));
		log.debug("SlaveCRCerrorAbc : " + transferObject.getSlaveCrcerrAbc());
		log.debug("SlaveCRCerrorPortA : " + transferObject.getSlaveCrcerrPorta());
		log.debug("SlaveCRCerrorPortB : " + transferObject.getSlaveCrcerrPortb());
		log.debug("SlaveCRCerrorPortC : " + transferObject.getSlaveCrcerrPortc());
	}

	@Override
	public void changed(ConnectionState connectionState){
		// The lock covers only this assignment; the handlers and log helpers read the field
		// without taking it. Because the field is static, an update made through one instance is
		// seen by every instance.
		synchronized(this){
			// Any state other than Connected, including null, clears the field, so decoding
			// handlers need a new Connected state before they can run again.
			EtherCatStatusImpl.connectedState = (connectionState instanceof Connected) ? (Connected) connectionState : null;
		}
	}
}
