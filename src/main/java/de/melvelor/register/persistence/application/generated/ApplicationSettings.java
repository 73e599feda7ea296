/*
 * Holds the top-level application settings record, a version string plus five nested setting
 * objects, and converts it to and from XML through Castor's Marshaller and Unmarshaller. Callers
 * either fill an instance through the setters or obtain one from unmarshal(Reader), may check it
 * with validate or isValid, and write it out with either marshal overload. equals and hashCode
 * walk the fields in one fixed order and hand each nested object to its own equals or hashCode.
 * Each of those calls is wrapped in CycleBreaker, so a reference chain that leads back to an
 * object already being compared or hashed on the current call path is not followed again.
 */
package de.melvelor.register.persistence.application.generated;

import org.castor.core.util.CycleBreaker;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Every field starts out null and no setter rejects null, so any combination of present and absent
 * settings can be held. equals and hashCode treat a null field as a value of its own rather than
 * failing on it.
 */
public class ApplicationSettings implements java.io.Serializable {
    /**
     * Free-form text that is compared with String.equals, so case and surrounding whitespace
     * count.
     */
    private java.lang.String version;
    private DefaultLocale defaultLocale;
    private DefaultUnit defaultUnit;
    private CurrentResolution currentResolution;
    private LastProductionJob lastProductionJob;
    private SensorRestoreData sensorRestoreData;

