/*
 * Application class that installs MultiDex in attachBaseContext, which runs before onCreate, so
 * later classes can load from secondary dex files. In onCreate, any exception from the connection
 * check or the Facebook SDK setup is caught and ignored, so startup goes on either way.
 */
package com.weltanor.lionkingdom;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.facebook.FacebookSdk;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
		// The Facebook SDK is only initialised while a connection is available
		try {
			ConnectionDetector cd = new ConnectionDetector(this);
		    if (cd.isConnectingToInternet())
		    {
		    	FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
				FacebookSdk.sdkInitialize(this);
		    	
		    }
		}
		catch (Exception e) {
		}
		
		 System.out.println("initialized");
	}

	@Override
	protected void attachBaseContext(Context base) {
	    super.attachBaseContext(base);
	    MultiDex.install(this);
	}


}
