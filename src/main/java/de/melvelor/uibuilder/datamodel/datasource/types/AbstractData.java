package de.melvelor.uibuilder.datamodel.datasource.types;

import de.melvelor.uibuilder.datamodel.Data;
import de.melvelor.uibuilder.datamodel.ID;

/**
 * This class makes life for data implementors a bit easier. It implements the {@link Data}
 * interface, by propertymanagers.
 * 
 */
public abstract class AbstractData<T> extends AbstractModel implements Data<T> {

    /**
     * Creates an AbstractData instance with the given id.
     * 
     * @param id
     *            the id of this data instance
     */
    protected AbstractData(final ID id) {
        super(id);
    }

    @Override
    public String getUnitKey() {
        // The default unit key is the empty string. AbstractRangeData overrides it with its own
        // key.
        return "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void consume(T event) {

        // The event becomes the new value of the subclass's changeable. The method is final, so
        // every Data type updates the same way.
        getValueChangeable().change(event);

    }

}
