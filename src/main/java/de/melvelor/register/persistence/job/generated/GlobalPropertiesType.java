package de.melvelor.register.persistence.job.generated;

/**
 * Global Properties like machine settings
**/
public class GlobalPropertiesType implements java.io.Serializable {
	
	
	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/
	
	/**
	 * custom size of format side 1 in custom units, defined by customUnit
	**/
	private double formatSize1CustomUnits;
	
	/**
	 * A double cannot be null, so this flag is the only record of whether formatSize1CustomUnits
	 * was given; 0.0 with the flag false means absent, not zero.
	 */
	private boolean _hasformatSize1CustomUnits;
	
	/**
	 * custom size of format side 2 in custom units, defined by customUnit
	**/
	private double formatSize2CustomUnits;
	
	/**
	 * Presence flag for formatSize2CustomUnits, kept the same way as the one for side 1.
	 */
	private boolean _hasformatSize2CustomUnits;
	
	/**
	 * if set, splices are performed automatically by job processing;
	 * if disabled, splicing device is not moved at all;
	**/
	private boolean spliceAutomatic;
	
	/**
	 * Without this flag "explicitly false" and "never set" both read as false from the getter.
	 */
	private boolean _hasspliceAutomatic;
	
	/**
	 * true if acceleration is automatic; false if it must be done manually
	**/
	private boolean accelerationAutomatic;
	
	/**
	 * Stays false after construction even though the constructor assigns the value, so a new
	 * object reports acceleration as not set.
	 */
	private boolean _hasaccelerationAutomatic;
	
	/**
	 * allow marking waste (for complete scrap pieces and residual pieces)
	**/
	private boolean wasteMarking;
	
	/**
	 * Presence flag for wasteMarking; only the setter turns it on and only the delete method turns
	 * it off.
	 */
	private boolean _haswasteMarking;
	
	/**
	 * allow waste damping (for continuous waste)
	**/
	private boolean wasteDamping;
	
	/**
	 * Presence flag for wasteDamping, with the same rules as the other boolean flags.
	 */
	private boolean _haswasteDamping;
	
	/**
	 * insetter format (long sight size) (millimeters)
	**/
	private long insetterFormatSelection;
	
	/**
	 * Presence flag for insetterFormatSelection; 0 with the flag false means absent.
	 */
	private boolean _hasinsetterFormatSelection;
	
	/**
	 * Creaser format (across sight size)
	**/
	private int creaserFormatMicrometer;
	
	/**
	 * Presence flag for creaserFormatMicrometer; 0 with the flag false means absent.
	 */
	private boolean _hascreaserFormatMicrometer;
	
	
	//----------------/
	//- Constructors -/
	//----------------/
	
	public GlobalPropertiesType() {
		// Assigns the Java default again and leaves _hasaccelerationAutomatic false, so this does
		// not count as setting the field.
		this.accelerationAutomatic = false;
	} //-- de.melvelor.register.persistence.job.generated.GlobalPropertiesType()
	
	
	//-----------/
	//- Methods -/
	//-----------/
	
	public void deleteAccelerationAutomatic(
	) {
		// Clears only the flag; the stored value stays and both getters keep returning it, so
		// callers must check hasAccelerationAutomatic first.
		this._hasaccelerationAutomatic= false;
	} //-- void deleteAccelerationAutomatic() 
	
	/**
	 * Marks the creaser format as absent; the old number is kept in the field.
	 */
	public void deleteCreaserFormatMicrometer(
	) {
		this._hascreaserFormatMicrometer= false;
	} //-- void deleteCreaserFormatMicrometer() 
	
	/**
	 * Marks side 1 as absent without resetting its value.
	 */
	public void deleteFormatSize1CustomUnits(
	) {
		this._hasformatSize1CustomUnits= false;
	} //-- void deleteFormatSize1CustomUnits() 
	
	/**
	 * Marks side 2 as absent without resetting its value.
	 */
	public void deleteFormatSize2CustomUnits(
	) {
		this._hasformatSize2CustomUnits= false;
	} //-- void deleteFormatSize2CustomUnits() 
	
