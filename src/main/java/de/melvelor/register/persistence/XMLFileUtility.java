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

/**
 * Castor-based XML reading and writing of settings files, using UTF-8 in both directions.
 */
public class XMLFileUtility {

    /** ** static ** */

    private static final Logger logger = Logger.getLogger(XMLFileUtility.class); 

    /**
     * Named threads make the background marshaller recognisable in thread dumps.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, XMLFileUtility.class.getSimpleName() + "-lazy marshaller");
        }
    };

    /** use one common pool for all marshalling to exclude overlapping of marshalling while threading */
    private static final ExecutorService lazyMarshallerExecutor = Executors.newSingleThreadExecutor(threadFactory);

    /**
     * Unmarshal xml from the given file name.
     * @param file The file to unmarshal from.
     * @param clazz Class to transform into.
     * @return The object to unmarshal.
     * @throws PersistenceException In case of any error.
     */
    public static <T extends Object> T unmarshalFromFile(File file, Class<T> clazz) throws PersistenceException {
        // Any Throwable, including failures of the Castor configuration, is wrapped in a
        // PersistenceException that names the file. Failures on close are ignored.
        Reader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
            XMLContext xmlContext = HMICastorConfiguration.getInstance().getXMLContext();
            Unmarshaller unmarshaller = xmlContext.createUnmarshaller();
            unmarshaller.setClass(clazz);
            // This cast is unchecked, so the result is only as correct as the class set on the
            // unmarshaller.
            return (T) unmarshaller.unmarshal(reader);
        } catch (Throwable th) {
            // something went wrong
            throw new PersistenceException("Couldn't unmarshal " + file, th);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {}
            }
        }
    }

    /**
     * Marshal the generated class to the file given.
     * @param generatedClass The root object to marshal.
     * @param orgFullPathName The file to marshal to.
     * @throws MarshalException In case of any error.
     * @throws ValidationException In case of any error.
     * @throws IOException In case of any error.
     */
    public static void marshalObject(Object generatedClass, String orgFullPathName) throws MarshalException,
            ValidationException, IOException {

        // add the suffix when attending the writing of file
        String tempFullPathName = orgFullPathName + "temp";
        // Output goes to orgFullPathName + "temp", so "app.xml" is written as "app.xmltemp" and a
        // failed marshal leaves the original untouched. Exceptions propagate after the streams are
        // closed, and the rename is then skipped.
        Writer writer = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tempFullPathName);
            writer = new BufferedWriter(new OutputStreamWriter(fos, "utf-8"));
            XMLContext xmlContext = HMICastorConfiguration.getInstance().getXMLContext();
            Marshaller marshaller = xmlContext.createMarshaller();
            marshaller.setWriter(writer);
            marshaller.marshal(generatedClass);
            // Flushed here, not only on close in the finally block, so a write error is thrown
            // and the rename is skipped.
            writer.flush();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {}
            }
            // Closing the writer already closes fos. This second close matters only when the
            // writer was never created.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {}
            }
        }

        File tmpFileFullPath = new File(tempFullPathName);
        // A temp file that could not be renamed is kept, so its content is not lost, and an
        // IOException is thrown.
        if (tmpFileFullPath.exists()) {

            // if this was successful, rename the temp file to its original name.
            if (!renameFile(orgFullPathName, tempFullPathName)) {
                throw new IOException("Settingsfile could not be renamed: " + tempFullPathName);
            }
        }
    }

    /**
     * Rename the temp file to te correct one.
     */
    private static boolean renameFile(String orgFullPathName, String tempFullPathName) {
        // A missing or zero-length temp file is refused, so an empty result never replaces the
        // settings. The original is deleted first because File.renameTo does not replace an
        // existing target on Windows. Between the delete and the rename no file exists at that
        // path. Returns true only if the rename succeeded; a failed delete is logged and the
        // rename is still tried.
        boolean renamedSuccessfully = false;

        File tempFile = new File(tempFullPathName);
        if (!tempFile.exists() || !tempFile.isFile() || tempFile.length() == 0) {
            logger.error("Settingsfile could not be written: " + tempFullPathName);
        } else {
            boolean isDeleted;

            File orgFile = new File(orgFullPathName);

            if (orgFile.exists()) {
                isDeleted = orgFile.delete();
                if (!isDeleted) {
                    logger.error("File could not be deleted: " + orgFullPathName);
                }
            }

            File newFile = new File(orgFullPathName);
            renamedSuccessfully = tempFile.renameTo(newFile);
            if (!renamedSuccessfully) {
                logger.error("renameing of file was not successful: " + tempFullPathName);
            }
        }
        return renamedSuccessfully;
    }

    /**
     * Lazily marshal the given object, i.e. in another thread. The final XML representation is
     * written to log with the given logging method.
     * @param lazyPrefix Will be written to the logger in front of the marshal data.
     * @param marshalObject The object to marshal.
     * @param lazyLogger The logger to use for writing.
     */
    public static void marshalObjectLazy(final String lazyPrefix, final Object marshalObject, final Logger lazyLogger) {
        // Returns immediately. The object is marshalled later on the shared single thread, in
        // whatever state it has by then, and log entries keep submission order. Failures go to
        // this class's logger, not to lazyLogger.
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    try (StringWriter stringWriter = new StringWriter()) {
                        XMLToPropertiesHandler xmlToPropertiesHandler = new XMLToPropertiesHandler(stringWriter);
                        Marshaller.marshal(marshalObject, xmlToPropertiesHandler);
                        // Closing a StringWriter has no effect; its content stays readable.
                        stringWriter.close();
                        lazyLogger.info(lazyPrefix + stringWriter);
                    }
                } catch (Throwable th) {
                    logger.error("", th);
                }
            }
        };
        lazyMarshallerExecutor.execute(runnable);
    }

}
