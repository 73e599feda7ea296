/*
 * Relays IPC and USV status updates from the Diagnostics service into properties owned by this
 * model. start stores the service, starts the common model with the EtherCAT diagnostics and
 * subscribes three listeners. Each listener pushes the new value into its matching
 * DefaultPropertyManager, and the getters hand out that property's listenable. Those properties
 * are created in the constructor, so subscribers can attach before start.
 */
package de.melvelor.register.presenter.maintenance.system.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.diagnostics.Diagnostics;
import de.melvelor.register.twincat.api.plc.DiagnosticsEthercat;
import de.melvelor.register.diagnostics.info.system.ipc.api.IPCStatus;
import de.melvelor.register.diagnostics.info.system.ups.api.USVStatus;
import de.melvelor.register.presenter.maintenance.common.api.CommonDiagnosticModel;
import de.melvelor.register.presenter.maintenance.common.impl.CommonDiagnosticModelImpl;
import de.melvelor.register.presenter.maintenance.system.api.SystemDiagnosticModel;

public class SystemDiagnosticModelImpl implements SystemDiagnosticModel {

	/**
	 * Set only in start, and removeListener reads it, so shutdown must not run before start.
	 */
	private Diagnostics diagnostics;
	private final DefaultPropertyManager<IPCStatus> ipcStatusProperty;
	private final DefaultPropertyManager<IPCStatus> ipcMaxStatusProperty;
	private final DefaultPropertyManager<USVStatus> usvStatusProperty;
	private final CommonDiagnosticModelImpl commonModel;

	// ------------------------------------------------------------
	// constructor
	// ------------------------------------------------------------

	SystemDiagnosticModelImpl() {

		// Each property gets a distinct name made of the class name plus a suffix; this one ends
		// in -ipcStatusProperty.
		this.ipcStatusProperty = new DefaultPropertyManager<IPCStatus>(SystemDiagnosticModelImpl.class.getName() + "-ipcStatusProperty");
		this.ipcMaxStatusProperty = new DefaultPropertyManager<IPCStatus>(SystemDiagnosticModelImpl.class.getName() + "-ipcMaxStatusProperty");
		this.usvStatusProperty = new DefaultPropertyManager<USVStatus>(SystemDiagnosticModelImpl.class.getName() + "-usvStatusProperty");
		this.commonModel = new CommonDiagnosticModelImpl();
	}

	// ------------------------------------------------------------
	// initialization
	// ------------------------------------------------------------

	void start(Diagnostics diagnostics, DiagnosticsEthercat parDiagnosticsEthercat) {

		this.diagnostics = diagnostics;

		// Only the common model receives the EtherCAT diagnostics; this class keeps no reference
		// to them.
		this.commonModel.start(parDiagnosticsEthercat);

		// Subscribe last, after diagnostics is set, because addListener dereferences that field.
		addListener();
	}

	// ------------------------------------------------------------
	// shutdown
	// ------------------------------------------------------------

	void shutdown() {

		removeListener();
	}

	// ------------------------------------------------------------
	// accessing data
	// ------------------------------------------------------------

	CommonDiagnosticModelImpl getCommonModelImpl() {

		// Package-private access to the concrete common model, used by
		// SystemDiagnosticControllerImpl to build its common controller.
		return this.commonModel;
	}

	// ------------------------------------------------------------
	// add listener
	// ------------------------------------------------------------

	private void addListener() {

		// The listener fields themselves are registered, so removeListener can pass the very same
		// objects back.
		this.diagnostics.getIPCStatusListenable().addListener(this.ipcStatusListener);
		this.diagnostics.getIPCMaxStatusListenable().addListener(this.ipcMaxStatusListener);
		this.diagnostics.getUSVStatusListenable().addListener(this.usvStatusListener);
	}

	// ------------------------------------------------------------
	// remove listener
	// ------------------------------------------------------------

	private void removeListener() {

		this.diagnostics.getIPCStatusListenable().removeListener(this.ipcStatusListener);
		this.diagnostics.getIPCMaxStatusListenable().removeListener(this.ipcMaxStatusListener);
		this.diagnostics.getUSVStatusListenable().removeListener(this.usvStatusListener);
	}

	// ------------------------------------------------------------
	// callback handler
	// ------------------------------------------------------------

	private Listenable.Listener<IPCStatus> ipcStatusListener = new Listenable.Listener<IPCStatus>() {

		@Override
		public void changed(IPCStatus property) {

			// ipcStatusProperty is read at call time. The constructor assigns it before start can
			// subscribe this listener, so it is never null here.
			ipcStatusProperty.getChangeable().change(property);
		}
	};

	private Listenable.Listener<IPCStatus> ipcMaxStatusListener = new Listenable.Listener<IPCStatus>() {

		@Override
		public void changed(IPCStatus property) {

			// Same relay for the max IPC status, kept in its own property apart from the plain IPC
			// status.
			ipcMaxStatusProperty.getChangeable().change(property);
		}
	};

	private Listenable.Listener<USVStatus> usvStatusListener = new Listenable.Listener<USVStatus>() {

		@Override
		public void changed(USVStatus property) {

			usvStatusProperty.getChangeable().change(property);
		}
	};

	// ------------------------------------------------------------
	// accessors
	// ------------------------------------------------------------
	
	@Override
	public Listenable<IPCStatus> getIPCStatusListenable() {
		
		// Returns the model's own listenable rather than the one from Diagnostics, so subscribers
		// receive values only through the relay.
		return this.ipcStatusProperty.getListenable();
	}
	
	@Override
	public Listenable<IPCStatus> getMaxIPCStatusListenable() {
		
		return this.ipcMaxStatusProperty.getListenable();
	}
	
	@Override
	public Listenable<USVStatus> getUSVStatus(){
		
		return this.usvStatusProperty.getListenable();
	}
	
	@Override
	public CommonDiagnosticModel getCommonModel() {

		// Same instance the controller wraps through getCommonModelImpl, exposed here only as the
		// CommonDiagnosticModel interface.
		return this.commonModel;
	}
}
