/*
 * Declares three callbacks for a scratch run, taking a count, a file with an index, or nothing.
 */
package de.melvelor.register.persistence.job.api;

import java.io.File;

/** ScratchObserver — Beobachter des Scratch-Vorgangs */
public interface ScratchObserver {
    public void onStart(int count);
    public void onFileInserted(File file, int i);
    public void onEnd();
}
