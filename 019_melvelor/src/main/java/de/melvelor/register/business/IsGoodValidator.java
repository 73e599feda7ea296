/*
 * Watches edits to the job being prepared and clears its good flag when a relevant property
 * changes. init fetches the notification manager and the edit-job-context facades, then registers
 * this object with print units, machine, mark fields, prepare state, the unique FixColourPosition
 * value and the startup-finished notification; dispose undoes those registrations. Facade events
 * pass through processProperty, which matches the changed property name against
 * changeGoodProperties; a match, or any FixColourPosition change, calls setEditJobNotGood, which
 * clears the prepared job's flag and fires a false menu indicator. Startup completion, or entering
 * a prepare state with a good job, fires true.
 */
package de.melvelor.register.business;

import de.melvelor.framework.core.INotificationListener;
import de.melvelor.framework.core.INotificationManager;
import de.melvelor.framework.core.NotificationEvent;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.job.api.JobAttributes;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.jobcontext.IEditJobContext;
import de.melvelor.register.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

/**
 * Implementing the property-constant interfaces lets the unqualified PROPERTY_ names in
 * changeGoodProperties resolve through them; the list mixes those constants with literal names,
 * and matching is done by string value only.
 */
class IsGoodValidator implements IPrintUnitChangedListener, IPrintUnitProperties, IMachineChangedListener,
        IMachineProperties, IMarkenfeldChangedListener, IMarkenfeldProperties,
        IMarkenfeldPrintUnitsAssignmentProperties, IStandFolgeAssignmentProperties, INotificationListener,
        Listenable.Listener<FixColourPosition> {
    // Liste der Attribute welche das Flag neugemessen setzen sollen
    private String[] changeGoodProperties = {
            // Druckwerk Seite
            PROPERTY_DRUCKWERK, PROPERTY_TROCKNER, PROPERTY_KUEHLWALZE, PROPERTY_LAUFRICHTUNG,
            PROPERTY_ZYLINDERUMFANG_NUTZEN,
            PROPERTY_MEASURING_METHOD,

            // Maschine
            "machine.zylinderumfang", IPrintUnitProperties.PROPERTY_REGLER_LAENGS,
            IPrintUnitProperties.PROPERTY_REGLER_SEITE,

            // Toleranzen
            IPrintUnitProperties.PROPERTY_REGLER_TOLERANZ_ALARM_LAENGS,
            IPrintUnitProperties.PROPERTY_REGLER_TOLERANZ_ALARM_SEITE,

            IPrintUnitProperties.PROPERTY_AUTOMATISCHE_TORNACHFUEHRUNG,

            // Automatiken
            "machine.makulaturdatenautomatik", "machine.makulaturberuhigung",
            "machine.rollenwechselautomatik", "machine.beschleunigungsautomatik",

            // Druckaktiv
            IPrintUnitProperties.PROPERTY_ACTIVE,

            // Wendekreuz
            "machine.wendekreuzinsertionid",

            // Markenfelder
            "markenfeld.abstand-x", "markenfeld.abstand-y",
            "markenfeld.druckseite", "markenfeld.type",
            "markenfeld.removed", "markenfeld.added",

            // Markenfelder - PrintUnit
            "markenfeld-printunit-assignment.added",
            "markenfeld-printunit-assignment.removed",
            "markenfeld-printunit-assignment.print-unit-id",
            "markenfeld-printunit-assignment.messung-ueber",
            "markenfeld-printunit-assignment.markenfeld-id",
            "markenfeld-printunit-assignment.marken-id",

            // Stand-Folge
            IStandFolgeAssignmentProperties.PROPERTY_PRINT_UNIT_ID,
            IStandFolgeAssignmentProperties.PROPERTY_VORGAENGER_ID_FOLGE,
            IStandFolgeAssignmentProperties.PROPERTY_VORGAENGER_ID_STAND,

            IPrintUnitProperties.PROPERTY_AUTOMATIC_MEASURAND_SELECTION,

            "machine.insetter_format_selection", "machine.creaser_format" };

    /**
     * The facade fields stay null until getFacadeObjects fills them during init; dispose checks
     * three of them for null before unregistering.
     */
    private IPrintUnitContainerFacade printUnitContainerFacade = null;
    private IMarkenfeldContainerFacade markenfeldContainerFacade = null;
    private JobMachineProperties machineFacade;
    private ModelElementAccess modelElementAccess;
    /**
     * Read only in notificationReceived, to decide whether startup completion reports a good job.
     */
    private JobAttributes jobFacade = null;
    /**
     * Set in init and set back to null in dispose once the startup listener has been removed.
     */
    private INotificationManager notificationManager = null;

    /**
     * Must run before any event is handled: notificationManager is fetched first, then
     * getFacadeObjects fills the fields that the following addListener calls dereference.
     */
    void init() {
        IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();
        notificationManager = (INotificationManager) interfaceMgr.queryInterface(INotificationManager.NAME);
        // Objekte holen
        getFacadeObjects();

        printUnitContainerFacade.addListener(this);
        machineFacade.addListener(this);
        markenfeldContainerFacade.addListener(this);
        ((JobPreparationManagerListen) interfaceMgr.queryInterface(JobPreparationManagerListen.class.getName()))
                .getPrepareStateListenable().addListener(prepareStateListener);
        // FixColourPosition is a unique model instance, so listening on its value listenable
        // routes every change of it to changed.
        ValueProvider<FixColourPosition> fixColourPositionInstance = modelElementAccess
                .getInstanceAccessForModelElement(FixColourPosition.class).getUniqueInstance();

        fixColourPositionInstance.getValueListenable().addListener(this);

        // This startup-finished subscription lets notificationReceived push the current good state
        // to the main menu.
        notificationManager.addListener("menu.startup.finished", this);
    }

    /**
     * Each facade comes from the one IEditJobContext registered with the interface manager, so
     * they all describe the same edit job.
     */
    private void getFacadeObjects() {
        IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();

        // um an das Root-Objekt zu gelangen, benötigt man das JobContext, um dort
        // die machineFacade zu erhalten
        IEditJobContext editJobContext = (IEditJobContext) interfaceMgr
                .queryInterface(IEditJobContext.class.getName());
        printUnitContainerFacade = editJobContext.getPrintUnitContainerFacade();
        machineFacade = editJobContext.getJobMachineProperties();
        markenfeldContainerFacade = editJobContext.getMarkenfeldContainerFacade();
        jobFacade = editJobContext.getJobAttributes();
        modelElementAccess = editJobContext.getModelElementAccess();
    }

    /**
     * Reverses the registrations made in init, and requires that init has run, because
     * modelElementAccess is dereferenced here without a check.
     */
    void dispose() {
        if (notificationManager != null) {
            notificationManager.removeListener("menu.startup.finished", this);
            notificationManager = null;
        }

        IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();
        ((JobPreparationManagerListen) interfaceMgr.queryInterface(JobPreparationManagerListen.class.getName()))
                .getPrepareStateListenable().removeListener(prepareStateListener);
        if (printUnitContainerFacade != null)
            printUnitContainerFacade.removeListener(this);
        ;
        ValueProvider<FixColourPosition> fixColourPositionInstance = modelElementAccess
                .getInstanceAccessForModelElement(FixColourPosition.class).getUniqueInstance();

        fixColourPositionInstance.getValueListenable().removeListener(this);
        if (machineFacade != null)
            machineFacade.removeListener(this);
        ;
        if (markenfeldContainerFacade != null)
            markenfeldContainerFacade.removeListener(this);
        ;
    }

    /**
     * Ueberwachung der Druckwerk-Facade
     * 
     * @param event
     */
    public void changeData(PrintUnitChangedEvent event) {

        // A null event is ignored; only the changed property name is passed on.
        if (event != null) {
            processProperty(event.getChangedProperty());
        }
    }

    /**
     * Ueberwachung der Maschine-Facade
     * 
     * @param event
     */
    public void changeData(MachineChangedEvent event) {

        // Same handling as for print units: the name alone decides.
        if (event != null) {
            processProperty(event.getChangedProperty());
        }
    }

    /**
     * Ueberwachung der Markenfeld-Facade
     * 
     * @param event
     */
    public void changeData(MarkenfeldChangedEvent event) {

        // Mark-field additions and removals arrive here as property names too, for example
        // "markenfeld.added".
        if (event != null) {
            processProperty(event.getChangedProperty());
        }
    }

    /**
     * In der Property-Liste nach property suchen. Bei Uebereinstimmung das Flag Neugemessen *false* setzen.
     * 
     * @param property
     */
    private void processProperty(String property) {
        // A null name is ignored. The loop returns at the first case-insensitive match, so the job
        // is reset at most once per event; for example "PRINTUNIT.ACTIVE" matches PROPERTY_ACTIVE.
        if (property != null) {
            // Alle Properties in der Liste durchlaufen und pruefen, ob ein Attribut mit einer
            // relevanten Eigenschaft geaendert wurde

            int numProps = this.changeGoodProperties.length;

            for (int i = 0; i < numProps; i++) {
                String currentProp = this.changeGoodProperties[i];

                if (property.equalsIgnoreCase(currentProp)) {
                    setEditJobNotGood();
                    return;
                }
            }
        }
    }

    /**
     * Reads the current prepare state, which may be null. Only a JobPreparationStatePrepare
     * carries a job, so in any other state the flag stays as it is, but the menu still receives
     * false.
     */
    private void setEditJobNotGood() {

        /*
         * Das aktuelle JobPreparationState-Objekt erhalten
         * dort das EditJob-Objekt beziehen und das getIsGood-Flag setzen
         */
        JobPreparationManagerListen jobPreparationManager = (JobPreparationManagerListen) InterfaceManager
                .getInstance().queryInterface(JobPreparationManagerListen.class.getName());

        JobPreparationManagerListen.JobPreparationState state = jobPreparationManager.getPrepareStateListenable()
                .readAdmitNullValue();

        JobFacade editJob = null;
        if (state instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
            JobPreparationManagerListen.JobPreparationStatePrepare statePrepare = (JobPreparationManagerListen.JobPreparationStatePrepare) state;

            editJob = statePrepare.getPrepareJob();
        }

        if (editJob != null) {
            editJob.getJob().setIsGood(false);
        }

        // Notification, damit das Hauptmenue sein Layout richtig angepasst bekommt
        fireMenueIsGood(false);
    }

    /**
     * Notification fuer das Hauptmenue.
     * 
     * @param isGood
     *            neuer Zustand des EditJobs
     */
    private void fireMenueIsGood(boolean isGood) {
        // The boolean is boxed and sent as the payload of the "menuIndicator" notification, with
        // "1" as the second argument.
        notificationManager.fireNotificationEvent("menuIndicator", "1", new Boolean(isGood));
    }

    /**
     * Registered in init only for "menu.startup.finished". Only a good job is reported here; a job
     * that is not good sends nothing.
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
     * Runs on each prepare-state change. Entering a prepare state whose job is already good sends
     * true; any other state, or a job that is not good, sends nothing.
     */
    private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> prepareStateListener = new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {
        public void changed(JobPreparationManagerListen.JobPreparationState property) {
            if (property instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
                JobPreparationManagerListen.JobPreparationStatePrepare jpsp = (JobPreparationManagerListen.JobPreparationStatePrepare) property;
                JobFacade editJob = jpsp.getPrepareJob();

                if (editJob.getJob().getIsGood()) {
                    fireMenueIsGood(true);
                }
            }
        }
    };

    /**
     * Any new FixColourPosition value, whatever it holds, marks the job not good.
     */
    @Override
    public void changed(FixColourPosition fixColourPosition) {
        setEditJobNotGood();
    }
}
