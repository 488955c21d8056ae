/*
 * Data-binding id holder; _all is id 0.
 */
package com.work.attendance.oseven;

public class BR {
  public static final int _all = 0;
}
