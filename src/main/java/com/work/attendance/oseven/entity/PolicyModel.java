/*
 * Holds a message, a numeric code with three named values, and a nested object with one text
 * field.
 */
package com.work.attendance.oseven.entity;

public class PolicyModel {

    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;

    public String msg;
    public int code;
    public Obj obj;

    public static class Obj {

        public String privContent;

    }


}
