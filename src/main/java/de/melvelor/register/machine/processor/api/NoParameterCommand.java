package de.melvelor.register.machine.processor.api;

/**
 * {@link Command} without result and without request parameter.<br/>
 */
public interface NoParameterCommand extends Command {

    /**
     * Execute the {@link NoParameterCommand}.<br/>
     * <br/>
     * Can be considered as method that triggers a machine action.<br/>
     */
    void execute() throws MachineException;

}
