package de.melvelor.uibuilder.datamodel.datasource.types;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.types.DataVisitor;
import de.melvelor.uibuilder.datamodel.types.RangeConstraint;
import de.melvelor.uibuilder.datamodel.types.RangeData;

/**
 * This class makes life for data implementors a bit easier. It implements the {@link RangeData}
 * interface, by creating default propertymanagers.
 * 
 * 
 * 
 * 
 */
public abstract class AbstractRangeData extends AbstractData<Integer> implements RangeData {

	/**
	 * Stored as given and may be null. It replaces the empty default of AbstractData.
	 */
	private final String unitKey;
	private Listenable<Integer> listenableInteger;
	private Changeable<Integer> changeableInteger;
	private Listenable<RangeConstraint> listenableConstraint;
	private Changeable<RangeConstraint> changeableConstraint;

	/**
	 * Creates a new RangeData instance using the given id.
	 * 
	 * @param id
	 *          the id of this data instance
	 * @param min
	 *          minimum value
	 * @param max
	 *          maximum value
	 * @param unitKey
	 *          key used to get info about the unit (e.g. % or text)
	 * 
	 */
	protected AbstractRangeData(final ID id, final int min, final int max, final String unitKey) {
		super(id);

		this.unitKey = unitKey;

		// Each instance gets its own value manager, and the listenable and changeable share it, so
		// values set through consume reach the listeners.
		final DefaultPropertyManager<Integer> dpm = new DefaultPropertyManager<Integer>(
				AbstractRangeData.class.getSimpleName());
		this.listenableInteger = dpm.getListenable();
		this.changeableInteger = dpm.getChangeable();

		// The constraint has its own manager, so constraint changes stay apart from value changes.
		final DefaultPropertyManager<RangeConstraint> dpmRc = new DefaultPropertyManager<RangeConstraint>(
				AbstractRangeData.class.getSimpleName() + "-RangeConstarint");
		this.listenableConstraint = dpmRc.getListenable();
		this.changeableConstraint = dpmRc.getChangeable();
	}

	/**
	 * Final, so subclasses cannot replace the key passed to the constructor.
	 */
	@Override
	public final String getUnitKey() {
		return this.unitKey;
	}

	/**
	 * vistor pattern.
	 */
	@Override
	public final void accept(final DataVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public Listenable<Integer> getValueListenable() {
		return this.listenableInteger;
	}

	@Override
	public Changeable<Integer> getValueChangeable() {
		return this.changeableInteger;
	}

	@Override
	public Listenable<RangeConstraint> getConstraintListenable() {
		return this.listenableConstraint;
	}

	/**
	 * Protected, so only subclasses fire range constraint changes.
	 */
	protected Changeable<RangeConstraint> getConstraintChangeable() {
		return this.changeableConstraint;
	}

}
