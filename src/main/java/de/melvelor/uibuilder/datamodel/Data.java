package de.melvelor.uibuilder.datamodel;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.uibuilder.datamodel.types.DataVisitor;

/**
 * A generic interface for all kinds of Data. Multiple specific types are implemented by Subclasses of {@link AbstractData}. Subclasses of
 * {@link AbstractData} are primitive Model-Types and are always non-null, although the value can be the "empty" value. See the subclass(es)
 * documentations for more information.
 * 
 * For an overview of data types, see {@link BooleanData}, {@link EnumerationData}, {@link StringData}, {@link RangeData} and {@link PartialSetData}
 * .
 * 
 * 
 * @param <T>
 *          the Type managed by this Data instance. Note that this parameter cannot be used transitively, because Models are assumed to know their
 *          concrete type. For transitive holding of Models without type information, see {@link AvailabilityStateHolder}.
 */
public interface Data<T> extends Model, ValueHolder<T>, EventConsumer<T> {

  /**
   * @return a {@link Listenable} on which implementors of this interface fire events when value of this data changes.
   * @see ValueHolder
   */
  @Override
  Listenable<T> getValueListenable();

  /**
   * Returns a {@link Changeable} on which implementors of this interface fires events when value of this data changes.
   * 
   * @return the changable
   * @see #getValueListenable()
   */
  Changeable<T> getValueChangeable();

  /**
   * Each <code>Data</code> object has an I18N key, pointing to a unit (e.g. "%")
   * 
   * @return unit key
   */
  String getUnitKey();

  /**
   * Visitor hook
   * 
   * @param visitor
   *          visitor that extends {@link DataVisitor}
   */
  void accept(DataVisitor visitor);
}
