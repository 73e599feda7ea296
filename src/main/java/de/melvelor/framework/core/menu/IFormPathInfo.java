package de.melvelor.framework.core.menu;

/**
 * Implemented by components that can provide a path info string.
 */
public interface IFormPathInfo {

    /**
     * Gets the path info string of this container.
     * @return The string which stores a path or something comparable.
     */
    String getPathInfoString();

}
