/*
 * Drives a system server COM object, created by ProgID through the factory. Before calling
 * StartSystem or StopSystem it reads SystemState and skips the call if the state already equals
 * that call's value. ref and unref forward to the wrapped object's reference count.
 */
package de.melvelor.connectivity.twincat.system.comwrapper;

import de.melvelor.connectivity.api.access.ConnectivityException;

public class TCSystemServer {
	
	private final ComObject comObject;
	
	public TCSystemServer(ComObjectFactory comObjectFactory) throws ConnectivityException, InterruptedException {
		this.comObject = comObjectFactory.createComObject("TcSystemSrv.TcSystemServer");
	}
	
	public void systemStart() throws InterruptedException, ConnectivityException{
		// The cast assumes the property comes back as an Integer; a state of 5 means StartSystem
		// is skipped.
		Integer state = (Integer)comObject.get("SystemState");
		if(!state.equals(5)){
			comObject.invoke("StartSystem");
		}
	}
	
	public void systemStop() throws InterruptedException, ConnectivityException{
		// Same check for stopping: a SystemState of 6 skips StopSystem.
		Integer state = (Integer)comObject.get("SystemState");
		if(!state.equals(6)){
			comObject.invoke("StopSystem");
		}
	}

	
	public Integer getSystemState() throws InterruptedException, ConnectivityException{
		return (Integer)comObject.get("SystemState");
	}


	public void ref() {
		comObject.ref();
	}


	public void unref() throws InterruptedException, ConnectivityException {
		comObject.unref();
	}

}
