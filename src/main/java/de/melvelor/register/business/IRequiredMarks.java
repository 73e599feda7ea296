package de.melvelor.register.business;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

import java.util.Collection;

/**
 * Gibt eine bequeme und vor allem *fehlerfreie* Sicht auf die von einem Druckwerk verwendeten (und zu vermessenden)
 * Messmarken.
 *<br>
 * Diese Klasse wird vom Druckwerk bereitgestellt.
 * 
 */
public interface IRequiredMarks {

    /**
     * Liefert das verwendete Markenfeld.
     * 
     * @return IPartialMarkFieldFacade oder null (wenn kein Markenfeld existiert oder benötigt wird).
     */
    public IPartialMarkFieldFacade getPartialMarkField();

    /**
     * Liefert die für das Ausmessen benötigte Regmark.
     * 
     * @return IMark oder null (wenn keine Ausmessmarke existiert/benötigt wird).
     */
    public IMark getMeasuringMark();

    /**
     * Liefert die für die Nachführung benötigte Referenzmarke (*Seq*).
     * 
     * @return IMark oder null (wenn keine Referenzmarke Seq existiert/benötigt wird).
     */
    public IMark getSequentialReferenceMark();

    /**
     * Liefert die für die Nachführung benötigte Referenzmarke (*Fix*).
     * 
     * @return IMark oder null (wenn keine Referenzmarke Fix existiert/benötigt wird).
     */
    public IMark getFixReferenceMark();

    /**
     * Liefert alle notwendigen Messmarken in der Reihenfolge:
     * [Messmarke,
     * Referenzmarke Seq,
     * Referenzmarke Fix]
     * .
     * 
     * @return
     */
    public Collection<IMark> getRequiredMarksInExpectedOrder();

}
