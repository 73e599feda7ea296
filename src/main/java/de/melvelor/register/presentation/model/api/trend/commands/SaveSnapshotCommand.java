/*
 * Combines a settable release flag, a method that writes a BufferedImage to a File and returns a
 * File, and access to a USBDrivesListener and a Listenable list of root drives.
 */
package de.melvelor.register.presentation.model.api.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.USBDrivesListener;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

public interface SaveSnapshotCommand extends TrendCommand {
	public void setReleaseSnapshot(boolean relase);

	/**
	 * Declares the checked Exception, so every caller must catch it or rethrow it.
	 */
	public File saveSnapshot(BufferedImage image, File file) throws Exception;

	public USBDrivesListener getUSBDrivesListener();

	public Listenable<List<File>> getRootDrivesListenable();
}
