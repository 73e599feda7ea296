/*
 * Keeps a list of redirectors and attaches or detaches all of them as a group. Subclasses fill the
 * list, call connect to start forwarding and call disconnect to stop.
 */
package de.melvelor.register.presentation.view.common.form.jobmanager;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractJobRepositoriesHandler {
    /**
     * Kept in insertion order and may hold duplicates; connect and disconnect walk it in that
     * order.
     */
    private final List<EnabledSupportedRedirector> enabledSupportedRedirectors = new ArrayList<EnabledSupportedRedirector>();

    protected AbstractJobRepositoriesHandler() {
    }

    protected void addEnabledSupportedRedirector(EnabledSupportedRedirector enabledSupportedRedirector) {
        enabledSupportedRedirectors.add(enabledSupportedRedirector);
    }

    protected void removeEnabledSupportedRedirector(EnabledSupportedRedirector enabledSupportedRedirector) {
        // Drops only the first equal entry and does not detach it, so disconnect it first if it is
        // connected.
        enabledSupportedRedirectors.remove(enabledSupportedRedirector);
    }

    protected void clear() {
        // Only forgets the entries; any that are still connected keep their listeners, so
        // subclasses call disconnect before this.
        enabledSupportedRedirectors.clear();
    }

    protected void connect() {
        for (EnabledSupportedRedirector enabledSupportedRedirector : enabledSupportedRedirectors) {
            enabledSupportedRedirector.connect();
        }
    }

    protected void disconnect() {
        for (EnabledSupportedRedirector enabledSupportedRedirector : enabledSupportedRedirectors) {
            enabledSupportedRedirector.disconnect();
        }
    }
}
