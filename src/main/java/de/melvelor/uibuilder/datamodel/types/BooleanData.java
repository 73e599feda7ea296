/*
 * Marker type for data whose value is a Boolean, adding no members.
 */
package de.melvelor.uibuilder.datamodel.types;

import de.melvelor.uibuilder.datamodel.Data;

public interface BooleanData extends Data<Boolean> {
}
