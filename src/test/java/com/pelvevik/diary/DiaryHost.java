/*
 * Not a check but a runner: it starts the app as on a first launch with a mounted card and prints
 * what the user would see. That is the window title, the title and message of any dialog showing,
 * and the screen started next. It asserts nothing.
 */
package com.pelvevik.diary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's host here: mounts the SD card as a phone would, starts AndroidDiary as the
 * launcher does, and prints what the user then sees. Run by the README's start command;
 * the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryHost {

	@Test
	public void start() {
		Activity activity = Steps.firstStart();
		// Runs the work posted to the main looper, so a dialog shown from a posted task is already
		// up before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("window title: " + activity.getTitle());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog title: " + shadowOf(dialog).getTitle());
			// android.R.id.message is the TextView in which AlertDialog shows its message.
			System.out.println("dialog message: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			System.out.println("opens: " + next.getComponent().getShortClassName());
		}
	}
}
