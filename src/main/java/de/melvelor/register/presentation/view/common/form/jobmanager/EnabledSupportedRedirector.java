/*
 * A forwarding link that can be attached and detached as a unit.
 */
package de.melvelor.register.presentation.view.common.form.jobmanager;

public interface EnabledSupportedRedirector {
    public void connect();

    public void disconnect();
}
