/*
 * String constants: a server base address ending in a slash, and two endpoint paths without one.
 */
package com.work.attendance.oseven.entity;

public class ApiConfig {

    /**
     * base url
     */
    public static final String baseUrl = "http://203.0.113.10/m/";

    public static final String getPolicyInfo = "api/getPolicyInfo";

    public static final String queryConfigByKey = "api/queryConfigByKey";

}
