/*
 * Wraps one raw parameter as an observable integer that can hold a pending edit. setValue caches
 * the new value and publishes it. store writes the cached value to the raw parameter only when it
 * is non-null. restore discards the cache and publishes the raw value again. getValue reads from
 * the property, so it returns the pending edit if there is one and otherwise the raw value.
 */
package de.melvelor.register.presenter.controller.parameter.meta;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.rawsettings.api.IRawParameter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ItemValueImpl implements ItemValue {

	private static final Logger logger = Logger.getLogger("...");

	static {
		logger.setLevel(Level.DEBUG);
	}

	private final DefaultPropertyManager<Integer> itemValue;
	private final String itemName;
	private final IRawParameter parameter;
	/**
	 * Enthält einen gespeicherten neuen ggf. Wert (made by {@link #setValue(Integer)}).
	 */
	private Integer newValue;

	public ItemValueImpl(final IRawParameter parameter) {
		super();
		itemValue = new DefaultPropertyManager<>(ItemValueImpl.class.getSimpleName() + "-PropertyValue");
		this.parameter = parameter;
		this.itemName = parameter.getName();
		// Loads the raw value into the property, so getValue and listeners have a value from the
		// start.
		restore();
	}

	void store() {
		// A null pending value counts as no edit, so setValue(null) followed by store leaves the
		// raw parameter unchanged. store does not clear the cache, so each further store writes
		// the same value again.
		if (newValue != null) {
			this.parameter.setValue(newValue);
		}
	}

	void restore() {
		newValue = null;
		// Clears the cache before publishing, so a store that follows has nothing to write.
		itemValue.getChangeable().change(this.parameter.getValue());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValue(final Integer newValue) {
		// Only caches and publishes the value. The raw parameter changes only when store is
		// called.
		this.newValue = newValue;
		itemValue.getChangeable().change(this.newValue);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Integer getValue() {
		return itemValue.getListenable().readAdmitNullValue();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Listenable<Integer> getValueListenable() {
		return itemValue.getListenable();
	}

	@Override
	public String getName() {
		return itemName;
	}

}
