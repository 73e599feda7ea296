package de.melvelor.register.production.transitionphases;

/**
 * The production system is currently configuring.
 */
public interface PhaseConfiguring extends TransitionPhase {
}
