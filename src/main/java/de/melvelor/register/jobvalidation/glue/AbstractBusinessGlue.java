package de.melvelor.register.jobvalidation.glue;

import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobcontext.IJobContext;

/**
 * Basic class to implement a specific BusinessRule.
 * 
 * Each BusinessRule needs an implemented {@link #glue(IJobContext)} and {@link #unglue()} method which implements
 * adding and removing the listeners which listens to changes.
 * 
 * If a specific change is done {@link #invokeContextChanged()} will invoke the change event out of the BusinessRule.
 * 
 */
abstract class AbstractBusinessGlue {

	/**
	 * Shared by all glues of one TestSuiteBusinessGlue, so any of them raises the same flag.
	 */
	private final DefaultPropertyManager<Boolean> contextChangedProperty;

	/**
	 * if false nothing will be done if invokeContextChanged is called.
	 */
	private boolean enabled;

	protected AbstractBusinessGlue(DefaultPropertyManager<Boolean> contextChangedProperty) {
		this.contextChangedProperty = contextChangedProperty;
	}

	/**
	 * Only ever sets true. Since enabled starts false, nothing fires before setEnable(true).
	 */
	synchronized protected void invokeContextChanged() {
		if (enabled) {
			contextChangedProperty.getChangeable().change(true);
		}
	}

	/**
	 * Synchronized with invokeContextChanged, so a change event never reads the flag halfway
	 * through a toggle.
	 */
	synchronized void setEnable(boolean enable) {
		enabled = enable;
	}

	/**
	 * Removes all glued listener.
	 */
	abstract void unglue();

	/**
	 * Adds listener to the business objects.
	 */
	abstract void glue(IJobContext jobContext);
}
