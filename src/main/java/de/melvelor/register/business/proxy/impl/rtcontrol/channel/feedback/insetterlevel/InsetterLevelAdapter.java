/*
 * Publishes the insetter level of one channel as an Integer property. The connectivity layer calls
 * the handler from getChangedHandlerInsetterLevel with a ReadableInt, whose value is boxed and
 * passed to the property manager's changeable. Listeners subscribe through
 * getInsetterLevelListenable, and reset re-initializes the property.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.insetterlevel;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import org.apache.log4j.Logger;

public class InsetterLevelAdapter {

	private static final Logger logger = Logger.getLogger(InsetterLevelAdapter.class);

	private final int channelIndex;
	private final DefaultPropertyManager<Integer> insetterLevelPropertyManager;
	/**
	 * One handler per adapter; it unwraps the int value before update sees it.
	 */
	private final ChangedHandler<ReadableInt> changedHandlerInsetterLevel =
	new ChangedHandler<ReadableInt>() {

		@Override
		public void changed(final ReadableInt insetterLevel) {
			update(insetterLevel.getValue());
		}
	};

	public InsetterLevelAdapter(final int channelIndex) {
		this.channelIndex = channelIndex;
		// The manager name matches toString, e.g. InsetterLevelAdapter[2] for channel index 2.
		this.insetterLevelPropertyManager = new DefaultPropertyManager<Integer>(InsetterLevelAdapter.class.getSimpleName() + "[" + channelIndex + "]");
	}

	private void update(final int insetterLevel) {

		logger.debug(this + " update to:" + insetterLevel);
		this.insetterLevelPropertyManager
		.getChangeable()
		.change(Integer.valueOf(insetterLevel));
	}

	public ChangedHandler<ReadableInt> getChangedHandlerInsetterLevel() {
		return this.changedHandlerInsetterLevel;
	}

	public Listenable<Integer> getInsetterLevelListenable() {
		return this.insetterLevelPropertyManager.getListenable();
	}

	public void reset() {
		logger.debug(this + " reset");
		this.insetterLevelPropertyManager.getChangeable().initialize();
	}

	@Override
	public String toString() {
		return InsetterLevelAdapter.class.getSimpleName() + "[" + this.channelIndex + "]";
	}
}
