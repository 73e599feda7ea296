/*
 * Read-side view of the traversebar status variable: auto mode, presetting and both limit flags.
 */
package de.melvelor.register.business.proxy.impl.traversebar;

public interface TraversebarFeedbackTransferObject {

    public boolean getAutoModeActive();

    public boolean getPresettingActive();

    public boolean getLimitNegActive();

    public boolean getLimitPosActive();
}
