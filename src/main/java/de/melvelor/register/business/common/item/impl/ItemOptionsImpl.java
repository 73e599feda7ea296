/*
 * Holds a value restricted to a changeable set of options, publishing the options through a
 * property manager named by the identifier plus "-options" so listeners can follow changes.
 * setValue reads the current options and throws BusinessException when the value is not among
 * them, then leaves storing to the common item. The check is switched off only through the
 * two-argument constructor; the other two constructors turn it on.
 */
package de.melvelor.register.business.common.item.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.business.common.item.api.ValueDelegate;

import java.util.Arrays;
import java.util.Set;

public class ItemOptionsImpl<T> extends ItemCommonImpl<T> implements ItemOptions<T> {

	private final DefaultPropertyManager<Set<T>> optionsPropertyManager;

	private final boolean checkIfValueIsPartOfOptions;

	protected ItemOptionsImpl(String identifier) {
		super(identifier);
		checkIfValueIsPartOfOptions = true;
		optionsPropertyManager = new DefaultPropertyManager<Set<T>>(identifier + "-options");
	}

	protected ItemOptionsImpl(String identifier, boolean checkIfValueIsPartOfOptions) {
		super(identifier);
		this.checkIfValueIsPartOfOptions = checkIfValueIsPartOfOptions;
		optionsPropertyManager = new DefaultPropertyManager<Set<T>>(identifier + "-options");
	}

	/**
	 * Turns the check on and pushes the given set into the property manager only after the
	 * superclass constructor has run.
	 */
	ItemOptionsImpl(String identifier, ValueDelegate<T> valueDelegate, T value, Set<T> optionSet, boolean visible,
			boolean enable) {
		super(identifier, valueDelegate, value, visible, enable);
		checkIfValueIsPartOfOptions = true;
		optionsPropertyManager = new DefaultPropertyManager<Set<T>>(identifier + "-options");
		setOptions(optionSet);
	}

	protected void setOptions(Set<T> optionSet) {
		optionsPropertyManager.getChangeable().change(optionSet);
	}
	
	/**
	 * Does exactly what setOptions does; both push the set through the changeable side of the
	 * manager, which is what listeners of getOptionsListenable observe.
	 */
	protected void updateOptions(Set<T> optionSet) {
		optionsPropertyManager.getChangeable().change(optionSet);
	}
	

	@Override
	public Listenable<Set<T>> getOptionsListenable() {
		return optionsPropertyManager.getListenable();
	}
	
	@Override
	public void setValue(T value) throws BusinessException {
		// rejects values that are not among the current options
		if (checkIfValueIsPartOfOptions) {
			Set<T> options = getOptionsListenable().readAdmitNullValue();
			if (!options.contains(value)) {
				// The message names this item, the rejected value and the current options as an
				// array.
				throw new BusinessException( this + " Value " + value + " not part of "
						+ Arrays.toString(options.toArray()));
			}
		}
		super.setValue(value);
	}

}
