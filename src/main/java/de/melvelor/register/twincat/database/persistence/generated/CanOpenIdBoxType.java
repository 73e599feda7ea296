package de.melvelor.register.twincat.database.persistence.generated;

import java.io.Serializable;

/**
 * Holds the four CANopen identity values of a box as optional strings on top of the entity fields;
 * null means the value is unset.
 */
public class CanOpenIdBoxType extends EntityType implements Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * CAN Open Product Code.
     */
    private java.lang.String productCode;

    /**
     * CAN Open Revision Number.
     */
    private java.lang.String revisionNumber;

    /**
     * CAN Open Serial Number.
     */
    private java.lang.String serialNumber;

    /**
     * CAN Open Vender Id.
     */
    private java.lang.String vendorId;


      //----------------/
     //- Constructors -/
    //----------------/

    public CanOpenIdBoxType() {
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method equals.
     * 
     * @param obj
     * @return true if the object is equal to this object
     */
    public boolean equals(Object obj) {
        if ( this == obj )
            return true;
        
        // Entity fields are compared first, so any difference there returns false before an
        // identity value is looked at.
        if (super.equals(obj)==false)
            return false;
        // super.equals only proves that obj is an EntityType; this check narrows it so the
        // identity fields of temp can be read.
        if (obj instanceof CanOpenIdBoxType) {
        
            CanOpenIdBoxType temp = (CanOpenIdBoxType)obj;
            // Every field follows the same rule: null equals only null, the same reference counts
            // as equal without further work, otherwise String.equals decides.
            if (this.productCode != null) {
                if (temp.productCode == null) return false;
                else {
                    if (this.productCode != temp.productCode) {
                        // CycleBreaker marks each value while it is being compared; a value
                        // already marked by an enclosing comparison is not compared again, which
                        // stops endless recursion through cyclic object graphs.
                        boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(productCode);
                        boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.productCode);
                        // If only one side was already marked, the values count as unequal; only
                        // the side marked by this call is released.
                        if (thcycle != tmcycle) {
                            if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(productCode);
                            if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.productCode);
                            return false;
                        }
                        // If both sides were already marked, the field is passed over as equal and
                        // nothing is released, since nothing was marked here.
                        if (!thcycle) {
                            if (!(this.productCode.equals(temp.productCode))) {
                                // Handles are released on every exit path, or later equals and
                                // hashCode calls would find the values still marked and skip them.
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(productCode);
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.productCode);
                                return false;
                            }
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(productCode);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.productCode);
                        }
                    }
                }
            } else if (temp.productCode != null)
                return false;
            // Same null, identity and CycleBreaker handling as productCode.
            if (this.revisionNumber != null) {
                if (temp.revisionNumber == null) return false;
                else {
                    if (this.revisionNumber != temp.revisionNumber) {
                        boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(revisionNumber);
                        boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.revisionNumber);
                        if (thcycle != tmcycle) {
                            if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(revisionNumber);
                            if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.revisionNumber);
                            return false;
                        }
                        if (!thcycle) {
                            if (!(this.revisionNumber.equals(temp.revisionNumber))) {
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(revisionNumber);
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.revisionNumber);
                                return false;
                            }
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(revisionNumber);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.revisionNumber);
                        }
                    }
                }
            } else if (temp.revisionNumber != null)
                return false;
            // Same null, identity and CycleBreaker handling as productCode.
            if (this.serialNumber != null) {
                if (temp.serialNumber == null) return false;
                else {
                    if (this.serialNumber != temp.serialNumber) {
                        boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(serialNumber);
                        boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.serialNumber);
                        if (thcycle != tmcycle) {
                            if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(serialNumber);
                            if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.serialNumber);
                            return false;
                        }
                        if (!thcycle) {
                            if (!(this.serialNumber.equals(temp.serialNumber))) {
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(serialNumber);
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.serialNumber);
                                return false;
                            }
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(serialNumber);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.serialNumber);
                        }
                    }
                }
            } else if (temp.serialNumber != null)
                return false;
            // Same null, identity and CycleBreaker handling as productCode.
            if (this.vendorId != null) {
                if (temp.vendorId == null) return false;
                else {
                    if (this.vendorId != temp.vendorId) {
                        boolean thcycle = org.castor.core.util.CycleBreaker.startingToCycle(vendorId);
                        boolean tmcycle = org.castor.core.util.CycleBreaker.startingToCycle(temp.vendorId);
                        if (thcycle != tmcycle) {
                            if (!thcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(vendorId);
                            if (!tmcycle) org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.vendorId);
                            return false;
                        }
                        if (!thcycle) {
                            if (!(this.vendorId.equals(temp.vendorId))) {
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(vendorId);
                                org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.vendorId);
                                return false;
                            }
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(vendorId);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(temp.vendorId);
                        }
                    }
                }
            } else if (temp.vendorId != null)
                return false;
            // Reached only when each identifier is null on both sides, the same reference, or an
            // equal string.
            return true;
        }
        // obj has equal entity fields but is not a CanOpenIdBoxType.
        return false;
    }

    /**
     * Returns the value of field 'productCode'. The field
     * 'productCode' has the following description: CAN Open Product
     * Code.
     * 
     * @return the value of field 'ProductCode'.
     */
    public java.lang.String getProductCode() {
        return this.productCode;
    }

    /**
     * Returns the value of field 'revisionNumber'. The field
     * 'revisionNumber' has the following description: CAN Open
     * Revision Number.
     * 
     * @return the value of field 'RevisionNumber'.
     */
    public java.lang.String getRevisionNumber() {
        return this.revisionNumber;
    }

    /**
     * Returns the value of field 'serialNumber'. The field
     * 'serialNumber' has the following description: CAN Open Serial
     * Number.
     * 
     * @return the value of field 'SerialNumber'.
     */
    public java.lang.String getSerialNumber() {
        return this.serialNumber;
    }

    /**
     * Returns the value of field 'vendorId'. The field 'vendorId'
     * has the following description: CAN Open Vender Id.
     * 
     * @return the value of field 'VendorId'.
     */
    public java.lang.String getVendorId() {
        return this.vendorId;
    }

    /**
     * Method hashCode.
     * 
     * @return  the hash code value for this object
     */
    public int hashCode() {
        // Starts from the entity hash; each non-null identifier then folds in as 37 * h + its
        // hash, wrapping on int overflow. With h = 100 and productCode "A" (hash 65) the result is
        // 37 * 100 + 65 = 3765.
        int resultHc = super.hashCode();
        
        
        if (productCode != null) {
            // A value already marked by an enclosing hash computation is skipped instead of
            // recursed into; the handle is released right after use.
            if (!(org.castor.core.util.CycleBreaker.startingToCycle(productCode))){
                resultHc = 37 * resultHc + this.productCode.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(productCode);
            }
        }
        if (revisionNumber != null) {
            if (!(org.castor.core.util.CycleBreaker.startingToCycle(revisionNumber))){
                resultHc = 37 * resultHc + this.revisionNumber.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(revisionNumber);
            }
        }
        if (serialNumber != null) {
            if (!(org.castor.core.util.CycleBreaker.startingToCycle(serialNumber))){
                resultHc = 37 * resultHc + this.serialNumber.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(serialNumber);
            }
        }
        if (vendorId != null) {
            if (!(org.castor.core.util.CycleBreaker.startingToCycle(vendorId))){
                resultHc = 37 * resultHc + this.vendorId.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(vendorId);
            }
        }
        return resultHc;
    }

    /**
     * Method isValid results true or false depending on whether this
     * instance is a valid representation of the content-model.
     * 
     * @return true if this instance is valid
     */
    public boolean isValid() {
        try {
            // Any ValidationException becomes false; its message is lost here.
            this.validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Method marshal serializes this instance using the given 
     * writer.
     * 
     * @param out
     * @exception org.exolab.castor.xml.MarshalException
     * @exception org.exolab.castor.xml.ValidationException
     */
    public void marshal(java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    /**
     * Method marshal serializes this instance using the given 
     * handler.
     * 
     * @param handler
     * @exception java.io.IOException
     * @exception org.exolab.castor.xml.MarshalException
     * @exception org.exolab.castor.xml.ValidationException
     */
    public void marshal(org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    /**
     * Sets the value of field 'productCode'. The field
     * 'productCode' has the following description: CAN Open Product
     * Code.
     * 
     * @param productCode the value of field 'productCode'.
     */
    public void setProductCode( final java.lang.String productCode ) {
        // No check is made: null clears the value. The same holds for all four identifier setters.
        // Changing a value changes equals and hashCode, so an instance should not be changed while
        // it is a key in a hash-based collection.
        this.productCode = productCode;
    }

    /**
     * Sets the value of field 'revisionNumber'. The field
     * 'revisionNumber' has the following description: CAN Open
     * Revision Number.
     * 
     * @param revisionNumber the value of field 'revisionNumber'.
     */
    public void setRevisionNumber( final java.lang.String revisionNumber ) {
        this.revisionNumber = revisionNumber;
    }

    /**
     * Sets the value of field 'serialNumber'. The field
     * 'serialNumber' has the following description: CAN Open Serial
     * Number.
     * 
     * @param serialNumber the value of field 'serialNumber'.
     */
    public void setSerialNumber( final java.lang.String serialNumber ) {
        this.serialNumber = serialNumber;
    }

    /**
     * Sets the value of field 'vendorId'. The field 'vendorId' has
     * the following description: CAN Open Vender Id.
     * 
     * @param vendorId the value of field 'vendorId'.
     */
    public void setVendorId( final java.lang.String vendorId ) {
        this.vendorId = vendorId;
    }

    /**
     * Method unmarshal deserializes this instance using the given 
     * reader.
     * 
     * @param reader
     * @return the unmarshaled object
     * @exception org.exolab.castor.xml.MarshalException
     * @exception org.exolab.castor.xml.ValidationException
     */
    public static de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType unmarshal(java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The cast matches the class handed to the Unmarshaller as target type; the result is a
        // CanOpenIdBoxType, not a CanOpenIdBox.
        return (de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType) org.exolab.castor.xml.Unmarshaller.unmarshal(de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType.class, reader);
    }

    /**
     * Method validate
     * 
     * @exception org.exolab.castor.xml.ValidationException if this
     *  object is an invalid instance according to the schema
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException {
        // A new Validator is built on every call, so no validation state carries over between
        // calls.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
