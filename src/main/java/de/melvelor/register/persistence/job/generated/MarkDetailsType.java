package de.melvelor.register.persistence.job.generated;

/**
 * Mark details
**/
public class MarkDetailsType implements java.io.Serializable {
	
	
	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/
	
	/**
	 * length along conveyance direction (“machine direction”)
	**/
	private double lengthMm;
	
	/**
	 * A double cannot be null, so this flag is the only record of whether lengthMm was given; 0.0
	 * with the flag false means absent.
	 */
	private boolean _haslengthMm;
	
	/**
	 * width across conveyance direction
	**/
	private double widthMm;
	
	/**
	 * Presence flag for widthMm, kept the same way.
	 */
	private boolean _haswidthMm;
	
	/**
	 * classification of mark geometry
	**/
	private long geometry;
	
	/**
	 * Presence flag for geometry; 0 with the flag false means absent.
	 */
	private boolean _hasgeometry;
	
	/**
	 * distance from mark to print line (=> “+”) or print- or cut
	 * line (=> “-”) in the order of conveyance
	**/
	private double distanceInWebDirMm;
	
	/**
	 * Presence flag for distanceInWebDirMm. Because the sign carries meaning, 0.0 can be a real
	 * value, and only this flag tells it from absent.
	 */
	private boolean _hasdistanceInWebDirMm;
	
	/**
	 * distance from mark to sight edge (=> “-“) or sight edge (=>
	 * “+”) across conveyance direction
	**/
	private double distanceAcrossWebDirMm;
	
	/**
	 * Presence flag for distanceAcrossWebDirMm. As with the in-web distance, 0.0 can be a real
	 * value, and only this flag tells it from absent.
	 */
	private boolean _hasdistanceAcrossWebDirMm;
	
	/**
	 * Horizontal orientation of mark
	 *  (0 => “horizontal”)
	**/
	private long orientation;
	
	/**
	 * Presence flag for orientation. Because 0 means horizontal, only this flag tells horizontal
	 * from absent.
	 */
	private boolean _hasorientation;
	
	/**
	 * length from print line to cut line
	**/
	private double cutLengthMm;
	
	/**
	 * Presence flag for cutLengthMm; 0.0 with the flag false means absent.
	 */
	private boolean _hascutLengthMm;
	
	
	//----------------/
	//- Constructors -/
	//----------------/
	
	public MarkDetailsType() {
	} //-- de.melvelor.register.persistence.job.generated.MarkDetailsType()
	
	
	//-----------/
	//- Methods -/
	//-----------/
	
	public void deleteCutLengthMm(
	) {
		// Clears only the flag; getCutLengthMm still returns the old length.
		this._hascutLengthMm= false;
	} //-- void deleteCutLengthMm() 
	
	public void deleteDistanceAcrossWebDirMm(
	) {
		// Marks the across-web distance as absent without resetting its value.
		this._hasdistanceAcrossWebDirMm= false;
	} //-- void deleteDistanceAcrossWebDirMm() 
	
	public void deleteDistanceInWebDirMm(
	) {
		// Marks the in-web distance as absent without resetting its value.
		this._hasdistanceInWebDirMm= false;
	} //-- void deleteDistanceInWebDirMm() 
	
	public void deleteGeometry(
	) {
		// Marks geometry as absent without resetting its value.
		this._hasgeometry= false;
	} //-- void deleteGeometry() 
	
	public void deleteLengthMm(
	) {
		// Marks lengthMm as absent without resetting its value.
		this._haslengthMm= false;
	} //-- void deleteLengthMm() 
	
	public void deleteOrientation(
	) {
		// Marks orientation as absent; getOrientation keeps returning the old value, which may be
		// 0.
		this._hasorientation= false;
	} //-- void deleteOrientation() 
	
	public void deleteWidthMm(
	) {
		// Marks widthMm as absent without resetting its value.
		this._haswidthMm= false;
	} //-- void deleteWidthMm() 
	
