/*
 * JobContext builds the object graph for one job once, in its constructor, and rebinds it to a new
 * job on each call to init. The graph holds mark field and print unit containers, mark and mark
 * field assignments, machine properties, job attributes and a model administration. init unhooks
 * the listeners of the previous job, initializes the parts in dependency order, hooks the
 * listeners up again and then announces INIT. A length-side register control adjustment property
 * is shared with the print unit container, and entity change notifications are relayed outward
 * through a Boolean property.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.common.item.impl.entity.EntityImpl;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.job.api.JobAttributes;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.attributes.JobAttributesImpl;
import de.melvelor.register.job.business.JobChangedEvent;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.job.jobmachineunits.JobMachinePropertiesImpl;
import de.melvelor.register.job.jobmachineunits.PrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.PrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.directions.ReferenceMarkSideActiviableImpl;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.jobmarkfields.JobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.MarkAssignment;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.job.markfieldassignment.api.MarkfieldAssignment;
import de.melvelor.register.job.markfieldassignment.impl.MarkfieldAssignmentImpl;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.modeladministration.edit.EditorAccess;
import de.melvelor.register.modeladministration.impl.Administration;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;
import de.melvelor.register.modelimplementation.ModelFactory;

import org.apache.log4j.Logger;

/**
 * JobContext hält Referenzen auf alle Objekte, die zu einem Job gehören.
 */
public class JobContext extends EntityImpl implements IJobContext {

    private static final Logger logger = Logger.getLogger(JobContext.class);

    /**
     * Exposed both as ModelElementAccess and as EditorAccess, and passed three times to ModelGlue,
     * so the model, the editor and the glue all work on one administration.
     */
    private final Administration modelAdministration;
    private final JobMarkFieldContainerFacade markenfeldContainerFacade;
    private final PrintUnitContainerFacade printUnitContainerFacade;
    private final MarkAssignment markAssignment;
    private final MarkfieldAssignmentImpl markfieldAssignment;
    private final ReferenceMarkSideActiviableImpl referenceMarkSideActivatable;
    private final JobMachinePropertiesImpl machineConfigurationFacade;
    private final JobAttributesImpl jobAttributes;
    private JobFacade jobFacade;
    /**
     * Read by setRegisterControlAdjustmentStrategy when it builds a new adjustment, so a strategy
     * set later uses the flag from the most recent init.
     */
    private boolean isAdjustLengthSideControlAutomatically;

    private final ModelGlue modelGlue;

    /**
     * Set to TRUE in the constructor and not changed anywhere else in this class.
     */
    private final DefaultPropertyManager<Boolean> contextEnabledPropertyManager;

    public enum JobContextUpdate {
        DISPOSE, INIT
    }

    ;

    /**
     * Fires DISPOSE at the start of init and INIT at its end, so listeners can drop state from the
     * old job and rebuild it for the new one.
     */
    private final DefaultPropertyManager<JobContextUpdate> updateJobContextProperty;
    /**
     * Holds the current length-side adjustment and is null until a strategy is first set; init
     * passes its listenable to the print unit container.
     */
    private DefaultPropertyManager<LengthSideRegisterControlAdjustment> lengthSideRegisterControlAdjustmentPropertyManager;
    /**
     * One-step undo slot that keeps only the value before the most recent
     * setRegisterControlAdjustmentStrategy call.
     */
    private LengthSideRegisterControlAdjustment oldLengthSideRegisterControlAdjustment;
    /**
     * Stays true until the first init completes; deInit in init and dispose in dispose are only
     * called on the machine properties after that.
     */
    private boolean firstTimeInit;

    JobContext() {
        super("Job.Context");

        // Modell Objekte
        modelAdministration = new Administration();

        markenfeldContainerFacade = new JobMarkFieldContainerFacade();

        printUnitContainerFacade = new PrintUnitContainerFacade();

        // Built from both containers, so it must come after them.
        markAssignment = new MarkAssignment(printUnitContainerFacade, markenfeldContainerFacade);

        // Takes sub-assignments of markAssignment, as does referenceMarkSideActivatable below, so
        // markAssignment must exist first.
        markfieldAssignment = new MarkfieldAssignmentImpl(markAssignment.getMeasuredMarkAssignment(),
                markAssignment.getReferenceMarkAssignment());

        referenceMarkSideActivatable = new ReferenceMarkSideActiviableImpl(markAssignment.getReferenceMarkAssignment());

        machineConfigurationFacade = new JobMachinePropertiesImpl();

        jobAttributes = new JobAttributesImpl();

        // Model elements are registered before ModelGlue is built over the same administration.
        ModelFactory.createAndRegisterModelElements(modelAdministration);

        modelGlue = new ModelGlue(modelAdministration, modelAdministration, modelAdministration, printUnitContainerFacade);

        contextEnabledPropertyManager = new DefaultPropertyManager<Boolean>(PreparationJobContextImpl.class.getSimpleName());
        contextEnabledPropertyManager.getChangeable().change(Boolean.TRUE);

        updateJobContextProperty = new DefaultPropertyManager<>(PreparationJobContextImpl.class.getSimpleName() + "-updateJobContextProperty");
        lengthSideRegisterControlAdjustmentPropertyManager = new DefaultPropertyManager("LengthSideRegisterControlAdjustment");
        firstTimeInit = true;
    }

