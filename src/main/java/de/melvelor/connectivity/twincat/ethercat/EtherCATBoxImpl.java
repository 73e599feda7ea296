/*
 * EtherCATBoxImpl holds what is known about one EtherCAT slave: its address, CANopen identity, SDO
 * read and write services and state handler. Equality and hash use only the address and the
 * identity, so two instances with different services still compare equal. getInputStream reads a
 * resource named by id from the slave in three ADS readWrite calls. The open call returns a
 * handle, the read call uses that handle, and the close call in finally releases it whenever a
 * handle was obtained.
 */
package de.melvelor.connectivity.twincat.ethercat;

import de.beckhoff.jni.JNIByteBuffer;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.ReadServiceSDO;
import de.melvelor.connectivity.api.canopen.sdo.WriteServiceSDO;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.connectivity.api.ethercat.EtherCATStateHandler;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.connectivity.foreign.bytesystem.SystemException;
import de.melvelor.connectivity.twincat.ads.AdsConnection;
import de.melvelor.connectivity.twincat.memlayout.SequentialStreamReader;
import de.melvelor.connectivity.twincat.memlayout.twincatpc.MemoryLayoutTwinCatPC;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.log4j.Logger;

class EtherCATBoxImpl implements EtherCATBox {
  
  private static final Logger logger = Logger.getLogger(EtherCATBoxImpl.class);

  /**
   * Index groups passed to adsConnection.readWrite by getInputStream for its open, read and close
   * steps.
   */
  public static final int EC_ADS_IGRP_FOE_FOPENREAD = 0x0000F401;
  public static final int EC_ADS_IGRP_FOE_FREAD = 0x0000F404;
  public static final int EC_ADS_IGRP_FOE_FCLOSE = 0x0000F403;

  private final CANopenIdentity canOpenIdentity;
  private final AdsConnection adsConnection;
  /**
   * Together with canOpenIdentity this is the identity of the box for equals and hashCode, and it
   * appears in toString and the debug log.
   */
  private final Integer address;
  private final ReadServiceSDO readServiceSDO;
  private final WriteServiceSDO writeServiceSDO;
  private final EtherCATStateHandler etherCATStateHandler;

  public EtherCATBoxImpl(CANopenIdentity canOpenIdentity,
      AdsConnection adsConnection, Integer adress, ReadServiceSDO readServiceSDO,
      WriteServiceSDO writeServiceSDO, EtherCATStateHandler etherCATStateHandler) {
    this.canOpenIdentity = canOpenIdentity;
    this.adsConnection = adsConnection;
    this.address = adress;
    this.readServiceSDO = readServiceSDO;
    this.writeServiceSDO = writeServiceSDO;
    this.etherCATStateHandler = etherCATStateHandler;
  }

