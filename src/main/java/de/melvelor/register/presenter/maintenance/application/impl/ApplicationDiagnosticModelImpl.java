/*
 * Mirrors nine application status values from the diagnostics service into property managers of
 * its own, so views listen to the model and not to the service. start stores the collaborators,
 * caches the session list and subscribes one listener per value. Each listener forwards every new
 * value unchanged into the matching property, and the getters hand out that property's listenable.
 * The model reads no current value itself, so a property changes only through events that arrive
 * between start and shutdown. shutdown unsubscribes the same nine listeners.
 */
package de.melvelor.register.presenter.maintenance.application.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.diagnostics.Diagnostics;
import de.melvelor.register.domain.diagnostics.api.DiagnosticsData;
import de.melvelor.register.domain.diagnostics.api.SessionData;
import de.melvelor.register.domain.diagnostics.impl.DiagnosticsDataImpl;
import de.melvelor.register.presenter.maintenance.application.api.ApplicationDiagnosticModel;

import java.util.List;

/**
 * diagnostic model
 * 
 */
public class ApplicationDiagnosticModelImpl implements ApplicationDiagnosticModel {

	private DiagnosticsData diagnosticsData;
	/**
	 * Kept so that shutdown can reach the same status listenables again to unsubscribe.
	 */
	private Diagnostics diagnostics;

	/**
	 * Filled once in start and returned as is by getSessionList; it stays null until start runs.
	 */
	private List<SessionData> sessionList;

	/**
	 * Each property is named from a class name plus a suffix, for example
	 * "de.melvelor.register.presenter.maintenance.application.impl.ApplicationDiagnosticModelImpl-numberPrintUnitsProperty".
	 */
	private final DefaultPropertyManager<Integer> numberPrintUnitsProperty = new DefaultPropertyManager<Integer>(
			ApplicationDiagnosticModelImpl.class.getName() + "-numberPrintUnitsProperty");

	private final DefaultPropertyManager<Integer> numberSensorsProperty = new DefaultPropertyManager<Integer>(
			ApplicationDiagnosticModelImpl.class.getName() + "-numberSensorsProperty");

	private final DefaultPropertyManager<Integer> numberMotorsProperty = new DefaultPropertyManager<Integer>(
			ApplicationDiagnosticModelImpl.class.getName() + "-numberMotorsProperty");

	private final DefaultPropertyManager<Boolean> dimudriveInterfaceIsEnabledProperty = new DefaultPropertyManager<Boolean>(
			ApplicationDiagnosticModelImpl.class.getName() + "-dimudriveInterfaceIsEnabledProperty");

	private final DefaultPropertyManager<Boolean> externalJobControlIsEnabledProperty = new DefaultPropertyManager<Boolean>(
			ApplicationDiagnosticModelImpl.class.getName() + "-externalJobControlIsEnabledProperty");

	private final DefaultPropertyManager<Boolean> machineInterfaceIsEnabledProperty = new DefaultPropertyManager<Boolean>(
			ApplicationDiagnosticModelImpl.class.getName() + "-machineInterfaceIsEnabledProperty");

	private final DefaultPropertyManager<Boolean> motorInterfaceIsEnabledProperty = new DefaultPropertyManager<Boolean>(
			ApplicationDiagnosticModelImpl.class.getName() + "-motorInterfaceIsEnabledProperty");

	/**
	 * These two job-count properties take their name prefix from DiagnosticsDataImpl instead of
	 * this class, so their names differ in prefix from the seven above.
	 */
	private final DefaultPropertyManager<Integer> numberJobsInJobListProperty = new DefaultPropertyManager<Integer>(
			DiagnosticsDataImpl.class.getName() + "-numberJobsInJobListProperty");

	private final DefaultPropertyManager<Integer> numberJobsInJobMemoryProperty = new DefaultPropertyManager<Integer>(
			DiagnosticsDataImpl.class.getName() + "-numberJobsInJobMemoryProperty");

	/**
	 * Both arguments must be non-null; otherwise the session lookup or the subscriptions throw a
	 * NullPointerException.
	 */
	void start(DiagnosticsData diagnosticsData, Diagnostics diagnostics) {
		this.diagnosticsData = diagnosticsData;
		this.diagnostics = diagnostics;
		// Fetched once here; getSessionList never fetches it again.
		this.sessionList = diagnosticsData.getSessionList();

		addListener();
	}

	/**
	 * Calling this before start throws, because diagnostics is still null;
	 * ApplicationDiagnosticPlugIn reaches it only when started.
	 */
	void shutdown() {
		removeListener();
	}

	/**
	 * Each of the nine subscriptions pairs with a removal in removeListener, so adding or dropping
	 * a value means editing both methods.
	 */
	private void addListener() {
		this.diagnostics.getApplicationStatus().getNumberPrintUnitsListenable().addListener(numberPrintUnitsListener);
		this.diagnostics.getApplicationStatus().getNumberSensorsListenable().addListener(numberSensorsListener);
		this.diagnostics.getApplicationStatus().getNumberMotorsListenable().addListener(numberMotorsListener);
		this.diagnostics.getApplicationStatus().getDimudriveInterfaceIsEnabledListenable()
				.addListener(dimudriveInterfaceIsEnabledListener);
		this.diagnostics.getApplicationStatus().getExternalJobControlIsEnabledListenable()
				.addListener(externalJobControlIsEnabledListener);
		this.diagnostics.getApplicationStatus().getMachineInterfaceIsEnabledListenable()
				.addListener(machineInterfaceIsEnabledListener);
		this.diagnostics.getApplicationStatus().getMotorInterfaceIsEnabledListenable()
				.addListener(motorInterfaceIsEnabledListener);
		this.diagnostics.getApplicationStatus().getNumberJobsInJobListListenable().addListener(numberJobsInJobListListener);
		this.diagnostics.getApplicationStatus().getNumberJobsInJobMemoryListenable()
				.addListener(numberJobsInJobMemoryListener);
	}

