/*
 * Field component that adds a selector id, a Part, and text and icon flags to the id, position and
 * span kept by AtomicComponentImpl. Input and output fields build on it.
 */
package de.melvelor.uibuilder.uimodel;

public class FieldImpl extends AtomicComponentImpl implements Field {
    private final Part part;
    private String selectorId;
    private final boolean hasText;
    private final boolean hasIcon;

    protected FieldImpl(int col, int row, int width, int height, String id,
            String selectorId, Part part, boolean hasText, boolean hasIcon) {
        super(col, row, width, height, id);
        this.selectorId = selectorId;
        this.part = part;
        this.hasIcon = hasIcon;
        this.hasText = hasText;
    }

    /**
     * Subclasses do not override this method, so input and output fields both reach visit(Field).
     */
    @Override
    public void accept(final ComponentVisitor cv) {
        cv.visit(this);
    }

    public Part getPart() {
        return this.part;
    }

    @Override
    public String getSelectorId() {
        return this.selectorId;
    }

    @Override
    public boolean hasIcon() {
        return this.hasIcon;
    }

    @Override
    public boolean hasText() {
        return this.hasText;
    }
}
