/*
 * A single callback with no arguments and no result, for implementers to supply.
 */
package com.cn.telsatro.openmydoor.http;

public interface ProgressCancelListener {
    void onCancelProgress();
}
