/*
 * Holds a button's id, grid position, span, text, editable flag and selector id, all fixed at
 * construction. It does not extend AtomicComponentImpl, so it stores the position and span itself.
 */
package de.melvelor.uibuilder.uimodel;

public class ButtonImpl implements Button {

    private String id;
    private int column;
    private int row;
    private int height;
    private int width;
    private String selectorId;
    private boolean isEditable;
    private String text;

    /**
     * Mind the argument order: height comes before width, and the selector id comes last.
     * AtomicComponentImpl uses col, row, width, height.
     */
    public ButtonImpl(String id, int column, int row, int height, int width,
            String text, boolean isEditable, String selector) {
        this.id = id;
        this.column = column;
        this.row = row;
        this.height = height;
        this.width = width;
        this.isEditable = isEditable;
        this.selectorId = selector;
        this.text = text;
    }

    @Override
    public String getId() {
        return this.id;
    }

    /**
     * Dispatches to the visitor's visit(Button) overload.
     */
    @Override
    public void accept(ComponentVisitor cv) {
        cv.visit(this);
    }

    @Override
    public int getCol() {
        return this.column;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getRow() {
        return this.row;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public String getSelectorId() {
        return this.selectorId;
    }

    @Override
    public boolean isEditable() {
        return this.isEditable;
    }

    @Override
    public String getText() {
        return this.text;
    }

}
