package de.melvelor.register.business.proxy.impl.externsignals.in.convenience;

import de.melvelor.register.machine.functioncontrol.NoParameterCommand;

/**
 * Command executor which executes commands of type {@link NoParameterCommand} on each rising edge
 * of the corresponding signal.
 * 
 * @see NoParameterCommand
 */
class RisingSignalCommandExecutor extends CommandExecutor {

    private final CommandExecutorStrategy risingCommandExecutorStrategy = new CommandExecutorStrategy() {
        @Override
        public boolean isExecuteCommand(boolean signal) {
            // The signal level alone decides: true requests execution and false never does.
            return signal;
        }
    };

    /**
     * Creates new instance.
     * 
     * @param command
     *            command to execute
     * @param threadName
     *            name of executor thread
     */
    RisingSignalCommandExecutor(NoParameterCommand command, String threadName) {
        super(command, threadName);
        super.setCommandExecutorStrategy(risingCommandExecutorStrategy);
    }

}
