package de.melvelor.connectivity.api.ethercat;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.ReadServiceSDO;
import de.melvelor.connectivity.api.canopen.sdo.WriteServiceSDO;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;

import java.io.InputStream;

/**
 * <p>
 * Compatible with ADS notation represents the EtherCATBoxes, e.g. can be accessed as primary key on configured EtherCAT.
 * </p>
 *
 */
public interface EtherCATBox {

    /**
     * Get the address of the EtherCAT box.
     *
     * @return the address.
     */
    Integer getAddress();

    /**
     * Get the CANOpen identity of this EtherCAT box.
     *
     * @return the identity.
     */
    CANopenIdentity getCanOpenIdentity();

    /**
     * <p>
     * Return a stream to the given EtherCATBox address at given index.
     * </p>
     *
     * @param type  Type of the stream.
     * @param index Decides on the length of the stream.
     * @return Available stream of available type and length.
     * @throws ConnectivityException Wraps all kind of exceptions for this access type, e.g. communications errors
     */
    InputStream getInputStream(String type, int index) throws ConnectivityException;



    ReadServiceSDO getReadServiceSDO();

    WriteServiceSDO getWriteServiceSDO();

    EtherCATStateHandler getEtherCATStateHandler();
}
