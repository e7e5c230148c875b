/*
 * Declares a key-value store contract with object keys and values, plus commit and close.
 */
package com.tortavik.framework.kv.support;

import java.util.Set;

public interface KVDb {

    Object put(Object key, Object value);

    Object get(Object key);

    Object remove(Object key);

    Set<Object> keySet();

    void close();

    void commit();
}
