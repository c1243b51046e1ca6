/*
 * Lets the user pick one of seven shields for a clock home-screen widget while an anthem plays,
 * then saves that choice for the widget and draws it. Previous and Next step a 1-to-7 index, and
 * updateShield turns it into a year, an image and a description. It also writes the year into the
 * provider's static shieldYear. Ok stores that year in shared preferences under the widget id,
 * then runs the provider's onUpdate for that one id, so the widget draws the saved choice.
 */
package com.beldenix.relojrealmadrid;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ConfigurationActivity extends Activity {
	
	private Vibrator vibrator;
	private MediaPlayer anthemPlayer;
	
	private boolean soundOn = true;
	/**
	 * Ranges from 1 to 7, one value per shield; it starts at 1, the 1902 shield.
	 */
	private int shieldIndex = 1;
	ImageView shieldImage;
	TextView descriptionText;
	
	/**
	 * Read from the launching intent in onCreate; Ok saves the chosen year under this id and
	 * returns it to the host.
	 */
	private int widgetId;    

	/**
	 * Each index sets the shared shieldYear as well as the visible image and text. The provider
	 * reads that value when a widget has no saved year. An index outside 1 to 7 changes nothing.
	 */
	private void updateShield(View v) {
		switch (shieldIndex) {
	    	case 1:
	    		RelojRealMadridProvider.shieldYear = 1902;
	    		shieldImage.setImageResource(R.drawable.vista_escudo_rm_1902);
	    		descriptionText.setText(R.string.descripcion_1902);
	    		break;
	    	case 2:
	    		RelojRealMadridProvider.shieldYear = 1908;
	    		shieldImage.setImageResource(R.drawable.vista_escudo_rm_1908);
	    		descriptionText.setText(R.string.descripcion_1908);
	    		break;
	    	case 3:
	    		RelojRealMadridProvider.shieldYear = 1920;
	    		shieldImage.setImageResource(R.drawable.vista_escudo_rm_1920);
	    		descriptionText.setText(R.string.descripcion_1920);
	    		break;
	    	case 4:
	    		RelojRealMadridProvider.shieldYear = 1931;
	    		shieldImage.setImageResource(R.drawable.vista_escudo_rm_1931);
	    		descriptionText.setText(R.string.descripcion_1931);
	    		break;
	    	case 5:
	    		RelojRealMadridProvider.shieldYear = 1941;
	    		shieldImage.setImageResource(R.drawable.vista_escudo_rm_1941);
	    		descriptionText.setText(R.string.descripcion_1941);
	    		break;
	    	case 6:
	    		RelojRealMadridProvider.shieldYear = 1997;
	    		shieldImage.setImageResource(R.drawable.vista_escudo_rm_1997);
	    		descriptionText.setText(R.string.descripcion_1997);
	    		break;
	    	case 7:
	    		RelojRealMadridProvider.shieldYear = 2001;
	    		shieldImage.setImageResource(R.drawable.vista_escudo_rm_2001);
	    		descriptionText.setText(R.string.descripcion_2001);
	    		break;
		}
	}
	
	public void onClickBotonAnterior(View v) {
		vibrator.vibrate(50);
		// Wraps around, so Previous from the first shield goes to the last: 1 becomes 7, 4 becomes
		// 3.
		if (shieldIndex == 1) {
			shieldIndex = 7;
		} else {
			shieldIndex--;
		}
		updateShield(v);
	}
	
	public void onClickBotonCancel(View v) {
		vibrator.vibrate(50);
		anthemPlayer.stop();
        if (anthemPlayer != null) {
			anthemPlayer.release();
		}
		this.finish();
	}
	
	public void onClickBotonMute(View v) {
		vibrator.vibrate(50);
		// Pause keeps the playback position, so a later start resumes the anthem where it stopped.
		if (soundOn) {
			soundOn = false;
			anthemPlayer.pause();
		} else {
			soundOn = true;
			anthemPlayer.start();
		}
	}
	
	public void onClickBotonOk(View v) {
		vibrator.vibrate(50);
		final Intent resultValue = new Intent();
	    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
	    // RESULT_OK with the same id tells the host to keep the widget, replacing the
	    // RESULT_CANCELED set in onCreate.
	    setResult(RESULT_OK, resultValue);
	    // The key is the id as text; for example, widget 42 choosing the third shield stores "42"
	    // mapped to 1920. commit writes synchronously, so the onUpdate call below reads the new
	    // value.
	    getSharedPreferences(RelojRealMadridProvider.PREFS, MODE_PRIVATE).edit().putInt("" + widgetId, RelojRealMadridProvider.shieldYear).commit();
	    
	    // A new provider instance is driven directly with only this id, so just this widget is
	    // redrawn from the year saved above.
	    new RelojRealMadridProvider().onUpdate(this, AppWidgetManager.getInstance(this), new int[] {widgetId});
		anthemPlayer.stop();
	    if (anthemPlayer != null) {
			anthemPlayer.release();
		}
	    this.finish();
	}
	
	public void onClickBotonSiguiente(View v) {
		vibrator.vibrate(50);
		// Wraps around the other way: Next from 7 returns to 1.
		if (shieldIndex == 7) {
			shieldIndex = 1;
		} else {
			shieldIndex++;
		}
		updateShield(v);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if (anthemPlayer != null) {
			anthemPlayer.release();
		}
		anthemPlayer = MediaPlayer.create(ConfigurationActivity.this, R.raw.himnorealmadrid);
		if (soundOn) {
			anthemPlayer.start();
		}
		
		// Uses INVALID_APPWIDGET_ID when the extra is absent; getExtras must still return a
		// bundle.
		widgetId = getIntent().getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Canceled is set first, so leaving by any path other than Ok makes the host discard the
        // new widget.
        setResult(RESULT_CANCELED, resultValue);
        
        setContentView(R.layout.activity_configuration);
        shieldImage = findViewById(R.id.vista_escudo);
        descriptionText = findViewById(R.id.descripcion_escudo);
        descriptionText.setTypeface(Typeface.createFromAsset(getAssets(), "realmadrid12_13.ttf"));
    	descriptionText.setTextColor(0xFF0C3183);
        
        // Shows shield 1 (1902) at start and sets shieldYear to match.
        updateShield(shieldImage);
	}
	
	/**
	 * Leaving by back or a rotation destroys the screen, so its anthem is released here.
	 */
	@Override
	protected void onDestroy() {
		if (anthemPlayer != null) {
			anthemPlayer.release();
		}
		super.onDestroy();
	}
}