	/**
	 * Marks the insetter format as absent without resetting its value.
	 */
	public void deleteInsetterFormatSelection(
	) {
		this._hasinsetterFormatSelection= false;
	} //-- void deleteInsetterFormatSelection() 
	
	/**
	 * Marks spliceAutomatic as absent; the getters still return the last value.
	 */
	public void deleteSpliceAutomatic(
	) {
		this._hasspliceAutomatic= false;
	} //-- void deleteSpliceAutomatic() 
	
	/**
	 * Marks wasteDamping as absent; the getters still return the last value.
	 */
	public void deleteWasteDamping(
	) {
		this._haswasteDamping= false;
	} //-- void deleteWasteDamping() 
	
	/**
	 * Marks wasteMarking as absent; the getters still return the last value.
	 */
	public void deleteWasteMarking(
	) {
		this._haswasteMarking= false;
	} //-- void deleteWasteMarking() 
	
	/**
	 * Compares every value together with its presence flag, so a deleted field and an unset field
	 * differ if their leftover values differ. Doubles are compared with ==, so a NaN size makes
	 * two otherwise matching objects unequal.
	 */
	@Override
	public boolean equals(
			final Object obj) {
		// The same instance is equal without any field checks, even if it holds NaN.
		if ( this == obj ) {
            return true;
        }
        
        // Null and other types fail instanceof and end in false; subclasses pass this test.
        if ( obj instanceof GlobalPropertiesType) {
        
            GlobalPropertiesType temp = (GlobalPropertiesType)obj;
    		// The first mismatch returns at once; the order of checks does not change the result.
    		if (this.formatSize1CustomUnits != temp.formatSize1CustomUnits)  {
                return false;
            }
    		if (this._hasformatSize1CustomUnits != temp._hasformatSize1CustomUnits)  {
                return false;
            }
    		if (this.formatSize2CustomUnits != temp.formatSize2CustomUnits)  {
                return false;
            }
    		if (this._hasformatSize2CustomUnits != temp._hasformatSize2CustomUnits)  {
                return false;
            }
    		if (this.spliceAutomatic != temp.spliceAutomatic)  {
                return false;
            }
    		if (this._hasspliceAutomatic != temp._hasspliceAutomatic)  {
                return false;
            }
    		if (this.accelerationAutomatic != temp.accelerationAutomatic)  {
                return false;
            }
    		if (this._hasaccelerationAutomatic != temp._hasaccelerationAutomatic)  {
                return false;
            }
    		if (this.wasteMarking != temp.wasteMarking)  {
                return false;
            }
    		if (this._haswasteMarking != temp._haswasteMarking)  {
                return false;
            }
    		if (this.wasteDamping != temp.wasteDamping)  {
                return false;
            }
    		if (this._haswasteDamping != temp._haswasteDamping)  {
                return false;
            }
    		if (this.insetterFormatSelection != temp.insetterFormatSelection)  {
                return false;
            }
    		if (this._hasinsetterFormatSelection != temp._hasinsetterFormatSelection)  {
                return false;
            }
    		if (this.creaserFormatMicrometer != temp.creaserFormatMicrometer)  {
                return false;
            }
    		if (this._hascreaserFormatMicrometer != temp._hascreaserFormatMicrometer)  {
                return false;
            }
            // All sixteen members matched.
            return true;
        }
        return false;
	} //-- boolean equals(Object) 
	
	/**
	 * Returns the value of field 'accelerationAutomatic'. The field
	 * 'accelerationAutomatic' has the following description:
	 * true if acceleration is automatic; false if it must be done
	 * manually
	 * 
	 * @return the value of field 'AccelerationAutomatic'.
	**/
	public boolean getAccelerationAutomatic(
	) {
		return this.accelerationAutomatic;
	} //-- boolean getAccelerationAutomatic() 
	
