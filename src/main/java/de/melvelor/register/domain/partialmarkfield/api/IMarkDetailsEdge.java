package de.melvelor.register.domain.partialmarkfield.api;

/**
 * Interface for the properties for a edge mark
 */
public interface IMarkDetailsEdge extends IMarkDetails {

}
