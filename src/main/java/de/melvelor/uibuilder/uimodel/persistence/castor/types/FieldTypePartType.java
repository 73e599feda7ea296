/*
 * Three constants with no fields or behaviour; their ordinals are 0, 1 and 2 in the order shown.
 */
package de.melvelor.uibuilder.uimodel.persistence.castor.types;

/**
 * Values of the part attribute of a field: the field itself, its label or its
 * unit.
 */
public enum FieldTypePartType {
	FIELD, LABEL, UNIT
}
