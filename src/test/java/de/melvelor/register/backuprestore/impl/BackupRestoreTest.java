package de.melvelor.register.backuprestore.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melvelor.connectivity.api.TwinCatProperties;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.backuprestore.api.BackupEvaluationResult;
import de.melvelor.register.backuprestore.api.BackupParameters;
import de.melvelor.register.backuprestore.api.BackupRestoreException;
import de.melvelor.register.persistence.FileSystem;
import de.melvelor.register.persistence.PersistenceObservable;
import de.melvelor.register.persistence.PlugIn;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;

/**
 * Backup and restore as the backup/restore plug-in configures them (the persistence plug-in's file
 * system, shared Drives, BackupFiles, properties file name and password), on a copy of the shipped
 * config/ and data/ as the application root.
 */
public class BackupRestoreTest {

	private static final String PROPERTIES = "backup-test-backup.properties";
	private static final String PASSWORD = "test-password";

	private static void copyTree(Path from, Path to) throws Exception {
		try (java.util.stream.Stream<Path> paths = Files.walk(from)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path target = to.resolve(from.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(target);
				} else {
					Files.copy(path, target);
				}
			}
		}
	}

	@Test
	public void changedFileIsRestoredAndDamagedArchiveReported() throws Exception {
		File root = Files.createTempDirectory("approot").toFile();
		copyTree(new File("config").toPath(), new File(root, "config").toPath());
		copyTree(new File("data").toPath(), new File(root, "data").toPath());
		// two backed-up files the shipped data lacks
		Files.write(new File(root, "config/application_settings.xml").toPath(), "<settings/>".getBytes("UTF-8"));
		Files.write(new File(root, "data/HMIAdaptions.xml").toPath(), "<adaptions/>".getBytes("UTF-8"));
		File autostart = new File(root, "autostart");
		autostart.mkdirs();
		File usb = Files.createTempDirectory("usb").toFile();

		// the persistence plug-in's file system takes the working directory as application root
		System.setProperty("user.dir", root.getAbsolutePath());
		new PlugIn().register(InterfaceManager.getInstanceImpl());
		FileSystem fileSystem = (FileSystem) InterfaceManager.getInstance().queryInterface(FileSystem.class.getName());
		PersistenceObservable observable = (PersistenceObservable) InterfaceManager.getInstance()
				.queryInterface(PersistenceObservable.class.getName());
		assertEquals(root.getAbsolutePath(), fileSystem.getApplicationRootPath().getAbsolutePath());

		// no TwinCAT properties class is in the build: only the autostart directory is asked for
		TwinCatProperties twinCat = (TwinCatProperties) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { TwinCatProperties.class },
				(proxy, method, args) -> "getAutostartDir".equals(method.getName()) ? autostart : null);
		Drives drives = new Drives(fileSystem);
		BackupFiles backupFiles = new BackupFiles(fileSystem, twinCat);
		BackupImpl backup = new BackupImpl();
		backup.setParameter(fileSystem, drives, "backup-test", backupFiles, PROPERTIES, PASSWORD);
		RestoreImpl restore = new RestoreImpl();
		restore.setParameter("2.3.1", fileSystem, null, observable, drives, backupFiles, PROPERTIES, PASSWORD);

		backup.execute(new BackupParameters(usb, "2.3.0", "before change"));
		File zip = backup.getLastBackupFile();
		assertNotNull(zip);
		BackupEvaluationResult evaluation = restore.checkBackupFile(zip);
		assertTrue(evaluation.isValid());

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