    @Override
    public IPrintUnitContainerFacade getPrintUnitContainerFacade() {
        return printUnitContainerFacade;
    }

    @Override
    public PrintedMarksAssignment getPrintedMarksAssignment() {
        return this.markAssignment.getPrintedMarksAssignment();
    }

    @Override
    public MeasuredMarksAssignment getMeasuredMarkAssignment() {
        return this.markAssignment.getMeasuredMarkAssignment();
    }

    @Override
    public ReferenceMarkAssignment getReferenceMarkAssignment() {
        return this.markAssignment.getReferenceMarkAssignment();
    }

    @Override
    public MarkfieldAssignment getMarkfieldAssignment() {
        return this.markfieldAssignment;
    }

    @Override
    public JobFacade getJobFacade() {
        return jobFacade;
    }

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
        return this.machineConfigurationFacade;
    }

    @Override
    public JobAttributes getJobAttributes() {
        return jobAttributes;
    }

    @Override
    public EditorAccess getEditorAccess() {
        return modelAdministration;
    }

    /**
     * Relays entity-changed notifications of this context to outside listeners through
     * jobFacadeChangedListener.
     */
    DefaultPropertyManager<Boolean> jobFacadeChanged = new DefaultPropertyManager<>("");

    @Override
    public Listenable<Boolean> getJobFacadeChangedListenable() {
        return jobFacadeChanged.getListenable();
    }

    /**
     * Passes each received Boolean on unchanged; it is added at the end of init and removed in
     * dispose.
     */
    private final Listenable.Listener<Boolean> jobFacadeChangedListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean property) {
            jobFacadeChanged.getChangeable().change(property);
        }
    };

    /**
     * Initialisiert den Kontext für den übergebenen Job neu.
     *
     * @param newJobFacade             Job für den Kontext.
     * @param configurationFacade
     * @param controlParameterFacade
     * @param machine
     * @param jobContextSensors
     * @param measurementTwoDimensionalArea
     * @throws Exception
     */
    void init(JobFacade newJobFacade, IConfigurationFacade configurationFacade, IControlParameterFacade controlParameterFacade,
              IMachineOptionsFacade machineOptionsFacade, AmrSettings amrSettings, Machine machine,
              JobContextSensors jobContextSensors, MeasurementArea measurementTwoDimensionalArea,
              boolean adjustLengthSideControlAutomatically) throws MelvelorBusinessException, Exception {

        logger.debug("start init");

        // The old glue is detached here; ensureModelIsGluedToBusinessAndJob below connects the
        // model to the new job.
        modelGlue.disconnect();
        super.dispose();
        // Must be set before the default strategy below is created, because
        // setRegisterControlAdjustmentStrategy reads this flag.
        this.isAdjustLengthSideControlAutomatically = adjustLengthSideControlAutomatically;

        // The lenient default is applied only while no adjustment exists yet; later inits keep
        // whatever strategy is current.
        if (lengthSideRegisterControlAdjustmentPropertyManager.getListenable().readAdmitNullValue() == null) {
            setRegisterControlAdjustmentStrategy(LengthSideRegisterControlAdjustment.AdjustmentStrategy.ADJUST_LENIENT);
        }

        // DISPOSE is announced before the old listeners are removed and the assignments are
        // disposed.
        this.updateJobContextProperty.getChangeable().change(JobContextUpdate.DISPOSE);

        // These are the print unit facades of the previous job, since the container is
        // re-initialized only further down.
        for (PrintUnitFacade printUnitFacade : printUnitContainerFacade.getAllPrintUnitFacades()) {
            markfieldAssignment.getPartialMarkFieldListenable(printUnitFacade).removeListener(
                    printUnitFacade.getMeasuringMethodPropertyImpl().getMarkfieldChangedListener());
        }

        printUnitContainerFacade.getActivationController().getActivationChangedListenable()
                .removeListener(markAssignment.getActivationChangedListener());

        markfieldAssignment.dispose();
        markAssignment.dispose();

        // From here on the new job is bound, with attributes and machine properties before the
        // containers that read from them.
        jobFacade = newJobFacade;

        jobAttributes.init(this.jobFacade);

        // On re-init the machine properties of the previous job are de-initialized first
        if (!firstTimeInit) {
            machineConfigurationFacade.deInit();
        }

        machineConfigurationFacade.init(jobFacade.getJob().getGlobalProperties(), machine);

        // Both containers are initialized before markAssignment.init, because markAssignment was
        // built on them.
        markenfeldContainerFacade.init(jobFacade.getJob(), amrSettings, measurementTwoDimensionalArea);

        // The listenable is passed, not the current value, so later strategy changes still reach
        // the print units.
        printUnitContainerFacade.init(configurationFacade, controlParameterFacade, jobFacade, machine,
                jobContextSensors, lengthSideRegisterControlAdjustmentPropertyManager.getListenable(),
                machineOptionsFacade.hasAnyComponentImpressionsRatioEnabled(), referenceMarkSideActivatable);


        this.modelGlue
                .ensureModelIsGluedToBusinessAndJob(configurationFacade.getGlobalConfiguration(), this.jobFacade);

        // The averaging flag is read once here; later changes of the machine's listenable are not
        // picked up by this call.
        markAssignment.init(this.jobFacade.getJob().getPrintUnit(), jobContextSensors,
                machine.getAveragingOfMultipleDotMarksEnabledListenable().readAdmitNullValue());

        // Re-registered only after markAssignment has been initialized for the new job.
        printUnitContainerFacade.getActivationController().getActivationChangedListenable()
                .addListener(markAssignment.getActivationChangedListener());

        markfieldAssignment.init(printUnitContainerFacade.getAllPrintUnitInstances());

        // Hooks each new print unit's measuring method to its partial mark field listenable,
        // mirroring the removal at the top.
        for (PrintUnitFacade printUnitFacade : printUnitContainerFacade.getAllPrintUnitFacades()) {
            markfieldAssignment.getPartialMarkFieldListenable(printUnitFacade).addListener(
                    printUnitFacade.getMeasuringMethodPropertyImpl().getMarkfieldChangedListener());
        }
        // Cleared before INIT fires, so a following init or dispose treats the machine properties
        // as initialized.
        firstTimeInit = false;
        this.updateJobContextProperty.getChangeable().change(JobContextUpdate.INIT);

        // Job attributes are added as a child entity on each init, after INIT has been announced.
        super.addEntity(jobAttributes);

        super.getEntityChangedListenable().addListener(jobFacadeChangedListener);
    }

    @Override
    public void dispose() {
        logger.debug("start dispose");
        // Unhooks each print unit's mark field listener before the glue and the containers are
        // disposed.
        for (PrintUnitFacade printUnitFacade : printUnitContainerFacade.getAllPrintUnitFacades()) {
            markfieldAssignment.getPartialMarkFieldListenable(printUnitFacade).removeListener(
                    printUnitFacade.getMeasuringMethodPropertyImpl().getMarkfieldChangedListener());

            printUnitContainerFacade.getActivationController().getActivationChangedListenable()
                    .removeListener(markAssignment.getActivationChangedListener());
        }


        // Teardown runs in this order: glue, print unit container, mark field assignment, mark
        // assignment, then machine properties.
        modelGlue.dispose();

        printUnitContainerFacade.getActivationController().getActivationChangedListenable()
                .removeListener(markAssignment.getActivationChangedListener());
        printUnitContainerFacade.dispose();
        markfieldAssignment.dispose();
        markAssignment.dispose();
        // Machine properties are disposed only if at least one init has completed.
        if (!firstTimeInit) {
            machineConfigurationFacade.dispose();
        }

        super.getEntityChangedListenable().removeListener(jobFacadeChangedListener);
        super.dispose();
    }

    /**
     * Fans a job change out to machine properties, print units and mark fields in that order; the
     * mark assignments are not notified here.
     */
    void propagateJobChangedEventToFacades(JobChangedEvent event) {
        machineConfigurationFacade.fireBusinessDataChanged(event);
        printUnitContainerFacade.fireBusinessDataChanged(event);
        markenfeldContainerFacade.fireBusinessDataChanged(event);
    }

    @Override
    public void setRegisterControlAdjustmentStrategy(LengthSideRegisterControlAdjustment.AdjustmentStrategy strategy) {

        // The current value is saved before the factory call, so it is replaced even when creation
        // fails. For example, set A, then set B, then restore yields A; a second restore yields A
        // again.
        this.oldLengthSideRegisterControlAdjustment = lengthSideRegisterControlAdjustmentPropertyManager.getListenable()
                .readAdmitNullValue();

        try {
            LengthSideRegisterControlAdjustment lengthSideRegisterControlAdjustment =
                    RegisterControlAdjustmentStrategyFactory.createLengthSideRegisterControlAdjustment(strategy,
                            isAdjustLengthSideControlAutomatically);
            lengthSideRegisterControlAdjustmentPropertyManager.getChangeable()
                    .change(lengthSideRegisterControlAdjustment);
        } catch (Exception e) {
            // On failure the error is logged and the property keeps its previous value.
            logger.error("", e);
        }
    }

    @Override
    public void restoreRegisterControlAdjustmentStrategy() {
        // Called before a second strategy was ever set, this writes the saved value, which is null
        // if the property was empty when the first strategy was set.
        lengthSideRegisterControlAdjustmentPropertyManager.getChangeable().change(
                oldLengthSideRegisterControlAdjustment);
    }

    @Override
    public Listenable<Boolean> getContextEnabledListenable() {
        return contextEnabledPropertyManager.getListenable();
    }

    @Override
    public Listenable<JobContextUpdate> getUpdateJobContextListenable() {
        return updateJobContextProperty.getListenable();
    }

}
