/*
 * Marks components that can be switched to, and report, an undetermined value instead of a real
 * one.
 */
package de.melvelor.touch;

/**
 * A touch component that can show an undetermined (tristate) value, e.g. when several selected
 * objects hold different values.
 */
public interface Tristateable {

	public boolean isTristate();

	public void setTristate(boolean isTristate);
}
