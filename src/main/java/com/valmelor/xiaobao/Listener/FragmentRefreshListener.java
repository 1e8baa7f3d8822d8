/*
 * Callback with one no-argument method that asks an implementer to refresh itself.
 */
package com.valmelor.xiaobao.Listener;

public interface FragmentRefreshListener {

    void refresh();
}
