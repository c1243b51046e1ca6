package com.beldenix.relojrealmadrid;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.util.Log;
import android.widget.RemoteViews;

public class RelojRealMadridProvider extends AppWidgetProvider{
	
	/**
	 * A value of 0 means no shield has been chosen yet in this process. The configuration activity
	 * sets it.
	 */
	public static int shieldYear = 0;
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// While the year is 0, the widgets are left untouched and only a message is logged.
		if (shieldYear != 0) {
			RemoteViews remoteViews = null; 
			// Every id gets the same layout, the one for the current shieldYear.
			for(int i:appWidgetIds) {
				switch (shieldYear) {
					case 1902:
						remoteViews = new RemoteViews(context.getPackageName(), R.layout.reloj_real_madrid_layout_1902);
						break;
					case 1908:
						remoteViews = new RemoteViews(context.getPackageName(), R.layout.reloj_real_madrid_layout_1908);
						break;
					case 1920:
						remoteViews = new RemoteViews(context.getPackageName(), R.layout.reloj_real_madrid_layout_1920);
						break;
					case 1931:
						remoteViews = new RemoteViews(context.getPackageName(), R.layout.reloj_real_madrid_layout_1931);
						break;
					case 1941:
						remoteViews = new RemoteViews(context.getPackageName(), R.layout.reloj_real_madrid_layout_1941);
		    			break;
					case 1997:
						remoteViews = new RemoteViews(context.getPackageName(), R.layout.reloj_real_madrid_layout_1997);
						break;
					case 2001:
						remoteViews = new RemoteViews(context.getPackageName(), R.layout.reloj_real_madrid_layout_2001);
						break;
				}
				appWidgetManager.updateAppWidget(i, remoteViews);
			}
		} else {
			Log.i("onUpdate", "anoEscudo es CERO!");
		}
	}
}
