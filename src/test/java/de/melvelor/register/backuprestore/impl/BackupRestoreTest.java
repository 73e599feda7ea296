/*
 * Exercises backup and restore through the running program's Backup, Restore and FileSystem
 * interfaces and through its backup and restore screens. Each test starts the shared program and
 * writes a backup into a fresh temporary folder. It then changes or deletes files in the run copy,
 * restores, and compares bytes or the value the program now reports. The screen test uses a folder
 * literally named D: in the working directory as the drive. choose and row work the entry
 * selection dialog that both screens open.
 */
package de.melvelor.register.backuprestore.impl;

import static de.melvelor.touch.SwingSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.register.RegisterProgram;
import de.melvelor.register.backuprestore.api.Backup;
import de.melvelor.register.backuprestore.api.BackupParameters;
import de.melvelor.register.backuprestore.api.BackupRestoreException;
import de.melvelor.register.backuprestore.api.Restore;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.presentation.form.service.backuprestore.storeentryselection.StoreEntrySelectionDialog;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.dialog.AbstractDialog;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import net.lingala.zip4j.core.ZipFile;

import org.junit.Test;

/**
 * Backup and restore as the running program has them (BackupRestorePlugin of plugins.xml) on the
 * test's copy of config/ and data/: a changed settings file comes back from the archive; a cut-off
 * archive is reported.
 */
public class BackupRestoreTest {

	@Test
	public void changedFileIsRestoredAndDamagedArchiveReported() throws Exception {
		RegisterProgram.start();
		Backup backup = RegisterProgram.get(Backup.class);
		Restore restore = RegisterProgram.get(Restore.class);
		FileSystem fileSystem = RegisterProgram.get(FileSystem.class);
		File usb = Files.createTempDirectory("usb").toFile();

		// The backup carries the program's HMI version and a description; getLastBackupFile then
		// names the archive just written.
		backup.execute(new BackupParameters(usb, RegisterProgram.get(IBusinessFacadeDelegate.class).getHmiInformationFacade().getHmiVersion(), "before change"));
		File zip = backup.getLastBackupFile();

		File machine = fileSystem.getMachineFile();
		byte[] original = Files.readAllBytes(machine.toPath());
		Files.write(machine.toPath(), "<settings>changed</settings>".getBytes("UTF-8"));
		// With the arguments false, true, false, the restore brings back the settings file, as the
		// byte comparison checks.
		restore.execute(zip, false, true, false);
		assertArrayEquals(original, Files.readAllBytes(machine.toPath()));

		// a damaged (cut off) archive
		File damaged = new File(usb, "damaged.zip");
		byte[] bytes = Files.readAllBytes(zip.toPath());
		// Half the bytes, so a 10,000-byte archive becomes 5,000 bytes and loses the zip's central
		// directory at its end.
		Files.write(damaged.toPath(), Arrays.copyOf(bytes, bytes.length / 2));
		try {
			restore.checkBackupFile(damaged);
			fail();
		} catch (BackupRestoreException exception) {
			// The check already fails on the backup's properties file, and the message ends with
			// the damaged file's absolute path.
			assertEquals("Couldn't extract backup properties file:" + damaged.getAbsolutePath(), exception.getMessage());
		}
	}

