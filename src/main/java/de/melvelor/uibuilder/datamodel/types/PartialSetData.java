package de.melvelor.uibuilder.datamodel.types;

import de.melvelor.uibuilder.datamodel.Data;

/**
 * Model a set with 0, 1 or more selections of the overall elements.
 */
public interface PartialSetData extends Data<boolean[]> {
}
