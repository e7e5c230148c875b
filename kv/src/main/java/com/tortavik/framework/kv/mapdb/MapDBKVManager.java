/*
 * Opens one MapDB file per database name under dataDir and hands out KVDb views over a named
 * collection inside it. The collection is a tree map or a hash map depending on type. Open
 * databases are cached by name and reopened when closed. Handles on the same name share one DB, so
 * commit and close act on every collection in that file.
 */
package com.tortavik.framework.kv.mapdb;

import com.tortavik.framework.kv.support.KVDb;
import com.tortavik.framework.kv.support.KVManager;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.mapdb.DB;
import org.mapdb.DBMaker;

public class MapDBKVManager implements KVManager {

    private String dataDir;

    private TypeEnum type;

    /**
     * Cache of opened databases by name, guarded by getKVDB's lock.
     */
    private final Map<String, DB> dbs = new HashMap<String, DB>();

    public void setDataDir(String dataDir) {
        this.dataDir = dataDir;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    /**
     * dataDir must be set first; a type other than BTreeMap, null included, gives a hash map.
     */
    @Override
    public synchronized KVDb getKVDB(String dbName, String collection) {
        DB db = dbs.get(dbName);
        // A closed cached DB is replaced with a freshly opened file, which is how a later call
        // works after a handle's close.
        if (db == null || db.isClosed()) {
            db = DBMaker.newFileDB(new File(dataDir, dbName)).make();
            dbs.put(dbName, db);
        }
        final DB opened = db;
        final Map<Object, Object> map = type == TypeEnum.BTreeMap
                ? db.<Object, Object>getTreeMap(collection) : db.<Object, Object>getHashMap(collection);
        return new KVDb() {

            @Override
            public Object put(Object key, Object value) {
                return map.put(key, value);
            }

            @Override
            public Object get(Object key) {
                return map.get(key);
            }

            @Override
            public Object remove(Object key) {
                return map.remove(key);
            }

            @Override
            public Set<Object> keySet() {
                return map.keySet();
            }

            @Override
            public void close() {
                // Closes the whole database, not just this collection.
                opened.close();
            }

            @Override
            public void commit() {
                opened.commit();
            }
        };
    }

    @Override
    public Collection<String> getKVDBNames() {
        // Returns the live key view, so later getKVDB calls show up in it.
        return dbs.keySet();
    }
}
