package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.driver.externaljobcontrol.api.ErrorEvent;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.impl.common.CommonProxyReader;
import de.melvelor.register.driver.externaljobcontrol.impl.common.error.ErrorEventFactory;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommand;
import de.melvelor.register.driver.externaljobcontrol.impl.process.api.ProcessCommandFactory;

/**
 * Implementation of the {@link CommonProxyReader} & {@link ProcessListenerProxy} interface.
 *
 */
class ProcessListenerProxyImpl extends CommonProxyReader implements ProcessListenerProxy {

    /** PLC variable read by this proxy. */
	private static final String PROCESS_EXTERNAL_JOB_CONTROL_VAR_NAME = ".PROCESS_EXTERNAL_JOB_CONTROL_TO_HMI";
	
  /** Default property manager for distributing change of proxied Instance. */
	private final DefaultPropertyManager<ProcessCommand> dpm;
	
  /** Changeable for signaling errors of this proxy. */
	private final Changeable<ErrorEvent> errorEventChangeable;
	
	/** Constructor. 
	 * @see CommonProxyReader#CommonProxyReader(Listenable, Listenable)
	 */
	ProcessListenerProxyImpl(Listenable<PlcConnectionState> plcConnectionStateListenable,
												Listenable<Boolean> ejcEnabledListenable, 
												Changeable<ErrorEvent> errorEventChangeable) {
		super(plcConnectionStateListenable, ejcEnabledListenable);
		dpm  = new DefaultPropertyManager<ProcessCommand>("ProcessListenerProxyImpl-ProcessCommand");
		this.errorEventChangeable = errorEventChangeable;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Listenable<ProcessCommand> getListenable() {
		return dpm.getListenable();
	}
	
	//CommonProxyReader Methods
	@Override
	protected void setReadService(ReadService readService) throws ConnectivityException {
		// With a null read service nothing is registered, and this proxy delivers no commands.
		if(readService != null) {
			logger.debug("registering processListenerTransferObject");
			// Every change of the PLC variable arrives as a ProcessListenerTransferObject in the
			// handler below.
			readService.register(ProcessListenerTransferObject.class, processListenerChangedHandler,
													PROCESS_EXTERNAL_JOB_CONTROL_VAR_NAME, new int[]{});
		}
	}
	
	/***************** Dispatching ********************/
	
	/**
	 * ChangedHandler for reading the transfer object and change the state of the process command property.
	 */
	private final ChangedHandler<ProcessListenerTransferObject> processListenerChangedHandler = new ChangedHandler<ProcessListenerTransferObject>() {
		@Override
		public void changed(ProcessListenerTransferObject processListenerTransferObject) {
			// A transfer object that cannot be turned into a command is not forwarded, so the
			// dispatcher keeps its last command. The failure is reported through the error
			// changeable and is not thrown back into the read service.
			try {
				logger.debug("processListenerTransferObject changed");
				// Every successful conversion is published, even when the command code is
				// unchanged. Filtering repeated codes is left to ProcessDispatcher.
				dpm.getChangeable().
							change(ProcessCommandFactory.createProcessCommand(processListenerTransferObject));
			} catch (ExternalJobControlExeception ejce) {
				String errorMessage = "Could not create process command from client event.";
				logger.error(errorMessage, ejce);
				errorEventChangeable.change(ErrorEventFactory.createErrorEvent(
																errorMessage, ejce));
			}
		}
    };

    /*********************************************/

    /** Connect process listeners to registar receiving of commands process. */
    void connect() {
    	// These methods only delegate to the common reader. Listeners on getListenable() are
    	// attached and removed by ProcessListenerManagerImpl.
    	super.connectCommonReader();
    }
    
    /** Disconnect process listeners from registar receiving of commands process. */
    void disconnect() {
    	super.disconnectCommonReader();
    }
}
