/*
 * Sends a preconfigured stop command to the motor through an acknowledged write. Its enabled state
 * is the mirror image of the move commands: it is enabled while feedback reports a running move
 * and disabled otherwise.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.AbstractCommand;
import de.melvelor.register.machine.functioncontrol.motion.commands.CancelMotion;
import de.melvelor.register.machine.functioncontrol.motion.feedback.Motion;

public class CancelMotionImpl extends AbstractCommand
		implements
			CancelMotion,
			Listenable.Listener<Motion>
{
	private final WriteService writeService;
	private final MotorCommandTransferObject transferObject;
	private final boolean isSupported;
	
	public CancelMotionImpl(WriteService writeService,
			MotorCommandTransferObject transferObject, boolean isSupported)
	{
		this.writeService = writeService;
		this.transferObject = transferObject;
		this.isSupported = isSupported;
		// Until the first feedback arrives, the command reports ENABLED even though nothing is
		// moving yet.
		changeableEnabledSupported.change(isSupported ? EnabledSupported.ENABLED : EnabledSupported.NOT_SUPPORTED);
	}

	@Override
	public void cancelMotion() throws MachineException
	{
		try
		{
			// The transfer object is sent unchanged each time; its command type was set by its
			// creator.
			writeService.doAcknowledgedWrite(transferObject);
		} catch (ConnectivityException e)
		{
			throw new MachineException(e);
		}
	}

	@Override
	public void changed(Motion property)
	{
		// Enabled only during a running move, since there is nothing to cancel otherwise; an
		// unsupported command stays NOT_SUPPORTED in both branches.
		if(property.isProcessingMotionCommand())
		{
			changeableEnabledSupported.change(isSupported ? EnabledSupported.ENABLED : EnabledSupported.NOT_SUPPORTED);
		}
		else
		{
			changeableEnabledSupported.change(isSupported ? EnabledSupported.NOT_ENABLED : EnabledSupported.NOT_SUPPORTED);
		}
	}	

}
