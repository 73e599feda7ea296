/*
 * Watches a prepared job's machine data, mark fields, print units and fix colour position, and
 * when any of these changes it marks the job as no longer good and tells the menu manager to show
 * the optimum-values icon. Each change path ends in setJobChanged, which acts only while jobFacade
 * holds the job being prepared. jobFacade is set by the preparation-state listener and read or
 * cleared under monitor. init must run before any events arrive and dispose undoes it.
 * Per-print-unit listeners are attached when the job context reports INIT and detached on DISPOSE,
 * using printUnitFacadeList to remember which units were wired.
 */
package de.melvelor.register.job.business;

import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.core.menu.MenuEvent;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobcontext.JobContext;
import de.melvelor.register.job.jobmachineunits.IMachineChangedListener;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.job.jobmachineunits.MachineChangedEvent;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.jobmarkfields.IMarkenfeldChangedListener;
import de.melvelor.register.job.jobmarkfields.MarkenfeldChangedEvent;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.machine.dryer.Dryers;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.runningdirection.RunningDirections;
import de.melvelor.register.machine.webguidance.WebGuidance;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * Setzt die Spotzen-Gutqualitaet zurueck, falls Daten, die zur Berechnung der Spotzwerte wichtig sind, geaendert werden.
 * 
 */