	/**
	 * Compares all seven values and their presence flags. Doubles are compared with ==, so a NaN
	 * in any size makes two otherwise matching objects unequal.
	 */
	@Override
	public boolean equals(
			final Object obj) {
		// The same instance is equal without any field checks.
		if ( this == obj ) {
            return true;
        }
        
        // Null and other types fail instanceof; subclasses pass here, and Mark-style subclasses
        // add their own type check.
        if ( obj instanceof MarkDetailsType) {
        
            MarkDetailsType temp = (MarkDetailsType)obj;
    		// The first mismatch returns at once; the order of checks does not change the result.
    		if (this.lengthMm != temp.lengthMm)  {
                return false;
            }
    		if (this._haslengthMm != temp._haslengthMm)  {
                return false;
            }
    		if (this.widthMm != temp.widthMm)  {
                return false;
            }
    		if (this._haswidthMm != temp._haswidthMm)  {
                return false;
            }
    		if (this.geometry != temp.geometry)  {
                return false;
            }
    		if (this._hasgeometry != temp._hasgeometry)  {
                return false;
            }
    		if (this.distanceInWebDirMm != temp.distanceInWebDirMm)  {
                return false;
            }
    		if (this._hasdistanceInWebDirMm != temp._hasdistanceInWebDirMm)  {
                return false;
            }
    		if (this.distanceAcrossWebDirMm != temp.distanceAcrossWebDirMm)  {
                return false;
            }
    		if (this._hasdistanceAcrossWebDirMm != temp._hasdistanceAcrossWebDirMm)  {
                return false;
            }
    		if (this.orientation != temp.orientation)  {
                return false;
            }
    		if (this._hasorientation != temp._hasorientation)  {
                return false;
            }
    		if (this.cutLengthMm != temp.cutLengthMm)  {
                return false;
            }
    		if (this._hascutLengthMm != temp._hascutLengthMm)  {
                return false;
            }
            // All fourteen members matched.
            return true;
        }
        return false;
	} //-- boolean equals(Object) 
	
	/**
	 * Returns the value of field 'cutLengthMm'. The field
	 * 'cutLengthMm' has the following description: length from
	 * print line to cut line
	 * 
	 * @return the value of field 'CutLengthMm'.
	**/
	public double getCutLengthMm(
	) {
		return this.cutLengthMm;
	} //-- double getCutLengthMm() 
	
	/**
	 * Returns the value of field 'distanceAcrossWebDirMm'. The
	 * field 'distanceAcrossWebDirMm' has the following
	 * description: distance from mark to sight edge (=> “-“) or
	 * sight edge (=> “+”) across conveyance direction
	 * 
	 * @return the value of field 'DistanceAcrossWebDirMm'.
	**/
	public double getDistanceAcrossWebDirMm(
	) {
		return this.distanceAcrossWebDirMm;
	} //-- double getDistanceAcrossWebDirMm() 
	
	/**
	 * Returns the value of field 'distanceInWebDirMm'. The field
	 * 'distanceInWebDirMm' has the following description:
	 * distance from mark to print line (=> “+”) or print- or cut
	 * line (=> “-”) in the order of conveyance
	 * 
	 * @return the value of field 'DistanceInWebDirMm'.
	**/
	public double getDistanceInWebDirMm(
	) {
		return this.distanceInWebDirMm;
	} //-- double getDistanceInWebDirMm() 
	
	/**
	 * Returns the value of field 'geometry'. The field 'geometry'
	 * has the following description: classification of mark
	 * geometry
	 * 
	 * @return the value of field 'Geometry'.
	**/
	public long getGeometry(
	) {
		return this.geometry;
	} //-- long getGeometry() 
	
	/**
	 * Returns the value of field 'lengthMm'. The field 'lengthMm'
	 * has the following description: length along conveyance
	 * direction (“machine direction”)
	 * 
	 * @return the value of field 'LengthMm'.
	**/
	public double getLengthMm(
	) {
		return this.lengthMm;
	} //-- double getLengthMm() 
	
	/**
	 * Returns the value of field 'orientation'. The field
	 * 'orientation' has the following description: Horizontal
	 * orientation of mark
	 *  (0 => “horizontal”)
	 * 
	 * @return the value of field 'Orientation'.
	**/
	public long getOrientation(
	) {
		return this.orientation;
	} //-- long getOrientation() 
	
	/**
	 * Returns the value of field 'widthMm'. The field 'widthMm'
	 * has the following description: width across conveyance
	 * direction
	 * 
	 * @return the value of field 'WidthMm'.
	**/
	public double getWidthMm(
	) {
		return this.widthMm;
	} //-- double getWidthMm() 
	
	/**
	 * Method hasCutLengthMm	 * 
	 * 
	 * @return true if CutLengthMm has been set
	**/
	public boolean hasCutLengthMm(
	) {
		return this._hascutLengthMm;
	} //-- boolean hasCutLengthMm() 
	
