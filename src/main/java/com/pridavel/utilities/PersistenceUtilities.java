package com.pridavel.utilities;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Holds one entity manager factory per persistence unit for the whole application, so that the
 * factory is built once, at launch, and shared by every service.
 */
public class PersistenceUtilities {

    private static PersistenceUtilities instance;
    private final Map<String, EntityManagerFactory> factories = new HashMap<>();

    public static synchronized PersistenceUtilities getInstance() {
        if (instance == null) {
            instance = new PersistenceUtilities();
        }
        return instance;
    }

    /**
     * The properties are used only on the first call for a unit; later calls hand back the
     * factory built then.
     */
    public synchronized EntityManagerFactory getEntityManagerFactory(String unitName, Map<String, String> properties) {
        EntityManagerFactory emf = factories.get(unitName);
        if (emf == null) {
            emf = Persistence.createEntityManagerFactory(unitName, properties);
            factories.put(unitName, emf);
        }
        return emf;
    }
}
