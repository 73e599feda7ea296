package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.model.api.trend.commands.SimpleTrendCommand;
import de.melvelor.register.presentation.model.impl.trend.processor.NavigationHandler;

/**
 * Stops the loop for the receive data table.
 */
class StopLoopCommandImpl implements SimpleTrendCommand {

    private final NavigationHandler navigationHandler;

    private final Listenable<Boolean> isLoopingListenable;
    private final Listenable<Boolean> dataAvailableListenable;

    private final DefaultPropertyManager<Boolean> supportedManager;
    private final DefaultPropertyManager<Boolean> enabledManager;

    /**
     * Here loopingEnabled is true while looping is active, which is the opposite meaning from the
     * start command.
     */
    private boolean dataAvailable;
    private boolean loopingEnabled;

    /**
     * Instantiate a stop loop state command.
     * @param {@link NavigationHandler} navigationHandler      the scrollable
     *        requester
     * @param {@link Listenable<Boolean>} isLoopingListenable the looping active
     * @param {@link Listenable<Boolean>} dataAvailableListenable the data
     *        available
     */
    StopLoopCommandImpl(NavigationHandler navigationHandler, Listenable<Boolean> isLoopingListenable,
        Listenable<Boolean> dataAvailableListenable) {

        this.navigationHandler = navigationHandler;
        this.isLoopingListenable = isLoopingListenable;
        this.dataAvailableListenable = dataAvailableListenable;

        this.supportedManager = new DefaultPropertyManager<>(
            StopLoopCommandImpl.class.getSimpleName() + "-supported", true);
        this.supportedManager.getChangeable().change(Boolean.TRUE);

        this.enabledManager = new DefaultPropertyManager<>(
            StopLoopCommandImpl.class.getSimpleName() + "-enabled", true);
        // Enabled starts false until both listeners report data and active looping.
        this.enabledManager.getChangeable().change(Boolean.FALSE);
    }

    /**
     * Update the state properties after a changed event.
     */
    private void actualize() {
        // Unlike the start command, there is no release gate. Data availability and active looping
        // alone decide.
        this.enabledManager.getChangeable().change(this.dataAvailable && this.loopingEnabled);
    }

    /**
     * Startup the chain.
     */
    void startup() {

        // The cache is reset before the listeners are added, so values left over from an earlier
        // run cannot enable the command.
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

        // The reference comparison holds because these values come from Boolean constants or
        // autoboxing.
        if (this.supportedManager.getListenable().readAdmitNullValue() == Boolean.FALSE
            || this.enabledManager.getListenable().readAdmitNullValue() == Boolean.FALSE) {

            throw new IllegalAccessError(StopLoopCommandImpl.class.getSimpleName() + " not supported or enabled.");
        }

        this.navigationHandler.stopLoop();
    }

    @Override
    public Listenable<Boolean> getEnabledListenable() {
        return this.enabledManager.getListenable();
    }

    @Override
    public Listenable<Boolean> getSupportedListenable() {
        return this.supportedManager.getListenable();
    }

    private final Listenable.Listener<Boolean> dataAvailableListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean newDataAvailable) {

            // Remember the data available.
            StopLoopCommandImpl.this.dataAvailable = newDataAvailable;

            // Update the enabled state of the command.
            actualize();
        }
    };

    private final Listenable.Listener<Boolean> isLoopingListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean isLooping) {

            // Enable the command if looping is currently active
            StopLoopCommandImpl.this.loopingEnabled = (isLooping == Boolean.TRUE);

            // Enable the command if the data are available and looping is currently active.
            actualize();
        }
    };
}
