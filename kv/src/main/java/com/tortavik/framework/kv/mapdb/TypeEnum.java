/*
 * Enumerates two map kinds, HTreeMap and BTreeMap, with no extra fields.
 */
package com.tortavik.framework.kv.mapdb;

public enum TypeEnum {
    HTreeMap,
    BTreeMap
}
