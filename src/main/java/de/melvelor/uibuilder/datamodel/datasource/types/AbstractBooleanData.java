package de.melvelor.uibuilder.datamodel.datasource.types;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.types.BooleanData;
import de.melvelor.uibuilder.datamodel.types.DataVisitor;

/**
 * This class makes life for data implementors a bit easier. It implements the {@link BooleanData}
 * interface, by creating default propertymanagers.
 * 
 * 
 * 
 * 
 */
public abstract class AbstractBooleanData extends AbstractData<Boolean> implements BooleanData {

	private Listenable<Boolean> listenableBoolean;
	private Changeable<Boolean> changeableBoolean;

	/**
	 * creates a new boolean data with the given id.
	 * 
	 * @param id
	 *          id of this data instance
	 */
	protected AbstractBooleanData(final ID id) {
		super(id);

		// Each instance gets its own manager, and the listenable and changeable share it. Values
		// set through the changeable or through consume reach the listeners. No initial value is
		// fired.
		final DefaultPropertyManager<Boolean> dpm = new DefaultPropertyManager<Boolean>(
				AbstractBooleanData.class.getSimpleName());
		this.listenableBoolean = dpm.getListenable();
		this.changeableBoolean = dpm.getChangeable();
	}

	/**
	 * Visitor pattern
	 */
	@Override
	public final void accept(final DataVisitor visitor) {
		// Dispatches to the boolean overload of the visitor. It is final, so subclasses cannot
		// change the dispatch.
		visitor.visit(this);
	}

	@Override
	public Listenable<Boolean> getValueListenable() {
		return this.listenableBoolean;
	}

	@Override
	public Changeable<Boolean> getValueChangeable() {
		return this.changeableBoolean;
	}

}
