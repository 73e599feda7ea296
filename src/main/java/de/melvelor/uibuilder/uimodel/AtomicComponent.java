package de.melvelor.uibuilder.uimodel;

/**
 * Represents a component which cannot or should not be split into smaller
 * parts.
 */
public interface AtomicComponent extends Component {

    /**
     * Returns a string which is unique within a UI model. Modules can use the
     * id to identify the corresponding component of an AtomicComponent at the
     * implementation level.
     * 
     * @return a string which is unique within a UI model
     */
    public String getId();

}