    /**
     * Returns true only when obj is an ApplicationSettings whose six fields match pairwise. A pair
     * matches when both are null, both are the same reference, or the field's own equals says so.
     * Fields are checked in declaration order and the method returns at the first mismatch, so
     * later fields are never touched once one differs.
     */
    @Override
    public boolean equals(java.lang.Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ApplicationSettings) {
            ApplicationSettings temp = (ApplicationSettings)obj;
            // A null on exactly one side is an immediate mismatch. If both references are
            // identical the whole cycle check is skipped, because an object always equals itself.
            if (this.version != null) {
                if (temp.version == null) {
                    return false;
                }
                else if (this.version != temp.version) {
                    // startingToCycle returning true means that object is already being compared
                    // higher up the same call path. Returning false registers it, and that
                    // registration must be undone with releaseCycleHandle on every way out of this
                    // block.
                    boolean thcycle = CycleBreaker.startingToCycle(this.version);
                    boolean tmcycle = CycleBreaker.startingToCycle(temp.version);
                    // If only one side is already in a cycle, the two object graphs differ in
                    // shape and count as unequal. Only the side that was registered just now has
                    // its handle released before returning.
                    if (thcycle != tmcycle) {
                        if (!thcycle) {
                            CycleBreaker.releaseCycleHandle(this.version);
                        }
                        if (!tmcycle) {
                            CycleBreaker.releaseCycleHandle(temp.version);
                        }
                        return false;
                    }
                    // When both sides are already in a cycle, the field is taken as equal and not
                    // compared again. This is what stops endless recursion through
                    // self-referencing structures.
                    if (!thcycle) {
                        // Both handles are released on the mismatch path as well as after a match.
                        // Otherwise an object would stay marked and later equals or hashCode calls
                        // on this thread would skip it.
                        if (!this.version.equals(temp.version)) {
                            CycleBreaker.releaseCycleHandle(this.version);
                            CycleBreaker.releaseCycleHandle(temp.version);
                            return false;
                        }
                        CycleBreaker.releaseCycleHandle(this.version);
                        CycleBreaker.releaseCycleHandle(temp.version);
                    }
                }
            }
            else if (temp.version != null) {
                return false;
            }
            // The same null check, reference shortcut and cycle guard repeat for each remaining
            // field. Here equality comes down to DefaultLocale.equals, which compares language and
            // then country.
            if (this.defaultLocale != null) {
                if (temp.defaultLocale == null) {
                    return false;
                }
                else if (this.defaultLocale != temp.defaultLocale) {
                    boolean thcycle = CycleBreaker.startingToCycle(this.defaultLocale);
                    boolean tmcycle = CycleBreaker.startingToCycle(temp.defaultLocale);
                    if (thcycle != tmcycle) {
                        if (!thcycle) {
                            CycleBreaker.releaseCycleHandle(this.defaultLocale);
                        }
                        if (!tmcycle) {
                            CycleBreaker.releaseCycleHandle(temp.defaultLocale);
                        }
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.defaultLocale.equals(temp.defaultLocale)) {
                            CycleBreaker.releaseCycleHandle(this.defaultLocale);
                            CycleBreaker.releaseCycleHandle(temp.defaultLocale);
                            return false;
                        }
                        CycleBreaker.releaseCycleHandle(this.defaultLocale);
                        CycleBreaker.releaseCycleHandle(temp.defaultLocale);
                    }
                }
            }
            else if (temp.defaultLocale != null) {
                return false;
            }
            // DefaultUnit.equals compares both the stored number and its has-value flag, so units
            // that differ in either one make the settings unequal.
            if (this.defaultUnit != null) {
                if (temp.defaultUnit == null) {
                    return false;
                }
                else if (this.defaultUnit != temp.defaultUnit) {
                    boolean thcycle = CycleBreaker.startingToCycle(this.defaultUnit);
                    boolean tmcycle = CycleBreaker.startingToCycle(temp.defaultUnit);
                    if (thcycle != tmcycle) {
                        if (!thcycle) {
                            CycleBreaker.releaseCycleHandle(this.defaultUnit);
                        }
                        if (!tmcycle) {
                            CycleBreaker.releaseCycleHandle(temp.defaultUnit);
                        }
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.defaultUnit.equals(temp.defaultUnit)) {
                            CycleBreaker.releaseCycleHandle(this.defaultUnit);
                            CycleBreaker.releaseCycleHandle(temp.defaultUnit);
                            return false;
                        }
                        CycleBreaker.releaseCycleHandle(this.defaultUnit);
                        CycleBreaker.releaseCycleHandle(temp.defaultUnit);
                    }
                }
            }
            else if (temp.defaultUnit != null) {
                return false;
            }
            // Resolution equality reduces to comparing the single resolution string held by
            // CurrentResolution.
            if (this.currentResolution != null) {
                if (temp.currentResolution == null) {
                    return false;
                }
                else if (this.currentResolution != temp.currentResolution) {
                    boolean thcycle = CycleBreaker.startingToCycle(this.currentResolution);
                    boolean tmcycle = CycleBreaker.startingToCycle(temp.currentResolution);
                    if (thcycle != tmcycle) {
                        if (!thcycle) {
                            CycleBreaker.releaseCycleHandle(this.currentResolution);
                        }
                        if (!tmcycle) {
                            CycleBreaker.releaseCycleHandle(temp.currentResolution);
                        }
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.currentResolution.equals(temp.currentResolution)) {
                            CycleBreaker.releaseCycleHandle(this.currentResolution);
                            CycleBreaker.releaseCycleHandle(temp.currentResolution);
                            return false;
                        }
                        CycleBreaker.releaseCycleHandle(this.currentResolution);
                        CycleBreaker.releaseCycleHandle(temp.currentResolution);
                    }
                }
            }
            else if (temp.currentResolution != null) {
                return false;
            }
            // Same pattern, delegating to LastProductionJob.equals for the actual comparison.
            if (this.lastProductionJob != null) {
                if (temp.lastProductionJob == null) {
                    return false;
                }
                else if (this.lastProductionJob != temp.lastProductionJob) {
                    boolean thcycle = CycleBreaker.startingToCycle(this.lastProductionJob);
                    boolean tmcycle = CycleBreaker.startingToCycle(temp.lastProductionJob);
                    if (thcycle != tmcycle) {
                        if (!thcycle) {
                            CycleBreaker.releaseCycleHandle(this.lastProductionJob);
                        }
                        if (!tmcycle) {
                            CycleBreaker.releaseCycleHandle(temp.lastProductionJob);
                        }
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.lastProductionJob.equals(temp.lastProductionJob)) {
                            CycleBreaker.releaseCycleHandle(this.lastProductionJob);
                            CycleBreaker.releaseCycleHandle(temp.lastProductionJob);
                            return false;
                        }
                        CycleBreaker.releaseCycleHandle(this.lastProductionJob);
                        CycleBreaker.releaseCycleHandle(temp.lastProductionJob);
                    }
                }
            }
            else if (temp.lastProductionJob != null) {
                return false;
            }
            // Last field checked; it delegates to SensorRestoreData.equals after the same cycle
            // guard.
            if (this.sensorRestoreData != null) {
                if (temp.sensorRestoreData == null) {
                    return false;
                }
                else if (this.sensorRestoreData != temp.sensorRestoreData) {
                    boolean thcycle = CycleBreaker.startingToCycle(this.sensorRestoreData);
                    boolean tmcycle = CycleBreaker.startingToCycle(temp.sensorRestoreData);
                    if (thcycle != tmcycle) {
                        if (!thcycle) {
                            CycleBreaker.releaseCycleHandle(this.sensorRestoreData);
                        }
                        if (!tmcycle) {
                            CycleBreaker.releaseCycleHandle(temp.sensorRestoreData);
                        }
                        return false;
                    }
                    if (!thcycle) {
                        if (!this.sensorRestoreData.equals(temp.sensorRestoreData)) {
                            CycleBreaker.releaseCycleHandle(this.sensorRestoreData);
                            CycleBreaker.releaseCycleHandle(temp.sensorRestoreData);
                            return false;
                        }
                        CycleBreaker.releaseCycleHandle(this.sensorRestoreData);
                        CycleBreaker.releaseCycleHandle(temp.sensorRestoreData);
                    }
                }
            }
            else if (temp.sensorRestoreData != null) {
                return false;
            }
            // Reached only after all six fields matched or were skipped as mutually cyclic.
            return true;
        }
        // Any other type gives false, and so does null, because instanceof is false for null.
        return false;
    }

    public CurrentResolution getCurrentResolution() {
        return this.currentResolution;
    }

    public DefaultLocale getDefaultLocale() {
        return this.defaultLocale;
    }

    public DefaultUnit getDefaultUnit() {
        return this.defaultUnit;
    }

    public LastProductionJob getLastProductionJob() {
        return this.lastProductionJob;
    }

    public SensorRestoreData getSensorRestoreData() {
        return this.sensorRestoreData;
    }

    public java.lang.String getVersion() {
        return this.version;
    }

    /**
     * Folds each non-null field into a running value seeded with 17, multiplying by 37 before
     * adding the field's hash, in the same field order as equals. Null fields add nothing. With
     * every field null the result stays 17. With only version set to "a" (hash 97) it is 37 * 17 +
     * 97 = 726.
     */
    @Override
    public int hashCode() {
        int resultHc = 17;
        if (this.version != null) {
            // A field already being hashed further up the call path is skipped rather than entered
            // again. The handle is released only when it was taken here, which keeps the
            // registrations paired.
            if (!CycleBreaker.startingToCycle(this.version)) {
                resultHc = 37 * resultHc + this.version.hashCode();
                CycleBreaker.releaseCycleHandle(this.version);
            }
        }
        if (this.defaultLocale != null) {
            if (!CycleBreaker.startingToCycle(this.defaultLocale)) {
                resultHc = 37 * resultHc + this.defaultLocale.hashCode();
                CycleBreaker.releaseCycleHandle(this.defaultLocale);
            }
        }
        if (this.defaultUnit != null) {
            if (!CycleBreaker.startingToCycle(this.defaultUnit)) {
                resultHc = 37 * resultHc + this.defaultUnit.hashCode();
                CycleBreaker.releaseCycleHandle(this.defaultUnit);
            }
        }
        if (this.currentResolution != null) {
            if (!CycleBreaker.startingToCycle(this.currentResolution)) {
                resultHc = 37 * resultHc + this.currentResolution.hashCode();
                CycleBreaker.releaseCycleHandle(this.currentResolution);
            }
        }
        if (this.lastProductionJob != null) {
            if (!CycleBreaker.startingToCycle(this.lastProductionJob)) {
                resultHc = 37 * resultHc + this.lastProductionJob.hashCode();
                CycleBreaker.releaseCycleHandle(this.lastProductionJob);
            }
        }
        if (this.sensorRestoreData != null) {
            if (!CycleBreaker.startingToCycle(this.sensorRestoreData)) {
                resultHc = 37 * resultHc + this.sensorRestoreData.hashCode();
                CycleBreaker.releaseCycleHandle(this.sensorRestoreData);
            }
        }
        return resultHc;
    }

    /**
     * Turns validate's exception into a boolean, so a failing check yields false and the failure
     * details are dropped.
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
     * Writes this object as XML to the given Writer, passing on Castor's marshal and validation
     * exceptions.
     */
    public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, out);
    }

    /**
     * Sends the same XML as SAX events to the handler instead of writing text.
     */
    public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    }

    /**
     * Stores the reference as given, so later changes made to the passed object show through this
     * instance.
     */
    public void setCurrentResolution(CurrentResolution currentResolution) {
        this.currentResolution = currentResolution;
    }

    public void setDefaultLocale(DefaultLocale defaultLocale) {
        this.defaultLocale = defaultLocale;
    }

    public void setDefaultUnit(DefaultUnit defaultUnit) {
        this.defaultUnit = defaultUnit;
    }

    public void setLastProductionJob(LastProductionJob lastProductionJob) {
        this.lastProductionJob = lastProductionJob;
    }

    public void setSensorRestoreData(SensorRestoreData sensorRestoreData) {
        this.sensorRestoreData = sensorRestoreData;
    }

    public void setVersion(java.lang.String version) {
        this.version = version;
    }

    /**
     * Reads XML from the reader and casts Castor's result to this type. Malformed input surfaces
     * as MarshalException and rule violations as ValidationException.
     */
    public static ApplicationSettings unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (ApplicationSettings) Unmarshaller.unmarshal(ApplicationSettings.class, reader);
    }

    /**
     * A new Castor Validator is created on each call. It throws ValidationException as soon as
     * this object breaks a rule it checks.
     */
    public void validate() throws org.exolab.castor.xml.ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
}
