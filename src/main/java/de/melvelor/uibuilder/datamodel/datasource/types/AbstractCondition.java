package de.melvelor.uibuilder.datamodel.datasource.types;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.ID;

/**
 * An abstract implementation of the {@link Condition} interface to make life for users of this
 * interface a bit less difficult. This class manages all internal listenables and changeables on
 * boolean-type-propertymanagers.
 * 
 */
public abstract class AbstractCondition implements Condition {

    /**
     * Set only in the constructor and never checked for null.
     */
    private ID id;
    private final Listenable<Boolean> listenableConditionValue;
    private final Changeable<Boolean> changeableConditionValue;

    /**
     * Creates a new Condition instance using the given id.
     * 
     * @param id
     *            id of this condition
     */
    public AbstractCondition(final ID id) {
        this.id = id;

        // Each condition gets its own manager. No initial value is fired, so listeners receive
        // nothing until a subclass changes the value through getConditionValueChangeable.
        final DefaultPropertyManager<Boolean> dpm = new DefaultPropertyManager<Boolean>(
            AbstractCondition.class.getSimpleName());
        this.listenableConditionValue = dpm.getListenable();
        this.changeableConditionValue = dpm.getChangeable();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Listenable<Boolean> getValueListenable() {

        return listenableConditionValue;

    }

    /**
     * Returns the Changeable of this AbstractCondition. Because the currentValue is not constant
     * but can be changed runtime, it's usefull to expose the underlying Changeable to be able to
     * fire changed events very easy.
     * 
     * @return the changeable of value
     */
    protected Changeable<Boolean> getConditionValueChangeable() {

        // Protected, so only subclasses can change the condition value.
        return changeableConditionValue;
    }

    @Override
    public ID getID() {

        return this.id;

    }
}
