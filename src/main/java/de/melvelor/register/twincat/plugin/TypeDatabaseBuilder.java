/*
 * Populates a TypeDatabase with handlers built by reflection from the type entries of a loaded
 * TwinCATDatabase. Each CANopen ID box and then each entity type names a handler class, which is
 * loaded through the system class loader. That class must implement Handler and have exactly one
 * public constructor. It is then instantiated with arguments resolved per parameter type: the
 * interface manager itself, the entry, or a service the manager looks up by class name. Any
 * failure is logged as fatal and aborts the fill with an exception.
 */
package de.melvelor.register.twincat.plugin;

import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.register.twincat.database.TypeDatabase;
import de.melvelor.register.twincat.database.handler.type.Handler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBox;
import de.melvelor.register.twincat.database.persistence.generated.EntityType;
import de.melvelor.register.twincat.database.persistence.generated.TwinCATDatabase;
import de.melvelor.register.twincat.database.persistence.generated.Types;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

class TypeDatabaseBuilder {
    private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(TypeDatabaseBuilder.class);
    /**
     * Used twice: passed directly to handler constructors, and as the lookup for any other
     * constructor parameter.
     */
    private final IQueryInterfaceManager interfaceManager;

    TypeDatabaseBuilder(IQueryInterfaceManager interfaceManager) {
        this.interfaceManager = interfaceManager;
    }

    /**
     * Handlers are added boxes first, then entities. A failing entry throws mid-loop, so handlers
     * added before it stay in the database.
     */
    void fillTypeDatabase(TwinCATDatabase twinCATDatabase, TypeDatabase database) {

        final Types types = twinCATDatabase.getTypes();

        for (int i = 0; i < types.getCanOpenIdBoxCount(); i++) {
            CanOpenIdBox ecoBox = types.getCanOpenIdBox(i);
            // CanOpenIdBox goes through the EntityType overload, so inside createHandler the
            // entry's runtime class is CanOpenIdBox.
            database.addHandler(createHandler(ecoBox));
        }
        for (int i = 0; i < types.getEntityCount(); i++) {
            EntityType entityType = types.getEntity(i);
            database.addHandler(createHandler(entityType));
        }
    }

    private Handler createHandler(EntityType entityType) {
        final String className = entityType.getTypeHandlerClass();
        try {
            // The handler class must be visible to the system class loader, not just to the loader
            // of this class.
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            Class<?> handlerClass = classLoader.loadClass(className);
            if (!Handler.class.isAssignableFrom(handlerClass)) {
                String msg = "Class " + className + " is not assignable to " + Handler.class;
                log.fatal(msg);
                throw new IllegalArgumentException(msg);
            }
            // getConstructors returns public constructors only, so non-public constructors do not
            // count toward the one-constructor rule.
            Constructor<?>[] constructors = handlerClass.getConstructors();
            if (constructors.length != 1) {
                String msg = "Class " + className + " does not have exactly one public constructor";
                log.fatal(msg);
                throw new IllegalArgumentException(msg);
            }
            Constructor<?> constructor = constructors[0];
            constructor.getParameterTypes();
            List<Object> parameters = new ArrayList<>();
            // Checks run in this order, so a broad parameter type takes the manager first. A
            // parameter of type Object receives the interface manager, not the entry. A parameter
            // of type EntityType receives a CanOpenIdBox entry.
            for (Class<?> parameterClass : constructor.getParameterTypes()) {
                if (parameterClass.isAssignableFrom(interfaceManager.getClass())) {
                    parameters.add(interfaceManager);
                } else if (parameterClass.isAssignableFrom(entityType.getClass())) {
                    parameters.add(entityType);
                } else {
                    // Lookup key is the fully qualified class name of the parameter type.
                    Object parameter = interfaceManager.queryInterface(parameterClass.getName());
                    if (parameter == null) {
                        String msg = "Could not find constructor parameter of type " + parameterClass.getName() + " for class " + className;
                        log.fatal(msg);
                        throw new IllegalArgumentException(msg);
                    }
                    parameters.add(parameter);
                }
            }
            // Arguments follow the constructor's declared order. An exception thrown inside the
            // handler's constructor arrives as InvocationTargetException.
            return (Handler) constructor.newInstance(parameters.toArray());
        } catch (ClassNotFoundException e) {
            String msg = "Cannot load class " + className;
            log.fatal(msg, e);
            throw new IllegalStateException(msg, e);
        } catch (IllegalAccessException e) {
            String msg = "Class or its nullary constructor not accessible: " + className;
            log.fatal(msg, e);
            throw new IllegalStateException(msg, e);
        } catch (InstantiationException e) {
            String msg = "Instantiation failed of class " + className;
            log.fatal(msg, e);
            throw new IllegalStateException(msg, e);
        } catch (ClassCastException e) {
            String msg = "Caught exception " + className;
            log.fatal(msg, e);
            throw new IllegalStateException(msg, e);
        } catch (InvocationTargetException e) {
            String msg = "Instantiation failed of class " + className;
            log.fatal(msg, e);
            throw new IllegalStateException(msg, e);
        }
    }
}
