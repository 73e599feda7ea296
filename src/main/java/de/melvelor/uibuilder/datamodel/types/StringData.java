/*
 * Data holding a String; input fields render it as an ETextField.
 */
package de.melvelor.uibuilder.datamodel.types;

import de.melvelor.uibuilder.datamodel.Data;

public interface StringData extends Data<String> {
}
