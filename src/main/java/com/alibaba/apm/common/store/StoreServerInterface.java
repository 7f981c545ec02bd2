/*
 * Registry of store handlers by name that forwards store and flush calls to them.
 */
package com.alibaba.apm.common.store;

public interface StoreServerInterface {

    void addStoreHandler(StoreHandler storeHandler);

    void removeStoreHandler(String name);

    void store(String name, String data);

    void flush(String name);

}
