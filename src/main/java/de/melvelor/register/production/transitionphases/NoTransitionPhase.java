package de.melvelor.register.production.transitionphases;

/**
 * Not currently in one of the transition phases.
 */
public interface NoTransitionPhase extends TransitionPhase {
}