	/**
	 * Removal passes the same listener instances that were added, which is why the listeners live
	 * in fields instead of being created inline.
	 */
	private void removeListener() {
		this.diagnostics.getApplicationStatus().getNumberPrintUnitsListenable().removeListener(numberPrintUnitsListener);
		this.diagnostics.getApplicationStatus().getNumberSensorsListenable().removeListener(numberSensorsListener);
		this.diagnostics.getApplicationStatus().getNumberMotorsListenable().removeListener(numberMotorsListener);
		this.diagnostics.getApplicationStatus().getDimudriveInterfaceIsEnabledListenable()
				.removeListener(dimudriveInterfaceIsEnabledListener);
		this.diagnostics.getApplicationStatus().getExternalJobControlIsEnabledListenable()
				.removeListener(externalJobControlIsEnabledListener);
		this.diagnostics.getApplicationStatus().getMachineInterfaceIsEnabledListenable()
				.removeListener(machineInterfaceIsEnabledListener);
		this.diagnostics.getApplicationStatus().getMotorInterfaceIsEnabledListenable()
				.removeListener(motorInterfaceIsEnabledListener);
		this.diagnostics.getApplicationStatus().getNumberJobsInJobListListenable().removeListener(numberJobsInJobListListener);
		this.diagnostics.getApplicationStatus().getNumberJobsInJobMemoryListenable()
				.removeListener(numberJobsInJobMemoryListener);
	}

	/**
	 * Each listener passes the incoming value, null included, straight to its property's
	 * changeable; for example, a status change to 4 print units sets numberPrintUnitsProperty to
	 * 4.
	 */
	private Listenable.Listener<Integer> numberPrintUnitsListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(Integer value) {
			numberPrintUnitsProperty.getChangeable().change(value);
		}
	};

	private Listenable.Listener<Integer> numberSensorsListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(Integer value) {
			numberSensorsProperty.getChangeable().change(value);
		}
	};

	private Listenable.Listener<Integer> numberMotorsListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(Integer value) {
			numberMotorsProperty.getChangeable().change(value);
		}
	};

	private Listenable.Listener<Boolean> dimudriveInterfaceIsEnabledListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean value) {
			dimudriveInterfaceIsEnabledProperty.getChangeable().change(value);
		}
	};

	private Listenable.Listener<Boolean> externalJobControlIsEnabledListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean value) {
			externalJobControlIsEnabledProperty.getChangeable().change(value);
		}
	};

	private Listenable.Listener<Boolean> machineInterfaceIsEnabledListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean value) {
			machineInterfaceIsEnabledProperty.getChangeable().change(value);
		}
	};

	private Listenable.Listener<Boolean> motorInterfaceIsEnabledListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean value) {
			motorInterfaceIsEnabledProperty.getChangeable().change(value);
		}
	};

	private Listenable.Listener<Integer> numberJobsInJobListListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(Integer value) {
			numberJobsInJobListProperty.getChangeable().change(value);
		}
	};

	private Listenable.Listener<Integer> numberJobsInJobMemoryListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(Integer value) {
			numberJobsInJobMemoryProperty.getChangeable().change(value);
		}
	};

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<SessionData> getSessionList() {
		// Returns the list cached at start, or null if start has not run.
		return sessionList;
	}

	/**
	 * The getters hand out only the listenable side, so views can observe the value but not change
	 * it; within this class, values change only through the forwarding listeners.
	 */
	public Listenable<Integer> getNumberPrintUnitsListenable() {
		return numberPrintUnitsProperty.getListenable();
	}

	public Listenable<Integer> getNumberSensorsListenable() {
		return numberSensorsProperty.getListenable();
	}

	public Listenable<Integer> getNumberMotorsListenable() {
		return numberMotorsProperty.getListenable();
	}

	public Listenable<Boolean> getDimudriveInterfaceIsEnabledListenable() {
		return dimudriveInterfaceIsEnabledProperty.getListenable();
	}

	public Listenable<Boolean> getExternalJobControlIsEnabledListenable() {
		return externalJobControlIsEnabledProperty.getListenable();
	}

	public Listenable<Boolean> getMachineInterfaceIsEnabledListenable() {
		return machineInterfaceIsEnabledProperty.getListenable();
	}

	public Listenable<Boolean> getMotorInterfaceIsEnabledListenable() {
		return motorInterfaceIsEnabledProperty.getListenable();
	}

	public Listenable<Integer> getNumberJobsInJobListListenable() {
		return numberJobsInJobListProperty.getListenable();
	}

	public Listenable<Integer> getNumberJobsInJobMemoryListenable() {
		return numberJobsInJobMemoryProperty.getListenable();
	}

}
