/*
 * Runs as the app's Application object. onCreate records the instance and starts the image loader
 * and the push service before any screen opens. Screens register themselves with addActivity, and
 * exit() finishes every registered one in the order added, then empties the list.
 */
package com.dalleto.application;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: starts the image loader and push at launch, and keeps the open screens so
 * that exit() can close them all.
 */
public class ExitApplication extends Application {
	private static ExitApplication instance;
	private final List<Activity> activityList = new LinkedList<Activity>();

	public static ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		JPushInterface.init(this);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared after the loop, so a second exit() finds nothing to finish.
		activityList.clear();
	}
}