	/**
	 * Method hasDistanceAcrossWebDirMm	 * 
	 * 
	 * @return true if DistanceAcrossWebDirMm has been set
	**/
	public boolean hasDistanceAcrossWebDirMm(
	) {
		return this._hasdistanceAcrossWebDirMm;
	} //-- boolean hasDistanceAcrossWebDirMm() 
	
	/**
	 * Method hasDistanceInWebDirMm	 * 
	 * 
	 * @return true if DistanceInWebDirMm has been set
	**/
	public boolean hasDistanceInWebDirMm(
	) {
		return this._hasdistanceInWebDirMm;
	} //-- boolean hasDistanceInWebDirMm() 
	
	/**
	 * Method hasGeometry	 * 
	 * 
	 * @return true if Geometry has been set
	**/
	public boolean hasGeometry(
	) {
		return this._hasgeometry;
	} //-- boolean hasGeometry() 
	
	/**
	 * Method hasLengthMm	 * 
	 * 
	 * @return true if LengthMm has been set
	**/
	public boolean hasLengthMm(
	) {
		return this._haslengthMm;
	} //-- boolean hasLengthMm() 
	
	/**
	 * Method hasOrientation	 * 
	 * 
	 * @return true if Orientation has been set
	**/
	public boolean hasOrientation(
	) {
		return this._hasorientation;
	} //-- boolean hasOrientation() 
	
	/**
	 * Method hasWidthMm	 * 
	 * 
	 * @return true if WidthMm has been set
	**/
	public boolean hasWidthMm(
	) {
		return this._haswidthMm;
	} //-- boolean hasWidthMm() 
	
	/**
	 * Covers the same fourteen members as equals, using result = 37 * result + part from 17, with
	 * int overflow wrapping.
	 */
	@Override
	public int hashCode(
	) {
		int resultHc = 17;
		long tmpDouble;
		// The bit pattern of the double is folded to an int; for lengthMm 1.0 the bits are
		// 0x3FF0000000000000, and the folded part is 0x3FF00000.
		tmpDouble = Double.doubleToLongBits(this.lengthMm);
        resultHc = 37 * resultHc + ((int) (tmpDouble ^ (tmpDouble >>> 32)));
        // A set flag adds 0 and an unset flag adds 1.
        resultHc = 37 * resultHc + ((this._haslengthMm ? 0 : 1));
		tmpDouble = Double.doubleToLongBits(this.widthMm);
        resultHc = 37 * resultHc + ((int) (tmpDouble ^ (tmpDouble >>> 32)));
        resultHc = 37 * resultHc + ((this._haswidthMm ? 0 : 1));
        // Folds the long to an int the same way Long.hashCode does.
        resultHc = 37 * resultHc + ((int) (this.geometry ^ (this.geometry >>> 32)));
        resultHc = 37 * resultHc + ((this._hasgeometry ? 0 : 1));
		tmpDouble = Double.doubleToLongBits(this.distanceInWebDirMm);
        resultHc = 37 * resultHc + ((int) (tmpDouble ^ (tmpDouble >>> 32)));
        resultHc = 37 * resultHc + ((this._hasdistanceInWebDirMm ? 0 : 1));
		tmpDouble = Double.doubleToLongBits(this.distanceAcrossWebDirMm);
        resultHc = 37 * resultHc + ((int) (tmpDouble ^ (tmpDouble >>> 32)));
        resultHc = 37 * resultHc + ((this._hasdistanceAcrossWebDirMm ? 0 : 1));
        // Folds orientation the same way; 0 contributes nothing beyond the multiply.
        resultHc = 37 * resultHc + ((int) (this.orientation ^ (this.orientation >>> 32)));
        resultHc = 37 * resultHc + ((this._hasorientation ? 0 : 1));
		tmpDouble = Double.doubleToLongBits(this.cutLengthMm);
        resultHc = 37 * resultHc + ((int) (tmpDouble ^ (tmpDouble >>> 32)));
        resultHc = 37 * resultHc + ((this._hascutLengthMm ? 0 : 1));
		return resultHc;
	} //-- int hashCode() 
	
