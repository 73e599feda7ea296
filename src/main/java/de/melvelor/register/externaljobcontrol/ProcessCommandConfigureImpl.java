/*
 * Gathers a job's configuration from its print units and machine properties, sends it to the
 * external job control and turns the reply into a boolean. The caller must call setParameter
 * first, because configure reads the four stored collaborators and does no null checks. configure
 * builds a JobCommandConfigureStructure from the job name, format size, creaser size and two
 * per-unit lists, then passes it to JobCommandConfigure. Each failing reply or
 * ExternalJobControlExeception publishes an error message through the MessageProducer before false
 * is returned.
 */
package de.melvelor.register.externaljobcontrol;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.api.JobCommandConfigure;
import de.melvelor.register.driver.externaljobcontrol.api.JobCommandConfigureStructure;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.job.api.JobAttributesEntity;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The instance is stateful: configure depends on the fields last set by setParameter, so both
 * calls must use the same instance.
 */
class ProcessCommandConfigureImpl implements ProcessCommandConfigure {
    
    private static final Logger logger = Logger.getLogger(ProcessCommandConfigureImpl.class);
    
    /**
     * Receives the built structure and returns the result that configure maps to a boolean.
     */
    private JobCommandConfigure jobCommandConfigure;
    /**
     * Together with messageProducer, builds and publishes the user-facing errors for every failing
     * path.
     */
    private MessageBuilder messageBuilder;
    private MessageProducer messageProducer;
    /**
     * Only read to size the two per-unit lists.
     */
    private MachineUnitRepository machineUnitRepository;
    
    /**
     * Must be called before configure, which uses all four values.
     */
    void setParameter(JobCommandConfigure newJobCommandConfigure, MachineUnitRepository newMachineUnitRepository, MessageBuilder newMessageBuilder, MessageProducer newMessageProducer) {
        jobCommandConfigure = newJobCommandConfigure;
        machineUnitRepository = newMachineUnitRepository;
        messageBuilder = newMessageBuilder;
        messageProducer = newMessageProducer;
    }
    
    @Override
    public boolean configure(JobAttributesEntity runningJobFacade, JobMachineProperties machineFacade, ModelElementAccess modelElementAccess, IPrintUnitContainerFacade printUnitsContainerFacade) {
        // Every switch branch and the catch block assign this value, so it is always set before
        // the return.
        boolean ok;
        IPrintUnitFacade masterUnit = printUnitsContainerFacade.getFixColourPrintUnitFacade();
        // The format size is taken from the fix colour print unit.
        FormatSizeMetricUnits formatSize = modelElementAccess.getInstanceAccessForModelElement(FormatSizeMetricUnits.class).getInstanceByKey(masterUnit).getValue();
        // Passed to the structure as read, with no conversion or check.
        long creaserFormatSizeMicrometer = machineFacade.getCreaserFormatMicrometer();
        // The maximum unit count is only the initial capacity; the list starts empty.
        List<Long> presetAngles = new ArrayList<Long>(machineUnitRepository.getMaximumMachineUnitsListenable().readAdmitNullValue());
        for (IPrintUnitFacade printUnitFacade : printUnitsContainerFacade.getAllPrintUnitInstances()) {
            // add(index, value) needs index <= size, so the units must arrive in ascending index
            // order without gaps, or an IndexOutOfBoundsException is thrown.
            presetAngles.add(printUnitFacade.getIndex(), printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getPresetAngleItem().getValueListenable().readAdmitNullValue());
        }
        // Built the same way as the angle list, so both lists line up by unit index.
        List<Long> presetPositions = new ArrayList<Long>(machineUnitRepository.getMaximumMachineUnitsListenable().readAdmitNullValue());
        for (IPrintUnitFacade printUnitFacade : printUnitsContainerFacade.getAllPrintUnitInstances()) {
            // This loop has the same ordering rule as the angle loop. For units with indices 0, 1
            // and 2, both lists end up three long, and position i in each list belongs to unit i.
            presetPositions.add(printUnitFacade.getIndex(), printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getTraversebarEntity().getPresetPositionItem().getValueListenable().readAdmitNullValue());
        }
        // The constructor arguments are, in order: job name, format size in micrometers, creaser
        // size, angles and positions. The name may be null, since readAdmitNullValue is used.
        JobCommandConfigureStructure jobCommandConfigureStructure = new JobCommandConfigureStructure(
                runningJobFacade.getNameProperty().getValueListenable().readAdmitNullValue(),
                formatSize.getSizeMicrometers(), 
                creaserFormatSizeMicrometer, 
                presetAngles, 
                presetPositions
        );
        try {
            // Only ExternalJobControlExeception is caught below; any other exception from this
            // call reaches the caller, and no message is published.
            JobCommandConfigure.JobCommandConfigureResult jobCommandResultConfigure = jobCommandConfigure.configure(jobCommandConfigureStructure);
            logger.debug("Result of external job configuring " + jobCommandResultConfigure);
            switch (jobCommandResultConfigure) {
                case SUCCESS:
                    ok = true;
                    break;
                // These three results produce a message carrying the result name.
                case FORMAT_NOT_ALLOWED:
                case FORMAT_LOCKED:
                case FORMAT_NOT_CALCULATED:
                    // toString on the enum constant gives its name, such as "FORMAT_LOCKED", which
                    // becomes the detail text.
                    Message message = messageBuilder.buildErrorMessageConfigure(jobCommandResultConfigure.toString());
                    messageProducer.addMessage(message);
                    ok = false;
                    break;
                // Covers any other result value.
                default:
                    logger.error("Unknown value for JobCommandResultConfigure " + jobCommandResultConfigure);
                    // The no-argument builder is used here, so the message carries no result
                    // detail.
                    Message errorMessage = messageBuilder.buildErrorMessageConfigure();
                    messageProducer.addMessage(errorMessage);
                    ok = false;
                    break;
            }
        } catch (ExternalJobControlExeception exception) {
            // The stack trace is logged, and the message is built from the exception itself rather
            // than from a result name.
            logger.error(exception.getMessage(), exception);
            Message errorMessage = messageBuilder.buildErrorMessageConfigure(exception);
            messageProducer.addMessage(errorMessage);
            ok = false;
        }
        // true is returned only for SUCCESS. Every false return has already published one error
        // message.
        return ok;
    }
    
}
