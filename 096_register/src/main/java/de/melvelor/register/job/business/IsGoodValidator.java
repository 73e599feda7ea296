/*
 * Keeps the "good" flag of the job under preparation in step with edits made to it. init looks up
 * the notification manager and the facades of the edit job context, then registers this object on
 * several sources: print unit, machine and mark field changes, mark field additions and removals,
 * the preparation state and the FixColourPosition value. dispose removes these registrations
 * again. A change whose property name is in changeGoodProperties, an added or removed mark field,
 * or any FixColourPosition change clears the prepared job's flag and fires a menu indicator
 * notification with false. Entering the prepare state with a job that is already good, or the
 * startup-finished notification, fires true instead. init must run before any event arrives,
 * because notificationManager and the facades are only set there.
 */
package de.melvelor.register.job.business;

import de.melvelor.framework.core.INotificationListener;
import de.melvelor.framework.core.INotificationManager;
import de.melvelor.framework.core.NotificationEvent;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.api.JobAttributes;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobcontext.IEditJobContext;
import de.melvelor.register.job.jobmachineunits.IMachineChangedListener;
import de.melvelor.register.job.jobmachineunits.IPrintUnitChangedListener;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.job.jobmachineunits.MachineChangedEvent;
import de.melvelor.register.job.jobmachineunits.PrintUnitChangedEvent;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.jobmarkfields.IMarkenfeldChangedListener;
import de.melvelor.register.job.jobmarkfields.MarkenfeldChangedEvent;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

