/*
 * Reads and writes Castor-bound objects as UTF-8 XML files using the shared XML context from
 * HMICastorConfiguration. Writing goes first to a sibling file whose name ends in "temp", which
 * then replaces the original, so a marshal that throws leaves the previous file unchanged. A
 * separate lazy path marshals an object in the background into a string and passes it to a
 * caller-supplied logger.
 */
package de.melvelor.register.persistence;

import de.melvelor.framework.core.HMICastorConfiguration;
import de.melvelor.commons.xml.XMLToPropertiesHandler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.XMLContext;

public class XMLFileUtility {
    private static final Logger logger = Logger.getLogger(XMLFileUtility.class);

    /**
     * All lazy marshal jobs run on this one named thread, so they execute one at a time in the
     * order they were submitted.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable runnable) {
            return new Thread(runnable, XMLFileUtility.class.getSimpleName() + "-lazy marshaller");
        }
    };
    private static final ExecutorService lazyMarshallerExecutor = Executors.newSingleThreadExecutor(threadFactory);

    /**
     * Unmarshals the file's UTF-8 content as an instance of clazz. Any failure, including a
     * missing file, is wrapped in a PersistenceException naming the file, and the reader is closed
     * afterwards with close errors ignored.
     */
    public static <T> T unmarshalFromFile(final File file, final Class<T> clazz) throws PersistenceException {
        Reader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
            XMLContext xmlContext = HMICastorConfiguration.getInstance().getXMLContext();

            final Unmarshaller unmarshaller = xmlContext.createUnmarshaller();
            unmarshaller.setClass(clazz);
            // The cast is unchecked; its correctness rests on the unmarshaller having been set to
            // clazz.
            return (T) unmarshaller.unmarshal(reader);
        } catch (Throwable throwable) {
            throw new PersistenceException("Couldn't unmarshal " + file, throwable);
        } finally {
            if (reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Marshals to orgFullPathName plus "temp" (e.g. settings.xml is written as settings.xmltemp)
     * and then swaps that file in through renameFile. Marshal and I/O exceptions propagate to the
     * caller, and in that case no rename is attempted.
     */
    public static void marshalObject(Object generatedClass, String orgFullPathName) throws MarshalException, ValidationException,
            IOException {
        String tempFullPathName = orgFullPathName + "temp";
        Writer writer = null;
        FileOutputStream fos = null;
        // The thread's priority is lowered for the write and restored in finally, even when
        // marshalling fails.
        int threadPriority = Thread.currentThread().getPriority();
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        try {
            fos = new FileOutputStream(tempFullPathName);
            writer = new BufferedWriter(new OutputStreamWriter(fos, "utf-8"));
            XMLContext xmlContext = HMICastorConfiguration.getInstance().getXMLContext();

            Marshaller marshaller = xmlContext.createMarshaller();
            marshaller.setWriter(writer);
            marshaller.marshal(generatedClass);
            writer.flush();

        } finally {
            Thread.currentThread().setPriority(threadPriority);
            // Closing the writer also closes fos, so the second close has no further effect.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ioe) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                }
            }
        }
        // After a successful rename the temp file no longer exists, so the delete only removes a
        // temp file that could not be renamed, and only while the original file is still present.
        File tmpFileFullPath = new File(tempFullPathName);
        if (tmpFileFullPath.exists()) {
            renameFile(orgFullPathName, tempFullPathName);
            if (new File(orgFullPathName).exists()) {
                tmpFileFullPath.delete();
            }
        }
    }

    /**
     * Replaces the original only when the temp file is a non-empty regular file, so an empty temp
     * file counts as a failed write and the original is kept. The original is deleted first,
     * failures of the delete or the rename are only logged, and the result reports whether the
     * rename happened.
     */
    private static boolean renameFile(String orgFullPathName, String tempFullPathName) {
        boolean renamedSuccessfully = false;
        File tempFile = new File(tempFullPathName);
        if (tempFile.exists() && tempFile.isFile() && tempFile.length() != 0) {
            File orgFile = new File(orgFullPathName);
            if (orgFile.exists()) {
                boolean isDeleted = orgFile.delete();
                if (!isDeleted) {
                    logger.error("File could not be deleted: " + orgFullPathName);
                }
            }
            File newFile = new File(orgFullPathName);
            renamedSuccessfully = tempFile.renameTo(newFile);
            if (!renamedSuccessfully)
                logger.error("renameing of file was not successful: " + tempFullPathName);
        } else {
            logger.error("Settingsfile could not be written: " + tempFullPathName);
        }
        return renamedSuccessfully;
    }

    /**
     * Returns at once: later, on the lazy thread, the object is marshalled through
     * XMLToPropertiesHandler into a string that is logged at info level with lazyPrefix in front.
     * Failures go to this class's logger, not to lazyLogger.
     */
    public static void marshalObjectLazy(final String lazyPrefix, final Object marshalObject, final Logger lazyLogger) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    StringWriter stringWriter = new StringWriter();
                    final XMLToPropertiesHandler xmlToPropertiesHandler = new XMLToPropertiesHandler(stringWriter);
                    Marshaller.marshal(marshalObject, xmlToPropertiesHandler);
                    stringWriter.close();
                    lazyLogger.info(lazyPrefix + stringWriter);
                } catch (Throwable throwable) {
                    logger.error("", throwable);
                }
            }
        };
        lazyMarshallerExecutor.execute(runnable);
    }
}
