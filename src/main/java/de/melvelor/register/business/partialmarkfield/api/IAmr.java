/*
 * Common contract of the AMR variants, reporting whether one is active.
 */
package de.melvelor.register.business.partialmarkfield.api;

public interface IAmr {

    public boolean isEnabled();
}