  /*
  * (non-Javadoc)
  * 
  * @see java.lang.Object#hashCode()
  */

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Combines only the two fields that equals compares, and a null field contributes 0. For
    // example, with both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
    result = prime * result + ((address == null) ? 0 : address.hashCode());
    result = prime * result
        + ((canOpenIdentity == null) ? 0 : canOpenIdentity.hashCode());
    return result;
  }

  /*
  * (non-Javadoc)
  * 
  * @see java.lang.Object#equals(java.lang.Object)
  */

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Comparing exact classes means an instance of a subclass is never equal to an instance of
    // this class.
    if (getClass() != obj.getClass())
      return false;
    EtherCATBoxImpl other = (EtherCATBoxImpl) obj;
    if (address == null) {
      if (other.address != null)
        return false;
    } else if (!address.equals(other.address))
      return false;
    if (canOpenIdentity == null) {
      if (other.canOpenIdentity != null)
        return false;
    } else if (!canOpenIdentity.equals(other.canOpenIdentity))
      return false;
    return true;
  }

  /*
  * (non-Javadoc)
  * 
  * @see java.lang.Object#toString()
  */

  @Override
  public String toString() {
    // canOpenIdentity.toString() is called directly, so this expects a non-null identity; a null
    // address prints as "null".
    return new String("[Box: " + address + "] "
        + canOpenIdentity.toString());
  }

  /*
  * (non-Javadoc)
  * 
  * @see
  * de.melvelor.connectivity.api.ethercat.EtherCATBox#getAddress(
  * )
  */

  public Integer getAddress() {
    return address;
  }

  /*
  * (non-Javadoc)
  * 
  * @see
  * de.melvelor.connectivity.api.ethercat.EtherCATBox#getCanOpenIdentity
  * ()
  */

  public CANopenIdentity getCanOpenIdentity() {
    return canOpenIdentity;
  }

  /*
  * (non-Javadoc)
  * 
  * @see
  * de.melvelor.connectivity.api.ethercat.EtherCATBox#getReadServiceSDO()
  */

  public ReadServiceSDO getReadServiceSDO() {
    return readServiceSDO;
  }

  /*
  * (non-Javadoc)
  * 
  * @see
  * de.melvelor.connectivity.api.ethercat.EtherCATBox#getWriteServiceSDO
  * ()
  */

  public WriteServiceSDO getWriteServiceSDO() {
    return writeServiceSDO;
  }

  /*
  * (non-Javadoc)
  * 
  * @see
  * de.melvelor.connectivity.api.ethercat.EtherCATBox#
  * getEtherCATStateHandler()
  */

  public EtherCATStateHandler getEtherCATStateHandler() {
    return etherCATStateHandler;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * de.melvelor.connectivity.api.ethercat.EtherCATBox#getInputStream
   * (java.lang.String, int)
   */

  public InputStream getInputStream(String id, int bufferSize) throws ConnectivityException {

    // Without a connection the method fails before any ADS traffic is sent.
    if (adsConnection == null) {
      String errMsg = "Not connected: " + this;
      logger.error(errMsg);
      throw new ConnectivityException(errMsg);
    }
    
    InputStream inputStream = null;
    // -1 means no handle has been opened yet, and the finally block checks it to decide whether a
    // close is needed.
    long indexOffset = -1;
    try {

      if (logger.isDebugEnabled()) {
        logger.debug("start to read input stream " + id + " in ethernet on port "
            + address.toString());
      }

      // The id is sent as the write data of the open request, encoded with the platform default
      // charset. The reply is 8 bytes long.
      JNIByteBuffer writeBuffer = new JNIByteBuffer(id.getBytes());
      JNIByteBuffer readBuffer = adsConnection.readWrite(EC_ADS_IGRP_FOE_FOPENREAD, 0x0,
          writeBuffer, 8);
      
      // The reply is decoded with the TwinCAT PC layout, and its first UDInt is the handle, used
      // as the index offset of both the read and the close.
      SequentialStreamReader ssr = new MemoryLayoutTwinCatPC()
                                      .newSequentialReader(readBuffer.getByteArray());
      
      indexOffset = ssr.readUDInt();
      writeBuffer = new JNIByteBuffer(0);
      readBuffer = null;

      // A single read is made, so at most bufferSize bytes come back. The stream wraps the reply's
      // byte array, while the debug log reports getUsedBytesCount().
      readBuffer = adsConnection.readWrite(EC_ADS_IGRP_FOE_FREAD, indexOffset, writeBuffer,
          bufferSize);
      inputStream = new ByteArrayInputStream(readBuffer.getByteArray());

      if (logger.isDebugEnabled()) {
        logger.debug("successfully read " + readBuffer.getUsedBytesCount() + " bytes");
      }

    } catch (SystemException exception) {
      // Failures from the open or the read are wrapped here, and the finally block still runs the
      // close if a handle was already read.
      throw new ConnectivityException(exception);
    } finally {
      // A failing close is rethrown as a ConnectivityException, which then replaces any exception
      // already leaving the try block.
      if (indexOffset != -1) {
        try {
          adsConnection.readWrite(EC_ADS_IGRP_FOE_FCLOSE, indexOffset, new JNIByteBuffer(0),
              0);
        } catch (SystemException exception) {
          throw new ConnectivityException(exception);
        }
      }
    }
    return inputStream;
  }
}
