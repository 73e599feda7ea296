/*
 * Reads the application configuration XML file with NanoXML and fills a caller-supplied
 * ApplicationModelImpl from it. The public parse method opens the file, parses it into an element
 * tree and hands the root to the nested ParserXML2Model. Each static method there reads one
 * section of the melvelor-app element and writes into the shared model through its setters and
 * live maps. Menus are walked depth first and given positional paths, and their records and path
 * mappings are stored before globals, so a global entry with the same id replaces a menu record.
 * The same model object is returned, filled in place.
 */
package de.melvelor.framework.core.applicationconfiguration;

import de.melvelor.framework.core.MelvelorFrameworkException;

import java.io.Reader;
import java.util.Locale;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLEntityResolver;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.IXMLReader;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLEntityResolver;
import net.n3.nanoxml.XMLParseException;
import net.n3.nanoxml.XMLParserFactory;

import org.apache.log4j.Logger;

public final class ApplicationConfigurationParser {

    private final static Logger log = Logger.getLogger(ApplicationConfigurationParser.class);

    /**
     * A null or empty file name skips parsing and returns the model unchanged. Any failure while
     * reading, parsing or filling the model is logged and rethrown as MelvelorFrameworkException,
     * so the model may be left partly filled. This includes runtime errors from the number
     * conversions below.
     */
    public ApplicationModel parse(final String xmlFileName, final ApplicationModelImpl model) throws MelvelorFrameworkException {

        if ((xmlFileName != null) && (xmlFileName.length() > 0)) {
            if (log.isInfoEnabled()) {
                log.info("Creating parser");
            }

            IXMLParser parser = null;
            try {
                parser = XMLParserFactory.createDefaultXMLParser();
                // When the factory returns null, nothing is read and the model is returned
                // unchanged, with no error.
                if (parser != null) {

                    if (log.isInfoEnabled()) {
                        log.info("Create XML reader and configure parser");
                    }
                    // Opens the named file; a missing or unreadable file raises an exception that
                    // the catch below turns into MelvelorFrameworkException.
                    IXMLReader reader = StdXMLReader.fileReader(xmlFileName);
                    IXMLEntityResolver resolver = new EntityResolver();
                    parser.setResolver(resolver);
                    parser.setReader(reader);

                    if (log.isInfoEnabled()) {
                        log.info("Parse XML data");
                    }
                    IXMLElement root = null;
                    // Parses the whole document into an element tree; malformed XML throws here,
                    // before the model is touched.
                    root = (IXMLElement) parser.parse();

                    if (log.isInfoEnabled()) {
                        log.info("Create data model");
                    }
                    ParserXML2Model.parseMelvelorApp(model, root);

                    if (log.isInfoEnabled()) {
                        log.info("Data model created");
                    }
                }
            } catch (final Throwable throwable) {
                String message = "Couldn't parse/read xml file.";
                log.error(message, throwable);
                throw new MelvelorFrameworkException(message, throwable);
            }
        }

        // The returned object is the model argument itself, whether or not parsing ran.
        return model;
    }

    /**
     * Overrides openExternalEntity only to call the superclass, so external entities are opened
     * exactly as by the default XMLEntityResolver.
     */
    private final static class EntityResolver extends XMLEntityResolver implements IXMLEntityResolver {
        @Override
        protected Reader openExternalEntity(IXMLReader xmlReader, String publicID, String systemID) throws XMLParseException {
            return super.openExternalEntity(xmlReader, publicID, systemID);
        }
    }

    /**
     * Maps the parsed element tree onto the model. Every method accepts a null element, meaning
     * the section is absent, and then leaves the model as it is. Methods that return the model
     * return the same instance they received.
     */
    private final static class ParserXML2Model {
    
        private final static String ATTR_VARIANT = "variant";
        private final static String ATTR_COUNTRY = "country";
        private final static String ATTR_LANGUAGE = "language";
    
        private final static String ATTR_ID = "id";
        private final static String ATTR_HELP_ID = "helpId";
        private final static String ATTR_PRELOAD = "preload";
        private final static String ATTR_STARTUP_ID = "startupId";
    
