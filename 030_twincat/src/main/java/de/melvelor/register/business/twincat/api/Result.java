package de.melvelor.register.business.twincat.api;

/**
 * Base interface for results of actions.
 */
public interface Result {
}
