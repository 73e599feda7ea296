/*
 * Runs two register commands, saving the current zero position and then setting the saved value to
 * the reference, whenever a channel reports its set value transferred to distance or reset. Both
 * steps are gated by flags that the two EnabledSupported listeners handed out by the getters keep
 * up to date. Both flags must be ENABLED for anything to run. The commands execute on the executor
 * passed to setExecutorAndConnect, which disconnect clears again.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.feedback.ChannelSetValues;
import de.melvelor.register.machine.processor.api.register.feedback.ChannelSetValuesEvent;

import java.util.concurrent.Executor;

import org.apache.log4j.Logger;

/**
 * Class where register admin function "update zero position by ref. position on
 * set value change" are executed on a change of set values.
 * 
 */
class UpdateZeroToRefPosXOnSetValueCommand implements Listener<ChannelSetValues>
{
	private static final Logger log = Logger.getLogger( UpdateZeroToRefPosXOnSetValueCommand.class );
	
	private Executor executor;

	private NoParameterCommand zeroToPosXSaveCurrentToRetain;
	private NoParameterCommand zeroToPosXSetSavedToRef;

	private boolean executeSaveCurrentToRetain;
	private boolean executeSetSavedToRef;

	UpdateZeroToRefPosXOnSetValueCommand(NoParameterCommand zeroToPosXSaveCurrentToRetain,
			NoParameterCommand zeroToPosXSetSavedToRef)
	{
		this.zeroToPosXSaveCurrentToRetain = zeroToPosXSaveCurrentToRetain;
		this.zeroToPosXSetSavedToRef = zeroToPosXSetSavedToRef;
	}
	
	@Override
	public void changed(ChannelSetValues channelSetValues)
	{
		final ChannelSetValuesEvent event = channelSetValues.getChannelSetValuesEvent();
		// A set-values update that carries no event is ignored.
		if(event == null)
		{
			return;
		}
		
		if(event.equals(ChannelSetValuesEvent.SET_VALUE_TRANSFERRED_TO_DISTANCE)
				|| event.equals(ChannelSetValuesEvent.SET_VALUE_RESET))
		{
			log.debug("Got channel event " + event
					+ ". executeSaveCurrentToRetain: " + executeSaveCurrentToRetain
					+ ", executeSetSavedToRef: " + executeSetSavedToRef);
			
			// Both admin functions must be enabled; with only one of them enabled, neither command
			// runs.
			if(executeSaveCurrentToRetain && executeSetSavedToRef)
			{
				// The commands run on the executor, not on the thread that delivers the set-value
				// change.
				executor.execute(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// Order matters: the current position is saved before the saved value
							// is applied. If saving throws, the second command is skipped and the
							// exception is only logged.
							zeroToPosXSaveCurrentToRetain.execute();
							zeroToPosXSetSavedToRef.execute();
						}
						catch (MachineException e)
						{
							log.error("Caught exception", e);
						}
					}
				});
			}
		}
	}
	
	NoParameterCommand getZeroToPosXSaveCurrentToRetain()
	{
		return zeroToPosXSaveCurrentToRetain;
	}

	NoParameterCommand getZeroToPosXSetSavedToRef()
	{
		return zeroToPosXSetSavedToRef;
	}
	
	Listener<EnabledSupported> getSaveCurrentToRetainListener()
	{
		return saveCurrentToRetainListener;
	}

	Listener<EnabledSupported> getSetSavedToRefListener()
	{
		return setSavedToRefListener;
	}
	
	void setExecutorAndConnect(Executor executor)
	{
		this.executor = executor;
	}

	void disconnect()
	{
		executor = null;
	}
	
	/*
	 * Listeners
	 */
	private final Listener<EnabledSupported> saveCurrentToRetainListener = new Listener<EnabledSupported>()
	{
		@Override
		public void changed(EnabledSupported property)
		{
			// Any value other than ENABLED, including null, clears the flag.
			executeSaveCurrentToRetain = EnabledSupported.ENABLED.equals(property);
		}
	};
	
	private final Listener<EnabledSupported> setSavedToRefListener = new Listener<EnabledSupported>()
	{
		@Override
		public void changed(EnabledSupported property)
		{
			executeSetSavedToRef = EnabledSupported.ENABLED.equals(property);
		}
	};
}
