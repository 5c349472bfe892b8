/*
 * Application subclass that, when created, stores itself as a static singleton and gives itself
 * and its package name to CommonUtils.
 */
package com.ralrilin.common;

import android.app.Application;

import com.ralrilin.common.util.CommonUtils;

public class CommonApplication extends Application {

    private static CommonApplication instance;

    public CommonApplication() {
    }

    /**
     * Returns null until onCreate has run.
     */
    public static CommonApplication getInstance() {
        return instance;
    }

    @Override
	public void onCreate() {
        super.onCreate();
        instance = this;
        CommonUtils.application = this;
		CommonUtils.packageName = this.getPackageName();
    }
}