        private final static String ATTR_MENU_TITLE = "title";
        private final static String ATTR_MENU_TOOLTIP = "tooltip";
        /**
         * Global entries read their class name from actionClass, while menus use formClassName;
         * both end up in the record's form class name.
         */
        private final static String ATTR_MENU_ACTIONCLASS = "actionClass";
        private final static String ATTR_MENU_CLASSNAME = "formClassName";
        private final static String ATTR_MENU_CUSTOM_PANEL_CLASSNAME = "customPanelClassName";
        private final static String ATTR_MENU_ICON = "icon";
        private final static String ATTR_MENU_OPTIONAL_DATA = "optionalData";
        /**
         * readAccess is read as a string by menus and as an integer by application chooser
         * entries.
         */
        private final static String ATTR_READ_ACCESS = "readAccess";
        private final static String TAG_ENTRY = "entry";
        private final static String TAG_MENU = "menu";
        private final static String TAG_GLOBALS = "globals";
        private final static String TAG_MENU_HIERARCHIE = "menu-hierarchie";
        private final static String TAG_RESOURCE_BUNDLES = "resource-bundles";
        private final static String TAG_BUNDLE = "bundle";
        private final static String ATTR_LIBRARY_KEY = "libraryKey";
        private final static String ATTR_BASE_NAME = "baseName";
        private final static String TAG_SUPPORTED_LOCALES = "supported-locales";
        private final static String TAG_LOCALE = "locale";
        private final static String TAG_MELVELOR_APP = "melvelor-app";
        private final static String TAG_EXTENDABLE_APPLICATION_DATA = "extendable-application-data";
        private final static String TAG_DATA_ENTRY = "data-entry";
        private final static String TAG_APPLICATION_CHOOSER = "application-chooser";
        private final static String TAG_MENU_ENTRY = "menu-entry";
        private final static String ATTR_KEY = "key";
        private final static String ATTR_VALUE = "value";
        private final static String ATTR_NAME = "name";
        private final static String ATTR_TARGET = "target";
        private final static String ATTR_IS_ENABLED = "is-enabled";
        /**
         * These two chooser attributes are required once the application-chooser element exists,
         * since both go through Integer.parseInt.
         */
        private final static String ATTR_SHUTDOWN_ACCESS = "shutdownAccess";
        private final static String ATTR_MINIMIZE_ACCESS = "minimizeAccess";

        
        /**
         * A root not named melvelor-app is ignored without error. Only the first child with each
         * section name is read. The menu hierarchy is parsed before the globals, so startupId is
         * checked only against menu ids, never against global entry ids.
         */
        static ApplicationModelImpl parseMelvelorApp(final ApplicationModelImpl model, final IXMLElement xmlElement) {
            if ((xmlElement != null) && (TAG_MELVELOR_APP.equals(xmlElement.getName()))) {
                parseResourceBundles(model, xmlElement.getFirstChildNamed(TAG_RESOURCE_BUNDLES));
                // Each placeholder is the text content of its element, stored as is.
                parseVersionNumberPlaceholder(model, xmlElement.getFirstChildNamed("version-number-placeholder"));
                parseVersionBuilddatePlaceholder(model, xmlElement.getFirstChildNamed("version-builddate-placeholder"));
                parseCopyrightPlaceholder(model, xmlElement.getFirstChildNamed("version-copyright"));
                parseSupportedLocales(model, xmlElement.getFirstChildNamed(TAG_SUPPORTED_LOCALES));
                // parseGlobals runs after the menu walk, so any global whose id equals a menu id
                // overwrites that menu's record in the id-keyed map.
                parseMenuHierachie(model, xmlElement.getFirstChildNamed(TAG_MENU_HIERARCHIE));
                parseGlobals(model, xmlElement.getFirstChildNamed(TAG_GLOBALS));
                parseExtendableApplicationData(model, xmlElement.getFirstChildNamed(TAG_EXTENDABLE_APPLICATION_DATA));
                parseApplicationChooser(model, xmlElement.getFirstChildNamed(TAG_APPLICATION_CHOOSER));
            }
            return model;
        }

