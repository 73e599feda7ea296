package de.melvelor.uibuilder.uimodel;

/**
 * A field component representing a single data element where the user may enter
 * data, the system may present data or both.
 */
public interface Field extends AtomicComponent {
    /**
     * Parts are compared by identity; the private Part constructor means no further values exist
     * outside Field.
     */
    public static final Part LABEL = new Part();
    public static final Part UNIT = new Part();
    public static final Part FIELD = new Part();

    /**
     * Identifies a part of the field component hierarchy.
     */
    public static class Part {
        private Part() {
        }
    }

    /**
     * Returns the part associated with this instance.
     */
    public Part getPart();

    /**
     * Returns the id of the selector corresponding to this field.
     * 
     * @return the id of the selector corresponding to this field
     */
    String getSelectorId();

    /**
     * Returns true if field has text entered by the user by default.
     */
    boolean hasText();

    /**
     * Returns true if field has an icon set by the user by default.
     */
    boolean hasIcon();
}
