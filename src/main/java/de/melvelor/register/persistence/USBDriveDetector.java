/*
 * Finds the file-system roots of removable drives on Windows. It runs wmic to list the device IDs
 * of logical disks with drive type 2 (removable disk) and keeps the entries that look like a drive
 * letter followed by a colon. It then returns each root from File.listRoots that begins with one
 * of those IDs. A nonzero exit code or any exception is logged and leaves the list as it stands,
 * usually empty, and the child process is destroyed in every case.
 */
package de.melvelor.register.persistence;

import java.io.BufferedInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

class USBDriveDetector {

    private static Logger logger = Logger.getLogger(USBDriveDetector.class);

    static List<File> detectUSBDrives() {
        List<File> usbRoots = new ArrayList<File>();

        Process process = null;
        try {
            // get all USB drives letters, they are the IDs for a logical disk
            process = new ProcessBuilder("wmic", "logicaldisk", "where", "drivetype=2", "get", "deviceid")
                    .start();
            // Blocks until wmic exits, and its output is parsed only when the exit code is zero.
            int result = process.waitFor();
            if (result == 0) {
                String resultBuffer = "";
                BufferedInputStream stream = new BufferedInputStream(process.getInputStream());
                byte[] bytes = new byte[1024];
                int bytesRead = stream.read(bytes);
                while (bytesRead != -1) {
                    byte[] allBytes = Arrays.copyOf(bytes, bytesRead);
                    resultBuffer += new String(allBytes);
                    bytesRead = stream.read(bytes);
                }
                List<String> usbDevices = new ArrayList<String>();
                // Splitting on carriage returns and trimming removes line breaks and column
                // padding. For example, the header "DeviceID" has eight characters and is dropped,
                // while "E:" passes the two-character check.
                String[] results = resultBuffer.split("\\r");
                for (String extensiveDevice : results) {
                    String device = extensiveDevice.trim();
                    if (device.length() == 2 && device.endsWith(":")) {
                        usbDevices.add(device);
                    }
                }

                for (File file : File.listRoots()) {
                    for (String usbDevice : usbDevices) {
                        if (file.getAbsolutePath().startsWith(usbDevice)) {
                            usbRoots.add(file);
                            // Removing the matched ID keeps it from matching a second root. The
                            // break right after it leaves the loop before the modified list is
                            // iterated again.
                            usbDevices.remove(usbDevice);
                            break;
                        }
                    }
                }
            } else {
                logger.error("Bad termination of OS(Windows) call: " + result);
            }
        } catch (Exception exception) {
            logger.error("", exception);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        return usbRoots;
    }
}
