/*
 * Declares how callers read, edit, copy, create and save the two kinds of partial mark field, plus
 * a listenable that fires after user data is restored.
 */
package de.melvelor.register.persistence.job.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.persistence.job.generated.PartialDotMarkField;
import de.melvelor.register.persistence.job.generated.PartialMarkField;

import java.util.List;

/**
 * @category PERSISTENCE
 * @howto PersistenceManager für PartialMarkFields
 */
public interface IPartialMarkFieldPersistenceManager
{
    List<PartialMarkField> getPartialMarkFieldsList();


    List<PartialDotMarkField> getPartialDotMarkFieldsList();


    /**
     * Writes both lists together in one call.
     */
    void savePartialMarkFieldsList() throws Exception;


    PartialMarkField createPartialMarkField();


    PartialDotMarkField createPartialDotMarkField();


    PartialMarkField getDeepMarkCopy(PartialMarkField markField);


    PartialDotMarkField getDeepDotMarkCopy(PartialDotMarkField markField);


    void removePartialMarkField(PartialMarkField removePartialMarkField);


    void removePartialDotMarkField(PartialDotMarkField removePartialDotMarkField);


    void addPartialDotMarkFieldsList(PartialDotMarkField pdmf);


    void addPartialMarkFieldsList(PartialMarkField pmf);


    /**
     * In PartialMarkFieldPersistenceManager, replacement matches entries by id, so a changed deep
     * copy can replace its original.
     */
    void setPartialMarkField(PartialMarkField pmf);


    void setPartialDotMarkField(PartialDotMarkField pdmf);


    Listenable<Void> getRestoredListenable();
}
