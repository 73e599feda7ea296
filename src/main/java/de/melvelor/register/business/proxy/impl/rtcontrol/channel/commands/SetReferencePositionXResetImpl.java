/*
 * Publishes an EnabledSupported state from a fixed supported flag and the enabled flag set by
 * parametrize, in the same way as SetReferencePositionXImpl. execute checks that state, then
 * starts a fresh thread named after this command to do the write, and returns as soon as that
 * thread has started.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.common.commandwriters.CommandException;
import de.melvelor.register.machine.component.common.commandwriters.CommandWriter;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.NoParameterCommand;

import org.apache.log4j.Logger;

/**
 * Writes the reset of the set-reference command unacknowledged in a new thread,
 * without waiting for it.
 */
class SetReferencePositionXResetImpl implements NoParameterCommand
{
	private static final Logger logger = Logger.getLogger(SetReferencePositionXResetImpl.class);
	private final String stringRepresentation;
	private final CommandWriter commandWriter;
	private final boolean supported;
	private final DefaultPropertyManager<EnabledSupported> enabledSupportedProperty;
	private boolean enabled;
	
	SetReferencePositionXResetImpl(int channelIndex, CommandWriter commandWriter, boolean supported)
	{
		this.commandWriter = commandWriter;
		this.supported = supported;
		this.stringRepresentation = SetReferencePositionXResetImpl.class.getSimpleName()+"["+channelIndex+"]";
		this.enabled = false;
		this.enabledSupportedProperty = new DefaultPropertyManager<EnabledSupported>(SetReferencePositionXResetImpl.class.getSimpleName()+"-EnabledSupported");
		// Publishes a state now so it is set before execute or any listener reads it.
		this.actualizeEnabledSupported();
	}
	
	private void actualizeEnabledSupported()
	{
		EnabledSupported enabledSupported;
		// NOT_SUPPORTED overrides the enabled flag: supported false gives NOT_SUPPORTED even after
		// parametrize(true).
		if (!this.supported)
		{
			enabledSupported = EnabledSupported.NOT_SUPPORTED;
		}
		else
		{
			enabledSupported = this.enabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED;
		}
		// execute and the listeners read this published value rather than the flags.
		this.enabledSupportedProperty.getChangeable().change(enabledSupported);
		if (logger.isDebugEnabled())
		{
			logger.debug(this + " EnabledSupported changed to " + enabledSupported);
		}
	}
	
	void parametrize(boolean enabled)
	{
		this.enabled = enabled;
		this.actualizeEnabledSupported();
	}

	@Override
	public void execute() throws MachineException
	{
		// A state is set in the constructor, so one is present even before parametrize runs.
		EnabledSupported currentEnabledSupported = this.enabledSupportedProperty.getListenable().readAdmitNullValue();
		if (!currentEnabledSupported.equals(EnabledSupported.ENABLED))
		{
			throw new MachineException("Command " + this + " is not enabled, state is " + currentEnabledSupported);
		}
		// Writer failures cannot reach the caller, because execute has already returned. They
		// are only logged.
		Runnable runnable = new Runnable()
		{
			@Override
			public void run() {
				logger.debug(SetReferencePositionXResetImpl.this + " start executing");
				try {
					commandWriter.writeCommandUnacknowledged();
				} catch (CommandException exception) {
					logger.error("Unexpected exception", exception);
				}
				logger.debug(SetReferencePositionXResetImpl.this + " executed");
			}
		};
		// Each call starts its own thread, so two quick calls can write at the same time. The
		// thread name is the toString text, for example SetReferencePositionXResetImpl[3].
		Thread thread = new Thread(runnable, this.toString());
		thread.start();
	}

	@Override
	public Listenable<EnabledSupported> getEnabledSupportedListenable()
	{
		return this.enabledSupportedProperty.getListenable();
	}

	@Override
	public String toString()
	{
		return this.stringRepresentation;
	}
}
