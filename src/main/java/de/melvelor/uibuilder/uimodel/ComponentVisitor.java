package de.melvelor.uibuilder.uimodel;

/**
 * The visitor interface corresponding to the Component interface providing
 * type dependent behavior for module implementers.
 */
public interface ComponentVisitor {
    /**
     * One overload per concrete component kind; adding a kind requires a new visit method.
     */
    public void visit(Panel panel);

    public void visit(Field inputField);

    public void visit(Label label);

    public void visit(Selector selector);

    public void visit(Button button);
}
