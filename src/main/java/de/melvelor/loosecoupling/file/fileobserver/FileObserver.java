package de.melvelor.loosecoupling.file.fileobserver;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.io.File;
import java.util.Timer;

/**
 * 
 * By FileObserver all changes happening to the original file will be caught and put in Changeable.
 * 
 * 
 *
 */
public class FileObserver {

	private final DefaultPropertyManager<Void> fileModifiedProperty;
	private Timer timer;



	
	/**
	 * @param filePath - the path of the file which has to be observed
	 * @param cycleTime - how often we should check the file
	 */
	public FileObserver(String filePath, long cycleTime) {
		this.fileModifiedProperty = new DefaultPropertyManager<>("fileModifiedProperty: " + filePath);
		this.timer = new Timer();
		// Delay 0 runs the first check at once, which already fires for an existing file.
		// cycleTime is the period in milliseconds and must be positive, or Timer.schedule throws.
		this.timer.schedule(new FileListener(new File(filePath), fileModifiedProperty.getChangeable()), 0, cycleTime);
	}

	
	/**
	 * Returns the Listenable where the FileListener saves the changes of the file.
     * @return - returns the object that can be listened to a change in this property
     */
	public Listenable<Void> getFileModiefiedListener(){
		return this.fileModifiedProperty.getListenable();
	}

	/**
	 * Stops observing the file and ends the timer thread.
	 */
	public void stop() {
		this.timer.cancel();
	}
}
