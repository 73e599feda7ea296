/*
 * Clears the good flag of the job being prepared whenever a watched property changes, and drives
 * the menu indicator through the notification manager. init takes the facades from the edit-job
 * context and registers this object as a listener on print units, the machine, mark fields, the
 * job-preparation state and the single FixColourPosition value. It also subscribes to the
 * startup-finished notification, and dispose undoes each registration. Print unit, machine and
 * mark field events go through processProperty; a match there, or any FixColourPosition change,
 * sets isGood false and fires the indicator with false. Entering the prepare state with a good
 * job, or the startup notification while the edited job is good, fires it with true.
 */
package de.melvelor.register.job.business;

import de.melvelor.framework.core.INotificationListener;
import de.melvelor.framework.core.INotificationManager;
import de.melvelor.framework.core.NotificationEvent;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.job.api.JobAttributes;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobmachineunits.IMachineChangedListener;
import de.melvelor.register.job.jobmachineunits.IPrintUnitChangedListener;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.job.jobmachineunits.MachineChangedEvent;
import de.melvelor.register.job.jobmachineunits.PrintUnitChangedEvent;
import de.melvelor.register.job.jobmarkfields.IMarkenfeldChangedListener;
import de.melvelor.register.job.jobmarkfields.IMarkenfeldContainerFacade;
import de.melvelor.register.job.jobmarkfields.MarkenfeldChangedEvent;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

/**
 * Wird ein data changed Event geworfen, setzt der Listener den Job der bearbeitet wird auf isGood = false
 */
