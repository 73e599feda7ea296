/*
 * Field variant that adds no members to the field data.
 */
package de.melvelor.uibuilder.uimodel.persistence.castor;

/**
 * Castor-bound read-only field.
 */
public class Output extends FieldType {

	private static final long serialVersionUID = 1L;
}
