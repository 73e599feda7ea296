/*
 * Toggles a shared show-events flag, but only while job trend data is available. The caller
 * supplies the show-events property manager, so anything else reading that manager sees each
 * toggle. The class owns two flags of its own: supported, fixed at true, and enabled, which starts
 * false. startup() subscribes to the data-available listenable so that enabled mirrors it, and
 * shutdown() unsubscribes; until startup() has run and a true value has arrived, execute() is
 * rejected.
 */
package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.model.api.trend.commands.ShowEventsCommand;

/**
 * Toggles the display of the events.
 */
public class ShowEventsCommandImpl implements ShowEventsCommand {

    private final Listenable<Boolean> dataAvailableListenable;
    /**
     * Supplied by the caller and shared with it; execute() flips the value this manager holds.
     */
    private final DefaultPropertyManager<Boolean> showEventsManager;
    private final DefaultPropertyManager<Boolean> supportedManager;
    private final DefaultPropertyManager<Boolean> enabledManager;

    /**
     * Instantiate the show events state model.
     * @param {@link Listenable<Boolean>}             dataAvailableListenable the
     *        data available
     * @param {@link DefaultPropertyManager<Boolean>} showEventsManager       the
     *        display events
     */
    public ShowEventsCommandImpl(Listenable<Boolean> dataAvailableListenable,
        DefaultPropertyManager<Boolean> showEventsManager) {
        this.dataAvailableListenable = dataAvailableListenable;
        this.showEventsManager = showEventsManager;
        this.supportedManager = new DefaultPropertyManager<>(SaveSnapshotCommandImpl.class.getSimpleName() + "-supported",
            true);
        this.supportedManager.getChangeable().change(true);
        this.enabledManager = new DefaultPropertyManager<>(SaveSnapshotCommandImpl.class.getSimpleName() + "-enabled",
            true);
        // Enabled starts false, so execute() throws until the data-available listener registered
        // in startup() receives a true value.
        this.enabledManager.getChangeable().change(false);
    }

    /**
     * Startup the chain.
     */
    void startup() {
        this.dataAvailableListenable.addListener(dataAvailableListener);
    }

    /**
     * Shutdown the chain.
     */
    void shutdown() {
        this.dataAvailableListenable.removeListener(dataAvailableListener);
    }

    @Override
    public void execute() {

        // Executing while disabled throws an IllegalArgumentException instead of toggling.
        if (!this.enabledManager.getListenable().readAdmitNullValue()) {
            throw new IllegalArgumentException(ShowEventsCommandImpl.class.getSimpleName() + " disabled");
        }

        // Reads the current value and writes back its negation, so false becomes true and a second
        // execute restores false.
        final boolean showEvents = this.showEventsManager.getListenable().readAdmitNullValue();
        this.showEventsManager.getChangeable().change(!showEvents);
    }

    @Override
    public Listenable<Boolean> getEnabledListenable() {
        return this.enabledManager.getListenable();
    }

    @Override
    public Listenable<Boolean> getSupportedListenable() {
        return this.supportedManager.getListenable();
    }

    @Override
    public Listenable<Boolean> getShowEventsListenable() {
        return this.showEventsManager.getListenable();
    }

    /**
     * Copies each data-available value straight into the enabled flag, so the command is enabled
     * exactly when data is available.
     */
    private final Listenable.Listener<Boolean> dataAvailableListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean dataAvailable) {
            // Enable the command only while data is available.
            ShowEventsCommandImpl.this.enabledManager.getChangeable().change(dataAvailable);
        }
    };
}