public class IsGoodValidator 
implements IPrintUnitChangedListener, IPrintUnitProperties,
		   IMachineChangedListener, IMachineProperties,
		   IMarkenfeldChangedListener, IMarkenfeldProperties,
		   IMarkenfeldPrintUnitsAssignmentProperties,
		   IStandFolgeAssignmentProperties,
		   INotificationListener,
           Listenable.Listener<FixColourPosition>{
	
	/**
	 * Property names that invalidate the good flag. processProperty compares incoming names
	 * against these case-insensitively, so "PrintUnit.Active" matches "printunit.active". The
	 * order of entries does not matter, because the scan stops at the first match.
	 */
	private String[] changeGoodProperties = {"printunit.druckwerk",
											 "printunit.trockner",
											 "printunit.kuehlwalze",
											 "printunit.laufrichtung",
											 "printunit.zylinderumfang-nutzen",
											 "printunit.measuring-method",
											 "machine.zylinderumfang",
											 "printunit.regler-laengs",
											 "printunit.regler-seite",
											 "printunit.regler-toleranz-alarm-laengs",
											 "printunit.regler-toleranz-alarm-seite",
											 "printunit.automatische-tornachfuehrung",
											 "machine.makulaturdatenautomatik",
											 "machine.makulaturberuhigung",
											 "machine.rollenwechselautomatik",
											 "machine.beschleunigungsautomatik",
											 "printunit.active",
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
											 "printunit.automatic-measurand-selection",
											 "machine.insetter_format_selection", 
                                             "machine.creaser_format"                 
	
	};
	
	/**
	 * Set by getFacadeObjects during init and null before that; dispose checks it for null before
	 * removing the listener.
	 */
	private IPrintUnitContainerFacade printUnitContainerFacade = null;
	
	private IJobMarkFieldContainerFacade markenfeldContainerFacade = null;
	
	private JobMachineProperties machineFacade;

    /**
     * Used in both init and dispose to resolve the unique FixColourPosition value provider, so
     * both calls reach the same listenable.
     */
    private ModelElementAccess modelElementAccess;
	
	/**
	 * Only read in notificationReceived, where a non-null value shows that init has already
	 * fetched the facades.
	 */
	private JobAttributes jobFacade = null;
	
	/**
	 * Set in init and cleared in dispose. fireMenueIsGood needs it, so indicator notifications can
	 * only be sent between those two calls.
	 */
	private INotificationManager notificationManager = null;
	
	/**
	 * Only a prepare state is considered, and it sends true only when that job is already good. It
	 * never sends false, so entering preparation with a job that is not good leaves the indicator
	 * as it was.
	 */
	private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> prepareStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {
            public void changed(JobPreparationManagerListen.JobPreparationState property) {
                if (property instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
                    JobPreparationManagerListen.JobPreparationStatePrepare jpsp = (JobPreparationManagerListen.JobPreparationStatePrepare) property;
                    JobFacade editJob = jpsp.getPrepareJob();
					
					if (editJob.getJob().getIsGood() == true) {
						fireMenueIsGood(true);
					}
                }
            }
        };

    public void init()
	{
        IQueryInterfaceManager interfaceMgr = InterfaceManager
                .getInstance();
        notificationManager = (INotificationManager) interfaceMgr
                .queryInterface(INotificationManager.NAME);
        // Must come before the addListener calls below, which use the facades this call assigns.
        getFacadeObjects();
		printUnitContainerFacade.addListener(this);
		machineFacade.addListener(this);
		markenfeldContainerFacade.addListener(this);
		// Added and removed mark fields go to dedicated listeners that clear the flag
		// unconditionally, unlike property changes, which are filtered through
		// changeGoodProperties.
		markenfeldContainerFacade.getMarkenfeldAddedListenable().addListener(markfieldAddedListener);
		markenfeldContainerFacade.getMarkenfeldRemovedListenable().addListener(markfieldRemovedListener);
		((JobPreparationManagerListen)interfaceMgr.queryInterface(
				JobPreparationManagerListen.class.getName())).
                    getPrepareStateListenable().addListener(prepareStateListener);
        
        // FixColourPosition has one unique instance, and any value change on it reaches
        // changed(FixColourPosition).
        ValueProvider<FixColourPosition> fixColourPositionInstance = modelElementAccess
            .getInstanceAccessForModelElement(FixColourPosition.class).getUniqueInstance();
        fixColourPositionInstance.getValueListenable().addListener(this);
        
		/* wir sollen die IsGood nur dann setzen wenn das Programm gestartet wurde. */
		notificationManager.addListener("menu.startup.finished", this);
	}
	
	/**
	 * Takes every facade from the IEditJobContext registered with the interface manager and
	 * overwrites the fields on each call.
	 */
	private void getFacadeObjects(){
		IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();
        IEditJobContext editJobContext = (IEditJobContext)interfaceMgr.queryInterface(IEditJobContext.class.getName());
        
        printUnitContainerFacade = editJobContext.getPrintUnitContainerFacade();
		
		machineFacade = editJobContext.getJobMachineProperties();
		
		markenfeldContainerFacade = editJobContext.getMarkenfeldContainerFacade();
		
		jobFacade = editJobContext.getJobAttributes();

        modelElementAccess = editJobContext.getModelElementAccess();		 
		
	}
	
	public void dispose() {
        // notificationManager is nulled after removal, so a second dispose skips this block.
        if ( notificationManager != null )
        {
            notificationManager.removeListener(
                            "menu.startup.finished", this );
            notificationManager = null;
        }

        // The preparation manager is looked up again here rather than kept from init; it must be
        // the same instance for the removal to match.
        IQueryInterfaceManager interfaceMgr = InterfaceManager
                .getInstance();

        ((JobPreparationManagerListen)interfaceMgr.queryInterface(JobPreparationManagerListen.class.getName())).
				getPrepareStateListenable().removeListener(prepareStateListener);

        if ( printUnitContainerFacade != null )
        {
            printUnitContainerFacade.removeListener( this );
        }
        // Resolves the same unique value provider as init so that this listener is removed from
        // the listenable it was added to.
        ValueProvider<FixColourPosition> fixColourPositionInstance = modelElementAccess
            .getInstanceAccessForModelElement(FixColourPosition.class).getUniqueInstance();
        fixColourPositionInstance.getValueListenable().removeListener(this);
        if ( machineFacade != null )
        {
        	machineFacade.removeListener( this );
        }
		if( markenfeldContainerFacade != null){
			markenfeldContainerFacade.removeListener(this);
		}
		
		markenfeldContainerFacade.getMarkenfeldAddedListenable().removeListener(markfieldAddedListener);
		markenfeldContainerFacade.getMarkenfeldRemovedListenable().removeListener(markfieldRemovedListener);
    }
	
	
	/**
	 * analyzes the PrintUnitChangedEvent
	 */
	public void changeData(PrintUnitChangedEvent event) {
		// Null events are ignored. The two overloads below behave the same way, and all three pass
		// only the property name on to processProperty.
		if(event != null){
			processProperty(event.getChangedProperty());
		}
	}

	
	public void changeData(MachineChangedEvent event) {
		if(event !=null){
			processProperty(event.getChangedProperty());
		}
	}

	
	public void changeData(MarkenfeldChangedEvent event) {
		if(event != null){
			processProperty(event.getChangedProperty());
		}
	}	
	
	/**
	 * Any added mark field invalidates the flag, whichever field it is.
	 */
	private Listenable.Listener<IPartialMarkFieldFacade> markfieldAddedListener = new Listenable.Listener<IPartialMarkFieldFacade>() {

		public void changed(IPartialMarkFieldFacade markfield) {
			setEditJobNotGood();
		}
	};
	
	private Listenable.Listener<IPartialMarkFieldFacade> markfieldRemovedListener = new Listenable.Listener<IPartialMarkFieldFacade>() {

		public void changed(IPartialMarkFieldFacade markField) {
			setEditJobNotGood();
		}
	};
	
	/**
	 * Runs a linear scan over changeGoodProperties. For example, "markenfeld.type" matches an
	 * entry and clears the flag. A null name or a name not in the list leaves the flag unchanged.
	 */
	private void processProperty(String property){
		if( property != null){
			int numProps = changeGoodProperties.length;
			for(int i = 0; i < numProps; i++){
				String currentProp = changeGoodProperties[i];
				if(property.equalsIgnoreCase(currentProp)){
					setEditJobNotGood();
					return;
				}
			}
		}
	}
	
	private void setEditJobNotGood(){
        
		JobPreparationManagerListen jobPreparationManager = (JobPreparationManagerListen)InterfaceManager
        	.getInstance().queryInterface(JobPreparationManagerListen.class.getName());
    
		// Reads the current state without registering for it; the value may be null.
		JobPreparationManagerListen.JobPreparationState state = (JobPreparationManagerListen.JobPreparationState) jobPreparationManager
       		.getPrepareStateListenable().readAdmitNullValue();
    
		// The flag is cleared and false is fired only while a job is in the prepare state. With a
		// null or any other state nothing happens, so edits outside preparation touch no job.
		if (state instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
       
			JobPreparationManagerListen.JobPreparationStatePrepare jpsp = (JobPreparationManagerListen.JobPreparationStatePrepare) state;
			JobFacade editJob = jpsp.getPrepareJob();
    		
			editJob.getJob().setIsGood(false);
    		
			fireMenueIsGood(false);
		}
	}
	
	private void fireMenueIsGood(boolean isGood){
		// The boolean is boxed as the event value, next to the fixed "menuIndicator" name and the
		// "1" argument.
		notificationManager.fireNotificationEvent("menuIndicator" , "1" ,new Boolean(isGood));		
	}

	/**
	 * Registered in init only for "menu.startup.finished". It sends true once the facades have
	 * been fetched, whatever the event contains.
	 */
	public void notificationReceived( NotificationEvent event )
    {
        if ( jobFacade != null )
        {
        	boolean isGood = true;
            fireMenueIsGood( true );
        }
    }

    /**
     * Any new FixColourPosition value counts as a job change, whatever the value is.
     */
    public void changed(FixColourPosition fixColourPosition) {
        setEditJobNotGood();
    }
}
