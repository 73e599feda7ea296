/*
 * Contract for reporting whether the help system should be visible.
 */
package de.melvelor.register.instance.api;

public interface HelpSystem {

    public boolean isVisible();
}
