/*
 * Calls View.postOnAnimation from a class marked for API 16, so the Runnable runs on the next
 * animation frame.
 */
package com.lorlatix.smoke.photo.zoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
    		view.postOnAnimation(runnable);
    }
}
