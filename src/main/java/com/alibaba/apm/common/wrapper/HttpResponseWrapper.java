/*
 * Declares read and write access to an HTTP response status code, held as a String.
 */
package com.alibaba.apm.common.wrapper;

public interface HttpResponseWrapper {
    String getStatusCode();

    void setStatusCode(String status);
}
