package de.melvelor.register.machine.processor.api;

/**
 * {@link Command} without request parameter but one result.<br/>
 */
public interface NoParameterCommandWithResult<T> extends Command {

    /**
     * Execute the {@link NoParameterCommandWithResult}.<br/>
     *
     * @return The result of the execution
     */
    T execute() throws MachineException, InterruptedException;

}
