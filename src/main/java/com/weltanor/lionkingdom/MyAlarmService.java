/*
 * Started service that, each time it is started, posts a notification titled with
 * Utilities.appName and showing Utilities.help_desc; tapping it opens GameActivity and dismisses
 * the notification. onStart chooses the builder by platform level: the framework
 * Notification.Builder on Jelly Bean and above, and the support NotificationCompat.Builder below
 * that. Both branches post under id 0, so a repeat start replaces the shown notification instead
 * of adding another.
 */
package com.weltanor.lionkingdom;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

public class MyAlarmService extends Service 
{
   
	/**
	 * Returns no binder, so clients cannot bind; all the work happens in onStart.
	 */
	@Override
    public IBinder onBind(Intent arg)
    {
       return null;
    }
    @Override
    public void onCreate() 
    {
    super.onCreate();    
    }
    @Override
    public void onStart(Intent intent, int startid) 
    {       
        super.onStart(intent, startid);
        
        int currentapiVersion = Build.VERSION.SDK_INT;
        
        String content = Utilities.help_desc;
        
        // The int level is widened to double for the test against 3.0, so on any level from 3 up
        // the JELLY_BEAN comparison alone picks the branch.
        if(currentapiVersion >= 3.0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
        	NotificationManager mManager;

            mManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intent1 = new Intent(getApplicationContext(), GameActivity.class);

            // NEW_TASK is required when starting an activity from a non-activity context;
            // CLEAR_TOP with SINGLE_TOP brings a running GameActivity forward instead of stacking
            // a new copy.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    
                // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent but replaces its
                // extras with those of intent1.
                PendingIntent pendingNotificationIntent = PendingIntent.getActivity(this, 0,
                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                
                Notification.Builder builder1 = new Notification.Builder(getApplicationContext());

                Notification n1 = builder1.setContentTitle(Utilities.appName).setContentText(content)
                    .setContentIntent(pendingNotificationIntent).setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_launcher).build();

                
                mManager.notify(0, n1);
        }
        
        else if(currentapiVersion >= 3.0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
        	NotificationManager mManager;	
        	mManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        	Intent notificationIntent;	
        	notificationIntent = new Intent(getApplicationContext(), GameActivity.class);	
        	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
        			| Intent.FLAG_ACTIVITY_CLEAR_TOP
        			| Intent.FLAG_ACTIVITY_SINGLE_TOP);	

        	// With flags 0, an existing matching PendingIntent is returned unchanged.
        	PendingIntent pint = PendingIntent.getActivity(getApplicationContext(), 0,
        			notificationIntent, 0);

        	NotificationCompat.Builder notif = new NotificationCompat.Builder(
        			getApplicationContext()).setContentTitle(Utilities.appName)
        			.setContentText(content).setWhen(System.currentTimeMillis())
        			.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
        			.setContentIntent(pint);	

        	Notification n = notif.build();	

        	mManager.notify(0, n);
        }
      }
@Override
public void onDestroy()
{
   super.onDestroy();
}
}
