package de.melvelor.register.machine.processor.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

/**
 * Base type for all commands.<br/>
 * <br/>
 * Commands are used to perform control/manipulation operations on the machine.<br/>
 * <br/>
 * <b>Commands are meant to be executed only if they are not disabled (see {@link EnabledSupported}).</b><br/>
 */
public interface Command {

    /**
     * Listenable, providing {@link EnabledSupported}.<br/>
     * <br/>
     * <code>State == Disable</code>: {@link Command} can't be executed.<br/>
     * <code>State == Enable</code>: {@link Command} can be executed.<br/>
     *
     * @return {@link Listenable} providing {@link EnabledSupported}
     */
    Listenable<EnabledSupported> getEnabledSupportedListenable();

}
