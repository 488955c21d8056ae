/*
 * Declares no fields or methods, so instances carry only their type.
 */
package com.work.attendance.oseven.entity;

public class UserEvent {

}
