package de.melvelor.connectivity.api.access;

/**
 * The Java class given to newWriteVariable selects the protocol type and so the byte width, e.g.
 * Integer writes 4 bytes and Double 8. Whatever is returned is the object later passed to
 * doAcknowledgedWrite. Several values are grouped through a MassWriter.
 */
public interface WriteService {
	/**
	 * allows the caller to write a value to a specific address.
	 * the number of bytes is matter of the datatype. For example Integer needs 4 bytes,
	 * double 8 bytes.
	 * The valueType of the value can be handled by the MappSched protocol.
	 * Allowed value types are:
	 * int,
	 * long,
	 * float,
	 * double,
	 * boolean,
	 * char,
	 * short,
	 * Achtung: int = 32Bit, long = 64Bit
	 * @param valueType type of the value to write
	 * @param pathToDataElement path of the data element on the Plc
	 * @param indexValueArray different indexes for a multiple dimension array
	 * @return the new write variable
	 */
	<T> T newWriteVariable(Class<T> valueType, String pathToDataElement, int ... indexValueArray);
	
	/**
	 * creats and sends a write request.
	 * This method returns not until the Plc has sent an acknowledge.
	 * The Mapp Protocol can handle following data types of values: 
	 * int,
	 * long,
	 * float,
	 * double,
	 * boolean,
	 * char,
	 * short,
	 * Achtung: int = 32Bit, long = 64Bit
	 * @param variable the write variable to send
	 * @throws ConnectivityException 
	 */
	void doAcknowledgedWrite(Object variable) throws ConnectivityException;

	/**
	 * creates a new writer for multiple values.
	 * The Mapp Protocol can handle following data types of values: 
	 * int,
	 * long,
	 * float,
	 * double,
	 * boolean,
	 * char,
	 * short,
	 * Achtung: int = 32Bit, long = 64Bit 
	 * @return the new mass writer
	 */
	MassWriter newMassWriter();
}
