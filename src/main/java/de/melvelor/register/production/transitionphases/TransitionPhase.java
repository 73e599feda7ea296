package de.melvelor.register.production.transitionphases;

/**
 * Represents the transition phases of the production system.
 */
public interface TransitionPhase {
}
