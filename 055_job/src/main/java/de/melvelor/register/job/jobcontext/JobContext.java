/*
 * Bundles the per-job facades (attributes, machine properties, print units, mark fields) around
 * one model administration and keeps them pointed at the current job. The constructor builds the
 * object graph once. init binds it to a job and may be called again for another job, in which case
 * the machine properties are de-initialised first. dispose tears the graph down. The length-side
 * register control adjustment is held in a property whose listenable is handed to the print unit
 * facade, so the print units can observe strategy changes without a re-init. Job change events are
 * fanned out to all four facades.
 */
package de.melvelor.register.job.jobcontext;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.partialmarkfield.impl.AmrSettings;
import de.melvelor.register.domain.partialmarkfield.impl.MeasurementTwoDimensionalArea;
import de.melvelor.register.job.api.JobAttributes;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.attributes.JobAttributesImpl;
import de.melvelor.register.job.business.JobChangedEvent;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.job.jobmachineunits.JobMachinePropertiesImpl;
import de.melvelor.register.job.jobmachineunits.PrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.properties.JobPrintUnitProperties;
import de.melvelor.register.job.jobmarkfields.IMarkenfeldContainerFacade;
import de.melvelor.register.job.jobmarkfields.MarkenfeldContainerFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.modeladministration.edit.EditorAccess;
import de.melvelor.register.modeladministration.impl.Administration;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;
import de.melvelor.register.modelimplementation.ModelFactory;

import org.apache.log4j.Logger;

/**
 * Job context - main receptacle for the generated objects with job/model-relevant references. To be used e.g. when
 * editing/creating a job or when manufacturing one. Package private class, created via {@link JobContextFactory}.
 */
class JobContext implements IJobContext {
    private static final Logger logger = Logger.getLogger(JobContext.class);
    private final Administration modelAdministration;
    private final MarkenfeldContainerFacade markenfeldContainerFacade;
    private final PrintUnitContainerFacade printUnitContainerFacade;
    private final JobMachinePropertiesImpl machineConfigurationFacade;
    private final JobAttributesImpl jobAttributes;
    private final ModelGlue modelGlue;
    private JobFacade jobFacade;
    /**
     * Passed to the strategy factory on every strategy change; it is set by init, so a strategy
     * created before any init uses false.
     */
    private boolean isAdjustLengthSideControlAutomatically;
    private final DefaultPropertyManager<Boolean> contextEnabledPropertyManager;
    /**
     * Starts empty (null); init relies on that to install the lenient default only once, so a
     * strategy chosen earlier survives re-initialisation for another job.
     */
    private DefaultPropertyManager<LengthSideRegisterControlAdjustment> lengthSideRegisterControlAdjustmentPropertyManager;
    /**
     * Single-level undo slot: holds the value the property had just before the last strategy
     * change, which may be null.
     */
    private LengthSideRegisterControlAdjustment oldLengthSideRegisterControlAdjustment;
    /**
     * True until the first init has run to its end; deInit and dispose of the machine properties
     * are only called once it is false.
     */
    private boolean firstTimeInit;
    private JobPrintUnitProperties jobPrintUnitProperties;

    JobContext() {
        modelAdministration = new Administration();
        markenfeldContainerFacade = new MarkenfeldContainerFacade();
        printUnitContainerFacade = new PrintUnitContainerFacade(markenfeldContainerFacade);
        machineConfigurationFacade = new JobMachinePropertiesImpl();
        jobAttributes = new JobAttributesImpl();
        // Registers the model elements into the administration before ModelGlue is built on top of
        // it.
        ModelFactory.createAndRegisterModelElements(modelAdministration);
        // GUI Model "glue" preparation
        modelGlue = new ModelGlue(modelAdministration, modelAdministration, modelAdministration, printUnitContainerFacade);
        // Completes the mutual link: the print unit facade was built with the mark field facade,
        // and the mark field facade gets the print unit facade back here.
        markenfeldContainerFacade.setPrintUnitContainerFacade(printUnitContainerFacade);
        contextEnabledPropertyManager = new DefaultPropertyManager<Boolean>(PreparationJobContextImpl.class.getSimpleName());
        // A context is enabled from the start; nothing in this class changes it later.
        contextEnabledPropertyManager.getChangeable().change(true);
        lengthSideRegisterControlAdjustmentPropertyManager = new DefaultPropertyManager<LengthSideRegisterControlAdjustment>(
                "LengthSideRegisterControlAdjustment");
        firstTimeInit = true;
    }

    @Override
    public IPrintUnitContainerFacade getPrintUnitContainerFacade() {
        return printUnitContainerFacade;
    }

    @Override
    public JobFacade getJobFacade() {
        // Null until init has run.
        return jobFacade;
    }

    @Override
    public ModelElementAccess getModelElementAccess() {
        // Same Administration instance that getEditorAccess returns, seen through another
        // interface.
        return modelAdministration;
    }

    @Override
    public IMarkenfeldContainerFacade getMarkenfeldContainerFacade() {
        return markenfeldContainerFacade;
    }

