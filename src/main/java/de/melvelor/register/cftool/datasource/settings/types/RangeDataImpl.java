package de.melvelor.register.cftool.datasource.settings.types;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractRangeData;
import de.melvelor.uibuilder.datamodel.datasource.types.RangeConstraintImpl;

/**
 * {@link RangeData}-implementation that delegates to an associated {@link IParameter} instance.
 */
class RangeDataImpl extends AbstractRangeData implements Listenable.Listener<Integer>{
	
	private final IParameter parameter;

	/**
	 * Standard-constructor.
	 * 
	 * @param anId the {@link ID} of this {@link RangeData} instance
	 * @param aMinValue the lower bound of the range
	 * @param aMaxValue the upper bound of the range
	 * @param aUnitKey the unit-key
	 * @param param the parameter, this RangeData instance accesses.
	 */
	protected RangeDataImpl(final ID anId, final int aMinValue, final int aMaxValue, final String aUnitKey, final IParameter param) {
		super(anId, aMinValue, aMaxValue, aUnitKey);
		this.parameter = param;
        // The listener is added before the initial value is pushed. That first change may
        // therefore write the parameter's own value back.
        super.getValueListenable().addListener(this);
        getValueChangeable().change(this.parameter.getValue());
        // The range constraint is installed after the value, unlike the settings enumeration,
        // which installs its constraint first.
        getConstraintChangeable().change(new RangeConstraintImpl(aMinValue, aMaxValue));
	}

	/**
	 * {@inheritDoc}
	 */
	public void changed(Integer property) {
		// Each value change is written to the parameter as is. No range check against the
		// constraint happens here.
		this.parameter.setValue(property);
	}
}
