/*
 * Holds everything one print job needs at runtime: model administration, print unit and mark field
 * containers, mark and mark field assignments, machine properties and job attributes. All of these
 * are created once in the constructor and reused for each job. init tears down the previous job's
 * listener wiring and assignments, feeds the new job and machine into each facade in dependency
 * order, rewires the per-print-unit listeners and then announces completion through the update
 * property. Subscribers see DISPOSE before any teardown and INIT only after every print unit has
 * finished initializing, while dispose tears down without reinitializing.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.common.entity.impl.EntityImpl;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.business.IMaterialsFacade;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.job.api.JobAttributesEntity;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.attributes.JobAttributesImpl;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.job.jobmachineunits.JobMachinePropertiesImpl;
import de.melvelor.register.job.jobmachineunits.PrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.PrintUnitEntityImpl;
import de.melvelor.register.job.jobmachineunits.PrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.impl.ReferenceMarkSideActivatableDelegate;
import de.melvelor.register.job.jobmachineunits.printunitproperties.PrintUnitPropertiesEntityImpl;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.jobmarkfields.JobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.MarkAssignment;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.job.markfieldassignment.api.MarkfieldAssignment;
import de.melvelor.register.job.markfieldassignment.impl.MarkfieldAssignmentImpl;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.modeladministration.edit.EditorAccess;
import de.melvelor.register.modeladministration.impl.Administration;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;
import de.melvelor.register.modelimplementation.ModelFactory;

import org.apache.log4j.Logger;

public class JobContext extends EntityImpl implements IJobContext {
    private static final Logger logger = Logger
            .getLogger(JobContext.class);

    /**
     * Values published through updateJobContextProperty: DISPOSE as init starts tearing down the
     * previous job, INIT once the new job is fully wired.
     */
    public static enum JobContextUpdate {
        DISPOSE, INIT
    };

    /**
     * One instance serves as model element access, editor access and all three model arguments of
     * ModelGlue, so every model view this context hands out is backed by the same object.
     */
    private final Administration modelAdministration;
    private final JobMarkFieldContainerFacade markenfeldContainerFacade;
    private final PrintUnitContainerFacade printUnitContainerFacade;
    /**
     * Owns the printed, measured and reference mark assignments; markfieldAssignment is built on
     * two of them, so it is created first in the constructor.
     */
    private final MarkAssignment markAssignment;
    private final MarkfieldAssignmentImpl markfieldAssignment;
    private final JobMachinePropertiesImpl machineConfigurationFacade;
    /**
     * jobFacade and machine stay null until the first init, so getJobFacade returns null before
     * that.
     */
    private JobFacade jobFacade;
    private Machine machine;
    private final ModelGlue modelGlue;
    private final DefaultPropertyManager<Boolean> contextEnabledPropertyManager;
    private final DefaultPropertyManager<JobContextUpdate> updateJobContextProperty;
    private final JobAttributesImpl jobAttributes;

    /**
     * True until the first init completes; it guards machineConfigurationFacade.deInit in init and
     * its dispose in dispose, so neither runs on a facade that was never initialized.
     */
    private boolean firstTimeInit;

    JobContext() {
        super("Job.Context");

        modelAdministration = new Administration();
        markenfeldContainerFacade = new JobMarkFieldContainerFacade();
        printUnitContainerFacade = new PrintUnitContainerFacade();
        markAssignment = new MarkAssignment(printUnitContainerFacade,
                markenfeldContainerFacade);
        markfieldAssignment = new MarkfieldAssignmentImpl(
                markAssignment.getMeasuredMarkAssignment(),
                markAssignment.getReferenceMarkAssignment());
        machineConfigurationFacade = new JobMachinePropertiesImpl();
        jobAttributes = new JobAttributesImpl();
        // Registers the job attributes as a child entity of the base entity; init registers them
        // again after its own base dispose call.
        super.addEntity(jobAttributes);

        // Runs before ModelGlue is created on the same administration, so the glue receives an
        // already populated model.
        ModelFactory.createAndRegisterModelElements(modelAdministration);

        modelGlue = new ModelGlue(modelAdministration, modelAdministration,
                modelAdministration, printUnitContainerFacade);

        // anfangs immer freigegeben
        contextEnabledPropertyManager = new DefaultPropertyManager<Boolean>(
                PreparationJobContextImpl.class.getSimpleName());
        contextEnabledPropertyManager.getChangeable().change(Boolean.TRUE);

        // No value is set here; its first change comes from init.
        updateJobContextProperty = new DefaultPropertyManager<JobContextUpdate>(
                PreparationJobContextImpl.class.getSimpleName()
                + "-updateJobContextProperty");

        firstTimeInit = true;
    }

    @Override
    public IPrintUnitContainerFacade getPrintUnitContainerFacade() {
        return printUnitContainerFacade;
    }

    /**
     * These delegate to markAssignment on every call, so they return whatever instances it
     * currently holds.
     */
    @Override
    public PrintedMarksAssignment getPrintedMarksAssignment() {
        return markAssignment.getPrintedMarksAssignment();
    }

    @Override
    public MeasuredMarksAssignment getMeasuredMarkAssignment() {
        return markAssignment.getMeasuredMarkAssignment();
    }

    @Override
    public ReferenceMarkAssignment getReferenceMarkAssignment() {
        return markAssignment.getReferenceMarkAssignment();
    }

    @Override
    public MarkfieldAssignment getMarkfieldAssignment() {
        return markfieldAssignment;
    }

    @Override
    public JobFacade getJobFacade() {
        return jobFacade;
    }

    /**
     * ModelElementAccess and EditorAccess are the same Administration object, so edits made
     * through one are seen through the other.
     */
    @Override
    public ModelElementAccess getModelElementAccess() {
        return modelAdministration;
    }

    @Override
    public IJobMarkFieldContainerFacade getMarkenfeldContainerFacade() {
        return markenfeldContainerFacade;
    }

    @Override
    public JobMachineProperties getJobMachineProperties() {
        return machineConfigurationFacade;
    }

    @Override
    public JobAttributesEntity getJobAttributesEntity() {
        return jobAttributes;
    }

    @Override
    public EditorAccess getEditorAccess() {
        return modelAdministration;
    }

    /**
     * Must run before the context is used and may run again to switch jobs. If any facade init
     * throws, the exception propagates, and the remaining wiring, onInitializingEnd and the INIT
     * event are skipped.
     */
    void init(JobFacade newJobFacade,
            IConfigurationFacade configurationFacade,
            IControlParameterFacade controlParameterFacade,
            IMachineOptionsFacade machineOptionsFacade,
            IMaterialsFacade materialsFacade,
            AmrSettings amrSettings,
            Machine newMachine,
            SensorRepository sensorDelegateRepository,
            IServiceExtendedControlFacade newServiceExtendedFacade,
            IGlobalControlServiceFacade newServiceFacade,
            MeasurementArea measurementTwoDimensionalArea) throws Exception {
        logger.debug("start init");

        // Disconnected before teardown and glued again only after the print unit container is
        // reinitialized, at ensureModelIsGluedToBusinessAndJob.
        modelGlue.disconnect();

        super.dispose();

        machine = newMachine;

        // Fired before any teardown, so subscribers can release the old job's objects while those
        // are still intact.
        updateJobContextProperty.getChangeable().change(
                JobContextUpdate.DISPOSE);

        // Detaches the listeners the wiring loop below attached for the previous job. It runs
        // before printUnitContainerFacade.init, so it reaches the same print unit facades those
        // listeners were added to. Each removal mirrors one addListener call, so a listener added
        // below without a matching removal here would be registered twice after a second init.
        for (PrintUnitFacade printUnitFacade : printUnitContainerFacade
                .getAllPrintUnitFacades()) {
            PrintUnitEntityImpl printUnitEntity = printUnitFacade
                    .getPrintUnitEntityImpl();
            PrintUnitPropertiesEntityImpl propertiesEntity = printUnitEntity
                    .getPropertiesEntityImpl();
            markfieldAssignment
                    .getPartialMarkFieldListenable(printUnitFacade)
                    .removeListener(
                            printUnitEntity.getSeqMeasurementSupportedItemImpl()
                                    .getMarkfieldChangedListener());
            markfieldAssignment
                    .getPartialMarkFieldListenable(printUnitFacade)
                    .removeListener(
                            printUnitEntity.getMeasurementEntityImpl()
                                    .getMeasuringMethodItemImpl()
                                    .getMarkfieldChangedListener());
            markfieldAssignment
                    .getPartialMarkFieldListenable(printUnitFacade)
                    .removeListener(
                            propertiesEntity
                                    .getCameraMountedSettingsEntityImpl()
                                    .getMountedRotationItemImpl()
                                    .getMarkfieldListener());
            machine.getGatePresettingEnabledListenable().removeListener(
                    propertiesEntity.getCylinderEntityImpl()
                            .getGatePresettingItemImpl()
                            .getGatePresettingEnabledListener());

            ReferenceMarkSideActivatableDelegate
                    referenceMarkSideActivatableDelegate = printUnitFacade
                            .getPrintUnitEntityImpl().getChannelSideEntityImpl()
                            .getRegisterControlEntityImpl()
                            .getReferenceMarkSideActivatableDelegate();

            markAssignment
                    .getReferenceMarkAssignment()
                    .getFixReferenceMarksListenable(printUnitFacade)
                    .removeListener(
                            referenceMarkSideActivatableDelegate
                                    .getFixReferenceMarksListener());
            markAssignment
                    .getReferenceMarkAssignment()
                    .getSequentialReferenceMarksListenable(printUnitFacade)
                    .removeListener(
                            referenceMarkSideActivatableDelegate
                                    .getSeqReferenceMarksListener());
        }

        // Disposed mark field first, then mark, because markfieldAssignment was built on
        // markAssignment's measured and reference assignments.
        markfieldAssignment.dispose();
        markAssignment.dispose();

        jobFacade = newJobFacade;
        jobAttributes.init(jobFacade);

        // Skipped on the first call because machineConfigurationFacade has not been initialized
        // yet.
        if (!firstTimeInit) {
            machineConfigurationFacade.deInit();
        }
        // Machine properties and the mark field container only need the job and settings, so they
        // are set up before the print units.
        machineConfigurationFacade.init(
                jobFacade.getJob().getGlobalProperties(), machine);
        markenfeldContainerFacade.init(jobFacade.getJob(), amrSettings,
                measurementTwoDimensionalArea);
        // Runs before the model glue, markAssignment and the listener loop, which all read the
        // print units this container provides.
        printUnitContainerFacade
                .init(configurationFacade,
                        controlParameterFacade,
                        jobFacade,
                        machine,
                        sensorDelegateRepository,
                        newServiceFacade,
                        newServiceExtendedFacade,
                        machineOptionsFacade
                                .hasAnyComponentImpressionsRatioEnabled(),
                        machineOptionsFacade, materialsFacade);
        // Reconnects the model to the global configuration and the new job; ModelGlue was built
        // with printUnitContainerFacade, so this must follow its init.
        modelGlue.ensureModelIsGluedToBusinessAndJob(
                configurationFacade.getGlobalConfiguration(), jobFacade);

        // The averaging-of-multiple-dot-marks setting is read from the machine at this moment and
        // passed in along with the job's print units and the sensors.
        markAssignment
                .init(jobFacade.getJob().getPrintUnit(),
                        sensorDelegateRepository,
                        machine.getAveragingOfMultipleDotMarksEnabledListenable()
                                .readAdmitNullValue());
        // Follows markAssignment.init because markfieldAssignment was constructed on
        // markAssignment's measured and reference assignments.
        markfieldAssignment.init(printUnitContainerFacade
                .getAllPrintUnitInstances());

        // Wires each print unit entity to the freshly initialized assignments. Mark field changes
        // for that unit reach the seq-measurement, measuring-method and mounted-rotation items.
        // The machine's gate presetting flag reaches the cylinder's gate presetting item. Fixed
        // and sequential reference mark changes reach the register control's reference mark side
        // delegate.
        for (PrintUnitFacade printUnitFacade : printUnitContainerFacade
                .getAllPrintUnitFacades()) {
            PrintUnitEntityImpl printUnitEntity = printUnitFacade
                    .getPrintUnitEntityImpl();
            PrintUnitPropertiesEntityImpl propertiesEntity = printUnitEntity
                    .getPropertiesEntityImpl();
            markfieldAssignment
                    .getPartialMarkFieldListenable(printUnitFacade)
                    .addListener(
                            printUnitEntity.getSeqMeasurementSupportedItemImpl()
                                    .getMarkfieldChangedListener());
            markfieldAssignment
                    .getPartialMarkFieldListenable(printUnitFacade)
                    .addListener(
                            printUnitEntity.getMeasurementEntityImpl()
                                    .getMeasuringMethodItemImpl()
                                    .getMarkfieldChangedListener());
            markfieldAssignment
                    .getPartialMarkFieldListenable(printUnitFacade)
                    .addListener(
                            propertiesEntity
                                    .getCameraMountedSettingsEntityImpl()
                                    .getMountedRotationItemImpl()
                                    .getMarkfieldListener());
            machine.getGatePresettingEnabledListenable().addListener(
                    propertiesEntity.getCylinderEntityImpl()
                            .getGatePresettingItemImpl()
                            .getGatePresettingEnabledListener());

            ReferenceMarkSideActivatableDelegate
                    referenceMarkSideActivatableDelegate = printUnitFacade
                            .getPrintUnitEntityImpl().getChannelSideEntityImpl()
                            .getRegisterControlEntityImpl()
                            .getReferenceMarkSideActivatableDelegate();

            markAssignment
                    .getReferenceMarkAssignment()
                    .getFixReferenceMarksListenable(printUnitFacade)
                    .addListener(
                            referenceMarkSideActivatableDelegate
                                    .getFixReferenceMarksListener());
            markAssignment
                    .getReferenceMarkAssignment()
                    .getSequentialReferenceMarksListenable(printUnitFacade)
                    .addListener(
                            referenceMarkSideActivatableDelegate
                                    .getSeqReferenceMarksListener());
        }

        // Re-adds jobAttributes as a child entity, since the base dispose ran at the start of
        // init.
        super.addEntity(jobAttributes);

        // Initialisierung ist beendet
        for (PrintUnitFacade printUnitFacade : printUnitContainerFacade
                .getAllPrintUnitFacades()) {
            // Called only after every listener of every print unit is attached.
            printUnitFacade.getPrintUnitEntityImpl().onInitializingEnd();
        }
        // Cleared before INIT is fired, so any init triggered from an INIT subscriber already
        // takes the deInit path.
        firstTimeInit = false;

        // Last step, so INIT always means the new job's context is complete.
        updateJobContextProperty.getChangeable()
                .change(JobContextUpdate.INIT);
    }

    /**
     * Detaches the mark field and gate presetting listeners for each print unit. It then disposes
     * the glue, both assignments, the machine properties and the print unit container, and last
     * the base entity.
     */
    @Override
    public void dispose() {
        logger.debug("start dispose");
        for (PrintUnitFacade printUnitFacade : printUnitContainerFacade
                .getAllPrintUnitFacades()) {
            PrintUnitEntityImpl printUnitEntity = printUnitFacade
                    .getPrintUnitEntityImpl();
            PrintUnitPropertiesEntityImpl propertiesEntity = printUnitEntity
                    .getPropertiesEntityImpl();
            markfieldAssignment
                    .getPartialMarkFieldListenable(printUnitFacade)
                    .removeListener(
                            printUnitEntity.getSeqMeasurementSupportedItemImpl()
                                    .getMarkfieldChangedListener());
            markfieldAssignment
                    .getPartialMarkFieldListenable(printUnitFacade)
                    .removeListener(
                            printUnitEntity.getMeasurementEntityImpl()
                                    .getMeasuringMethodItemImpl()
                                    .getMarkfieldChangedListener());
            markfieldAssignment
                    .getPartialMarkFieldListenable(printUnitFacade)
                    .removeListener(
                            propertiesEntity
                                    .getCameraMountedSettingsEntityImpl()
                                    .getMountedRotationItemImpl()
                                    .getMarkfieldListener());
            machine.getGatePresettingEnabledListenable().removeListener(
                    propertiesEntity.getCylinderEntityImpl()
                            .getGatePresettingItemImpl()
                            .getGatePresettingEnabledListener());
        }
        modelGlue.dispose();
        markfieldAssignment.dispose();
        markAssignment.dispose();
        // Disposed only once init has run at least once, matching the deInit guard in init.
        if (!firstTimeInit) {
            machineConfigurationFacade.dispose();
        }
        printUnitContainerFacade.dispose();
        super.dispose();
    }

    /**
     * Notifies the machine properties and the mark field container of changed business data;
     * unlike init, nothing is torn down or rewired.
     */
    void propagateJobChangedEventToFacades() {
        machineConfigurationFacade.fireBusinessDataChanged();
        markenfeldContainerFacade.fireBusinessDataChanged();
    }

    /**
     * Reports the enabled flag, which the constructor sets to TRUE.
     */
    @Override
    public Listenable<Boolean> getContextEnabledListenable() {
        return contextEnabledPropertyManager.getListenable();
    }

    @Override
    public Listenable<JobContextUpdate> getUpdateJobContextListenable() {
        return updateJobContextProperty.getListenable();
    }
}
