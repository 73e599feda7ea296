/*
 * Shows the heap in use and the heap currently allocated by the runtime, both in whole megabytes.
 * The constructor fills the text once, then a Swing timer refreshes it every refreshPeriod
 * milliseconds on the event thread. This class never stops that timer.
 */
package de.macio.commons.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * A label showing the memory in use and the memory allocated by the virtual machine, e.g.
 * "Memory: 23 MB / 64 MB", refreshed periodically.
 */
public class MemoryMonitor extends JLabel
{
    private static final long serialVersionUID = 1L;

    private static final long MEGABYTE = 1024L * 1024L;

    /**
     * @param refreshPeriod milliseconds between two refreshes
     */
    public MemoryMonitor(int refreshPeriod) {
        refresh();
        Timer timer = new Timer(refreshPeriod, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        timer.start();
    }

    private void refresh() {
        Runtime rt = Runtime.getRuntime();
        long total = rt.totalMemory();
        // In use means allocated minus free. Integer division truncates, e.g. 24,117,248 bytes
        // shows as 23 MB.
        long used = total - rt.freeMemory();
        setText("Memory: " + used / MEGABYTE + " MB / " + total / MEGABYTE + " MB");
    }
}
