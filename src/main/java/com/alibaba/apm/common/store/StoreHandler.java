/*
 * Named sink that accepts string data and can be flushed.
 */
package com.alibaba.apm.common.store;

public interface StoreHandler {

    String getName();

    void store(String data);

    void flush();
}
