package de.melvelor.connectivity.api.ethercat;

import de.melvelor.connectivity.api.access.ConnectivityException;

import java.util.List;

/**
 * Services definition available for an EtherCAT access.
 *
 */
public interface Connected extends ConnectionState {

    /**
     * Reads the current EtherCAT status of the master.
     *
     * @return Status of the master.
     * @throws ConnectivityException Wraps all kind of exceptions for this access type, e.g. communications errors
     */
    EtherCATStatus readMasterEtherCATStatus() throws ConnectivityException;

    /**
     * Scans the EtherCAT network for available slaves. Be aware that this may be a very time expensive method.
     *
     * @return List of the usable slave devices.
     * @throws ConnectivityException Wraps all kind of exceptions for this access type, e.g. communications errors
     */
    List<EtherCATBox> readEtherCATBoxes() throws ConnectivityException;

    /**
     * Reads the status details of all available slaves. By sending this read to the master no real bus traffic will be generated, hence
     * the status details returned by this method may be out dated.
     *
     * @return List of {@linkplain BoxStatus} items with the current flags of all available slave devices.
     * @throws ConnectivityException Wraps all kind of exceptions for this access type, e.g. communications errors
     */
    List<BoxStatus> readStatusOfAllBoxes() throws ConnectivityException;

    /**
     * Accesses the capabilities and port of an EtherCAT slave. These details are very valuable when accessing a TcIo. Hence the value returned
     * will be error prone when accessing e.g. a hand operating box or any other device having nothing to do with real IEC code. Accessing the
     * capabilities and port of an EtherCAT device is a very time expensive operation. As it holds a storage inside the master instance - does a
     * read to this box, if not yet existent.
     *
     * @param boxNumber The number of the slave device.
     * @return Read results.
     * @throws ConnectivityException Wraps all kind of exceptions for this access type, e.g. communications errors
     */
    EtherCATBox getEtherCATBox(int boxNumber) throws ConnectivityException;

    /**
     * Reads the status of an EtherCAT link of a certain slave.
     *
     * @param boxNumber The number of the slave device.
     * @return The status of the link.
     */
    LinkStatus getLinkStatus(int boxNumber);

    /**
     * Reads the status of the master's connection to an EtherCAT slave.
     *
     * @param boxNumber The number of the slave device.
     * @return The status of the connection.
     */
    EtherCATStatus getEtherCATStatus(int boxNumber);

    /**
     * Reads the status of an EtherCAT slave device.
     *
     * @param boxNumber The number of the slave device.
     * @return Details on status.
     */
    EtherCATStatusDevices getBoxStatus(int boxNumber);

}
