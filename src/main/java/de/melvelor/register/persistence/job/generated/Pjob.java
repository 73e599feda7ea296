/*
 * Holds seven fields for Castor XML binding. Three are primitives (long i, double f, long a), each
 * paired with a presence flag. Four are references (Strings n and c, Dates dc and dm), where null
 * means unset. equals compares values and flags, and takes the references through Castor's
 * CycleBreaker pattern. hashCode folds the same fields in the same order, and marshalling,
 * unmarshalling and validation are handed to Castor.
 */
package de.melvelor.register.persistence.job.generated;

public class Pjob implements java.io.Serializable {

    
    private long i;    
    /**
     * True only after setI and until deleteI. The same holds for _hasf with f and _hasa with a.
     */
    private boolean _hasi;    
    /**
     * n and c have no presence flags, so a null reference alone marks them as unset.
     */
    private java.lang.String n;    
    private java.lang.String c;    
    private double f;    
    private boolean _hasf;    
    /**
     * The Date fields store and return the very object passed to their setters. Changing a Date
     * obtained from getDc or getDm therefore changes this Pjob, including its equals and hashCode.
     */
    private java.util.Date dc;    
    private java.util.Date dm;
    private long a;    
    private boolean _hasa;    
    
    public Pjob() {
        super();
        }

    
    /**
     * Only _hasa is cleared. a keeps its last value, which getA still returns and equals and
     * hashCode still compare.
     */
    public void deleteA()
    {
        this._hasa= false;
    }
    
    
    public void deleteF()
    {
        this._hasf= false;
    }
    
    
    public void deleteI()
    {
        this._hasi= false;
    }
    
    
    @Override
    public boolean equals(final java.lang.Object obj) {
        if ( this == obj )
            return true;
        
        // instanceof accepts subclasses too, and the fields are then compared in declaration
        // order.
        if ( obj instanceof Pjob) {
            
            Pjob temp = (Pjob)obj;
            // The long and its flag must both match; an unset i of 0 differs from an i explicitly
            // set to 0.
            if( this.i != temp.i)
                return false;
            if( this._hasi != temp._hasi )
                return false;
            // A null on one side only fails and the same reference passes. Otherwise CycleBreaker
            // guards the call to String.equals, and the handle taken for each side is released on
            // every path out.
            if (this.n != null) {
                if (temp.n == null) return false;
                else if (this.n != temp.n) {
                    java.lang.Object thItem = this.n;
                    if (org.castor.core.util.CycleBreaker.startingToCycle(thItem))
                        thItem = null;
                    java.lang.Object tmItem = temp.n;
                    if (org.castor.core.util.CycleBreaker.startingToCycle(tmItem))
                        tmItem = null;
                    if ((thItem == null) != (tmItem == null)) {
                        if (thItem != null) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                        }
                        if (tmItem != null) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                        }
                        return false;
                    }
                    if (thItem != null) {
                        if (!this.n.equals(temp.n)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                            return false;
                        }
                        else {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                        }
                    }
                }
            }
            else {
                if (temp.n != null) return false;
            }
            // c follows the same steps as n.
            if (this.c != null) {
                if (temp.c == null) return false;
                else if (this.c != temp.c) {
                    java.lang.Object thItem = this.c;
                    if (org.castor.core.util.CycleBreaker.startingToCycle(thItem))
                        thItem = null;
                    java.lang.Object tmItem = temp.c;
                    if (org.castor.core.util.CycleBreaker.startingToCycle(tmItem))
                        tmItem = null;
                    if ((thItem == null) != (tmItem == null)) {
                        if (thItem != null) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                        }
                        if (tmItem != null) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                        }
                        return false;
                    }
                    if (thItem != null) {
                        if (!this.c.equals(temp.c)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                            return false;
                        }
                        else {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                        }
                    }
                }
            }
            else {
                if (temp.c != null) return false;
            }
            // The double is compared with !=, followed by its presence flag.
            if( this.f != temp.f)
                return false;
            if( this._hasf != temp._hasf )
                return false;
            // The CycleBreaker steps wrap Date.equals, which compares millisecond time values. Two
            // distinct Date objects for the same instant therefore match.
            if (this.dc != null) {
                if (temp.dc == null) return false;
                else if (this.dc != temp.dc) {
                    java.lang.Object thItem = this.dc;
                    if (org.castor.core.util.CycleBreaker.startingToCycle(thItem))
                        thItem = null;
                    java.lang.Object tmItem = temp.dc;
                    if (org.castor.core.util.CycleBreaker.startingToCycle(tmItem))
                        tmItem = null;
                    if ((thItem == null) != (tmItem == null)) {
                        if (thItem != null) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                        }
                        if (tmItem != null) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                        }
                        return false;
                    }
                    if (thItem != null) {
                        if (!this.dc.equals(temp.dc)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                            return false;
                        }
                        else {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                        }
                    }
                }
            }
            else {
                if (temp.dc != null) return false;
            }
            // dm is compared with the same steps as dc.
            if (this.dm != null) {
                if (temp.dm == null) return false;
                else if (this.dm != temp.dm) {
                    java.lang.Object thItem = this.dm;
                    if (org.castor.core.util.CycleBreaker.startingToCycle(thItem))
                        thItem = null;
                    java.lang.Object tmItem = temp.dm;
                    if (org.castor.core.util.CycleBreaker.startingToCycle(tmItem))
                        tmItem = null;
                    if ((thItem == null) != (tmItem == null)) {
                        if (thItem != null) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                        }
                        if (tmItem != null) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                        }
                        return false;
                    }
                    if (thItem != null) {
                        if (!this.dm.equals(temp.dm)) {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                            return false;
                        }
                        else {
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(thItem);
                            org.castor.core.util.CycleBreaker.releaseCycleHandle(tmItem);
                        }
                    }
                }
            }
            else {
                if (temp.dm != null) return false;
            }
            // The last primitive and its flag; passing this check means all seven fields matched.
            if( this.a != temp.a)
                return false;
            if( this._hasa != temp._hasa )
                return false;
            
            return true;
        }
        return false;
    }
    
    
    /**
     * Returns the value of field 'a'.
     * 
     * @return the value of field 'A'.
     */
    public long getA()
    {
        // Returns a even when hasA is false: 0 before any setA, or the last value after deleteA.
        return this.a;
    }
    
    
    /**
     * Returns the value of field 'c'.
     * 
     * @return the value of field 'C'.
     */
    public java.lang.String getC()
    {
        return this.c;
    }
    
    
    /**
     * Returns the value of field 'dc'.
     * 
     * @return the value of field 'Dc'.
     */
    public java.util.Date getDc()
    {
        return this.dc;
    }
    
    
    /**
     * Returns the value of field 'dm'.
     * 
     * @return the value of field 'Dm'.
     */
    public java.util.Date getDm()
    {
        return this.dm;
    }
    
    
    /**
     * Returns the value of field 'f'.
     * 
     * @return the value of field 'F'.
     */
    public double getF()
    {
        return this.f;
    }
    
    
    /**
     * Returns the value of field 'i'.
     * 
     * @return the value of field 'I'.
     */
    public long getI()
    {
        return this.i;
    }
    
    
    /**
     * Returns the value of field 'n'.
     * 
     * @return the value of field 'N'.
     */
    public java.lang.String getN()
    {
        return this.n;
    }
    
    
    public boolean hasA()
    {
        return this._hasa;
    }
    
    
    public boolean hasF()
    {
        return this._hasf;
    }
    
    
    public boolean hasI()
    {
        return this._hasi;
    }
    
    
    @Override
    public int hashCode() {
        int resultHc = 17;
        
        // Folds the long into an int by XORing its halves, then adds 0 for a set flag or 1 for an
        // unset one. Example: i = 1 with the flag set gives 37*17+1 = 630, then 37*630+0 = 23310.
        resultHc = 37*resultHc + (int)(i ^ (i >>> 32));
        resultHc = 37*resultHc + ( _hasi ? 0 : 1);
        // A null reference is skipped without multiplying by 37. As a result, n = null with c =
        // "x" hashes the same as n = "x" with c = null, while equals still tells the two apart.
        if (this.n != null) {
            java.lang.Object temp = this.n;
            if (!org.castor.core.util.CycleBreaker.startingToCycle(temp)) {
                resultHc = 37*resultHc + temp.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(temp);
            }
        }
        if (this.c != null) {
            java.lang.Object temp = this.c;
            if (!org.castor.core.util.CycleBreaker.startingToCycle(temp)) {
                resultHc = 37*resultHc + temp.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(temp);
            }
        }
        // Double.doubleToLongBits turns f into 64 bits, which are folded into an int the same way
        // as the longs.
        long tmp;
        tmp = java.lang.Double.doubleToLongBits(this.f);
        resultHc = 37*resultHc + (int)(tmp ^ (tmp >>> 32));
        resultHc = 37*resultHc + ( _hasf ? 0 : 1);
        if (this.dc != null) {
            java.lang.Object temp = this.dc;
            if (!org.castor.core.util.CycleBreaker.startingToCycle(temp)) {
                resultHc = 37*resultHc + temp.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(temp);
            }
        }
        if (this.dm != null) {
            java.lang.Object temp = this.dm;
            if (!org.castor.core.util.CycleBreaker.startingToCycle(temp)) {
                resultHc = 37*resultHc + temp.hashCode();
                org.castor.core.util.CycleBreaker.releaseCycleHandle(temp);
            }
        }
        // a and its flag are folded in last, matching the order in which equals compares the
        // fields.
        resultHc = 37*resultHc + (int)(a ^ (a >>> 32));
        resultHc = 37*resultHc + ( _hasa ? 0 : 1);
        
        return resultHc;
    }
    
    
    /**
     * Reports validation failure as false instead of throwing.
     */
    public boolean isValid() {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }
    
    
    public void marshal(final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Castor's Marshaller writes this Pjob as XML to the writer; its exceptions reach the
        // caller unchanged.
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }
    
    
    public void marshal(final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }
    
    
    /**
     * Sets the value of field 'a'.
     * 
     * @param a the value of field 'a'.
     */
    public void setA(final long a)
    {
        this.a = a;
        this._hasa = true;
    }
    
    
    /**
     * Sets the value of field 'c'.
     * 
     * @param c the value of field 'c'.
     */
    public void setC(final java.lang.String c)
    {
        // No flag is set here, so passing null returns c to its unset state.
        this.c = c;
    }
    
    
    /**
     * Sets the value of field 'dc'.
     * 
     * @param dc the value of field 'dc'.
     */
    public void setDc(final java.util.Date dc)
    {
        this.dc = dc;
    }
    
    
    /**
     * Sets the value of field 'dm'.
     * 
     * @param dm the value of field 'dm'.
     */
    public void setDm(final java.util.Date dm)
    {
        this.dm = dm;
    }
    
    
    /**
     * Sets the value of field 'f'.
     * 
     * @param f the value of field 'f'.
     */
    public void setF(final double f)
    {
        this.f = f;
        this._hasf = true;
    }
    
    
    /**
     * Sets the value of field 'i'.
     * 
     * @param i the value of field 'i'.
     */
    public void setI(final long i)
    {
        // Stores the value and raises _hasi, which equals and hashCode include.
        this.i = i;
        this._hasi = true;
    }
    
    
    /**
     * Sets the value of field 'n'.
     * 
     * @param n the value of field 'n'.
     */
    public void setN(final java.lang.String n)
    {
        this.n = n;
    }

    public static Pjob unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Castor reads XML from the reader into a new Pjob; parse and validation failures are
        // thrown to the caller.
        return (Pjob) org.exolab.castor.xml.Unmarshaller.unmarshal(Pjob.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        // A new Validator checks this object on each call and throws ValidationException when the
        // check fails.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
    
}