        static ApplicationModelImpl parseVersionNumberPlaceholder(final ApplicationModelImpl model, final IXMLElement xmlElement) {
            if (xmlElement != null) {
                model.setVersionNumberPlaceholder(xmlElement.getContent());
            }
            return model;
        }
        
        static ApplicationModelImpl parseVersionBuilddatePlaceholder(final ApplicationModelImpl model, final IXMLElement xmlElement) {
            if (xmlElement != null) {
                model.setVersionBuilddatePlaceholder(xmlElement.getContent());
            }
            return model;
        }
        
        static ApplicationModelImpl parseCopyrightPlaceholder(final ApplicationModelImpl model, final IXMLElement xmlElement) {
            if (xmlElement != null) {
                model.setCopyrightPlaceholder(xmlElement.getContent());
            }
            return model;
        }
                
        /**
         * Each bundle child needs both a non-empty libraryKey and a non-empty baseName, otherwise
         * it is skipped silently. A repeated libraryKey maps to the last baseName: two bundles
         * with key core and base names a then b leave core mapped to b.
         */
        static ApplicationModelImpl parseResourceBundles(final ApplicationModelImpl model, final IXMLElement xmlElement) {
            if (xmlElement != null) {
                final Vector<?> bundleTags = xmlElement.getChildrenNamed(TAG_BUNDLE);
                if (bundleTags != null) {
                    int size = bundleTags.size();
                    for (int i = 0; i < size; i++) {
                        IXMLElement bundleTag = (IXMLElement) bundleTags.elementAt(i);
                        String libraryKey = bundleTag.getAttribute(ATTR_LIBRARY_KEY, "");
                        String baseName = bundleTag.getAttribute(ATTR_BASE_NAME, "");
                        if ((libraryKey != null) && (libraryKey.length() > 0) && (baseName != null) && (baseName.length() > 0)) {
                            model.addResourceBundle(libraryKey, baseName);
                        }
                    }
                }
            }
            return model;
        }
        
        static ApplicationModelImpl parseSupportedLocales(final ApplicationModelImpl model, final IXMLElement xmlElement) {            
            if (xmlElement != null) {                
                final Vector<?> localeTags = xmlElement.getChildrenNamed(TAG_LOCALE);
                if (localeTags != null) {
                    // The array has one slot per locale child, and an entry without a language
                    // leaves its slot null. For three tags where the second lacks a language, the
                    // result is [first, null, third].
                    final Locale[] locales = new Locale[localeTags.size()];
                    for (int i = 0; i < localeTags.size(); i++) {                        
                        final IXMLElement localeTag = (IXMLElement) localeTags.elementAt(i);
                        final String language = localeTag.getAttribute(ATTR_LANGUAGE, null);
                        final String country = localeTag.getAttribute(ATTR_COUNTRY, "");
                        final String variant = localeTag.getAttribute(ATTR_VARIANT, "");                        
                        if (language != null) {                                                        
                            final Locale locale = new Locale(language, country, variant);
                            locales[i] = locale;
                        } else {
                            log.error("wrong configuration entry for supported-locales");
                        }
                    }
                    // Replaces the model's default of the single system locale with a copy of this
                    // array, null slots included.
                    model.setSupportedLocales(locales);
                }
            }
            return model;
        }
        
        static ApplicationModelImpl parseMenuHierachie(final ApplicationModelImpl model, final IXMLElement xmlElement) {
            if (xmlElement != null) {
                // The menu-hierarchie element itself is walked as level 0 with path /menu, so its
                // menu children become /menu/1, /menu/2 and so on.
                parseMenu(model, "/menu", 0, xmlElement);

                // next try to find the startupMenuId at the toplevel menu element
                final String startupId = xmlElement.getAttribute(ATTR_STARTUP_ID, null);
                if (startupId != null) {
                    // startupId is accepted only if it equals the id of some nested menu, because
                    // only ids at level 1 and deeper enter the path mappings. A rejected id leaves
                    // the model's startup id at its previous value, which is empty by default.
                    if (model.getMenuPathMappings().containsValue(startupId)) {
                        model.setStartupMenuId(startupId);
                    } else {
                        log.error("Rejecting startupId: " + startupId + ". Not found in the "+ TAG_MENU_HIERARCHIE + ". (application.xml)");
                    }
                }
            }
            return model;
        }
        
