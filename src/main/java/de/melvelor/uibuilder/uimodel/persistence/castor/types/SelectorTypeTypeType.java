/*
 * Two constants with no behaviour, held as the type of a Selector.
 */
package de.melvelor.uibuilder.uimodel.persistence.castor.types;

/**
 * Values of the type attribute of a selector: one or many entries selectable.
 */
public enum SelectorTypeTypeType {
	SINGLE, MULTI
}
