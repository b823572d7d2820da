/*
 * Declares two no-argument callbacks, hideBar and showBar, for an implementer to supply.
 */
package com.lorlatix.buildworker.interfacer;

public interface HideAndShowBarLister {

    void hideBar();

    void showBar();
}
