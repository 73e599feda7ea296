package de.melvelor.uibuilder.datamodel;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * Types that implement this interface can signal a change in their constraint.
 * Not all Types have constraints, so this interface can only be hold 
 * transitively.
 * 
 * <p>
 * Example: BooleanData is not constrainable, EnumrationData however is via its 
 * amount of enumerations.
 * </p>
 * <p>
 * Using the example of SelectionCheckboxTwoButtons there will be a problem using 
 * type inference.
 * </p>
 * <p>
 * The view constructor would need to call methods of this interface to support 
 * the constraint change. 
 * </p>
 * <p>
 * For a SelectionCheckboxTwoButtons only Enumerationdata with size 2 or 
 * booleandata are allowed. If an EnumerationData changes its size it 
 * must therefore be able to notify the view that it no longer can handle 
 * the model.
 * </p>
 * <p>
 * The view will probably support only a few constraints, so it will need to 
 * declare its type to be a constrainable.
 * </p>
 * <p>
 * If the view state holder then want to check if the model is still compatible
 * to the view it can name no specific type-parameter. I dont think there is 
 * another solution than to provide a set of "get-listenables" in the generic 
 * {@link Model} interface or what I think is the biggest mess as a map of 
 * {@link Class} to {@link Listenable} in the generic {@link Model} interface.
 * </p>
 * <p> 
 * Another option would be to let the view state holder remove all previously 
 * defined views and throw in the new view. Then we have to check for some 
 * interfaces again after a parent change. 
 * </p>
 * <p>
 * We will probably only support {@link AbstractDimmerButton} for 
 * {@link RangeData} and {@link AbstractSelectionCheckboxList} for 
 * {@link EnumerationData}. We have currently no other {@link Constrainable}s,
 * therefore I think its ok to do it more static.
 * </p>
 *
 * 
 * @param <T> the right type
 */
public interface Constrainable<T> {

  /** 
   * Returns the {@link Listenable} that fires changed events when this 
   * {@link Constrainable}'s constraint changes.
   * 
   * @return the Listenable
   */
  Listenable<T> getConstraintListenable();
  
}
