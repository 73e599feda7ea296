package de.melvelor.uibuilder.datamodel.datasource.types;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.types.DataVisitor;
import de.melvelor.uibuilder.datamodel.types.StringData;

/**
 * This class makes life for data implementors a bit easier. It implements the {@link StringData}
 * interface, by creating default propertymanagers.
 * 
 * 
 * 
 * 
 */
public abstract class AbstractStringData extends AbstractData<String> implements StringData {

	private Listenable<String> listenableString;
	private Changeable<String> changeableString;

	/**
	 * Creates a new StringData instance using the given id.
	 * 
	 * @param id
	 *            the id of this data instance
	 */
	protected AbstractStringData(final ID id) {
		super(id);

		// Each instance gets its own manager, and the listenable and changeable share it. Values
		// set through consume reach the listeners. No initial value is fired.
		final DefaultPropertyManager<String> dpm = new DefaultPropertyManager<String>(
				AbstractStringData.class.getSimpleName());
		this.listenableString = dpm.getListenable();
		this.changeableString = dpm.getChangeable();
	}

	/**
	 * Visitor pattern.
	 * 
	 * @param visitor
	 *            a visitor
	 */
	@Override
	public final void accept(final DataVisitor visitor) {
		// Dispatches to the string overload of the visitor. It is final, so subclasses cannot
		// change the dispatch.
		visitor.visit(this);
	}

	@Override
	public Listenable<String> getValueListenable() {
		return this.listenableString;
	}

	@Override
	public Changeable<String> getValueChangeable() {
		return this.changeableString;
	}

}
