/*
 * An empty public class: it declares no fields or methods.
 */
package com.cn.telsatro.openmydoor.workorder.adapter;

public class MyWork {
}
