package de.melvelor.connectivity.dummy;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.system.TwinCATSystemControl;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import org.apache.log4j.Logger;

/**
 * Implementation of a TwinCATSystemControl for the dummy connectivity
 */
class TwinCATSystemControlImpl implements TwinCATSystemControl {
	private static final Logger log = Logger.getLogger(TwinCATSystemControlImpl.class);

	/**
	 * Nothing in this class changes the state, so listeners never receive a value from here.
	 */
	private final DefaultPropertyManager<SystemState> propertyManager = new DefaultPropertyManager<SystemState>(""); 

	@Override
	public Listenable<SystemState> getListenable() {
		return propertyManager.getListenable();
	}

	@Override
	public void setSystemToRunState() throws InterruptedException, ConnectivityException {

		// Can't set the state since we have only a dummy connectivity, 
		// but the user should be able to catch the exception.
		String errMsg = "Dummy connectivity doesn't support this.";
		// Logged at fatal level before throwing, so the attempt is recorded even if the caller
		// swallows the exception.
		log.fatal(errMsg);
		// The system state stays unchanged; callers must handle this exception.
		throw new ConnectivityException(errMsg);
	}

	@Override
	public void setSystemToStopState() throws InterruptedException, ConnectivityException {

		// Can't set the state since we have only a dummy connectivity, 
		// but the user should be able to catch the exception.
		String errMsg = "Dummy connectivity doesn't support this.";
		// Same behaviour as for the run state: log, then throw.
		log.fatal(errMsg);		
		throw new ConnectivityException(errMsg);
	}


}
