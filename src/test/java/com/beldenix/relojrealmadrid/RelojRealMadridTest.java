/*
 * Robolectric tests that drive the widget configuration screen and the widget provider together.
 * setUp registers a fresh widget in the shadow AppWidgetManager and opens ConfigurationActivity
 * with that widget's id. Helpers press buttons by their visible text, read the activity's private
 * anthem player through reflection, and check the shown shield, the activity result and the layout
 * a widget displays. The static RelojRealMadridProvider.shieldYear links screen and provider, so
 * each test starts by resetting it.
 */
package com.beldenix.relojrealmadrid;

import static android.appwidget.AppWidgetManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class RelojRealMadridTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final AppWidgetManager manager = getInstance(context);
	private int widgetId;
	private ConfigurationActivity activity;
	private ActivityController<ConfigurationActivity> screen;

	@Before
	public void setUp() {
		// Every data source gets an empty MediaInfo, so the shadow player can prepare and start
		// the anthem without real media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// The field is static and may outlive a test, so it is cleared before any screen reads or
		// writes it.
		RelojRealMadridProvider.shieldYear = 0;
		widgetId = newWidget();
		// The launcher starts the screen with the new widget's id.
		Intent intent = new Intent(ACTION_APPWIDGET_CONFIGURE).putExtra(EXTRA_APPWIDGET_ID, widgetId);
		// setup() carries the activity through create, start and resume, so the anthem is already
		// playing when a test begins.
		screen = Robolectric.buildActivity(ConfigurationActivity.class, intent).setup();
		activity = screen.get();
	}

	private int newWidget() {
		return shadowOf(manager).createWidget(RelojRealMadridProvider.class, R.layout.reloj_real_madrid_layout_1902);
	}

	/** Presses the button that shows the word, and checks that it vibrated 50 ms. */
	private void press(int word) {
		ArrayList<View> found = new ArrayList<>();
		// The first view whose text matches the string resource is taken as the button to click.
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(word), View.FIND_VIEWS_WITH_TEXT);
		// Clearing the shadow vibrator first means the recorded duration comes only from this
		// click.
		ShadowVibrator.reset();
		found.get(0).performClick();
		assertEquals(50, shadowOf(context.getSystemService(Vibrator.class)).getMilliseconds());
	}

	private State player() throws Exception {
		// The player is private, so it is read by its field name, and renaming that field breaks
		// every player check.
		Field field = ConfigurationActivity.class.getDeclaredField("anthemPlayer");
		field.setAccessible(true);
		return shadowOf((MediaPlayer) field.get(activity)).getState();
	}

	private void assertShield(int year) {
		int image = shadowOf(activity.shieldImage.getDrawable()).getCreatedFromResId();
		// For 1931 the drawable must come from the resource entry vista_escudo_rm_1931.
		assertEquals("vista_escudo_rm_" + year, context.getResources().getResourceEntryName(image));
		assertTrue(activity.descriptionText.getText().toString().contains("" + year));
		assertEquals(year, RelojRealMadridProvider.shieldYear);
	}

	private void assertResult(int result) {
		assertEquals(result, shadowOf(activity).getResultCode());
		// The -1 default makes a missing widget id extra fail the check.
		assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(EXTRA_APPWIDGET_ID, -1));
	}

	private void assertClosed(int result) throws Exception {
		assertResult(result);
		// END means the player was released, not just stopped.
		assertEquals(State.END, player());
		assertTrue(activity.isFinishing());
	}

	private int shownLayout(int id) {
		return shadowOf(shadowOf(manager).getViewFor(id)).getSourceLayoutResId();
	}

	@Test
	public void addingWidgetOpensScreenOnFirstShield() throws Exception {
		assertEquals(State.STARTED, player());
		assertResult(Activity.RESULT_CANCELED);
		assertShield(1902);
		assertEquals(0xFF0C3183, activity.descriptionText.getCurrentTextColor());
		// A different typeface from a plain TextView shows that a custom font was applied.
		assertNotEquals(new TextView(activity).getTypeface(), activity.descriptionText.getTypeface());
	}

	@Test
	public void browsingWrapsBothWays() {
		// Seven presses from 1902 walk every shield in order and wrap back to 1902.
		for (int year : new int[] {1908, 1920, 1931, 1941, 1997, 2001, 1902}) {
			press(R.string.siguiente);
			assertShield(year);
		}
		// Going back from 1902 wraps to the last shield, 2001.
		press(R.string.anterior);
		assertShield(2001);
		press(R.string.anterior);
		assertShield(1997);
	}

	@Test
	public void muteTogglesAnthem() throws Exception {
		press(R.string.mute);
		assertEquals(State.PAUSED, player());
		press(R.string.mute);
		assertEquals(State.STARTED, player());
	}

	@Test
	public void okAddsWidgetWithChosenClock() throws Exception {
		// Three presses move 1902 to 1908, 1920 and then 1931, which is the layout checked below.
		for (int i = 0; i < 3; i++) {
			press(R.string.siguiente);
		}
		press(R.string.ok);
		assertClosed(Activity.RESULT_OK);
		assertEquals(R.layout.reloj_real_madrid_layout_1931, shownLayout(widgetId));
	}

	@Test
	public void rotatingOrLeavingReleasesAnthem() throws Exception {
		// Recreating destroys the old instance, whose player must be released, and the new
		// instance starts its own player.
		screen.recreate();
		assertEquals(State.END, player());
		activity = screen.get();
		assertEquals(State.STARTED, player());
		screen.pause().stop().destroy();
		assertEquals(State.END, player());
	}

	@Test
	public void cancelDropsWidget() throws Exception {
		press(R.string.cancel);
		assertClosed(Activity.RESULT_CANCELED);
	}

	@Test
	public void systemUpdateKeepsEachWidgetsShield() {
		press(R.string.siguiente);
		press(R.string.ok);
		// The second widget makes no choice on the screen; the test expects it to follow
		// shieldYear, while the first widget keeps its chosen 1908.
		RelojRealMadridProvider.shieldYear = 0;
		int other = newWidget();
		Intent update = new Intent(ACTION_APPWIDGET_UPDATE, null, context, RelojRealMadridProvider.class)
				.putExtra(EXTRA_APPWIDGET_IDS, new int[] {widgetId, other});
		context.sendBroadcast(update);
		// The broadcast reaches the provider only when the main looper runs.
		ShadowLooper.idleMainLooper();
		assertEquals(R.layout.reloj_real_madrid_layout_1902, shownLayout(other));
		RelojRealMadridProvider.shieldYear = 1997;
		context.sendBroadcast(update);
		ShadowLooper.idleMainLooper();
		assertEquals(R.layout.reloj_real_madrid_layout_1908, shownLayout(widgetId));
		assertEquals(R.layout.reloj_real_madrid_layout_1997, shownLayout(other));
	}
}