public class IsGoodValidator
		implements IPrintUnitChangedListener, IPrintUnitProperties,
		IMachineChangedListener, IMachineProperties, IMarkenfeldChangedListener,
		IMarkenfeldProperties, IMarkenfeldPrintUnitsAssignmentProperties,
		IStandFolgeAssignmentProperties, INotificationListener, Listenable.Listener<FixColourPosition> {

	/**
	 * liste der Properties auf die IsGood auf false gesetzt wird
	 */
	private String[] changeGoodProperties = { PROPERTY_DRUCKWERK, PROPERTY_TROCKNER,
			PROPERTY_KUEHLWALZE, PROPERTY_LAUFRICHTUNG,
			PROPERTY_ZYLINDERUMFANG_NUTZEN, PROPERTY_MEASURING_METHOD,
			"machine.zylinderumfang", PROPERTY_REGLER_LAENGS,
			PROPERTY_REGLER_SEITE, PROPERTY_REGLER_TOLERANZ_ALARM_LAENGS,
			PROPERTY_REGLER_TOLERANZ_ALARM_SEITE,
			PROPERTY_AUTOMATISCHE_TORNACHFUEHRUNG, "machine.makulaturdatenautomatik", 
			"machine.makulaturberuhigung", "machine.rollenwechselautomatik", 
			"machine.beschleunigungsautomatik", IPrintUnitProperties.PROPERTY_ACTIVE,
			"machine.wendekreuzinsertionid",
			IMarkenfeldProperties.PROPERTY_ABSTAND_X,IMarkenfeldProperties.PROPERTY_ABSTAND_Y,IMarkenfeldProperties.PROPERTY_DRUCKSEITE,IMarkenfeldProperties.PROPERTY_TYPE,
			IMarkenfeldProperties.MARKENFELD_REMOVED,IMarkenfeldProperties.MARKENFELD_ADDED, 
			"markenfeld-printunit-assignment.added", "markenfeld-printunit-assignment.removed",
			"markenfeld-printunit-assignment.print-unit-id", "markenfeld-printunit-assignment.messung-ueber",
			"markenfeld-printunit-assignment.markenfeld-id","markenfeld-printunit-assignment.marken-id",
			"stand-folge-assignment.print-unit-id","stand-folge-assignment.vorgaenger-id-folge","stand-folge-assignment.vorgaenger-id-stand",
			PROPERTY_AUTOMATIC_MEASURAND_SELECTION, "machine.insetter_format_selection", "machine.creaser_format"	};

	/**
	 * facade to provide printunit beans.
	 */
	private IPrintUnitContainerFacade printUnitContainerFacade = null;
	
	/**
	 * Source of mark-field events; it is filled by getFacadeObjects and registered in init.
	 */
	private IMarkenfeldContainerFacade markenfeldContainerFacade = null;
	
	/**
	 * facde to provide machine bean
	 */
	private JobMachineProperties machineFacade;

	/**
	 * Used in both init and dispose to look up the FixColourPosition value provider; dispose reads
	 * it without a null check, so init must have run first.
	 */
	private ModelElementAccess modelElementAccess;
	
	/**
	 * the maintained job
	 */
	private JobAttributes jobFacade = null;
	
	/**
	 * NotificationManager to cooperate with the menue group
	 */
	private INotificationManager notificationManager = null;

	/**
	 * listener for the job prepare state in order to get changes for isGood
	 */
    private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> prepareStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {
		// Only ever raises the indicator. A prepare state whose job is not good, or any other
		// state, leaves the indicator unchanged.
		public void changed(JobPreparationManagerListen.JobPreparationState property) {
    		if (property instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
    			JobPreparationManagerListen.JobPreparationStatePrepare jpsp = (JobPreparationManagerListen.JobPreparationStatePrepare) property;
    			JobFacade editJob = jpsp.getPrepareJob();
    			if (editJob.getJob().getIsGood()) {
    				//the job will be edited so fire good = true
    				fireMenueIsGood(true);
    			}
    		}
		}
	}; 

	
	/**
	 * The order of steps matters: getFacadeObjects must fill the facade fields before the
	 * addListener calls use them. The notification manager is fetched first so that
	 * fireMenueIsGood works as soon as events arrive.
	 */
	public void init() {
		IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();

		notificationManager = (INotificationManager)interfaceMgr.queryInterface(INotificationManager.NAME);
				
		getFacadeObjects();

		printUnitContainerFacade.addListener(this);
		machineFacade.addListener(this);
		markenfeldContainerFacade.addListener(this);
		((JobPreparationManagerListen)interfaceMgr.queryInterface(JobPreparationManagerListen.class.getName()))
			.getPrepareStateListenable().addListener(prepareStateListener);
		// Listens to the value of the unique FixColourPosition instance of the edited model;
		// changed() reacts to every update without filtering by property.
		ValueProvider<FixColourPosition> fixColourPositionInstance = modelElementAccess.getInstanceAccessForModelElement(FixColourPosition.class).getUniqueInstance();
		fixColourPositionInstance.getValueListenable().addListener(this);
		
		// When the menu reports that startup has finished, notificationReceived republishes a good
		// state.
		notificationManager.addListener("menu.startup.finished", this);
	}  
	
	/**
	 * All five references come from the same IEditJobContext, so they describe one edited job.
	 */
	private void getFacadeObjects() {
		IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();		

		IEditJobContext editJobContext = (IEditJobContext) interfaceMgr.queryInterface(IEditJobContext.class.getName());
		
		printUnitContainerFacade =	editJobContext.getPrintUnitContainerFacade();
		machineFacade = editJobContext.getJobMachineProperties();
		markenfeldContainerFacade = editJobContext.getMarkenfeldContainerFacade();
		jobFacade = editJobContext.getJobAttributes();
		modelElementAccess = editJobContext.getModelElementAccess();
		
	}

	/**
	 * Reverses init. The facade fields are null-checked, but the FixColourPosition provider is
	 * looked up again through modelElementAccess.
	 */
	public void dispose() {
		if (notificationManager != null) {
			notificationManager.removeListener("menu.startup.finished", this);
			notificationManager = null;
		}
		
		// The preparation manager is queried again rather than kept in a field, using the same
		// lookup key as init.
		IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();
		((JobPreparationManagerListen)interfaceMgr.queryInterface(JobPreparationManagerListen.class.getName()))
			.getPrepareStateListenable().removeListener(prepareStateListener);		
		
		if (printUnitContainerFacade != null)
			printUnitContainerFacade.removeListener(this);
		
		ValueProvider<FixColourPosition> fixColourPositionInstance = modelElementAccess.getInstanceAccessForModelElement(FixColourPosition.class).getUniqueInstance();
		fixColourPositionInstance.getValueListenable().removeListener(this);
		
		if (machineFacade != null)
			machineFacade.removeListener(this);
		if (markenfeldContainerFacade != null)
			markenfeldContainerFacade.removeListener(this);
	}

	

	/***********************************************************************
	 * Listener auf Druckwerk
	 */

	public void changeData(PrintUnitChangedEvent event) {
		// Null events are ignored, as in the machine and mark-field variants below.
		if (event != null) {
			processProperty(event.getChangedProperty());				
		}		
	}

	/***********************************************************************
	 * Listener auf Machine
	 */
	public void changeData(MachineChangedEvent event) {
		if (event != null) {
			processProperty(event.getChangedProperty());				
		}		
	}


	/**
	 * Listener fuer Markenfelder MarkFields
	 */
	
	public void changeData(MarkenfeldChangedEvent event){
		if (event != null) {
			processProperty(event.getChangedProperty());				
		}				
	}
	
	

	/**
	 * Scans the list linearly with a case-insensitive compare and stops at the first hit, so one
	 * event clears the flag once even if its name appears twice in the list. Example:
	 * "MARKENFELD.ADDED" matches "markenfeld.added" and clears the flag.
	 * "printunit.druckfarbe-name" is not listed, so it leaves the job good. A null property does
	 * nothing.
	 */
	private void processProperty(String property) {
		if (property != null) {
			int numProps = changeGoodProperties.length;
			for (int i=0;i<numProps;i++) {
				String currentProp = changeGoodProperties[i];
				if (property.equalsIgnoreCase(currentProp)){
					setEditJobNotGood();
					break;
				}
			}
		}
	} 

	
	/**
	 * Acts only while a job is in the prepare state; in any other state nothing is written and no
	 * indicator fires. The flag is written on the job held by the preparation state, not on
	 * jobFacade from the edit context.
	 */
	private void setEditJobNotGood() {
		JobPreparationManagerListen jobPreparationManager = (JobPreparationManagerListen)
			InterfaceManager.getInstance().queryInterface(JobPreparationManagerListen.class.getName());	
		
		JobPreparationManagerListen.JobPreparationState state = (JobPreparationManagerListen.JobPreparationState) jobPreparationManager.getPrepareStateListenable().readAdmitNullValue();
		
		if (state instanceof JobPreparationManagerListen.JobPreparationStatePrepare) { 
			JobPreparationManagerListen.JobPreparationStatePrepare statePrepare = (JobPreparationManagerListen.JobPreparationStatePrepare) state;
			JobFacade editJob = statePrepare.getPrepareJob();
			editJob.getJob().setIsGood(false);
			fireMenueIsGood(false);
		}
	}
 
	/*fire menue is good*/
	private void fireMenueIsGood(boolean isGood){
		// Needs notificationManager to be set, meaning init has run and dispose has not; the flag
		// is boxed as the event payload.
		notificationManager.fireNotificationEvent("menuIndicator", "1", new Boolean(isGood));	
	}

	/**
	 * Reads the flag through the edit context's JobAttributes. A false flag sends nothing, so this
	 * method can only raise the indicator.
	 */
	public void notificationReceived(NotificationEvent event) {
		if (jobFacade != null) {
			boolean isGood = jobFacade.isGood();
			if (isGood) {
				fireMenueIsGood(true);
			}
		}
	}
	         
	
	/**
	 * The passed value is not inspected; any update clears the good flag.
	 */
	public void changed(FixColourPosition property) {
		setEditJobNotGood();
	}

}
