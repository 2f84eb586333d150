package com.sc.happyjoke;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the name sent to the joke server and the screens that have registered.
 */
public class JokeApplication extends Application {

	/**
	 * Sent unescaped as vi= in every joke-server URL, so it stays plain ASCII without spaces.
	 */
	public static String appName = "HappyJoke";

	/**
	 * Shown on the About screen's code button when non-empty.
	 */
	public String code;

	/**
	 * Holds every registered screen for the application's lifetime. Nothing here removes one, and
	 * a screen that registers twice is held twice.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public void register(Activity activity) {
		activities.add(activity);
	}
}