        /**
         * Walks menus depth first, recursing into children before handling the element itself, so
         * descendants are stored before their parent. Paths are 1-based positions among menu
         * siblings: the second menu under the first top-level menu gets /menu/1/2. Only children
         * named menu are visited; other child tags are ignored.
         */
        static void parseMenu(final ApplicationModelImpl model, final String elementPath, int level, final IXMLElement xmlElement) {
            if (xmlElement != null) {
                String menuPathDelimiter = "/";

                // iterating recursively over all submenus (depth first)
                final Vector<?> children = xmlElement.getChildrenNamed(TAG_MENU);
                for (int i = 0; i < children.size(); i++) {
                    IXMLElement menu = (IXMLElement) children.elementAt(i);
                    String childPath = elementPath + menuPathDelimiter + (i + 1);
                    parseMenu(model, childPath, level + 1, menu);
                }

                final String menuId = xmlElement.getAttribute(ATTR_ID, null);
                final String helpId = xmlElement.getAttribute(ATTR_HELP_ID, null);
                xmlElement.getAttribute(ATTR_PRELOAD, null);
                final String readAccess = xmlElement.getAttribute(ATTR_READ_ACCESS, null);
                final String iconKey = xmlElement.getAttribute(ATTR_MENU_ICON, null);
                final String titleKey = xmlElement.getAttribute(ATTR_MENU_TITLE, null);
                final String toolTipKey = xmlElement.getAttribute(ATTR_MENU_TOOLTIP, null);
                final String className = xmlElement.getAttribute(ATTR_MENU_CLASSNAME, null);
                final String menuCustomPanelClassName = xmlElement.getAttribute(ATTR_MENU_CUSTOM_PANEL_CLASSNAME, null);
                final String optionalData = xmlElement.getAttribute(ATTR_MENU_OPTIONAL_DATA, null);
                final String id = xmlElement.getAttribute(ATTR_ID, null);

                // store id for absolute menu path if it isn't the main menu tag
                if (level > 0) {
                    // A menu without an id gets no path mapping, yet its record is still stored
                    // under a null key, and each later menu without an id replaces it.
                    if (id != null) {
                        model.getMenuPathMappings().put(elementPath, id);
                    }
                }

                // store menu properties under the menu id unless an entry exists for elementPath
                if (!model.getACMenuItemRecordMap().containsKey(elementPath)) {
                    // The readAccess value is passed for both the read and the write access right,
                    // so for menus getWriteAccessRight returns the same string as
                    // getReadAccessRight.
                    ACMenuDescriptionRecord menuDescriptionrecord = new ACMenuDescriptionRecord(titleKey, toolTipKey, iconKey, helpId, className, readAccess, readAccess, menuCustomPanelClassName, optionalData);
                    ACMenuItemRecord menuItemRecord = new ACMenuItemRecord(menuId, elementPath, menuDescriptionrecord);
                    // When two menus share an id, the one visited later replaces the earlier
                    // record, while the path mappings keep both paths pointing at that id.
                    model.getACMenuItemRecordMap().put(menuId, menuItemRecord);
                }
            }
        }
        
