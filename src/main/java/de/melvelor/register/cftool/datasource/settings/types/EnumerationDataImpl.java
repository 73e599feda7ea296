package de.melvelor.register.cftool.datasource.settings.types;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractEnumerationData;
import de.melvelor.uibuilder.datamodel.datasource.types.EnumerationConstraintImpl;

/**
 * Enumeration data that writes every value change straight through to its IParameter.
 */
class EnumerationDataImpl extends AbstractEnumerationData implements
		Listenable.Listener<Integer> {

	private final IParameter parameter;

	/**
	 * Standard-constructor.
	 * 
	 * @param anId
	 *            the {@link ID} of this {@link EnumerationData} instance
	 * @param anIndexOffset
	 *            the index offset e.g. starting value for index-base of the
	 *            enumeration
	 * @param aMaxIndex
	 *            the upper bound for the index-range
	 * @param param
	 *            the parameter, this data instance accesses
	 */
	protected EnumerationDataImpl(final ID anId, final int anIndexOffset,
			final int aMaxIndex, final IParameter param) {
		super(anId, anIndexOffset, aMaxIndex);
		this.parameter = param;
		// The parameter is read once here. The value is pushed into the data model only after the
		// entry-count constraint is installed.
		int currentValue = parameter.getValue();
		// Number of entries in the index range (both bounds inclusive)
		int maxIndex = aMaxIndex - anIndexOffset + 1;
		// The listener is registered before the initial value is set. If changing the value
		// notifies listeners, the parameter gets its own current value written back.
		super.getValueListenable().addListener(this);
		getConstraintChangeable().change(
				new EnumerationConstraintImpl(false, new String[] {}, maxIndex));
		getValueChangeable().change(currentValue);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void changed(Integer property) {
		// Every value change in the data model is forwarded to the parameter. No bounds check is
		// done here.
		parameter.setValue(property);
	}

}
