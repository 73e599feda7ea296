/*
 * Copies every link definition of a parsed TwinCATDatabase into a LinkDatabase, one addEntry call
 * per definition, in index order.
 */
package de.melvelor.register.twincat.plugin;

import de.melvelor.register.twincat.database.LinkDatabase;
import de.melvelor.register.twincat.database.persistence.generated.LinkDefinition;
import de.melvelor.register.twincat.database.persistence.generated.LinkDefinitions;
import de.melvelor.register.twincat.database.persistence.generated.TwinCATDatabase;

/**
 * Builds the link database from a {@link TwinCATDatabase} XML structure
 */
class LinkDatabaseBuilder {

	/**
	 * For each definition, the handler factory, alias A, alias B and variable link are passed to
	 * addEntry in that order. A database with zero definitions adds nothing.
	 */
	void fillLinkDatabase(TwinCATDatabase twinCATDatabase, LinkDatabase database) {
		LinkDefinitions linkDefinitions = twinCATDatabase.getLinkDefinitions();
		for (int i = 0; i < linkDefinitions.getLinkDefinitionCount(); i++) {
			LinkDefinition linkDefinition = linkDefinitions.getLinkDefinition(i);
			String aliasA = linkDefinition.getLinkAliasA();
			String aliasB = linkDefinition.getLinkAliasB();
			database.addEntry(linkDefinition.getHandlerFactory(), aliasA, aliasB, linkDefinition.getVariableLink());
		}
	}

}
