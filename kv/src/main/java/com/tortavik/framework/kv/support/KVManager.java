/*
 * Declares lookup of a key-value store by database and collection, and name listing.
 */
package com.tortavik.framework.kv.support;

import java.util.Collection;

public interface KVManager {

    KVDb getKVDB(String dbName, String collection);

    Collection<String> getKVDBNames();
}
