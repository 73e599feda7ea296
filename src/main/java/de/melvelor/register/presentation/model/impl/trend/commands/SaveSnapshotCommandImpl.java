package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.commons.file.ValidFilename;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.persistence.USBDrivesListener;
import de.melvelor.register.presentation.model.api.trend.commands.SaveSnapshotCommand;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/**
 * The Class SaveSnapshotCommandImpl is responsible for creating a screenshot to the selected path.
 */
class SaveSnapshotCommandImpl implements SaveSnapshotCommand {

	/**
	 * This is the source of the job name that goes into the snapshot file name.
	 */
	private final Listenable<JobTrendData> jobTrendDataListenable;
	private final FileSystem filesystem;

	private final DefaultPropertyManager<Boolean> supportedManager;
	private final DefaultPropertyManager<Boolean> enabledManager;

	private final RootDrivesAdapter rootDrivesAdapter;

	/**
	 * Instantiates a new snapshot command.
	 *
	 * @param {@link Listenable<JobTrendData>} jobTrendDataListenable the job trend data
	 * @param {@link FileSystem}               fileSystem             the file system
	 */
	SaveSnapshotCommandImpl(Listenable<JobTrendData> jobTrendDataListenable, FileSystem fileSystem) {

		this.jobTrendDataListenable = jobTrendDataListenable;
		this.filesystem = fileSystem;

		// Supported is set to true here and is never changed in this class.
		this.supportedManager = new DefaultPropertyManager<>(SaveSnapshotCommandImpl.class.getSimpleName() + "-supported",
				true);
		this.supportedManager.getChangeable().change(true);

		this.enabledManager = new DefaultPropertyManager<>(SaveSnapshotCommandImpl.class.getSimpleName() + "-enabled",
				true);
		// Enabled starts false. Only rootDrivesListener turns it on, and only once the root drive
		// list is non-empty.
		this.enabledManager.getChangeable().change(false);

		this.rootDrivesAdapter = new RootDrivesAdapter();
	}

	/**
	 * Startup the chain.
	 */
	void startup() {
		// Do nothing;
	}

	/**
	 * Shutdown the chain.
	 */
	void shutdown() {
		// Do nothing;
	}

	@Override
	public USBDrivesListener getUSBDrivesListener() {
		return this.rootDrivesAdapter.getUSBDrivesListener();
	}

	@Override
	public Listenable<List<File>> getRootDrivesListenable() {
		return this.rootDrivesAdapter.getRootDrivesListenable();
	}

	@Override
	public void setReleaseSnapshot(boolean releaseSnapshot) {

		// Release adds the exchange partition, then subscribes to USB drive changes, then listens
		// for root drive changes. Withdrawal undoes these steps in reverse order.
		if (releaseSnapshot) {
			this.rootDrivesAdapter.addRootDrive(this.filesystem.getExchangePartitionRegistarPath());
			this.filesystem.addUSBDrivesListener(this.rootDrivesAdapter.getUSBDrivesListener());
			this.rootDrivesAdapter.getRootDrivesListenable().addListener(rootDrivesListener);

		} else {

			this.rootDrivesAdapter.getRootDrivesListenable().removeListener(rootDrivesListener);
			this.filesystem.removeUSBDrivesListener(this.rootDrivesAdapter.getUSBDrivesListener());
			this.rootDrivesAdapter.removeRootDrive(this.filesystem.getExchangePartitionRegistarPath());
		}
	};

	@Override
	public File saveSnapshot(BufferedImage bufferedImage, File path) throws Exception {

		// Extract the job name as additional information for file pattern.
		String localJobName = this.jobTrendDataListenable.readAdmitNullValue().getJobNameListenable()
				.readAdmitNullValue();

		// A missing job name gives a file name of the form snapshot-<stamp>-.jpg.
		if (localJobName == null) {
			localJobName = "";
		}

		// Truncate the file name when the file name will exceed the file length
		// constraints.
		final int maxLength = 230;
		// Only the path and job name count toward 230. For example, a 200-character path with a
		// 40-character job name totals 240, so the name is cut to 30 characters. The fixed parts
		// "snapshot-", the stamp, "-" and ".jpg" add 29 more characters on top.
		if (path.getAbsolutePath().length() + localJobName.length() > maxLength) {
			localJobName = localJobName.substring(0, maxLength - path.getAbsolutePath().length());
		}

		// Only valid characters are allowed for file names. When the file has invalid
		// characters correct them.
		if (!ValidFilename.isValidFilename(localJobName)) {
			localJobName = ValidFilename.toValidFilename(localJobName);
		}

		// Create the file name according to the rules.
		final LocalDateTime localDateTime = LocalDateTime.now();

		final String fileType = "jpg";

		// The stamp has second resolution. A second save of the same job within one second gets
		// the same name and fails the exists check below.
		final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("uuuuMMdd-HHmmss");
		final String fileName = "snapshot-" + localDateTime.format(formatter) + "-" + localJobName + "." + fileType;

		// Create a new file when constraints (file not exist and file properties) are
		// fulfilled.
		final File imageFile = new File(path, fileName);

		// Constructing the File above does not touch the disk, so these checks run first.
		if (!path.exists()) {
			throw new Exception("Path " + path.getAbsolutePath() + " does not exist.");
		}

		if (!path.isDirectory()) {
			throw new Exception("Path " + path.getAbsolutePath() + " is not a directory.");
		}

		// An existing snapshot is never overwritten.
		if (imageFile.exists()) {
			throw new Exception("File " + imageFile.getAbsolutePath() + " already exist.");
		}

		// createNewFile returns false if the file appeared after the exists check.
		if (!imageFile.createNewFile()) {
			throw new Exception("Could not create file " + imageFile.getAbsolutePath() + ".");
		}

		// Write the snapshot to the file as image.
		try {
			if (!ImageIO.write(bufferedImage, fileType, imageFile)) {
				imageFile.delete();
				throw new Exception("No writer for image type " + fileType + " found.");
			}
		} catch (final IOException exception) {
			// The stack trace goes to the root logger. The caller receives only the message.
			Logger.getLogger("").error("", exception);
			throw new Exception(exception.getMessage());
		}

		return imageFile;
	}

	@Override
	public Listenable<Boolean> getEnabledListenable() {
		return this.enabledManager.getListenable();
	}

	@Override
	public Listenable<Boolean> getSupportedListenable() {
		return this.supportedManager.getListenable();
	}

	/**
	 * This listener is only registered while the snapshot is released.
	 */
	private final Listenable.Listener<List<File>> rootDrivesListener = new Listenable.Listener<List<File>>() {
		@Override
		public void changed(List<File> usbRootList) {
			// Make the view command enabled if any root drive is available.
			SaveSnapshotCommandImpl.this.enabledManager.getChangeable().change(!usbRootList.isEmpty());
		}
	};
}