	/**
	 * Method isValid	 * 
	 * 
	 * @return true if this object is valid according to the schema
	**/
	public boolean isValid(
	) {
		// Turns a ValidationException into false instead of throwing it.
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	} //-- boolean isValid() 
	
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
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	} //-- void marshal(org.xml.sax.ContentHandler) 
	
	/**
	 * Sets the value of field 'cutLengthMm'. The field
	 * 'cutLengthMm' has the following description: length from
	 * print line to cut line
	 * 
	 * @param cutLengthMm the value of field 'cutLengthMm'.
	**/
	public void setCutLengthMm(
			final double cutLengthMm) {
		this.cutLengthMm = cutLengthMm;
		// The flag is set even for 0.0, so a stored zero counts as present.
		this._hascutLengthMm = true;
	} //-- void setCutLengthMm(double) 
	
	/**
	 * Sets the value of field 'distanceAcrossWebDirMm'. The field
	 * 'distanceAcrossWebDirMm' has the following description:
	 * distance from mark to sight edge (=> “-“) or sight edge (=>
	 * “+”) across conveyance direction
	 * 
	 * @param distanceAcrossWebDirMm the value of field
	 * 'distanceAcrossWebDirMm'.
	**/
	public void setDistanceAcrossWebDirMm(
			final double distanceAcrossWebDirMm) {
		this.distanceAcrossWebDirMm = distanceAcrossWebDirMm;
		// A negative distance is stored as given; the sign carries the meaning described above.
		this._hasdistanceAcrossWebDirMm = true;
	} //-- void setDistanceAcrossWebDirMm(double) 
	
	/**
	 * Sets the value of field 'distanceInWebDirMm'. The field
	 * 'distanceInWebDirMm' has the following description:
	 * distance from mark to print line (=> “+”) or print- or cut
	 * line (=> “-”) in the order of conveyance
	 * 
	 * @param distanceInWebDirMm the value of field
	 * 'distanceInWebDirMm'.
	**/
	public void setDistanceInWebDirMm(
			final double distanceInWebDirMm) {
		this.distanceInWebDirMm = distanceInWebDirMm;
		// A negative distance is stored as given; the sign carries the meaning described above.
		this._hasdistanceInWebDirMm = true;
	} //-- void setDistanceInWebDirMm(double) 
	
	/**
	 * Sets the value of field 'geometry'. The field 'geometry' has
	 * the following description: classification of mark geometry
	 * 
	 * @param geometry the value of field 'geometry'.
	**/
	public void setGeometry(
			final long geometry) {
		this.geometry = geometry;
		this._hasgeometry = true;
	} //-- void setGeometry(long) 
	
	/**
	 * Sets the value of field 'lengthMm'. The field 'lengthMm' has
	 * the following description: length along conveyance
	 * direction (“machine direction”)
	 * 
	 * @param lengthMm the value of field 'lengthMm'.
	**/
	public void setLengthMm(
			final double lengthMm) {
		this.lengthMm = lengthMm;
		this._haslengthMm = true;
	} //-- void setLengthMm(double) 
	
	/**
	 * Sets the value of field 'orientation'. The field
	 * 'orientation' has the following description: Horizontal
	 * orientation of mark
	 *  (0 => “horizontal”)
	 * 
	 * @param orientation the value of field 'orientation'.
	**/
	public void setOrientation(
			final long orientation) {
		this.orientation = orientation;
		// Setting 0 marks the orientation as horizontal and present.
		this._hasorientation = true;
	} //-- void setOrientation(long) 
	
	/**
	 * Sets the value of field 'widthMm'. The field 'widthMm' has
	 * the following description: width across conveyance
	 * direction
	 * 
	 * @param widthMm the value of field 'widthMm'.
	**/
	public void setWidthMm(
			final double widthMm) {
		this.widthMm = widthMm;
		this._haswidthMm = true;
	} //-- void setWidthMm(double) 
	
	/**
	 * Method unmarshal
	 * 
	 * @param reader
	**/
	public static de.melvelor.register.persistence.job.generated.MarkDetailsType unmarshal(
			final java.io.Reader reader)
    		throws org.exolab.castor.xml.MarshalException,
    	org.exolab.castor.xml.ValidationException {
		// Reads one MarkDetailsType from the reader; bad input ends in MarshalException or
		// ValidationException.
		return (de.melvelor.register.persistence.job.generated.MarkDetailsType) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.persistence.job.generated.MarkDetailsType.class, reader);
	} //-- de.melvelor.register.persistence.job.generated.MarkDetailsType unmarshal(java.io.Reader) 
	
	public void validate(
	)
    		throws org.exolab.castor.xml.ValidationException {
		 // A new Validator per call, so no state is kept between calls; a violation comes back as
		 // ValidationException.
		 org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		 validator.validate(this); 
	} //-- void validate()

}
