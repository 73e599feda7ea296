package de.melvelor.uibuilder.uimodel;

/**
 * A label component: A component containing only text or an icon set by the
 * model designer. The content of the component cannot be changed by the user or
 * by the system.
 */
public interface Label extends AtomicComponent {

}
