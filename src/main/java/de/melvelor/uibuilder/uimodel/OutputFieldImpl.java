/*
 * Field implementation with no extra state. Its package-private constructor only passes the
 * arguments on to FieldImpl.
 */
package de.melvelor.uibuilder.uimodel;

public class OutputFieldImpl extends FieldImpl implements OutputField {

    OutputFieldImpl(final int col, final int row, final int width,
	    final int height, final String id, final String selectorId,
	    final Field.Part part, final boolean hasText,
	    final boolean hasIcon) {
	super(col, row, width, height, id, selectorId, part, hasText, hasIcon);
    }

}