	/**
	 * A job file that cannot be deleted (here a folder in the job memory) stops the restore of the
	 * jobs; the jobs of the job list, deleted before it, are there again.
	 */
	@Test
	public void jobsStayWhenAJobFileCannotBeDeletedForTheRestore() throws Exception {
		RegisterProgram.start();
		Backup backup = RegisterProgram.get(Backup.class);
		FileSystem fileSystem = RegisterProgram.get(FileSystem.class);
		// Ensures the job list holds at least one job to back up and compare.
		RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobRepositoryCommands().getCreateNewJobCommand().createJob();
		backup.execute(new BackupParameters(Files.createTempDirectory("usb").toFile(),
				RegisterProgram.get(IBusinessFacadeDelegate.class).getHmiInformationFacade().getHmiVersion(), "jobs"));
		File[] jobs = fileSystem.getJobListPath().listFiles();
		byte[][] original = new byte[jobs.length][];
		for (int i = 0; i < jobs.length; i++) {
			original[i] = Files.readAllBytes(jobs[i].toPath());
		}
		File folder = new File(fileSystem.getJobMemoryPath(), "folder");
		folder.mkdir();
		// The file keeps the folder from being empty.
		Files.write(new File(folder, "note.txt").toPath(), new byte[0]);
		try {
			RegisterProgram.get(Restore.class).execute(backup.getLastBackupFile(), true, false, false);
			fail();
		} catch (BackupRestoreException exception) {
			assertEquals("Couldn't delete all job files for restore.", exception.getMessage());
		} finally {
			// Removed whatever the outcome, file before folder, since File.delete does not remove
			// a folder that still has contents.
			new File(folder, "note.txt").delete();
			folder.delete();
		}
		for (int i = 0; i < jobs.length; i++) {
			assertArrayEquals(original[i], Files.readAllBytes(jobs[i].toPath()));
		}
	}

	/**
	 * A restored machine file's AMR block tolerance (data/machine.xml, AMRConfiguration) is what the
	 * AMR settings give at once, without a restart.
	 */
	@Test
	public void restoredAmrBlockToleranceIsUsed() throws Exception {
		RegisterProgram.start();
		AmrSettings amrSettings = RegisterProgram.get(AmrSettings.class);
		// The tolerance starts at 0 with the run copy's machine file.
		assertEquals(0.0, amrSettings.getToleranceForBlockMarkSizeMm(), 0);

		// a backup whose machine file holds a block tolerance of 500 (0.5 mm)
		File machine = RegisterProgram.get(FileSystem.class).getMachineFile();
		String original = new String(Files.readAllBytes(machine.toPath()), "UTF-8");
		String item = "<name>block_tolerance_y</name>\n            <current>";
		// The exact text, including the line break and indentation, must match the file; the
		// assertion makes a mismatch fail here and not as a silent replace.
		assertTrue(original.contains(item + "0</current>"));
		Files.write(machine.toPath(), original.replace(item + "0</current>", item + "500</current>").getBytes("UTF-8"));
		Backup backup = RegisterProgram.get(Backup.class);
		backup.execute(new BackupParameters(Files.createTempDirectory("usb").toFile(),
				RegisterProgram.get(IBusinessFacadeDelegate.class).getHmiInformationFacade().getHmiVersion(), "tolerance 500"));

		RegisterProgram.get(Restore.class).execute(backup.getLastBackupFile(), false, true, false);
		// Polled, since the settings take the restored file without a restart but not necessarily
		// at once; 500 reads as 0.5.
		waitFor(() -> amrSettings.getToleranceForBlockMarkSizeMm() == 0.5);
	}

