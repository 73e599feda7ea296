/*
 * Reads a TwinCAT database XML file as UTF-8 and unmarshals it into a TwinCATDatabase root object,
 * using the XML context held by the HMICastorConfiguration singleton. Any throwable is logged and
 * replaced by an IllegalStateException, and both streams are closed in the finally block with
 * close errors ignored.
 */
package de.melvelor.register.twincat.plugin;

import de.melvelor.framework.core.HMICastorConfiguration;
import de.melvelor.register.twincat.database.persistence.generated.TwinCATDatabase;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.XMLContext;

class TwinCatDatabaseLoader {
    private static final Logger log = Logger.getLogger(TwinCatDatabaseLoader.class);

    TwinCATDatabase loadFromXmlFile(String xmlFilePath) {
        FileInputStream fis = null;
        InputStreamReader reader = null;
        try {
            fis = new FileInputStream(xmlFilePath);
            reader = new InputStreamReader(fis, "utf-8");
            // setClass fixes the root type the unmarshaller builds, so the cast in the return
            // matches what it produces.
            final XMLContext xmlContext = HMICastorConfiguration.getInstance().getXMLContext();
            final Unmarshaller unmarshaller = xmlContext.createUnmarshaller();
            unmarshaller.setClass(TwinCATDatabase.class);
            return (TwinCATDatabase) unmarshaller.unmarshal(reader);
        } catch (Throwable th) {
            final String msg = "Caught exception when reading xml file";
            log.error(msg, th);
            throw new IllegalStateException(msg);
        } finally {
            // The reader is closed first; the stream is still closed on its own because the reader
            // can be null while the stream is open, e.g. when the reader constructor fails.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