        /**
         * Global entries are numbered by position among entry children as /global/1, /global/2 and
         * so on, parallel to the menu paths but outside /menu.
         */
        static void parseGlobals(final ApplicationModelImpl model, final IXMLElement xmlElement) {
            if (xmlElement != null) {
                final Vector<?> entries = xmlElement.getChildrenNamed(TAG_ENTRY);
                for (int i = 0; i < entries.size(); i++) {
                    IXMLElement entry = (IXMLElement) entries.elementAt(i);
                    String path = "/global/" + (i + 1);
                    String id = entry.getAttribute(ATTR_ID, null);
                    String className = entry.getAttribute(ATTR_MENU_ACTIONCLASS, null);
                    String title = entry.getAttribute(ATTR_MENU_TITLE, null);
                    String tooltip = entry.getAttribute(ATTR_MENU_TOOLTIP, null);
                    String icon = entry.getAttribute(ATTR_MENU_ICON, null);
                    String help = entry.getAttribute(ATTR_HELP_ID, null);

                    // every global action is at first level
                    model.getMenuPathMappings().put(path, id);

                    // store menu properties under the entry id
                    if (!model.getACMenuItemRecordMap().containsKey(path)) {
                        // Globals carry no access rights, custom panel class or optional data, so
                        // those record fields are null.
                        ACMenuDescriptionRecord menuDescriptionRecord = new ACMenuDescriptionRecord(title, tooltip, icon, help, className, null, null, null, null);
                        ACMenuItemRecord menuItemRecord = new ACMenuItemRecord(id, path, menuDescriptionRecord);
                        model.getACMenuItemRecordMap().put(id, menuItemRecord);
                    }
                }
            }
        }
        
        /**
         * Missing key or value attributes become empty strings, and a repeated key keeps the last
         * value: two data-entry tags with key mode leave the value of the second.
         */
        static void parseExtendableApplicationData(final ApplicationModelImpl model, final IXMLElement xmlElement) {
            if (xmlElement != null) {
                final Vector<?> children = xmlElement.getChildrenNamed(TAG_DATA_ENTRY);                
                for (int i = 0; i < children.size(); i++) {
                    IXMLElement entry = (IXMLElement) children.elementAt(i);
                    String key = entry.getAttribute(ATTR_KEY, "");
                    String value = entry.getAttribute(ATTR_VALUE, "");
                    model.getExtendableApplicationDataMapping().put(key, value);
                }
            }
        }
        
        static ApplicationModelImpl parseApplicationChooser(final ApplicationModelImpl model, final IXMLElement xmlElement) {
            if (xmlElement != null) {
                
                String shutdownAccess = xmlElement.getAttribute(ATTR_SHUTDOWN_ACCESS, null);
                // A missing attribute passes null to Integer.parseInt, which throws
                // NumberFormatException before any chooser entries are read.
                model.setApplicationShutdownAccess(Integer.parseInt(shutdownAccess));
                
                String minimizeAccess = xmlElement.getAttribute(ATTR_MINIMIZE_ACCESS, null);
                model.setApplicationMinimizeAccess(Integer.parseInt(minimizeAccess));
                
                final Vector<?> children = xmlElement.getChildrenNamed(TAG_MENU_ENTRY);                
                for (int i = 0; i < children.size(); i++) {
                    IXMLElement entry = (IXMLElement) children.elementAt(i);
                    // is-enabled defaults to false, and Boolean.valueOf treats only true, in any
                    // letter case, as enabled, so entries marked yes or 1 are skipped.
                    String isEnabledStr = entry.getAttribute(ATTR_IS_ENABLED, Boolean.FALSE.toString());
                    boolean isEnabled = Boolean.valueOf(isEnabledStr);
                    if (isEnabled) {
                        String key = entry.getAttribute(ATTR_NAME, "");
                        String valueTarget = entry.getAttribute(ATTR_TARGET, "");
                        // An enabled entry must carry a numeric readAccess, because a missing one
                        // parses the empty default and throws; disabled entries are skipped before
                        // this point.
                        int valueAccess = Integer.parseInt(entry.getAttribute(ATTR_READ_ACCESS, ""));
                        // The name keys both maps. The target map keeps the order in which names
                        // first appear, and a repeated name overwrites its target and access with
                        // the later entry's values.
                        model.getApplicationChooserMenuMapping().put(key, valueTarget);
                        model.getApplicationChooserMenuAccess().put(key, valueAccess);
                    }
                }
            }
            return model;
        }
        
    } // class ParserXML2Model
    
}
