/*
 * Test helpers that build screens with Robolectric and act on them through their views and menus,
 * the way a user would. The key link is next: it takes the Intent a screen has just started,
 * checks its target class and opens that screen with the same Intent, so extras such as
 * "currentName" carry over. menu, register and login chain these steps and return the screen that
 * follows, so the tests can go on from there.
 */
package com.pelvevik.diary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Walks the app's own screens for the tests, the way a user does. */
final class Steps {

	/** mounts the SD card and starts the app from the launcher */
	static AndroidDiary firstStart() {
		// The card state is set before the Activity is built, so its onCreate already sees the
		// card mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return open(AndroidDiary.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the Activity through create, start and resume and makes it visible, so its
		// views and menu are ready.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** the screen that {@code from} started, opened with that Intent */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Robolectric's getNextStartedActivity takes the Intent off the queue. When none was
		// started it gives null and the next line fails the test; a different target fails the
		// assert.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return open(screen, started);
	}

	static <T extends Activity> T menu(Activity from, int item, Class<T> screen) {
		// The click goes by menu item id, not by position.
		shadowOf(from).clickMenuItem(item);
		return next(from, screen);
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	static void dialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Runs the tasks the click posted, such as a dismiss, a new dialog or a started screen,
		// before the test checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void pickDate(int year, int month, int day) {
		((DatePicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).updateDate(year, month, day);
	}

	/**
	 * Fails unless the registration leads to Login, so the two passwords must match.
	 */
	static Login register(String name, String pass1, String pass2) {
		Register register = open(Register.class, new Intent());
		type(register, R.id.register_user, name);
		type(register, R.id.register_pass1, pass1);
		type(register, R.id.register_pass2, pass2);
		click(register, R.id.btn_register);
		return next(register, Login.class);
	}

	/**
	 * Fails unless the name and password open the grid, which the returned screen shows for that
	 * account.
	 */
	static DiaryGridView login(String name, String pass) {
		Login login = open(Login.class, new Intent());
		type(login, R.id.login_edit_account, name);
		type(login, R.id.login_edit_pwd, pass);
		click(login, R.id.login_btn_login);
		return next(login, DiaryGridView.class);
	}
}
