/*
 * Loads PersistenceSettings.properties once, at construction, through FileUtilities, and exposes
 * only its JDBC URL as a map of persistence properties.
 */
package com.pridavel.utilities;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PersistenceConfigUtilities {

    private FileUtilities fileUtilities = new FileUtilities();
    private Properties persistenceProperties = new Properties();

    public PersistenceConfigUtilities (){
        fileUtilities.readFileToProperties(persistenceProperties,"PersistenceSettings.properties");
    }

    public Map<String, String> getPersistenceMap(){
        Map<String, String> dbProps = new HashMap<>();
        // If the key is missing from the file, the map still holds the key, with a null value.
        dbProps.put("javax.persistence.jdbc.url", persistenceProperties.getProperty("javax.persistence.jdbc.url"));

        return dbProps;
    }
}