	/**
	 * Returns the value of field 'creaserFormatMicrometer'. The
	 * field 'creaserFormatMicrometer' has the following
	 * description: Creaser format (across sight size)
	 * 
	 * @return the value of field 'CreaserFormatMicrometer'.
	**/
	public int getCreaserFormatMicrometer(
	) {
		return this.creaserFormatMicrometer;
	} //-- int getCreaserFormatMicrometer() 
	
	/**
	 * Returns the value of field 'formatSize1CustomUnits'. The
	 * field 'formatSize1CustomUnits' has the following
	 * description: custom size of format side 1 in custom units,
	 * defined by customUnit
	 * 
	 * @return the value of field 'FormatSize1CustomUnits'.
	**/
	public double getFormatSize1CustomUnits(
	) {
		return this.formatSize1CustomUnits;
	} //-- double getFormatSize1CustomUnits() 
	
	/**
	 * Returns the value of field 'formatSize2CustomUnits'. The
	 * field 'formatSize2CustomUnits' has the following
	 * description: custom size of format side 2 in custom units,
	 * defined by customUnit
	 * 
	 * @return the value of field 'FormatSize2CustomUnits'.
	**/
	public double getFormatSize2CustomUnits(
	) {
		return this.formatSize2CustomUnits;
	} //-- double getFormatSize2CustomUnits() 
	
	/**
	 * Returns the value of field 'insetterFormatSelection'. The
	 * field 'insetterFormatSelection' has the following
	 * description: insetter format (long sight size)
	 * (millimeters)
	 * 
	 * @return the value of field 'InsetterFormatSelection'.
	**/
	public long getInsetterFormatSelection(
	) {
		return this.insetterFormatSelection;
	} //-- long getInsetterFormatSelection() 
	
	/**
	 * Returns the value of field 'spliceAutomatic'. The field
	 * 'spliceAutomatic' has the following description: if set,
	 * splices are performed automatically by job processing;
	 * if disabled, splicing device is not moved at all;
	 * 
	 * 
	 * @return the value of field 'SpliceAutomatic'.
	**/
	public boolean getSpliceAutomatic(
	) {
		return this.spliceAutomatic;
	} //-- boolean getSpliceAutomatic() 
	
	/**
	 * Returns the value of field 'wasteDamping'. The field
	 * 'wasteDamping' has the following description: allow waste
	 * damping (for continuous waste)
	 * 
	 * @return the value of field 'WasteDamping'.
	**/
	public boolean getWasteDamping(
	) {
		return this.wasteDamping;
	} //-- boolean getWasteDamping() 
	
	/**
	 * Returns the value of field 'wasteMarking'. The field
	 * 'wasteMarking' has the following description: allow marking
	 * waste (for complete scrap pieces and residual pieces)
	 * 
	 * @return the value of field 'WasteMarking'.
	**/
	public boolean getWasteMarking(
	) {
		return this.wasteMarking;
	} //-- boolean getWasteMarking() 
	
	/**
	 * Method hasAccelerationAutomatic	 * 
	 * 
	 * @return true if AccelerationAutomatic has been set
	**/
	public boolean hasAccelerationAutomatic(
	) {
		return this._hasaccelerationAutomatic;
	} //-- boolean hasAccelerationAutomatic() 
	
	/**
	 * Method hasCreaserFormatMicrometer	 * 
	 * 
	 * @return true if CreaserFormatMicrometer has been set
	**/
	public boolean hasCreaserFormatMicrometer(
	) {
		return this._hascreaserFormatMicrometer;
	} //-- boolean hasCreaserFormatMicrometer() 
	
	/**
	 * Method hasFormatSize1CustomUnits	 * 
	 * 
	 * @return true if FormatSize1CustomUnits has been set
	**/
	public boolean hasFormatSize1CustomUnits(
	) {
		return this._hasformatSize1CustomUnits;
	} //-- boolean hasFormatSize1CustomUnits() 
	
