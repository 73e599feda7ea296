/*
 * Field with an editable flag. Everything else, including visiting as a Field, comes from
 * FieldImpl.
 */
package de.melvelor.uibuilder.uimodel;

class InputFieldImpl extends FieldImpl implements InputField {
	private final boolean isEditable;

	InputFieldImpl(final int col, final int row, final int width, final int height, final String id,
			final String selectorId, final Field.Part part, final boolean hasText, final boolean hasIcon,
			final boolean isEditable) {
		super(col, row, width, height, id, selectorId, part, hasText, hasIcon);
		this.isEditable = isEditable;
	}

	@Override
	public boolean isEditable() {
		return this.isEditable;
	}

}
