/*
 * Holds a locale as two separate strings, language and country, and maps them to and from XML with
 * Castor. equals and hashCode look at language first and country second, each comparison null-safe
 * and guarded with CycleBreaker. Nothing in the code shown ties the two strings together or checks
 * their format, apart from whatever rules validate applies.
 */
package de.melvelor.register.persistence.application.generated;

import org.castor.core.util.CycleBreaker;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class DefaultLocale implements java.io.Serializable {
    /**
     * Either string may be null independently of the other.
     */
    private java.lang.String language;
    private java.lang.String country;

    /**
     * Equal only when language and then country each match pairwise: both null, the same
     * reference, or equal by String.equals. A mismatch in language returns false at once, before
     * country is examined.
     */
    @Override
    public boolean equals(java.lang.Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DefaultLocale) {
            DefaultLocale temp = (DefaultLocale)obj;
            if (this.language != null) {
                if (temp.language == null) {
                    return false;
                }
                else if (this.language != temp.language) {
                    // Registering a string here obliges every following branch to release it with
                    // releaseCycleHandle.
                    boolean thcycle = CycleBreaker.startingToCycle(this.language);
                    boolean tmcycle = CycleBreaker.startingToCycle(temp.language);
                    // If only one side is already mid-cycle the locales count as unequal, and only
                    // a freshly registered side is released.
                    if (thcycle != tmcycle) {
                        if (!thcycle) {
                            CycleBreaker.releaseCycleHandle(this.language);
                        }
                        if (!tmcycle) {
                            CycleBreaker.releaseCycleHandle(temp.language);
                        }
                        return false;
                    }
                    // When both sides are already mid-cycle, language is taken as matching and the
                    // method moves on to country.
                    if (!thcycle) {
                        if (!this.language.equals(temp.language)) {
                            CycleBreaker.releaseCycleHandle(this.language);
                            CycleBreaker.releaseCycleHandle(temp.language);
                            return false;
                        }
                        CycleBreaker.releaseCycleHandle(this.language);
                        CycleBreaker.releaseCycleHandle(temp.language);
                    }
                }
            }
            else if (temp.language != null) {
                return false;
            }
            // Country is reached only after language matched, and it follows the same null,
            // reference and cycle rules.
            if (this.country != null) {
                if (temp.country == null) {
                    return false;
                }
                else if (this.country != temp.country) {
                    boolean thcycle = CycleBreaker.startingToCycle(this.country);
                    boolean tmcycle = CycleBreaker.startingToCycle(temp.country);
                    if (thcycle != tmcycle) {
                        if (!thcycle) {
                            CycleBreaker.releaseCycleHandle(this.country);
                        }
                        if (!tmcycle) {
                            CycleBreaker.releaseCycleHandle(temp.country);
                        }
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.country.equals(temp.country)) {
                            CycleBreaker.releaseCycleHandle(this.country);
                            CycleBreaker.releaseCycleHandle(temp.country);
                            return false;
                        }
                        CycleBreaker.releaseCycleHandle(this.country);
                        CycleBreaker.releaseCycleHandle(temp.country);
                    }
                }
            }
            else if (temp.country != null) {
                return false;
            }
            // Both strings matched, or both were absent on each side.
            return true;
        }
        return false;
    }

    public java.lang.String getCountry() {
        return this.country;
    }

    public java.lang.String getLanguage() {
        return this.language;
    }

    /**
     * Combines language and then country into a value seeded with 17, multiplying by 37 before
     * each non-null addition. Language "a" with no country gives 37 * 17 + 97 = 726. Adding
     * country "b" (hash 98) gives 37 * 726 + 98 = 26960.
     */
    @Override
    public int hashCode() {
        int resultHc = 17;
        if (this.language != null) {
            if (!CycleBreaker.startingToCycle(this.language)) {
                resultHc = 37 * resultHc + this.language.hashCode();
                CycleBreaker.releaseCycleHandle(this.language);
            }
        }
        if (this.country != null) {
            if (!CycleBreaker.startingToCycle(this.country)) {
                resultHc = 37 * resultHc + this.country.hashCode();
                CycleBreaker.releaseCycleHandle(this.country);
            }
        }
        return resultHc;
    }

    /**
     * Reports validate's outcome as a boolean and drops the exception.
     */
    public boolean isValid() {
        try {
            this.validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Writes this locale as XML through Castor's Marshaller.
     */
    public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    }

    public void setCountry(java.lang.String country) {
        this.country = country;
    }

    public void setLanguage(java.lang.String language) {
        this.language = language;
    }

    /**
     * Parses XML from the reader into a new DefaultLocale, propagating Castor's parse and
     * validation exceptions.
     */
    public static DefaultLocale unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (DefaultLocale) Unmarshaller.unmarshal(DefaultLocale.class, reader);
    }

    /**
     * A new Validator is built per call. It throws ValidationException when this instance breaks a
     * rule it checks.
     */
    public void validate() throws org.exolab.castor.xml.ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
}