	/**
	 * Method hasFormatSize2CustomUnits	 * 
	 * 
	 * @return true if FormatSize2CustomUnits has been set
	**/
	public boolean hasFormatSize2CustomUnits(
	) {
		return this._hasformatSize2CustomUnits;
	} //-- boolean hasFormatSize2CustomUnits() 
	
	/**
	 * Method hasInsetterFormatSelection	 * 
	 * 
	 * @return true if InsetterFormatSelection has been set
	**/
	public boolean hasInsetterFormatSelection(
	) {
		return this._hasinsetterFormatSelection;
	} //-- boolean hasInsetterFormatSelection() 
	
	/**
	 * Method hasSpliceAutomatic	 * 
	 * 
	 * @return true if SpliceAutomatic has been set
	**/
	public boolean hasSpliceAutomatic(
	) {
		return this._hasspliceAutomatic;
	} //-- boolean hasSpliceAutomatic() 
	
	/**
	 * Method hasWasteDamping	 * 
	 * 
	 * @return true if WasteDamping has been set
	**/
	public boolean hasWasteDamping(
	) {
		return this._haswasteDamping;
	} //-- boolean hasWasteDamping() 
	
	/**
	 * Method hasWasteMarking	 * 
	 * 
	 * @return true if WasteMarking has been set
	**/
	public boolean hasWasteMarking(
	) {
		return this._haswasteMarking;
	} //-- boolean hasWasteMarking() 
	
	/**
	 * Mixes the same sixteen members that equals compares, so equal objects hash alike. Each step
	 * is result = 37 * result + part, starting from 17, and int overflow simply wraps.
	 */
	@Override
	public int hashCode(
	) {
		int resultHc = 17;
		long tmpDouble;
		// The double is hashed through its bit pattern folded to an int; for 1.0 the bits are
		// 0x3FF0000000000000, and the high half xor the low half gives 0x3FF00000.
		tmpDouble = Double.doubleToLongBits(this.formatSize1CustomUnits);
        resultHc = 37 * resultHc + ((int) (tmpDouble ^ (tmpDouble >>> 32)));
        // A set flag adds 0 and an unset flag adds 1; either choice works as long as equals also
        // compares the flag.
        resultHc = 37 * resultHc + ((this._hasformatSize1CustomUnits ? 0 : 1));
		tmpDouble = Double.doubleToLongBits(this.formatSize2CustomUnits);
        resultHc = 37 * resultHc + ((int) (tmpDouble ^ (tmpDouble >>> 32)));
        resultHc = 37 * resultHc + ((this._hasformatSize2CustomUnits ? 0 : 1));
        resultHc = 37 * resultHc + ((this.spliceAutomatic ? 0 : 1));
        resultHc = 37 * resultHc + ((this._hasspliceAutomatic ? 0 : 1));
        resultHc = 37 * resultHc + ((this.accelerationAutomatic ? 0 : 1));
        resultHc = 37 * resultHc + ((this._hasaccelerationAutomatic ? 0 : 1));
        resultHc = 37 * resultHc + ((this.wasteMarking ? 0 : 1));
        resultHc = 37 * resultHc + ((this._haswasteMarking ? 0 : 1));
        resultHc = 37 * resultHc + ((this.wasteDamping ? 0 : 1));
        resultHc = 37 * resultHc + ((this._haswasteDamping ? 0 : 1));
        // Folds the long to an int the same way Long.hashCode does.
        resultHc = 37 * resultHc + ((int) (this.insetterFormatSelection ^ (this.insetterFormatSelection >>> 32)));
        resultHc = 37 * resultHc + ((this._hasinsetterFormatSelection ? 0 : 1));
        // The int is added directly without folding.
        resultHc = 37 * resultHc + this.creaserFormatMicrometer;
        resultHc = 37 * resultHc + ((this._hascreaserFormatMicrometer ? 0 : 1));
		return resultHc;
	} //-- int hashCode() 
	
