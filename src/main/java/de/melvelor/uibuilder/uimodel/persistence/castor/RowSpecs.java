/*
 * Row variant of the specs type, adding no members of its own.
 */
package de.melvelor.uibuilder.uimodel.persistence.castor;

/**
 * Castor-bound row specs of a panel.
 */
public class RowSpecs extends SpecsType {

	private static final long serialVersionUID = 1L;
}
