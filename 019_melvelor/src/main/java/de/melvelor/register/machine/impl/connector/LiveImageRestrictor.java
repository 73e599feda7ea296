/*
 * Per-listener live image source, attached and detached by LiveImageListenable.
 */
package de.melvelor.register.machine.impl.connector;

interface LiveImageRestrictor {
    void connectToListenables(boolean doInvokeImmediately);

    void disconnectFromListenables();
}
