/*
 * Keeps process-wide static state: an int field set to 6 and a shared, mutable list of Activity
 * references.
 */
package com.lorlatix.smoke.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay
{

	public static int num = 6 ;		

	public static List<Activity> activityList = new ArrayList<Activity>();

	
}
