/*
 * Public class with no fields, methods or constructors declared.
 */
package com.work.attendance.oseven;

public class DataBindingTriggerClass {
}
