package de.melvelor.loosecoupling.file.fileobserver;

import de.melvelor.loosecoupling.property.Changeable;

import java.io.File;
import java.util.TimerTask;

/**
 * 
 * In this class are the things done concerning the changes of the original file and putting them to the Changeable.
 * 
 * 
 *
 */
public class FileListener extends TimerTask {

	private final File file;
	
	private final Changeable<Void> fileModifiedListener;
	private long lastModified;

	/**
	 * 
	 * @param file - original file to get changes from
	 * @param listenable - the Changeable to put then the changes there
	 */
	FileListener(File file, Changeable<Void> listenable) {
		this.file = file;
		this.fileModifiedListener = listenable;
	}

	/**
	 * If the file has been changed in some way this method will throw an event.
	 */
	@Override
	public void run() {
		// lastModified starts at 0, so the first run fires once for an existing file. A deleted
		// file reports 0, which also counts as a change.
		if (this.file.lastModified() != this.lastModified) {		
			this.fileModifiedListener.change(null);
		}
		this.lastModified = this.file.lastModified();
	}
}
