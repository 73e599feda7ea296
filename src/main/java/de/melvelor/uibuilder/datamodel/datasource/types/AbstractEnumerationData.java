package de.melvelor.uibuilder.datamodel.datasource.types;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.uibuilder.datamodel.DataPropertiesMapping;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.types.DataVisitor;
import de.melvelor.uibuilder.datamodel.types.EnumerationConstraint;
import de.melvelor.uibuilder.datamodel.types.EnumerationData;

/**
 * This class makes life for data implementors a bit easier. It implements the {@link EnumerationData}
 * interface, by creating default propertymanagers.
 * 
 */
public abstract class AbstractEnumerationData extends AbstractData<Integer> implements EnumerationData {
    
    private Listenable<Integer> listenableInteger;
    private Changeable<Integer> changeableInteger;
    private Listenable<EnumerationConstraint> listenableConstraint;
    private Changeable<EnumerationConstraint> changeableConstraint;
    /**
     * True only when the range is 0 to 1 and no enumeration key prefix is mapped. The value is
     * fixed at construction.
     */
    private boolean isBooleanType;
    
    /**
     * Creates a new EnumerationData instance using the given id. Use this method if you want to use
     * {@link DataPropertiesMapping}, otherwise use the other constructor and supply own
     * enumeration labels.
     * 
     * @param id
     *            the id of this data instance
     * @param min
     *            minimum value
     * @param max
     *            maximum value
     */
    protected AbstractEnumerationData(final ID id, final int min, final int max) {
        super(id);
        
        // get information about properties
        final IQueryInterfaceManager im = InterfaceManager.getInstance();
        // A DataPropertiesMapping must be registered with the InterfaceManager before this
        // constructor runs.
        final DataPropertiesMapping dataPropertiesMapping = (DataPropertiesMapping) im
            .queryInterface(DataPropertiesMapping.class.getName());
        
        // The prefix is looked up by this model's id, which super(id) has already set. Example:
        // min 0, max 1 and a null prefix give a boolean type. Max 2, or any non-null prefix, does
        // not.
        final String enumKeyPrefix = dataPropertiesMapping.getEnumerationKeyPrefix(getID());
        
        // Boolean data type case
        this.isBooleanType = min == 0 && max == 1 && enumKeyPrefix == null;
            
        getListenablesAndChangeables();
    }
        
    /**
     * Creates a new EnumerationData instance using the given id. Use this method if you want to
     * provide your own enumeration labels. This is always the case if the {@link DataPropertiesMapping}
     * returns a <code>null</code> enumeration aprefix.
     * 
     * @param id
     *            the id of this data instance
     * @param enumLabels
     *            the enumeration labels
     */
    protected AbstractEnumerationData(final ID id, final String[] enumLabels) {
        // This constructor never marks the data as boolean and does not consult
        // DataPropertiesMapping. A null label array throws NullPointerException.
        super(id);        
        
        // always not a boolean type
        this.isBooleanType = false;
        
        // copy enumeration keys
        final int size = enumLabels.length;
        final String[] newEnumLabels = new String[size];
        System.arraycopy(enumLabels, 0, newEnumLabels, 0, size);
        
        getListenablesAndChangeables();
    }
    
    /**
     * Shared by both constructors. Value and constraint get separate managers, so a constraint
     * change never reaches value listeners, and the reverse holds too.
     */
    private void getListenablesAndChangeables() {
        final DefaultPropertyManager<Integer> dpm = new DefaultPropertyManager<Integer>(AbstractEnumerationData.class
            .getSimpleName());
        this.listenableInteger = dpm.getListenable();
        this.changeableInteger = dpm.getChangeable();
        final DefaultPropertyManager<EnumerationConstraint> dpmEc = new DefaultPropertyManager<EnumerationConstraint>(
            AbstractEnumerationData.class.getName() + "-EnumerationConstraint");
        this.listenableConstraint = dpmEc.getListenable();
        this.changeableConstraint = dpmEc.getChangeable();
    }
        
    /**
     * Visitor pattern.
     * 
     * @param visitor
     *            a visitor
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
    public Listenable<EnumerationConstraint> getConstraintListenable() {
        return this.listenableConstraint;
    }

    /**
     * Protected, so only subclasses fire constraint changes, e.g. when the number of enumeration
     * items changes.
     */
    protected Changeable<EnumerationConstraint> getConstraintChangeable() {
        return this.changeableConstraint;
    }

    @Override
    public boolean isBooleanType() {
        return this.isBooleanType;
    }
}