public class OptimumValuesChangedEvaluator implements IMachineChangedListener,
													IMachineProperties, 
													IMarkenfeldChangedListener, 
													IMarkenfeldProperties,
													IMarkenfeldPrintUnitsAssignmentProperties, 
													IStandFolgeAssignmentProperties,
													Listenable.Listener<FixColourPosition> {
	
	/**
	 * Property names from MachineChangedEvent and MarkenfeldChangedEvent that make the job not
	 * good. processProperty compares them ignoring case, so "MACHINE.ZYLINDERUMFANG" matches the
	 * first entry. A property not listed here leaves the job's good flag untouched.
	 */
	private String[] changeGoodProperties = {
			"machine.zylinderumfang",
			"machine.makulaturdatenautomatik",
			"machine.makulaturberuhigung",
			"machine.rollenwechselautomatik",
			"machine.beschleunigungsautomatik",
			"machine.wendekreuzinsertionid",
			"markenfeld.abstand-x",
			"markenfeld.abstand-y",
			"markenfeld.druckseite",
			"markenfeld.type",
			"markenfeld-printunit-assignment.added",
			"markenfeld-printunit-assignment.removed",
			"markenfeld-printunit-assignment.print-unit-id",
			"markenfeld-printunit-assignment.messung-ueber",
			"markenfeld-printunit-assignment.markenfeld-id",
			"markenfeld-printunit-assignment.marken-id",
			"stand-folge-assignment.print-unit-id",
			"stand-folge-assignment.vorgaenger-id-folge",
			"stand-folge-assignment.vorgaenger-id-stand",
			"machine.insetter_format_selection", 
			"machine.creaser_format"
	
	};
	/**
	 * Resolved in init from the interface manager; its update listenable delivers the INIT and
	 * DISPOSE signals that drive addListener and removeListener.
	 */
	private IEditJobContext jobContext = null;
	
	private IPrintUnitContainerFacade printUnitContainerFacade = null;
	/**
	 * Holds exactly the print units addListener wired up, so removeListener detaches from those
	 * units even if the container's controlled set has changed since.
	 */
	private List<IPrintUnitFacade> printUnitFacadeList = new ArrayList<IPrintUnitFacade>();
	private IJobMarkFieldContainerFacade markenfeldContainerFacade = null;
	private JobMachineProperties machineFacade = null;
	private ModelElementAccess modelElementAccess;
	
	private MenuManager menuManager = null;
	private JobPreparationManagerListen jobPreparationManagerListen = null;

	/**
	 * Guards jobFacade, because preparation, menu and data-change callbacks all read or replace
	 * it.
	 */
	private final Object monitor;
	
	/**
	 * Only creates the monitor; every facade stays null until init is called.
	 */
	public OptimumValuesChangedEvaluator() {
		this.monitor = new Object();
	}
	
	/**
	 * The job currently in preparation, or null; while null, every change callback and menu event
	 * is ignored.
	 */
	private JobFacade jobFacade = null;
	/**
	 * Der Listener auf die Job-Preparation um den aktuellen Job zu setzen
	 */
	private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> prepareStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {
		// Clears jobFacade first, so any state other than a prepare state leaves no current job.
		// In a prepare state it takes the prepared job and syncs the icon with that job's stored
		// good flag.
		public void changed(JobPreparationManagerListen.JobPreparationState jobPreparationState) {
			synchronized (monitor) {
				jobFacade = null;
				if (jobPreparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
					jobFacade = ((JobPreparationManagerListen.JobPreparationStatePrepare)jobPreparationState).getPrepareJob();
					setOptimumValuesChanged(jobFacade.getJob().getIsGood());
				}
			}
		}		
	};
	/**
	 * Before the menu changes, re-sends the current job's good flag so the rebuilt menu shows the
	 * icon correctly; without a prepared job nothing is sent.
	 */
	private final Listenable.Listener<MenuEvent> menuEventListener = new Listenable.Listener<MenuEvent>() {
		public void changed(MenuEvent menuEvent) {
			synchronized (monitor) {
				if (jobFacade == null) {
					return;
				}
				// Wird aufgerufen um die Optimumwerte-Anzeige neu aufzubauen
				setOptimumValuesChanged(jobFacade.getJob().getIsGood());					
			}
		}		
	};

	/**
	 * Looks up the services, then the facades from the job context, then registers listeners; the
	 * facades must be assigned before the addListener calls that use them. Per-print-unit
	 * listeners are not attached here but when the context reports INIT.
	 */
	public void init() {
		IQueryInterfaceManager interfaceManager = InterfaceManager.getInstance();
		
		this.jobPreparationManagerListen = (JobPreparationManagerListen) interfaceManager.queryInterface(JobPreparationManagerListen.class.getName());
		this.menuManager = (MenuManager)interfaceManager.queryInterface(MenuManager.class.getName());
		
		// Zugriff auf den Jobcontext holen und die notwendigen Zugriffe von diesem holen
		this.jobContext = (IEditJobContext) interfaceManager.queryInterface(IEditJobContext.class.getName());
		this.printUnitContainerFacade = jobContext.getPrintUnitContainerFacade();
		this.machineFacade = jobContext.getJobMachineProperties();
		this.markenfeldContainerFacade = jobContext.getMarkenfeldContainerFacade();
		this.modelElementAccess = jobContext.getModelElementAccess();
		
		// Es muessen so und so die Listener auf Aenderungen im Job-Context gesetzt werden
		jobContext.getUpdateJobContextListenable().addListener(updateJobContextListener);
		
		// Die slbst implementierten Listener setzen
		this.machineFacade.addListener(this);
		
		// Registers this object for property changes, which processProperty filters; the added and
		// removed listenables below mark the job changed on every event without filtering.
		this.markenfeldContainerFacade.addListener(this);
		markenfeldContainerFacade.getMarkenfeldAddedListenable().addListener(markfieldAddedListener);
		markenfeldContainerFacade.getMarkenfeldRemovedListenable().addListener(markfieldRemovedListener);
		
		// Listener aufs Vorbereiten des Jobs setzen
		this.jobPreparationManagerListen.getPrepareStateListenable().addListener(prepareStateListener);
		this.menuManager.getBeforeMenuChangesListenable().addListener(menuEventListener);
		
		// Den Farbton nochmal beobachten
		ValueProvider<FixColourPosition> fixColourPositionInstance = 
				modelElementAccess.getInstanceAccessForModelElement(FixColourPosition.class).getUniqueInstance();
		// This object is also the FixColourPosition listener; any new value triggers
		// setJobChanged.
		fixColourPositionInstance.getValueListenable().addListener(this);
	}
	
	/**
	 * Detaches everything init and addListener registered: menu, preparation and context listeners
	 * first, then the print-unit listeners, fix colour position, machine and mark field listeners.
	 */
	public void dispose() {
		this.menuManager.getBeforeMenuChangesListenable().removeListener(menuEventListener);
		this.jobPreparationManagerListen.getPrepareStateListenable().removeListener(prepareStateListener);
		this.jobContext.getUpdateJobContextListenable().removeListener(updateJobContextListener);
		// Works from printUnitFacadeList, so it has nothing to do if DISPOSE already detached the
		// print units and emptied the list.
		removeListener();
		
		// Beobachtung des Farbtons beenden
		ValueProvider<FixColourPosition> fixColourPositionInstance = 
				modelElementAccess.getInstanceAccessForModelElement(FixColourPosition.class).getUniqueInstance();
		fixColourPositionInstance.getValueListenable().removeListener(this);
		
		if (this.machineFacade != null) {
			this.machineFacade.removeListener(this);
		}
		if (this.markenfeldContainerFacade != null) {
			this.markenfeldContainerFacade.removeListener(this);
		}
		markenfeldContainerFacade.getMarkenfeldAddedListenable().removeListener(markfieldAddedListener);
		markenfeldContainerFacade.getMarkenfeldRemovedListenable().removeListener(markfieldRemovedListener);
	}
	
	/**
	 * Wenn sich in der Machine was aendert, wird dies verarbeitet und ggf der aktuelle Job als nicht mehr gut markiert
	 */
	public void changeData(MachineChangedEvent event) {
		// Null events are ignored; otherwise only names listed in changeGoodProperties have an
		// effect.
		if (event != null) {
			processProperty(event.getChangedProperty());
		}
	}
	
	/**
	 * Wenn ein Markenfeld dazukommt, gelöscht/veraendert wird, wird der aktuelle Job als nicht mehr gut markiert
	 */
	public void changeData(MarkenfeldChangedEvent event) {
		if (event != null) {
			processProperty(event.getChangedProperty());			
		}
	}
	
	
	/**
	 * A mark field being added counts as a change whatever its content; the removed listener below
	 * behaves the same.
	 */
	private Listenable.Listener<IPartialMarkFieldFacade> markfieldAddedListener = new Listenable.Listener<IPartialMarkFieldFacade>() {
		public void changed(IPartialMarkFieldFacade markfield) {
			setJobChanged();
		}
	};
	private Listenable.Listener<IPartialMarkFieldFacade> markfieldRemovedListener = new Listenable.Listener<IPartialMarkFieldFacade>() {
		public void changed(IPartialMarkFieldFacade markField) {
			setJobChanged();
		}
	};

	/**
	 * Listener auf alle Aenderungen im Jobcontext
	 */
	
	private Listenable.Listener<JobContext.JobContextUpdate> updateJobContextListener = new Listenable.Listener<JobContext.JobContextUpdate>() {

		// On DISPOSE, jobFacade is cleared under the monitor before the print-unit listeners are
		// removed, so a change during teardown cannot mark the old job. On INIT the controlled
		// print units of the new context are wired up. Other update values are ignored.
		public void changed(JobContext.JobContextUpdate procedure) {
			if (procedure.equals(JobContext.JobContextUpdate.DISPOSE)) {
				synchronized (monitor) {
					jobFacade = null;
				}
				removeListener();	
			} else if (procedure.equals(JobContext.JobContextUpdate.INIT)) {
				addListener();	
			}
			
		}
	};	
	
	
	/**
	 * For each print unit in the CONTROLLED set, attaches fourteen value listeners: participation,
	 * web guidance, measurement, cylinder and register-control items. Each one ignores the new
	 * value and calls setJobChanged.
	 */
	private void addListener() {
		
		// Alle kontrollierten Druckwerke durchgehen und die Watchdogs setzen
		for (IPrintUnitFacade printUnitFacade : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.CONTROLLED)) {
			printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().addListener(
					printUnitParticipationListener, false);

			printUnitFacade
					.getPrintUnitEntity()
					.getPropertiesEntity()
					.getWebGuidanceEntity()
					.getChillRollerInUseItem()
					.getValueListenable()
					.addListener(webGuidanceChillRollerInUseChangedListener, false);

			printUnitFacade
					.getPrintUnitEntity()
					.getPropertiesEntity()
					.getWebGuidanceEntity()
					.getComponentItem()
					.getValueListenable()
					.addListener(webGuidanceComponentChangedListener, false);

			printUnitFacade
					.getPrintUnitEntity()
					.getPropertiesEntity()
					.getWebGuidanceEntity()
					.getDryerItem()
					.getValueListenable()
					.addListener(webGuidanceDryerChangedListener, false);

			printUnitFacade
					.getPrintUnitEntity()
					.getMeasurementEntity()
					.getMeasuringMethodItem()
					.getValueListenable()
					.addListener(measuringMethodChangedListener, false);

			printUnitFacade
					.getPrintUnitEntity()
					.getMeasurementEntity()
					.getAutomaticMeasurementSelectionItem()
					.getValueListenable()
					.addListener(automaticMeasurementSelectionChangedListener, false);

			printUnitFacade
					.getPrintUnitEntity()
					.getMeasurementEntity()
					.getAutomaticGateTrackingItem()
					.getValueListenable()
					.addListener(automaticGateTrackingChangedListener, false);

			printUnitFacade
					.getPrintUnitEntity()
					.getPropertiesEntity()
					.getCylinderEntity()
					.getRunningDirectionsItem()
					.getValueListenable()
					.addListener(runningDirectionChangedListener, false);

			printUnitFacade
					.getPrintUnitEntity()
					.getPropertiesEntity()
					.getCylinderEntity()
					.getNumberOfImpressionsItem()
					.getValueListenable()
					.addListener(numberOfImpressionsChangedListener, false);
			
			
			printUnitFacade
					.getPrintUnitEntity()
					.getPropertiesEntity()
					.getCylinderEntity()
					.getNumberOfKnivesItem()
					.getValueListenable()
					.addListener(numberOfKnivesChangedListener, false);
			
			
			
			// The same activation listener is attached to the length and the side channel, so
			// toggling register control on either channel marks the job changed.
			printUnitFacade
				.getPrintUnitEntity()
				.getChannelLengthEntity()
				.getRegisterControlEntity()
				.getIsActiveItem()
				.getValueListenable()
				.addListener(registerControlActivationChangedListener, false);
			printUnitFacade
				.getPrintUnitEntity()
				.getChannelSideEntity()
				.getRegisterControlEntity()
				.getIsActiveItem()
				.getValueListenable()
				.addListener(registerControlActivationChangedListener, false);
			// One alarm listener is shared by both channels in the same way.
			printUnitFacade
				.getPrintUnitEntity()
				.getChannelLengthEntity()
				.getRegisterControlEntity()
				.getAlarmItem()
				.getValueListenable()
				.addListener(registerControlAlarmChangedListener, false);
			printUnitFacade
				.getPrintUnitEntity()
				.getChannelSideEntity()
				.getRegisterControlEntity()
				.getAlarmItem()
				.getValueListenable()
				.addListener(registerControlAlarmChangedListener, false);

			// Recording the unit lets removeListener later detach these same listeners.
			printUnitFacadeList.add(printUnitFacade);
		}
	}
	
	/**
	 * Mirrors addListener item by item for every recorded print unit; an item registered in
	 * addListener but not removed here would keep calling setJobChanged after the context is
	 * disposed.
	 */
	private void removeListener() {
		
		// Alle registrierten Druckwerke durchgehen und die Watchdogs entfernen
		for (IPrintUnitFacade printUnitFacade : printUnitFacadeList) {
			printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().removeListener(
					printUnitParticipationListener);

			printUnitFacade
					.getPrintUnitEntity()
					.getPropertiesEntity()
					.getWebGuidanceEntity()
					.getChillRollerInUseItem()
					.getValueListenable()
					.removeListener(webGuidanceChillRollerInUseChangedListener);

			printUnitFacade
					.getPrintUnitEntity()
					.getPropertiesEntity()
					.getWebGuidanceEntity()
					.getComponentItem()
					.getValueListenable()
					.removeListener(webGuidanceComponentChangedListener);

			printUnitFacade
					.getPrintUnitEntity()
					.getPropertiesEntity()
					.getWebGuidanceEntity()
					.getDryerItem()
					.getValueListenable()
					.removeListener(webGuidanceDryerChangedListener);

			printUnitFacade
					.getPrintUnitEntity()
					.getMeasurementEntity()
					.getMeasuringMethodItem()
					.getValueListenable()
					.removeListener(measuringMethodChangedListener);

			printUnitFacade
					.getPrintUnitEntity()
					.getMeasurementEntity()
					.getAutomaticMeasurementSelectionItem()
					.getValueListenable()
					.removeListener(automaticMeasurementSelectionChangedListener);

			printUnitFacade
					.getPrintUnitEntity()
					.getMeasurementEntity()
					.getAutomaticGateTrackingItem()
					.getValueListenable()
					.removeListener(automaticGateTrackingChangedListener);

			printUnitFacade
					.getPrintUnitEntity()
					.getPropertiesEntity()
					.getCylinderEntity()
					.getRunningDirectionsItem()
					.getValueListenable()
					.removeListener(runningDirectionChangedListener);

			printUnitFacade
					.getPrintUnitEntity()
					.getPropertiesEntity()
					.getCylinderEntity()
					.getNumberOfImpressionsItem()
					.getValueListenable()
					.removeListener(numberOfImpressionsChangedListener);
			
			printUnitFacade
					.getPrintUnitEntity()
					.getPropertiesEntity()
					.getCylinderEntity()
					.getNumberOfKnivesItem()
					.getValueListenable()
					.removeListener(numberOfKnivesChangedListener);

			printUnitFacade
				.getPrintUnitEntity()
				.getChannelLengthEntity()
				.getRegisterControlEntity()
				.getIsActiveItem()
				.getValueListenable()
				.removeListener(registerControlActivationChangedListener);
			printUnitFacade
				.getPrintUnitEntity()
				.getChannelSideEntity()
				.getRegisterControlEntity()
				.getIsActiveItem()
				.getValueListenable()
				.removeListener(registerControlActivationChangedListener);
			printUnitFacade
				.getPrintUnitEntity()
				.getChannelLengthEntity()
				.getRegisterControlEntity()
				.getAlarmItem()
				.getValueListenable()
				.removeListener(registerControlAlarmChangedListener);
			printUnitFacade
				.getPrintUnitEntity()
				.getChannelSideEntity()
				.getRegisterControlEntity()
				.getAlarmItem()
				.getValueListenable()
				.removeListener(registerControlAlarmChangedListener);

		}
		// Emptying the list lets a later INIT start fresh and makes a second call, such as dispose
		// after DISPOSE, do nothing.
		printUnitFacadeList.clear();
	}

	/**
	 * Like every value listener below, it ignores the delivered value; any change at all counts as
	 * a change to the job.
	 */
	private Listenable.Listener<Boolean> printUnitParticipationListener = new Listenable.Listener<Boolean>() {

		public void changed(Boolean participate) {
			setJobChanged();
		}
	};

	private Listenable.Listener<Boolean> webGuidanceChillRollerInUseChangedListener = new Listenable.Listener<Boolean>() {

		public void changed(Boolean inUse) {
			setJobChanged();
		}
	};

	private Listenable.Listener<WebGuidance> webGuidanceComponentChangedListener = new Listenable.Listener<WebGuidance>() {

		public void changed(WebGuidance component) {
			setJobChanged();
		}
	};

	private Listenable.Listener<Dryers> webGuidanceDryerChangedListener = new Listenable.Listener<Dryers>() {

		public void changed(Dryers dryer) {
			setJobChanged();
		}
	};

	private Listenable.Listener<MeasuringMethod> measuringMethodChangedListener = new Listenable.Listener<MeasuringMethod>() {

		public void changed(MeasuringMethod measuringMethod) {
			setJobChanged();
		}
	};

	private Listenable.Listener<Boolean> automaticMeasurementSelectionChangedListener = new Listenable.Listener<Boolean>() {

		public void changed(Boolean isAutomaticGateTracking) {
			setJobChanged();
		}
	};

	private Listenable.Listener<Boolean> automaticGateTrackingChangedListener = new Listenable.Listener<Boolean>() {

		public void changed(Boolean isAutomaticGateTracking) {
			setJobChanged();
		}
	};

	private Listenable.Listener<RunningDirections> runningDirectionChangedListener = new Listenable.Listener<RunningDirections>() {

		public void changed(RunningDirections runningDirection) {
			setJobChanged();
		}
	};

	private Listenable.Listener<Integer> numberOfImpressionsChangedListener = new Listenable.Listener<Integer>() {

		public void changed(Integer numberOfImpressions) {
			setJobChanged();
		}
	};
	
	private Listenable.Listener<Integer> numberOfKnivesChangedListener = new Listenable.Listener<Integer>() {

		public void changed(Integer numberOfKnives) {
			setJobChanged();
		}
	};
	
	private Listenable.Listener<Boolean> registerControlActivationChangedListener = new Listenable.Listener<Boolean>() {
		public void changed(Boolean isActive) {
			setJobChanged();
		}
	}; 
	/**
	 * The alarm value arrives as a Double, but only the fact that it changed is used.
	 */
	private Listenable.Listener<Double> registerControlAlarmChangedListener = new Listenable.Listener<Double>() {
		public void changed(Double value) {
			setJobChanged();
		}
	};

	/**
	 * Implements Listenable.Listener<FixColourPosition>; a new fix colour position always marks
	 * the job changed.
	 */
	public void changed(FixColourPosition fixColourPosition) {
		setJobChanged();
	}

	/**
	 * Scans changeGoodProperties linearly and stops at the first match. For example,
	 * "markenfeld.abstand-x" calls setJobChanged once, "markenfeld.name" does nothing, and a null
	 * property is ignored.
	 */
	private void processProperty(String property) {
		if (property != null) {
			int numProps = changeGoodProperties.length;
			for (int i = 0; i < numProps; i++) {
				String currentProp = changeGoodProperties[i];
				if (property.equalsIgnoreCase(currentProp)) {
					setJobChanged();
					return;
				}
			}
		}
	}
	
	/**
	 * All change paths end here. The monitor keeps jobFacade from being replaced between the null
	 * check and the write. Repeated calls are harmless because the flag only ever moves to false
	 * here.
	 */
	private void setJobChanged() {
		synchronized (monitor) {
			if (jobFacade == null) {
				return;
			}
			
			// Clears the job's good flag first, then shows the icon.
			jobFacade.getJob().setIsGood(false);
			setOptimumValuesChanged(false);
		}
		
	}
	
	/**
	 * Inverts the flag, so a good job hides the icon and a not-good job shows it; "1" is passed
	 * through unchanged.
	 */
	private void setOptimumValuesChanged(boolean isGood) {
		
		this.menuManager.showPreperationOptimumValuesIcon("1", !isGood); //$NON-NLS-1$
		
	}

}