    @Override
    public JobMachineProperties getJobMachineProperties() {
        return machineConfigurationFacade;
    }

    @Override
    public JobAttributes getJobAttributes() {
        return jobAttributes;
    }

    @Override
    public EditorAccess getEditorAccess() {
        return modelAdministration;
    }

    @Override
    public JobPrintUnitProperties getPrintUnitProperties() {
        return jobPrintUnitProperties;
    }

    void init(JobFacade newJobFacade, IConfigurationFacade configurationFacade, IControlParameterFacade controlParameterFacade,
            IMachineOptionsFacade machineOptionsFacade, AmrSettings amrSettings, Machine machine,
            JobContextSensors jobContextSensors, MeasurementTwoDimensionalArea measurementTwoDimensionalArea,
            boolean aIsAdjustLengthSideControlAutomatically) throws MelvelorBusinessException, Exception {
        // Stored first so that the default strategy created just below already uses the new flag.
        isAdjustLengthSideControlAutomatically = aIsAdjustLengthSideControlAutomatically;
        // The lenient default is installed only while the property is null, i.e. on the first init
        // or after a restore back to null; later inits keep the current strategy.
        if (lengthSideRegisterControlAdjustmentPropertyManager.getListenable().readAdmitNullValue() == null) {
            setRegisterControlAdjustmentStrategy(LengthSideRegisterControlAdjustment.AdjustmentStrategy.ADJUST_LENIENT);
        }
        jobFacade = newJobFacade;
        jobAttributes.init(jobFacade);
        // On re-init, the machine properties are released from the previous job before being bound
        // to the new job's global properties.
        if (!firstTimeInit) {
            machineConfigurationFacade.deInit();
        }
        machineConfigurationFacade.init(jobFacade.getJob().getGlobalProperties(), machine);
        markenfeldContainerFacade.init(jobFacade, amrSettings, measurementTwoDimensionalArea);
        // The print units receive the listenable itself rather than its current value, so they can
        // follow later calls to setRegisterControlAdjustmentStrategy.
        printUnitContainerFacade.init(configurationFacade, controlParameterFacade, jobFacade, machine, jobContextSensors,
                lengthSideRegisterControlAdjustmentPropertyManager.getListenable(),
                machineOptionsFacade.hasAnyComponentImpressionsRatioEnabled());
        // Glued last, after every facade already holds the new job.
        modelGlue.ensureModelIsGluedToBusinessAndJob(configurationFacade.getGlobalConfiguration(), jobFacade);
        // Cleared only after every step above returned normally; if one throws, the context still
        // counts as never initialised.
        firstTimeInit = false;
    }

    @Override
    public void dispose() {
        // Model glue and print units are always disposed; the machine properties only if an init
        // has completed.
        modelGlue.dispose();
        printUnitContainerFacade.dispose();
        if (!firstTimeInit) {
            machineConfigurationFacade.dispose();
        }
    }

    /**
     * Forwards one event to the four facades in a fixed order: attributes, machine properties,
     * print units, mark fields.
     */
    void propagateJobChangedEventToFacades(JobChangedEvent event) {
        this.jobAttributes.fireBusinessDataChanged(event);
        this.machineConfigurationFacade.fireBusinessDataChanged(event);
        this.printUnitContainerFacade.fireBusinessDataChanged(event);
        this.markenfeldContainerFacade.fireBusinessDataChanged(event);
    }

    @Override
    public void setRegisterControlAdjustmentStrategy(LengthSideRegisterControlAdjustment.AdjustmentStrategy strategy) {
        // Remembers the current value before replacing it; the slot is overwritten even if
        // creating the new adjustment fails below.
        oldLengthSideRegisterControlAdjustment = lengthSideRegisterControlAdjustmentPropertyManager.getListenable()
                .readAdmitNullValue();
        try {
            LengthSideRegisterControlAdjustment lengthSideRegisterControlAdjustment = RegisterControlAdjustmentStrategyFactory
                    .createLengthSideRegisterControlAdjustment(strategy, isAdjustLengthSideControlAutomatically);
            lengthSideRegisterControlAdjustmentPropertyManager.getChangeable().change(lengthSideRegisterControlAdjustment);
        } catch (Exception exception) {
            // A failing factory call is only logged: the property keeps its previous value and the
            // caller gets no exception.
            logger.error("", exception);
        }
    }

    @Override
    public void restoreRegisterControlAdjustmentStrategy() {
        // One-level undo. Example: the first init installs lenient (old becomes null), then
        // strategy X is set (old becomes lenient); restore sets lenient again, and a second
        // restore sets lenient once more. Restoring straight after the first init sets the
        // property to null.
        lengthSideRegisterControlAdjustmentPropertyManager.getChangeable().change(oldLengthSideRegisterControlAdjustment);
    }

    @Override
    public Listenable<Boolean> getContextEnabledListenable() {
        return contextEnabledPropertyManager.getListenable();
    }
}