	/**
	 * Service > Backup and restore on a machine without drive D:, the folder named "D:"
	 * in the working directory is the backup path the screens offer; a backup made there is restored.
	 */
	@Test
	public void backupToTheFolderDIsMadeAndRestoredFromTheScreens() throws Exception {
		RegisterProgram.start();
		((IAccountingService) RegisterProgram.get(IAccountingService.NAME)).loginUser("2");
		// Where D: is no drive, this is a relative folder in the working directory; choose asserts
		// that it is the first drive offered.
		new File("D:").mkdir();
		RegisterProgram.get(JobRepositorys.class).getJobListRepository().getJobRepositoryCommands().getCreateNewJobCommand().createJob();
		MenuManager menu = RegisterProgram.get(MenuManager.class);
		onEdt(() -> menu.showMenu("5.4.1"));
		Container backupForm = (Container) menu.getForm("5.4.1");
		waitFor(backupForm::isShowing);
		// With null, only the drive is chosen as the backup target.
		choose(backupForm, null);
		// The description field is taken to be the one that is enabled, editable and still empty.
		ETextField description = find(backupForm, ETextField.class, f -> f.isEnabled() && f.isEditable() && "".equals(f.getText()));
		onEdt(() -> {
			description.setText("shipped");
			// Commits the text as Enter would; the Create button is then awaited until it is
			// enabled.
			description.postActionEvent();
		});
		AbstractButton create = find(backupForm, AbstractButton.class, b -> "Create backup".equals(b.getText()));
		waitFor(create::isEnabled);
		onEdt(() -> create.doClick());
		waitFor(() -> find(backupForm, JLabel.class, l -> l.getText() != null && l.getText().startsWith("Backup created: ")) != null);
		// The archive's name is the status label's text after its prefix; the file lies in the D:
		// folder.
		String backup = find(backupForm, JLabel.class, l -> l.getText() != null && l.getText().startsWith("Backup created: ")).getText()
				.substring("Backup created: ".length());
		// with the language and units of the program and its configuration tool
		assertNotNull(new ZipFile(new File("D:", backup)).getFileHeader("data/application.xml"));
		// leaving the screen ends its drive scan
		onEdt(() -> menu.showMenu("1.1.1"));
		// Waits until no thread named Drives is left before the restore screen is shown.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "Drives".equals(t.getName())));

		// the job is lost and comes back with the backup's jobs (a supervisor restores jobs)
		File[] jobs = RegisterProgram.get(FileSystem.class).getJobListPath().listFiles();
		byte[][] original = new byte[jobs.length][];
		for (int i = 0; i < jobs.length; i++) {
			original[i] = Files.readAllBytes(jobs[i].toPath());
			// The job files are deleted so only the restore can bring them back; their bytes are
			// kept for comparison.
			Files.delete(jobs[i].toPath());
		}
		onEdt(() -> menu.showMenu("5.4.2"));
		Container restoreForm = (Container) menu.getForm("5.4.2");
		waitFor(restoreForm::isShowing);
		// Here the backup file is also picked in the dialog's list.
		choose(restoreForm, backup);
		AbstractButton restore = find(restoreForm, AbstractButton.class, b -> "Restore".equals(b.getText()));
		waitFor(restore::isEnabled);
		onEdt(() -> restore.doClick());
		// Success is the status label's text; then every deleted job file must be back with its
		// old bytes.
		waitFor(() -> find(restoreForm, JLabel.class, l -> "The backup was restored.".equals(l.getText())) != null);
		for (int i = 0; i < jobs.length; i++) {
			assertArrayEquals(original[i], Files.readAllBytes(jobs[i].toPath()));
		}
	}

	/** Touches Select, picks the drive (the folder D:) and in its list the file of the name (null: the drive itself), and accepts. */
	private static void choose(Container form, String name) throws Exception {
		// The Select press is queued because the dialog is modal. Drives and entries fill in
		// later, so the combo box and the table are polled before use.
		AbstractButton select = find(form, AbstractButton.class, b -> "Select".equals(b.getText()));
		SwingUtilities.invokeLater(select::doClick);
		StoreEntrySelectionDialog dialog = waitForWindow(StoreEntrySelectionDialog.class);
		JComboBox<?> drives = find(dialog, JComboBox.class, c -> true);
		waitFor(() -> drives.getItemCount() > 0);
		// The first drive offered must be the D: folder, compared as absolute paths.
		assertEquals(new File("D:").getAbsolutePath(), ((File) drives.getItemAt(0)).getAbsolutePath());
		onEdt(() -> drives.setSelectedIndex(0));
		if (name != null) {
			JTable entries = find(dialog, JTable.class, t -> true);
			waitFor(() -> row(entries, name) >= 0);
			// Selects the single row whose first column reads name.
			onEdt(() -> entries.getSelectionModel().setSelectionInterval(row(entries, name), row(entries, name)));
		}
		AbstractButton ok = named(dialog, AbstractDialog.ACCEPT);
		// OK is awaited until it is enabled before it is clicked.
		waitFor(ok::isEnabled);
		onEdt(() -> ok.doClick());
		waitFor(() -> !dialog.isShowing());
	}

	private static int row(JTable entries, String name) {
		// Compares the first column's text through String.valueOf, so a null cell reads as null.
		// It returns -1 when no row matches, which keeps the caller's wait polling.
		for (int row = 0; row < entries.getRowCount(); row++) {
			if (String.valueOf(entries.getValueAt(row, 0)).equals(name)) {
				return row;
			}
		}
		return -1;
	}
}
