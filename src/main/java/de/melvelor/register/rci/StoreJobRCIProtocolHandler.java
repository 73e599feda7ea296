/*
 * Serves store commands: the controller given at construction runs on the command's job name, and
 * the base class's result mapper turns its result into the reply.
 */
package de.melvelor.register.rci;

import de.melvelor.register.business.controller.IJobManagerController;
import de.melvelor.register.business.controller.IJobManagerControllerResult;

import org.apache.log4j.Logger;

public class StoreJobRCIProtocolHandler extends AbstractRCIProtocolHandlerImpl
{
	private static final Logger log = Logger.getLogger(StoreJobRCIProtocolHandler.class);
	
	public StoreJobRCIProtocolHandler(IJobManagerController controller)
	{
		super(controller);
	}

	@Override
	protected IRCIMessage invokeController(IRCICommand rciCommand)
	{
		IRCIMessage result = null;
		// Only the job name from the command is passed to the controller.
		IJobManagerControllerResult controllerResult = this.getController().executeCommand(rciCommand.getJobName());
		if (log.isInfoEnabled())
		{
			log.info("controller result is: " + controllerResult.getResult());
		}
		result = getResultMapper().getMapping(controllerResult);
		return result;
	}}
