/*
 * Serves read commands by running the controller on the command's job name and turning the
 * controller result into a reply through the base class's result mapper.
 */
package de.melvelor.register.rci;

import de.melvelor.register.business.controller.IJobManagerController;
import de.melvelor.register.business.controller.IJobManagerControllerResult;

import org.apache.log4j.Logger;

public class ReadJobRCIProtocolHandler
    extends AbstractRCIProtocolHandlerImpl
{

    private static final Logger log = Logger.getLogger(ReadJobRCIProtocolHandler.class);

    public ReadJobRCIProtocolHandler(IJobManagerController controller)
    {
        super(controller);
    }

    @Override
    protected IRCIMessage invokeController(IRCICommand rciCommand)
    {
        IRCIMessage result = null;
        // Only the job name from the command reaches the controller.
        IJobManagerControllerResult controllerResult = this.getController().executeCommand(
            rciCommand.getJobName());
        if (log.isInfoEnabled())
        {
            log.info("controller result is: " + controllerResult.getResult());
        }
        // The mapper turns the controller outcome into the message that is sent back to the
        // client.
        result = getResultMapper().getMapping(controllerResult);
        return result;
    }
}
