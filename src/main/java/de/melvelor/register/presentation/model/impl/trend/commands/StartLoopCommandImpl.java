/*
 * Provides the start-loop command for the trend view and derives its enabled flag from three
 * inputs: an external release flag, whether job trend data is available, and whether no loop is
 * running yet. Two listeners registered in startup() cache the data-available and looping values
 * in fields, and setReleaseLoop() stores the release flag in its own manager. Each of these paths
 * calls actualize(), which recomputes enabled as the AND of all three inputs. execute() checks the
 * supported and enabled flags, then asks the navigation handler to start the loop. The looping
 * listenable is also handed back unchanged as the loop-active state.
 */
package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.model.api.trend.commands.StartLoopCommand;
import de.melvelor.register.presentation.model.impl.trend.processor.NavigationHandler;

/**
 * Starts the loop for the receive data table.
 */
class StartLoopCommandImpl implements StartLoopCommand {

    private final NavigationHandler navigationHandler;
    private final Listenable<Boolean> isLoopingListenable;
    private final Listenable<Boolean> dataAvailableListenable;

    private final DefaultPropertyManager<Boolean> releasedLoopManager;
    private final DefaultPropertyManager<Boolean> supportedManager;
    private final DefaultPropertyManager<Boolean> enabledManager;

    /**
     * Last data-available value received by the listener.
     */
    private boolean dataAvailable;
    /**
     * True only while no loop is running, as set by the looping listener; false blocks the
     * command.
     */
    private boolean loopingEnabled;

    /**
     * Instantiate a start loop state command.
     * @param {@link NavigationHandler} navigationHandler    the scrollable
     *        requester
     * @param {@link Listenable<Boolean>} isLoopingListenable the looping active
     * @param {@link Listenable<Boolean>} dataAvailableListenable the data
     *        available
     */
    StartLoopCommandImpl(NavigationHandler navigationHandler, Listenable<Boolean> isLoopingListenable,
        Listenable<Boolean> dataAvailableListenable) {

        this.navigationHandler = navigationHandler;
        this.isLoopingListenable = isLoopingListenable;
        this.dataAvailableListenable = dataAvailableListenable;

        this.releasedLoopManager = new DefaultPropertyManager<>(
            StartLoopCommandImpl.class.getSimpleName() + "-releaseLoop", true);
        // Release starts false, so the command stays disabled until setReleaseLoop(true) is
        // called, whatever the data or looping state.
        this.releasedLoopManager.getChangeable().change(Boolean.FALSE);

        this.supportedManager = new DefaultPropertyManager<>(
            StartLoopCommandImpl.class.getSimpleName() + "-supported", true);
        this.supportedManager.getChangeable().change(Boolean.TRUE);

        this.enabledManager = new DefaultPropertyManager<>(
            StartLoopCommandImpl.class.getSimpleName() + "-enabled", true);
        this.enabledManager.getChangeable().change(Boolean.FALSE);
    }

    /**
     * Update the state properties after a changed event.
     */
    private void actualize() {

        // Release is read from its manager rather than a field; for example released true,
        // dataAvailable true and loopingEnabled false give enabled false, because a loop is
        // already running.
        final boolean released = (boolean) this.releasedLoopManager.getListenable().readAdmitNullValue();
        this.enabledManager.getChangeable().change(released && this.dataAvailable && this.loopingEnabled);
    }

    /**
     * Startup the chain.
     */
    void startup() {

        // Resetting both cached values before adding the listeners means each startup begins
        // disabled until notifications arrive.
        this.dataAvailable = false;
        this.loopingEnabled = false;

        this.dataAvailableListenable.addListener(this.dataAvailableListener);
        this.isLoopingListenable.addListener(this.isLoopingListener);
    }

    /**
     * Shutdown the chain.
     */
    void shutdown() {

        this.dataAvailableListenable.removeListener(this.dataAvailableListener);
        this.isLoopingListenable.removeListener(this.isLoopingListener);
    }

    @Override
    public void execute() {

        // A command that is not supported or not enabled fails with an IllegalAccessError;
        // otherwise the navigation handler starts the loop.
        if (this.supportedManager.getListenable().readAdmitNullValue() == Boolean.FALSE
            || this.enabledManager.getListenable().readAdmitNullValue() == Boolean.FALSE) {

            throw new IllegalAccessError(StartLoopCommandImpl.class.getSimpleName() + " not supported or enabled.");
        }

        this.navigationHandler.startLoop();
    }

    @Override
    public void setReleaseLoop(boolean release) {

        // Stores the release flag and recomputes enabled right away, without waiting for a data or
        // looping notification.
        this.releasedLoopManager.getChangeable().change(release);
        actualize();
    }

    @Override
    public Listenable<Boolean> getReleasedLoopListenable() {
        return this.releasedLoopManager.getListenable();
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
    public Listenable<Boolean> getLoopActiveListenable() {
        // Returns the listenable given to the constructor, so subscribers see the same looping
        // notifications this class listens to.
        return this.isLoopingListenable;
    }

    /**
     * Caches the new data-available value, then recomputes enabled.
     */
    private final Listenable.Listener<Boolean> dataAvailableListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean newDataAvailable) {

            // Remember the data available.
            StartLoopCommandImpl.this.dataAvailable = newDataAvailable;

            // Update the enabled state of the command.
            actualize();
        }
    };

    /**
     * A running loop (isLooping true) sets loopingEnabled to false and disables the command; a
     * null value likewise leaves it disabled, since only Boolean.FALSE counts as not looping.
     */
    private final Listenable.Listener<Boolean> isLoopingListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean isLooping) {

            // Disable the command when looping is currently active.
            StartLoopCommandImpl.this.loopingEnabled = (isLooping == Boolean.FALSE);

            // Enable the command if the data are available and looping is currently inactive.
            actualize();
        }
    };
}
