/*
 * Defines an empty class with no fields, methods or declared constructors.
 */
package com.cn.telsatro.openmydoor.Bean;

public class Status {
}
