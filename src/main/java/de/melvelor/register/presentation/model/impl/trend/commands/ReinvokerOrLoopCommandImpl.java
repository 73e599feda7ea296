/*
 * Sends a reinvoke-or-loop request as a pulse: execute writes true and then false into a property
 * manager supplied by the caller. Listeners of that manager see a rise and a fall on each call,
 * and the stored value ends as false. Supported and enabled are fixed at true, and startup and
 * shutdown do nothing.
 */
package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.model.api.trend.commands.ReinvokeOrLoopCommand;

public class ReinvokerOrLoopCommandImpl implements ReinvokeOrLoopCommand {

	private final DefaultPropertyManager<Boolean> reinvokeOrLoopManager;

	private final DefaultPropertyManager<Boolean> supportedManager;
	private final DefaultPropertyManager<Boolean> enabledManager;

	/**
	 * The manager comes from the caller, who also listens to it to react to each pulse.
	 */
	protected ReinvokerOrLoopCommandImpl(final DefaultPropertyManager<Boolean> reinvokeOrLoopManager) {
		this.reinvokeOrLoopManager = reinvokeOrLoopManager;

		this.supportedManager = new DefaultPropertyManager<Boolean>(DeviationBoundsCommandCommon.class.getSimpleName() + "-supported");
		this.supportedManager.getChangeable().change(true);

		this.enabledManager = new DefaultPropertyManager<Boolean>(DeviationBoundsCommandCommon.class.getSimpleName() + "-enabled");
		this.enabledManager.getChangeable().change(true);
	}

	@Override
	public void execute() {
		// The order matters. Writing true first signals the request, and resetting to false right
		// away leaves the stored value false between calls, so the next execute writes true again
		// as a new transition.
		this.reinvokeOrLoopManager.getChangeable().change(true);
		this.reinvokeOrLoopManager.getChangeable().change(false);
	}

	@Override
	public Listenable<Boolean> getEnabledListenable() {
		return enabledManager.getListenable();
	}

	@Override
	public Listenable<Boolean> getSupportedListenable() {
		return supportedManager.getListenable();
	}

	void startup() {
		//nop
	}

	void shutdown() {
		//nop
	}
}