	/**
	 * Returns the value of field 'accelerationAutomatic'. The field
	 * 'accelerationAutomatic' has the following description:
	 * true if acceleration is automatic; false if it must be done
	 * manually
	 * 
	 * @return the value of field 'AccelerationAutomatic'.
	**/
	public boolean isAccelerationAutomatic(
	) {
		return this.accelerationAutomatic;
	} //-- boolean isAccelerationAutomatic() 
	
	/**
	 * Returns the value of field 'spliceAutomatic'. The field
	 * 'spliceAutomatic' has the following description: if set,
	 * splices are performed automatically by job processing;
	 * if disabled, splicing device is not moved at all;
	 * 
	 * 
	 * @return the value of field 'SpliceAutomatic'.
	**/
	public boolean isSpliceAutomatic(
	) {
		return this.spliceAutomatic;
	} //-- boolean isSpliceAutomatic() 
	
	/**
	 * Method isValid	 * 
	 * 
	 * @return true if this object is valid according to the schema
	**/
	public boolean isValid(
	) {
		// Turns a ValidationException into false; nothing else is caught.
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	} //-- boolean isValid() 
	
	/**
	 * Returns the value of field 'wasteDamping'. The field
	 * 'wasteDamping' has the following description: allow waste
	 * damping (for continuous waste)
	 * 
	 * @return the value of field 'WasteDamping'.
	**/
	public boolean isWasteDamping(
	) {
		return this.wasteDamping;
	} //-- boolean isWasteDamping() 
	
	/**
	 * Returns the value of field 'wasteMarking'. The field
	 * 'wasteMarking' has the following description: allow marking
	 * waste (for complete scrap pieces and residual pieces)
	 * 
	 * @return the value of field 'WasteMarking'.
	**/
	public boolean isWasteMarking(
	) {
		return this.wasteMarking;
	} //-- boolean isWasteMarking() 
	
	/**
	 * Method marshal
	 * 
	 * @param out
	**/
	public void marshal(
			final java.io.Writer out)
    		throws org.exolab.castor.xml.MarshalException,
    	org.exolab.castor.xml.ValidationException {
		// Writes this object as XML to the writer; marshal and validation failures reach the
		// caller.
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	} //-- void marshal(java.io.Writer) 
	
	/**
	 * Method marshal
	 * 
	 * @param handler
	**/
	public void marshal(
			final org.xml.sax.ContentHandler handler)
    		throws java.io.IOException, org.exolab.castor.xml.MarshalException,
    	org.exolab.castor.xml.ValidationException {
		// Same as the writer form, but sends SAX events to the handler.
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	} //-- void marshal(org.xml.sax.ContentHandler) 
	
	/**
	 * Sets the value of field 'accelerationAutomatic'. The field
	 * 'accelerationAutomatic' has the following description:
	 * true if acceleration is automatic; false if it must be done
	 * manually
	 * 
	 * @param accelerationAutomatic the value of field
	 * 'accelerationAutomatic'.
	**/
	public void setAccelerationAutomatic(
			final boolean accelerationAutomatic) {
		this.accelerationAutomatic = accelerationAutomatic;
		// The flag is set even when the value equals the default, so setting false still counts as
		// present.
		this._hasaccelerationAutomatic = true;
	} //-- void setAccelerationAutomatic(boolean) 
	
	/**
	 * Sets the value of field 'creaserFormatMicrometer'. The field
	 * 'creaserFormatMicrometer' has the following description:
	 * Creaser format (across sight size)
	 * 
	 * @param creaserFormatMicrometer the value of field
	 * 'creaserFormatMicrometer'.
	**/
	public void setCreaserFormatMicrometer(
			final int creaserFormatMicrometer) {
		this.creaserFormatMicrometer = creaserFormatMicrometer;
		this._hascreaserFormatMicrometer = true;
	} //-- void setCreaserFormatMicrometer(int) 
	
