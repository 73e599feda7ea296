/*
 * Applies a print unit selection from an external client to a job as an UpdateDelegate.
 * beforeUpdate posts an info message. update first deactivates every active print unit, then
 * activates each unit the parameter marks active. Activating or deactivating a unit also switches
 * its length and side register control. When the fix colour unit is among the activated units, the
 * matching FixColourPosition is selected. Container changes are collected and propagated together
 * at the end.
 */
package de.melvelor.register.externaljobcontrol.processlistener;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.loosecoupling.selectable.SelectionFacility;
import de.melvelor.loosecoupling.selectable.types.enumeration.EnumerationProvider;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.driver.externaljobcontrol.api.UpdateJobParameter;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.directions.RegisterControlConfiguration;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.Collection;

import org.apache.log4j.Logger;

public class UpdateJobDelegate implements UpdateDelegate {

  private static final Logger logger =
      Logger.getLogger(UpdateJobDelegate.class.getPackage().getName());

  private final UpdateJobParameter updateJobParameter;
  private final MessageProducer messageProducer;
  private final MessageBuilder messageBuilder;

  public UpdateJobDelegate(UpdateJobParameter updateJobParameter, MessageProducer messageProducer, MessageBuilder messageBuilder) {
    this.updateJobParameter = updateJobParameter;
    this.messageProducer = messageProducer;
    this.messageBuilder = messageBuilder;
  }
  
  /**
   * The unit's activation is set in the container's controller by its index. Length and side
   * register control become active only when activating and when the configuration reports it can
   * be activated; deactivating switches both off.
   */
  private void activateMachineUnit(IJobContext jobContext,IPrintUnitFacade printUnitFacade, boolean activate) {
	  jobContext.getPrintUnitContainerFacade().getActivationController().setActivation(printUnitFacade.getIndex(),
			  activate);    
	  RegisterControlConfiguration configurationLength = printUnitFacade.getConfigurationLength().getRegisterControlConfiguration();
	  configurationLength.setActive(activate && configurationLength.isActivateable() );
	  RegisterControlConfiguration configurationSide = printUnitFacade.getConfigurationSide().getRegisterControlConfiguration();
	  configurationSide.setActive(activate && configurationSide.isActivateable() );
  }

  @Override
  public void beforeUpdate() {
    Message infoMessage = messageBuilder.buildMessageUpdateJob(updateJobParameter);
    messageProducer.addMessage(infoMessage);
  }

  @Override
  public void update(IJobContext jobContext) {
    // Changes are collected from here until propagateContainerChanges, so both passes are
    // propagated in one step at the end.
    jobContext.getPrintUnitContainerFacade().startCollectingContainerChanges();
    // first deactivate all settings from job
    for (IPrintUnitFacade printUnitFacade : jobContext.getPrintUnitContainerFacade().getAllPrintUnitInstances()) {
      // Only active units need switching off; after this loop no unit is active before the
      // client's selection is applied.
      if(printUnitFacade.isActive()) {
    	  activateMachineUnit(jobContext, printUnitFacade, false);
      }
    }
    
    // then activate all machine units chosen by external job control client
    for (IPrintUnitFacade printUnitFacade : jobContext.getPrintUnitContainerFacade().getAllPrintUnitInstances()) {
      int printUnitIndex = printUnitFacade.getIndex();
      // Active units are keyed by one-based unit number, so index 0 reads entry 1. Each unit needs
      // an entry holding a Boolean, because the value is cast and unboxed.
      boolean activate = (Boolean) updateJobParameter.getActivePrintUnits().get(printUnitIndex + 1);
      // Units mapped to false stay off from the first pass.
      if (activate) {
        activateMachineUnit(jobContext, printUnitFacade, activate); 
        logger.debug("machine unit with index" + printUnitIndex + " activated");
        // activate fixColourPrintUnit
        if (printUnitIndex == updateJobParameter.getFixColorPrintUnit() - 1) {
            // set fixColorPosition
          	ValueProvider<FixColourPosition> fixColourPositionInstance =
	          	((ModelElementAccess) jobContext.getEditorAccess()).getInstanceAccessForModelElement(FixColourPosition.class).
	          	getUniqueInstance();
            // The fix colour unit number is also one-based: a value of 3 matches index 2, and only
            // if that unit was just activated.
            SelectionFacility<FixColourPosition> fixColourPositionSelectionFacility = 
            	jobContext.getEditorAccess().getSelectionFacilityForModelElementInstance(fixColourPositionInstance);
            EnumerationProvider<FixColourPosition> fixColourPositionDomainProvider = 
            	(EnumerationProvider<FixColourPosition>) jobContext.getEditorAccess().getDomainProviderForModelElementInstance(fixColourPositionInstance);
          // The domain's positions are scanned for the one whose place in the machine equals the
          // one-based unit number. The first match is selected and the loop stops; if none
          // matches, the selection stays unchanged.
          for (FixColourPosition fixColourPosition : (Collection<FixColourPosition>) (Collection) fixColourPositionDomainProvider.getEnumerationListenable().readAdmitNullValue()) {
            if (fixColourPosition.getPositionInMachine() == updateJobParameter.getFixColorPrintUnit()) {
              fixColourPositionSelectionFacility.select(fixColourPosition);
              logger.debug("machine unit with index" + (updateJobParameter.getFixColorPrintUnit() - 1) + " set as fix colour print unit");
              break;
            }
          }
        }
      }
    }
    // Publishes the changes collected since startCollectingContainerChanges.
    jobContext.getPrintUnitContainerFacade().propagateContainerChanges();
  }
}
