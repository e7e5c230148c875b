/*
 * Checks, for every TypeEnum value, that committed puts and removes survive closing and reopening
 * a database. Each value gets its own temporary folder. The second getKVDB sees the closed DB and
 * reopens the file.
 */
package com.tortavik.framework.kv.mapdb;

import static org.junit.Assert.assertEquals;

import com.tortavik.framework.kv.support.KVDb;

import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;

public class MapDBKVManagerTest {

    @Test
    public void committedDataIsThereAfterCloseForEachType() throws Exception {
        for (TypeEnum type : TypeEnum.values()) {
            MapDBKVManager manager = new MapDBKVManager();
            manager.setDataDir(Files.createTempDirectory("kv").toString());
            manager.setType(type);
            KVDb kv = manager.getKVDB("users", "names");
            kv.put("a", "Ann");
            kv.put("b", "Bob");
            // The removal before commit must also persist, leaving only "a".
            kv.remove("b");
            kv.commit();
            kv.close();

            kv = manager.getKVDB("users", "names");
            assertEquals("Ann", kv.get("a"));
            assertEquals(Collections.singleton("a"), kv.keySet());
            // Reopening reuses the name, so one entry is expected.
            assertEquals(Collections.singleton("users"), manager.getKVDBNames());
            kv.close();
        }
    }
}