	/**
	 * Sets the value of field 'formatSize1CustomUnits'. The field
	 * 'formatSize1CustomUnits' has the following description:
	 * custom size of format side 1 in custom units, defined by
	 * customUnit
	 * 
	 * @param formatSize1CustomUnits the value of field
	 * 'formatSize1CustomUnits'.
	**/
	public void setFormatSize1CustomUnits(
			final double formatSize1CustomUnits) {
		this.formatSize1CustomUnits = formatSize1CustomUnits;
		this._hasformatSize1CustomUnits = true;
	} //-- void setFormatSize1CustomUnits(double) 
	
	/**
	 * Sets the value of field 'formatSize2CustomUnits'. The field
	 * 'formatSize2CustomUnits' has the following description:
	 * custom size of format side 2 in custom units, defined by
	 * customUnit
	 * 
	 * @param formatSize2CustomUnits the value of field
	 * 'formatSize2CustomUnits'.
	**/
	public void setFormatSize2CustomUnits(
			final double formatSize2CustomUnits) {
		this.formatSize2CustomUnits = formatSize2CustomUnits;
		this._hasformatSize2CustomUnits = true;
	} //-- void setFormatSize2CustomUnits(double) 
	
	/**
	 * Sets the value of field 'insetterFormatSelection'. The field
	 * 'insetterFormatSelection' has the following description:
	 * insetter format (long sight size) (millimeters)
	 * 
	 * @param insetterFormatSelection the value of field
	 * 'insetterFormatSelection'.
	**/
	public void setInsetterFormatSelection(
			final long insetterFormatSelection) {
		this.insetterFormatSelection = insetterFormatSelection;
		this._hasinsetterFormatSelection = true;
	} //-- void setInsetterFormatSelection(long) 
	
	/**
	 * Sets the value of field 'spliceAutomatic'. The field
	 * 'spliceAutomatic' has the following description: if set,
	 * splices are performed automatically by job processing;
	 * if disabled, splicing device is not moved at all;
	 * 
	 * 
	 * @param spliceAutomatic the value of field 'spliceAutomatic'.
	**/
	public void setSpliceAutomatic(
			final boolean spliceAutomatic) {
		this.spliceAutomatic = spliceAutomatic;
		this._hasspliceAutomatic = true;
	} //-- void setSpliceAutomatic(boolean) 
	
	/**
	 * Sets the value of field 'wasteDamping'. The field
	 * 'wasteDamping' has the following description: allow waste
	 * damping (for continuous waste)
	 * 
	 * @param wasteDamping the value of field 'wasteDamping'.
	**/
	public void setWasteDamping(
			final boolean wasteDamping) {
		this.wasteDamping = wasteDamping;
		this._haswasteDamping = true;
	} //-- void setWasteDamping(boolean) 
	
	/**
	 * Sets the value of field 'wasteMarking'. The field
	 * 'wasteMarking' has the following description: allow marking
	 * waste (for complete scrap pieces and residual pieces)
	 * 
	 * @param wasteMarking the value of field 'wasteMarking'.
	**/
	public void setWasteMarking(
			final boolean wasteMarking) {
		this.wasteMarking = wasteMarking;
		this._haswasteMarking = true;
	} //-- void setWasteMarking(boolean) 
	
	/**
	 * Method unmarshal
	 * 
	 * @param reader
	**/
	public static de.melvelor.register.persistence.job.generated.GlobalPropertiesType unmarshal(
			final java.io.Reader reader)
    		throws org.exolab.castor.xml.MarshalException,
    	org.exolab.castor.xml.ValidationException {
		// Reads one object of this class from the reader; unreadable or invalid input ends in
		// MarshalException or ValidationException.
		return (de.melvelor.register.persistence.job.generated.GlobalPropertiesType) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.persistence.job.generated.GlobalPropertiesType.class, reader);
	} //-- de.melvelor.register.persistence.job.generated.GlobalPropertiesType unmarshal(java.io.Reader) 
	
	public void validate(
	)
    		throws org.exolab.castor.xml.ValidationException {
		 // A new Validator per call, so validate keeps no state between calls; a rule violation
		 // comes back as ValidationException.
		 org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		 validator.validate(this); 
	} //-- void validate()

}
