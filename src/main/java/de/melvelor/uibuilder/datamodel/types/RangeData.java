/*
 * Integer data constrained by a RangeConstraint; input fields render it as ETextFieldDouble.
 */
package de.melvelor.uibuilder.datamodel.types;

import de.melvelor.uibuilder.datamodel.Constrainable;
import de.melvelor.uibuilder.datamodel.Data;

public interface RangeData extends Data<Integer>, Constrainable<RangeConstraint> {
}
