/*
 * Declares show and hide, two no-argument operations that an implementing view supplies.
 */
package com.lorlatix.buildworker.secondarypages;

public interface ViewBaseAction {

	void show();

	void hide();
}
