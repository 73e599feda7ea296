/*
 * Switches which print units take part in a job, and which of them carries the fix colour, from an
 * UpdateJobParameter. update first turns off every participating unit, then turns on only the
 * units flagged in the parameter. activateMachineUnit sets a unit's participation and both of its
 * register controls together. When the flagged fix-colour unit is activated, the matching
 * FixColourPosition is selected. All changes happen between startCollectingContainerChanges and
 * propagateContainerChanges on the print unit container.
 */
package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.selectable.SelectionFacility;
import de.melvelor.loosecoupling.selectable.types.enumeration.EnumerationProvider;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.driver.externaljobcontrol.api.UpdateJobParameter;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Update job/register of a job.
 */
public class UpdateJobDelegate implements UpdateDelegate {

  private static final Logger logger = Logger.getLogger(UpdateJobDelegate.class.getPackage().getName());
  
  private final UpdateJobParameter updateJobParameter;
  private final MessageProducer messageProducer;
  private final MessageBuilder messageBuilder;

  /**
   * Constructor with parameters.
   * @param updateJobParameter
   * @param messageProducer
   * @param messageBuilder
   */
  public UpdateJobDelegate(
      UpdateJobParameter updateJobParameter,
      MessageProducer messageProducer,
      MessageBuilder messageBuilder) {

    this.updateJobParameter = updateJobParameter;
    this.messageProducer = messageProducer;
    this.messageBuilder = messageBuilder;
  }
  
  /**
   * Sets participation to the flag, and sets each register control, length and side, to the flag
   * only where that control is currently enabled. Deactivation therefore turns both controls off
   * whatever their enabled state.
   */
  private void activateMachineUnit(
      IPrintUnitFacade printUnitFacade,
      boolean activate) throws BusinessException {
    
    printUnitFacade.getPrintUnitEntity().getParticipationItem().setValue(activate);
    
    printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().
      getRegisterControlEntity().getIsActiveItem().setValue(
        activate && printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().
          getRegisterControlEntity().getIsActiveItem().getEnabledListenable().readAdmitNullValue());
    
    printUnitFacade.getPrintUnitEntity().getChannelSideEntity().
      getRegisterControlEntity().getIsActiveItem().setValue(
        activate && printUnitFacade.getPrintUnitEntity().getChannelSideEntity().
          getRegisterControlEntity().getIsActiveItem().getEnabledListenable().readAdmitNullValue());
  }

  @Override
  public void beforeUpdate() {
    
    // Posts an info message describing the requested job change; UpdateExecutor calls this before
    // it knows whether any job is in production.
    Message infoMessage = messageBuilder.buildMessageUpdateJob(updateJobParameter);
    messageProducer.addMessage(infoMessage);
  }

  /**
   * Update register.<br>
   */
  @Override
  public void update(IJobContext jobContext) throws BusinessException {
    
    // Opens a batch of container changes that the propagateContainerChanges call at the end
    // releases; a BusinessException thrown in between means that end call is never reached.
    jobContext.getPrintUnitContainerFacade().startCollectingContainerChanges();

    for(IPrintUnitFacade printUnitFacade : jobContext.getPrintUnitContainerFacade().getAllPrintUnitInstances()) {

      // Clearing every participating unit first means units not flagged in the parameter end up
      // inactive instead of keeping their previous state.
      if(printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().readAdmitNullValue()) {
      
        activateMachineUnit(printUnitFacade, false);
      }
    }
    
    for(IPrintUnitFacade printUnitFacade : jobContext.getPrintUnitContainerFacade().getAllPrintUnitInstances()) {
      
      // Unit indices are zero-based, so index 2 reads the flag stored for print unit 3.
      int printUnitIndex = printUnitFacade.getIndex();
      
      // active print units are numbered from one
      boolean activate = updateJobParameter.getActivePrintUnits().get(printUnitIndex + 1);
      
      // Units with a false flag need no call here, because the first loop already deactivated
      // them.
      if(activate) {

        activateMachineUnit(printUnitFacade, activate);

        logger.debug("machine unit with index" + printUnitIndex + " activated");
      
        // The fix colour print unit number is also one-based, so 3 matches index 2. It only takes
        // effect when that unit is flagged active in the same parameter.
        if(printUnitIndex == updateJobParameter.getFixColorPrintUnit() - 1) {

          ValueProvider<FixColourPosition> fixColourPositionInstance =
            ((ModelElementAccess)jobContext.getEditorAccess()).getInstanceAccessForModelElement(FixColourPosition.class).getUniqueInstance();
          
          SelectionFacility<FixColourPosition> fixColourPositionSelectionFacility =
            jobContext.getEditorAccess().getSelectionFacilityForModelElementInstance(fixColourPositionInstance);
          
          EnumerationProvider<FixColourPosition> fixColourPositionDomainProvider = 
            (EnumerationProvider)jobContext.getEditorAccess().getDomainProviderForModelElementInstance(fixColourPositionInstance);
          
          // Picks the first domain value whose machine position equals the one-based unit number;
          // if none matches, the current selection is left unchanged.
          for(FixColourPosition fixColourPosition : (Collection<FixColourPosition>)(Collection)fixColourPositionDomainProvider.getEnumerationListenable().readAdmitNullValue()) {
            
            if(fixColourPosition.getPositionInMachine() == updateJobParameter.getFixColorPrintUnit()) {
              
              fixColourPositionSelectionFacility.select(fixColourPosition);
              
              logger.debug("machine unit with index" + (updateJobParameter.getFixColorPrintUnit() - 1) + " set as fix colour print unit");
              
              break;
            }
          }
        }
      }
    }

    // Releases the collected participation, register-control and fix-colour changes together.
    jobContext.getPrintUnitContainerFacade().propagateContainerChanges();
  }
}
