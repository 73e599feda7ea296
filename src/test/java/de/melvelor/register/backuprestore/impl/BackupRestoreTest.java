package de.melvelor.register.backuprestore.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import de.melvelor.register.RegisterProgram;
import de.melvelor.register.backuprestore.api.Backup;
import de.melvelor.register.backuprestore.api.BackupParameters;
import de.melvelor.register.backuprestore.api.BackupRestoreException;
import de.melvelor.register.backuprestore.api.Restore;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.persistence.FileSystem;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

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

		backup.execute(new BackupParameters(usb, RegisterProgram.get(IBusinessFacadeDelegate.class).getHmiInformationFacade().getHmiVersion(), "before change"));
		File zip = backup.getLastBackupFile();

		File machine = fileSystem.getMachineFile();
		byte[] original = Files.readAllBytes(machine.toPath());
		Files.write(machine.toPath(), "<settings>changed</settings>".getBytes("UTF-8"));
		restore.execute(zip, false, true, false);
		assertArrayEquals(original, Files.readAllBytes(machine.toPath()));

		// a damaged (cut off) archive
		File damaged = new File(usb, "damaged.zip");
		byte[] bytes = Files.readAllBytes(zip.toPath());
		Files.write(damaged.toPath(), Arrays.copyOf(bytes, bytes.length / 2));
		try {
			restore.checkBackupFile(damaged);
			fail();
		} catch (BackupRestoreException exception) {
			assertEquals("Couldn't extract backup properties file:" + damaged.getAbsolutePath(), exception.getMessage());
		}
	}
}
