package de.melvelor.register.cftool.datasource.settings.types;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractCondition;

/**
 * A condition, that is true, if the given {@link Integer} value, compared to a
 * given expected value, is equal.
 */
public class IntegerEqualityCondition extends AbstractCondition {

	/**
	 * The expected value
	 */
	private final int expectedIntegerValue;

	/**
	 * Constructor
	 * 
	 * @param anId
	 * @param expectedIntegerValue
	 */
	public IntegerEqualityCondition(final ID anId, final int expectedIntegerValue) {
		super(anId);
		this.expectedIntegerValue = expectedIntegerValue;
	}

	/**
	 * The listener for {@link Integer} the value, will be registered to any
	 * {@link Integer} property
	 */
	private Listenable.Listener<Integer> integerValueListener = new Listenable.Listener<Integer>() {
		// A null value leaves the condition value unchanged. Any other value sets it to whether it
		// equals the expected value.
		public void changed(Integer integer) {
			if (integer == null) {
				return;
			}
			// Set condition value to true, if integer equals to expected value.
			getConditionValueChangeable().change(
					integer.intValue() == expectedIntegerValue);
		}
	};

	/**
	 * Returns the listener to be registered to {@link Integer} properties
	 * 
	 * @return
	 */
	public Listenable.Listener<Integer> getIntegerValueListener() {
		// Always returns the same listener instance, created together with this condition.
		return this.integerValueListener;
	}
}
