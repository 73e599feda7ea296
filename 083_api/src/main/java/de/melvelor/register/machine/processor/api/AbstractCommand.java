package de.melvelor.register.machine.processor.api;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * Base type for implementing {@link Command}.<br/>
 * <br/>
 * This abstract class provides a property of {@link EnabledSupported} type, which represents the availability of the {@link Command} for
 * execution.<br/>
 */
public abstract class AbstractCommand implements Command {

    protected final Listenable<EnabledSupported> listenableEnabledSupported;
    protected final Changeable<EnabledSupported> changeableEnabledSupported;

    /**
     * Both views come from one property manager, so a state a subclass sets through
     * changeableEnabledSupported is what listeners of getEnabledSupportedListenable receive.
     */
    protected AbstractCommand() {
        DefaultPropertyManager<EnabledSupported> pm = new DefaultPropertyManager<>(AbstractCommand.class.getSimpleName());
        this.listenableEnabledSupported = pm.getListenable();
        this.changeableEnabledSupported = pm.getChangeable();
    }

    @Override
    public final Listenable<EnabledSupported> getEnabledSupportedListenable() {
        return listenableEnabledSupported;
    }

}
