/*
 * Creates a Traversebar from its context, motor name, executor pool and motor control event signal
 * number.
 */
package de.melvelor.register.machine.component.traversebar.api;

import java.util.concurrent.ExecutorService;

/**
 * Factory for creating traversebars.
 * 
 */
public interface TraversebarFactory {

    Traversebar create(Context context, String motorName, ExecutorService pool,
            int motorControlEventSignalNum);
}
