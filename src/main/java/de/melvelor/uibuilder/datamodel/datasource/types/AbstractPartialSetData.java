package de.melvelor.uibuilder.datamodel.datasource.types;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.types.DataVisitor;
import de.melvelor.uibuilder.datamodel.types.PartialSetData;

/**
 * This class makes life for data implementors a bit easier. It implements the {@link PartialSetData}
 * interface, by creating default propertymanagers.
 * 
 * 
 * 
 * 
 */
public abstract class AbstractPartialSetData extends AbstractData<boolean[]> implements PartialSetData {

	private final Listenable<boolean[]> listenable;
	private final Changeable<boolean[]> changeable;

	/**
	 * Creates a new PartialSetData instance using the given id.
	 * 
	 * @param id
	 *            the id of this data instance
	 */
	protected AbstractPartialSetData(final ID id) {
		super(id);

		// Each instance gets its own manager, and the listenable and changeable share it, so
		// values set through consume reach the listeners.
		final DefaultPropertyManager<boolean[]> dpm = new DefaultPropertyManager<boolean[]>(
				AbstractPartialSetData.class.getSimpleName());
		this.listenable = dpm.getListenable();
		this.changeable = dpm.getChangeable();
	}

	/**
	 * Unlike the other data types, both getters are final here, so subclasses cannot replace the
	 * property manager.
	 */
	@Override
	public final Changeable<boolean[]> getValueChangeable() {
		return this.changeable;
	}

	@Override
	public final Listenable<boolean[]> getValueListenable() {
		return this.listenable;
	}

	/**
	 * Visitor pattern.
	 * 
	 * @param visitor
	 *            a visitor
	 */
	@Override
	public final void accept(final DataVisitor visitor) {
		// Dispatches to the partial-set overload of the visitor.
		visitor.visit(this);
	}

}
