package de.melvelor.uibuilder.datamodel.datasource.types;

import de.melvelor.uibuilder.datamodel.Action;
import de.melvelor.uibuilder.datamodel.ID;

/**
 * An abstract implementation of the {@link Action} interface.
 * 
 * 
 * 
 * 
 */
public abstract class AbstractAction extends AbstractModel implements Action {

	/**
	 * Creates a new Action instance using the given id.
	 * 
	 * @param id
	 *            the id of this Action instance
	 */
	public AbstractAction(final ID id) {
		super(id);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void consume(Void event) {
		// Every event runs performAction, whatever is passed in; the Void type allows only null.
		performAction();
	}

}
