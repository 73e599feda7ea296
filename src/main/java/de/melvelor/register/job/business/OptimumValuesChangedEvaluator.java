/*
 * Watches job settings that affect the optimum values and, when one changes while a job is being
 * prepared, marks that job as not good and shows the optimum values icon through the MenuManager.
 * init looks up its collaborators from the InterfaceManager and registers listeners on machine
 * properties, markenfeld properties, markfield add and remove, the job context, the preparation
 * state, menu changes and the unique FixColourPosition value. Print-unit listeners are added on a
 * job-context INIT update and dropped on DISPOSE. The job in preparation is held in jobFacade
 * under monitor, and change notifications are dropped while it is null.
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
 * A {@link OptimumValuesChangedEvaluator} marks the job in preparation as no longer good and shows
 * the optimum values icon, when a job property affecting the optimum values has changed.
 */
public class OptimumValuesChangedEvaluator implements IMachineChangedListener, IMachineProperties,
        IMarkenfeldChangedListener, IMarkenfeldProperties, IMarkenfeldPrintUnitsAssignmentProperties,
        IStandFolgeAssignmentProperties, Listenable.Listener<FixColourPosition> {

    // ==== CONST =====================================================================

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

    // ==== ATTRIBUTES ===============================================================

    private IEditJobContext jobContext;

    /**
     * printUnitContainerFacadeReference
     */
    private IPrintUnitContainerFacade printUnitContainerFacade = null;

    /**
     * Print units that received listeners in addListener. removeListener walks this list instead
     * of querying the container again, so it detaches from exactly the units it attached to, even
     * if the controlled set has changed since.
     */
    private List<IPrintUnitFacade> printUnitFacadeList = new ArrayList<IPrintUnitFacade>();

    /**
     * markenfeldContainerFacadeReference
     */
    private IJobMarkFieldContainerFacade markenfeldContainerFacade = null;

    /**
     * machineFacadeReference
     */
    private JobMachineProperties machineFacade;

    /**
     * Used by init and dispose to reach the unique FixColourPosition value provider; each looks it
     * up on its own.
     */
    private ModelElementAccess modelElementAccess;

    /**
     * jobFacade of the {@link JobPreparationManagerListen#getPrepareStateListenable()}
     */
    private JobFacade jobFacade;

    /**
     * menuManager shows the optimum values icon
     */
    private MenuManager menuManager;

    /**
     * Source of the preparation-state events that set or clear jobFacade.
     */
    private JobPreparationManagerListen jobPreparationManagerListen;

    /**
     * Monitor object is used to synchronize the access to the {@link #jobFacade}.
     */
    private final Object monitor;

    // ==== CONSTRUCTOR ===============================================================

    public OptimumValuesChangedEvaluator() {
        // The monitor is private and final, so only this class synchronizes on it.
        this.monitor = new Object();
        // Starts false; while it stays false, every menu change refreshes the icon.
        this.ignore = false;
    }

    // ==== BUSINESS METHODS ==========================================================

    public void init() {

        /*
         * ================ RETRIEVE INTERFACES ====================
         */
        IQueryInterfaceManager itfM = InterfaceManager.getInstance();

        // Collaborators are fetched by class name and cast; init must run before dispose or any
        // event, since every field used there is assigned here.
        this.jobPreparationManagerListen = (JobPreparationManagerListen) itfM
                .queryInterface(JobPreparationManagerListen.class.getName());

        this.menuManager = (MenuManager) itfM.queryInterface(MenuManager.class.getName());

        /*
         * ================ INIT CONTROLER ATTRIBUTES ==============
         */

        this.jobContext = (IEditJobContext) itfM.queryInterface(IEditJobContext.class.getName());

        // These facades are read from jobContext, which is assigned just above.
        this.printUnitContainerFacade = jobContext.getPrintUnitContainerFacade();

        this.machineFacade = jobContext.getJobMachineProperties();

        this.markenfeldContainerFacade = jobContext.getMarkenfeldContainerFacade();

        this.modelElementAccess = jobContext.getModelElementAccess();

        // This listener drives addListener and removeListener; no print-unit listeners exist until
        // an INIT update arrives.
        jobContext.getUpdateJobContextListenable().addListener(updateJobContextListener);

        // Machine and markenfeld changes arrive through the two changeData methods, which filter
        // by property name.
        machineFacade.addListener(this);

        markenfeldContainerFacade.addListener(this);

        // Adding or removing a markfield marks the job changed, whatever the field is.
        markenfeldContainerFacade.getMarkenfeldAddedListenable().addListener(markfieldAddedListener);
        markenfeldContainerFacade.getMarkenfeldRemovedListenable().addListener(
                markfieldRemovedListener);

        // Lets jobFacade follow the job in preparation; until the first prepare-state event it
        // stays null and all change notifications are dropped.
        jobPreparationManagerListen.getPrepareStateListenable().addListener(prepareStateListener);

        // Before each menu change the icon is refreshed from the current job's good flag.
        menuManager.getBeforeMenuChangesListenable().addListener(menuEventListener);

        // FixColourPosition has a single instance; this object listens to its value, and any new
        // value reaches changed(FixColourPosition).
        ValueProvider<FixColourPosition> fixColourPositionInstance = modelElementAccess.getInstanceAccessForModelElement(FixColourPosition.class).getUniqueInstance();

        fixColourPositionInstance.getValueListenable().addListener(this);
    }

    public void dispose() {

        // Removes every listener added in init, plus the print-unit listeners still held in
        // printUnitFacadeList.
        menuManager.getBeforeMenuChangesListenable().removeListener(menuEventListener);

        jobPreparationManagerListen.getPrepareStateListenable().removeListener(prepareStateListener);

        jobContext.getUpdateJobContextListenable().removeListener(updateJobContextListener);

        // Detaches the recorded print-unit listeners whether or not a DISPOSE update was received
        // first.
        removeListener();

        // The provider is looked up again rather than stored, so removal reaches the listener only
        // if getUniqueInstance gives back the instance that init registered on.
        ValueProvider<FixColourPosition> fixColourPositionInstance = modelElementAccess.getInstanceAccessForModelElement(FixColourPosition.class).getUniqueInstance();

        fixColourPositionInstance.getValueListenable().removeListener(this);

        if (machineFacade != null) {
            machineFacade.removeListener(this);
        }
        if (markenfeldContainerFacade != null) {
            markenfeldContainerFacade.removeListener(this);
        }
        markenfeldContainerFacade.getMarkenfeldAddedListenable().removeListener(markfieldAddedListener);
        markenfeldContainerFacade.getMarkenfeldRemovedListenable().removeListener(markfieldRemovedListener);
    }

    @Override
    public void changeData(MachineChangedEvent event) {
        // A null event is ignored; otherwise only the name of the changed property is used. The
        // markenfeld variant below works the same way.
        if (event != null) {
            processProperty(event.getChangedProperty());
        }
    }

    @Override
    public void changeData(MarkenfeldChangedEvent event) {

        if (event != null) {
            processProperty(event.getChangedProperty());
        }
    }

    /**
     * Kept in fields so dispose can remove the very instances that init added; the markfield
     * argument is not inspected.
     */
    private Listenable.Listener<IPartialMarkFieldFacade> markfieldAddedListener =
            new Listenable.Listener<IPartialMarkFieldFacade>() {
                public void changed(IPartialMarkFieldFacade markfield) {
                    setJobChanged();
                }
            };

    private Listenable.Listener<IPartialMarkFieldFacade> markfieldRemovedListener =
            new Listenable.Listener<IPartialMarkFieldFacade>() {
                public void changed(IPartialMarkFieldFacade markField) {
                    setJobChanged();
                }
            };

    /**
     * Follows the job-context lifecycle: DISPOSE drops the current job and the print-unit
     * listeners, INIT attaches listeners to the currently controlled print units. Other update
     * values are ignored.
     */
    private Listenable.Listener<JobContext.JobContextUpdate> updateJobContextListener =
            new Listenable.Listener<JobContext.JobContextUpdate>() {

                @Override
                public void changed(JobContext.JobContextUpdate jobContextUpdate) {
                    if (jobContextUpdate.equals(JobContext.JobContextUpdate.DISPOSE)) {
                        // Cleared under monitor, so any later setJobChanged returns early instead
                        // of writing to the discarded job.
                        synchronized (monitor) {
                            jobFacade = null;
                        }
                        // Runs outside the monitor; only jobFacade is guarded by it.
                        removeListener();
                    } else if (jobContextUpdate.equals(JobContext.JobContextUpdate.INIT)) {
                        addListener();
                    }

                }
            };

    /**
     * Attaches listeners to the participation, web guidance, measurement, cylinder and
     * register-control items of each print unit returned for IPrintUnitContainerFacade.CONTROLLED.
     * Each listener only calls setJobChanged, so a change to any of these items invalidates the
     * job in preparation.
     */
    private void addListener() {
        // listen to all properties of the controlled print units that invalidate the optimum values
        for (IPrintUnitFacade printUnitFacade : printUnitContainerFacade
                .getPrintUnits(IPrintUnitContainerFacade.CONTROLLED)) {
            printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().addListener(printUnitParticipationListener,
                    false);
            printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getWebGuidanceEntity().getChillRollerInUseItem().getValueListenable().addListener(webGuidanceChillRollerInUseChangedListener,
                    false);
            printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getWebGuidanceEntity().getComponentItem().getValueListenable().addListener(webGuidanceComponentChangedListener,
                    false);
            printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getWebGuidanceEntity().getDryerItem().getValueListenable().addListener(webGuidanceDryerChangedListener,
                    false);
            printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable().addListener(measuringMethodChangedListener,
                    false);
            printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getAutomaticMeasurementSelectionItem().getValueListenable().addListener(automaticMeasurementSelectionChangedListener,
                    false);

            printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getAutomaticGateTrackingItem().getValueListenable().addListener(automaticGateTrackingChangedListener,
                    false);
            printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getRunningDirectionsItem().getValueListenable().addListener(runningDirectionChangedListener,
                    false);
            printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getNumberOfImpressionsItem().getValueListenable().addListener(numberOfImpressionsChangedListener,
                    false);
            printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getNumberOfKnivesItem().getValueListenable().addListener(numberOfKnivesChangedListener,
                    false);
            // The same register-control listener is added to both the length and the side channel,
            // so an activation change on either channel marks the job changed.
            printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().addListener(registerControlActivationChangedListener,
                    false);
            printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().addListener(registerControlActivationChangedListener,
                    false);
            // As with activation, one alarm listener serves both channels; its Double value is
            // ignored.
            printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getAlarmItem().getValueListenable().addListener(registerControlAlarmChangedListener,
                    false);
            printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getAlarmItem().getValueListenable().addListener(registerControlAlarmChangedListener,
                    false);

            // Recorded so that removeListener can later detach from this unit.
            printUnitFacadeList.add(printUnitFacade);
        }
    }

    /**
     * Mirrors addListener item for item, including the shared register-control listeners on both
     * channels.
     */
    private void removeListener() {
        for (IPrintUnitFacade printUnitFacade : printUnitFacadeList) {
            printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().removeListener(printUnitParticipationListener);
            printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getWebGuidanceEntity().getChillRollerInUseItem().getValueListenable().removeListener(webGuidanceChillRollerInUseChangedListener);
            printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getWebGuidanceEntity().getComponentItem().getValueListenable().removeListener(webGuidanceComponentChangedListener);
            printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getWebGuidanceEntity().getDryerItem().getValueListenable().removeListener(webGuidanceDryerChangedListener);
            printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable().removeListener(measuringMethodChangedListener);
            printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getAutomaticMeasurementSelectionItem().getValueListenable().removeListener(automaticMeasurementSelectionChangedListener);

            printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getAutomaticGateTrackingItem().getValueListenable().removeListener(automaticGateTrackingChangedListener);
            printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getRunningDirectionsItem().getValueListenable().removeListener(runningDirectionChangedListener);
            printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getNumberOfImpressionsItem().getValueListenable().removeListener(numberOfImpressionsChangedListener);
            printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getNumberOfKnivesItem().getValueListenable().removeListener(numberOfKnivesChangedListener);
            printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().removeListener(registerControlActivationChangedListener);
            printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().removeListener(registerControlActivationChangedListener);
            printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getAlarmItem().getValueListenable().removeListener(registerControlAlarmChangedListener);
            printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getAlarmItem().getValueListenable().removeListener(registerControlAlarmChangedListener);

        }
        // Clearing lets removeListener run from both the DISPOSE update and dispose; the second
        // call loops over an empty list and detaches nothing twice.
        printUnitFacadeList.clear();
    }

    /**
     * Each print-unit listener below ignores its new value and only calls setJobChanged. Separate
     * fields are needed because each item carries its own value type and because removeListener
     * must be given the same instances.
     */
    private Listenable.Listener<Boolean> printUnitParticipationListener =
            new Listenable.Listener<Boolean>() {
                public void changed(Boolean participate) {
                    setJobChanged();
                }
            };

    private Listenable.Listener<Boolean> webGuidanceChillRollerInUseChangedListener =
            new Listenable.Listener<Boolean>() {
                public void changed(Boolean inUse) {
                    setJobChanged();
                }
            };

    private Listenable.Listener<WebGuidance> webGuidanceComponentChangedListener =
            new Listenable.Listener<WebGuidance>() {
                public void changed(WebGuidance component) {
                    setJobChanged();
                }
            };

    private Listenable.Listener<Dryers> webGuidanceDryerChangedListener =
            new Listenable.Listener<Dryers>() {
                public void changed(Dryers dryer) {
                    setJobChanged();
                }
            };

    private Listenable.Listener<MeasuringMethod> measuringMethodChangedListener =
            new Listenable.Listener<MeasuringMethod>() {
                public void changed(MeasuringMethod measuringMethod) {
                    setJobChanged();
                }
            };

    private Listenable.Listener<Boolean> automaticMeasurementSelectionChangedListener =
            new Listenable.Listener<Boolean>() {
                public void changed(Boolean isAutomaticGateTracking) {
                    setJobChanged();
                }
            };

    private Listenable.Listener<Boolean> automaticGateTrackingChangedListener =
            new Listenable.Listener<Boolean>() {
                public void changed(Boolean isAutomaticGateTracking) {
                    setJobChanged();
                }
            };

    private Listenable.Listener<RunningDirections> runningDirectionChangedListener =
            new Listenable.Listener<RunningDirections>() {
                public void changed(RunningDirections runningDirection) {
                    setJobChanged();
                }
            };

    private Listenable.Listener<Integer> numberOfImpressionsChangedListener =
            new Listenable.Listener<Integer>() {
                public void changed(Integer numberOfImpressions) {
                    setJobChanged();
                }
            };

    private Listenable.Listener<Integer> numberOfKnivesChangedListener =
            new Listenable.Listener<Integer>() {
                public void changed(Integer numberOfKnives) {
                    setJobChanged();
                }
            };

    private Listenable.Listener<Boolean> registerControlActivationChangedListener =
            new Listenable.Listener<Boolean>() {
                public void changed(Boolean isActive) {
                    setJobChanged();
                }
            };

    private Listenable.Listener<Double> registerControlAlarmChangedListener =
            new Listenable.Listener<Double>() {
                public void changed(Double value) {
                    setJobChanged();
                }
            };
    /**
     * Checked first in menuEventListener, outside the monitor; when true, menu changes leave the
     * icon untouched.
     */
    private boolean ignore;

    /* ==== PROTECTED AND PRIVATE METHODS =============================================*/

    @Override
    public void changed(FixColourPosition fixColourPosition) {
        // Any new FixColourPosition value counts as a job change; it is not compared with the old
        // value.
        setJobChanged();
    }

    /**
     * Marks the job as changed, if the changed property is one that invalidates the
     * prepared optimum values.
     */
    private void processProperty(String property) {

        // A null name is ignored. Matching against changeGoodProperties ignores case:
        // "Markenfeld.Type" matches "markenfeld.type" and marks the job changed, while an unlisted
        // name such as "machine.foo" runs through the whole loop with no effect.
        if (property != null) {
            int numProps = changeGoodProperties.length;
            for (int i = 0; i < numProps; i++) {
                String currentProp = changeGoodProperties[i];
                if (property.equalsIgnoreCase(currentProp)) {
                    setJobChanged();
                    // Stops at the first match, so setJobChanged runs at most once per event.
                    return;
                }
            }
        }
    }

    /**
     * Marks the job in preparation as not good and shows the icon. Holding monitor keeps jobFacade
     * from being replaced or cleared between the null check and the two calls.
     */
    private void setJobChanged() {
        synchronized (this.monitor) {
            if (jobFacade == null) {
                return;
            }
            // Sets the job's own flag, which later prepare-state and menu events read back through
            // getIsGood.
            jobFacade.getJob().setIsGood(false);

            // Passing false means not good, so showPreperationOptimumValuesIcon receives true and
            // the icon is shown.
            setOptimumValuesChanged(false);
        }
    }

    /**
     * Inverts its argument: the icon is shown when the job is not good and hidden when it is good.
     * The prepare-state and menu listeners pass the job's good flag, while setJobChanged always
     * passes false.
     */
    private void setOptimumValuesChanged(boolean isGood) {
        this.menuManager.showPreperationOptimumValuesIcon("1",
                !isGood);
    }

    /**
     * On every preparation-state change the current job is cleared first; only a
     * JobPreparationStatePrepare state sets a new job and syncs the icon to that job's good flag.
     * Any other state leaves jobFacade null, so later change events are dropped and the icon is
     * not updated.
     */
    private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> prepareStateListener =
            new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {
                public void changed(JobPreparationManagerListen.JobPreparationState jobPreparationState) {
                    synchronized (monitor) {
                        jobFacade = null;
                        if (jobPreparationState instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
                            jobFacade = ((JobPreparationManagerListen.JobPreparationStatePrepare) jobPreparationState).getPrepareJob();
                            // A job that starts as good hides the icon and one that starts as not
                            // good shows it, so the icon matches the newly prepared job right
                            // away.
                            setOptimumValuesChanged(jobFacade.getJob().getIsGood());

                        }
                    }
                }
            };

    private final Listenable.Listener<MenuEvent> menuEventListener = new Listenable.Listener<MenuEvent>() {
        @Override
        public void changed(MenuEvent menuEvent) {
            // With ignore false this check never returns early, and every menu event reaches the
            // refresh below.
            if (ignore) {
                return;
            }
            synchronized (monitor) {
                // With no job in preparation the menu event changes nothing; otherwise the icon is
                // set again from the job's current good flag.
                if (jobFacade != null) {
                    setOptimumValuesChanged(jobFacade.getJob().getIsGood());
                }
            }
        }
    };
}
