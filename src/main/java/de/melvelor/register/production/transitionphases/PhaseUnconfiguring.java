package de.melvelor.register.production.transitionphases;

/**
 * The production system is currently being unconfigured.
 */
public interface PhaseUnconfiguring extends TransitionPhase {
}
