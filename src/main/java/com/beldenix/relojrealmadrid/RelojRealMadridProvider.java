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
	
	/** The preferences that keep each widget's year under its id. */
	static final String PREFS = "reloj";
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// Each id gets the layout for the year saved for it, or for the current shieldYear if none is saved.
		for(int appWidgetId:appWidgetIds) {
			int year = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("" + appWidgetId, shieldYear);
			// While the year is 0, the widget is left untouched and only a message is logged.
			if (year != 0) {
				RemoteViews remoteViews = null; 
				switch (year) {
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
				appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
			} else {
				Log.i("onUpdate", "anoEscudo es CERO!");
			}
		}
	}
}
