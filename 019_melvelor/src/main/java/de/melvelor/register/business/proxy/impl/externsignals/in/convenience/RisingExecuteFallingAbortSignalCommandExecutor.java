package de.melvelor.register.business.proxy.impl.externsignals.in.convenience;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.convenience.impl.MultipleAbortCommand;

/**
 * Command executor for commands of type {@link MultipleAbortCommand}. Executes the command on each
 * rising edge of the executing signal if the command is not active. Execution is aborted with each
 * falling edge of the abort signal, by-passing the active protection. Note: A permanent ignore of
 * abort signal and therefore permanent active status results in a permamnet invalid status.
 */
class RisingExecuteFallingAbortSignalCommandExecutor extends CommandExecutor {
    /**
     * Set once in the constructor. It is the same object that is passed to the super constructor,
     * kept here with its specific type.
     */
    private final MultipleAbortCommand command;
    private final Object monitor = new Object();
    private MultipleAbortCommand.Status currentStatus;

    /**
     * Creates new instance.
     * 
     * @param command
     *            command to execute/abort
     * @param threadName
     *            name of executor thread
     */
    RisingExecuteFallingAbortSignalCommandExecutor(MultipleAbortCommand command, String threadName) {
        super(command, threadName);
        this.command = command;
        // Field initializers run after super(...) and before this line, so statusListener and
        // risingCommandExecutorStrategy are already assigned here.
        this.command.getListenable().addListener(statusListener);
        super.setCommandExecutorStrategy(risingCommandExecutorStrategy);
    }

    private final Listenable.Listener<MultipleAbortCommand.Status> statusListener = new Listenable.Listener<MultipleAbortCommand.Status>() {
        @Override
        public void changed(MultipleAbortCommand.Status status) {
            // remember current status
            synchronized (monitor) {
                // The status is reported by the command's listenable and read in isExecuteCommand,
                // so both sides synchronize on monitor.
                currentStatus = status;
            }
        }
    };

    private final CommandExecutorStrategy risingCommandExecutorStrategy = new CommandExecutorStrategy() {
        @Override
        public boolean isExecuteCommand(boolean signal) {
            boolean execute;
            // A high signal always requests execution, regardless of the command status.
            if (signal) {
                execute = true;
            } else {
                synchronized (monitor) {
                    // A low signal requests execution only while the last reported status is
                    // ACTIV.
                    execute = currentStatus.equals(MultipleAbortCommand.Status.ACTIV);
                }
            }
            return execute;
        }
    };

    @Override
    void dispose() {
        super.dispose();
        // The listener is removed so that the command stops reporting status to this executor.
        command.getListenable().removeListener(statusListener);
    }
}
