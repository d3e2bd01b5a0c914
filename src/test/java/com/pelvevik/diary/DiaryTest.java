/*
 * Robolectric tests of one account's diary screens: the grid, writing, editing, showing, deleting,
 * date search, batch deletion and settings. Before each test two accounts are registered, so amy
 * has id 1 and bob id 2. Rows are inserted directly with DiarySQL.insert(context, title, content,
 * account), and results are read back through the grid adapter or DiarySQL. The grid's menu items
 * used are 1 write, 2 search, 3 batch, 4 all, 5 admin, 6 settings and 7 exit.
 */
package com.pelvevik.diary;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.pelvevik.diary.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevik.diaryPreference.DiaryInfo;
import com.pelvevik.sql.DiarySQL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

	/**
	 * Context used for direct inserts, which need no screen open.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void twoAccounts() {
		firstStart();
		register("amy", "pw", "pw");
		register("bob", "pw", "pw");
	}

	private static GridView grid(DiaryGridView screen) {
		return (GridView) screen.findViewById(R.id.grid_view);
	}

	private static String title(DiaryGridView screen, int position) {
		return ((DiaryInfo) grid(screen).getAdapter().getItem(position)).mtitle;
	}

	/** the grid's long-press menu on the diary at position */
	private static void longPress(DiaryGridView screen, int item, final int position) {
		// No real long press happens, so the menu item carries menu info that points at the given
		// position; the view is null and the id equals the position.
		screen.onContextItemSelected(new RoboMenuItem(item) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		});
	}

	private static Cursor row(int id) {
		// selectOne gives title, content and time in columns 0, 1 and 2, whereas selectAll puts
		// them at 1, 2 and 3.
		Cursor c = DiarySQL.selectOne(null, id);
		c.moveToFirst();
		return c;
	}

	@Test
	public void gridShowsTheAccountsNewestTwentyThenAll() {
		DiaryGridView screen = login("amy", "pw");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
		// Twenty-one rows with 40-character content check two things: the grid shows only the
		// newest 20, and each cell cuts the content to its first 30 characters.
		for (int n = 1; n <= 21; n++) {
			DiarySQL.insert(app, "t" + n, "0123456789012345678901234567890123456789", 1);
		}
		// This is bob's row, so it must never show in amy's grid.
		DiarySQL.insert(app, "bob's", "x", 2);

		screen = login("amy", "pw");
		assertEquals(View.GONE, screen.findViewById(R.id.empty).getVisibility());
		assertEquals(20, grid(screen).getAdapter().getCount());
		View first = grid(screen).getAdapter().getView(0, null, grid(screen));
		assertEquals("t21", ((TextView) first.findViewById(R.id.grid_view_item_text)).getText());
		assertEquals("012345678901234567890123456789",
				((TextView) first.findViewById(R.id.grid_view_item_content)).getText());
		// Menu item 4 shows all 21 rows, newest first, so t1 ends up at position 20.
		shadowOf(screen).clickMenuItem(4);
		assertEquals(21, grid(screen).getAdapter().getCount());
		assertEquals("t1", title(screen, 20));

		screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		next(screen, Login.class);
	}

	@Test
	public void writeSavesWithTheCurrentTimeAndNamesAnUntitledOne() {
		// Times are compared at minute precision. Comparing the strings works because this format
		// is fixed-width and runs from year down to minute.
		SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String before = minute.format(new Date());
		DiaryEdit edit = menu(login("amy", "pw"), 1, DiaryEdit.class);
		type(edit, R.id.mtitle, "day");
		type(edit, R.id.mcontent, "sunny");
		// Menu.FIRST saves and returns to the grid.
		shadowOf(edit).clickMenuItem(Menu.FIRST);
		edit = menu(next(edit, DiaryGridView.class), 1, DiaryEdit.class);
		type(edit, R.id.mcontent, "no title");
		// Back saves too: content without a title is stored as "未命名". The next Back, with nothing
		// typed, stores nothing, which is why the count is 2.
		edit.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		edit = menu(next(edit, DiaryGridView.class), 1, DiaryEdit.class);
		edit.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		String after = minute.format(new Date());

		// Rows come newest first, so the untitled one is read before "day".
		Cursor c = DiarySQL.selectAll(edit, 1);
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("未命名", c.getString(1));
		assertEquals("no title", c.getString(2));
		c.moveToNext();
		assertEquals("day", c.getString(1));
		assertEquals("sunny", c.getString(2));
		assertTrue(c.getString(3).compareTo(before) >= 0 && c.getString(3).compareTo(after) <= 0);
	}

	@Test
	public void closeReturnsToTheAccountsGridWithoutSaving() {
		DiarySQL.insert(app, "kept", "c", 1);
		DiaryEdit edit = menu(login("amy", "pw"), 1, DiaryEdit.class);
		type(edit, R.id.mtitle, "dropped");
		// Menu.FIRST + 2 closes without saving, which leaves only "kept" in the grid.
		shadowOf(edit).clickMenuItem(Menu.FIRST + 2);
		DiaryGridView screen = next(edit, DiaryGridView.class);
		assertEquals(1, grid(screen).getAdapter().getCount());
		assertEquals("kept", title(screen, 0));
	}

	@Test
	public void editFromTheLongPressUpdatesThatRow() {
		DiarySQL.insert(app, "old one", "first", 1);
		DiarySQL.insert(app, "old two", "second", 1);
		DiaryGridView screen = login("amy", "pw");
		// The grid is newest first, so position 1 is "old one", the row with id 1. Item 1 of the
		// long-press menu edits it.
		longPress(screen, 1, 1);
		DiaryEdit edit = next(screen, DiaryEdit.class);
		assertEquals("old one", text(edit, R.id.mtitle));
		assertEquals("first", text(edit, R.id.mcontent));
		type(edit, R.id.mtitle, "new one");
		shadowOf(edit).clickMenuItem(Menu.FIRST);
		next(edit, DiaryGridView.class);
		assertEquals("new one", row(1).getString(0));
		assertEquals("first", row(1).getString(1));
		// The other row is left unchanged.
		assertEquals("old two", row(2).getString(0));
	}

	@Test
	public void tapShowsTheDiaryWhichCanBeEditedOrLeft() {
		DiarySQL.insert(app, "Monday", "rain all day", 1);
		DiarySQL.insert(app, "Tuesday", "sun", 1);
		DiaryGridView screen = login("amy", "pw");
		// Position 1 is the older row, "Monday". The shown text must include its stored time.
		grid(screen).performItemClick(null, 1, 1);
		DiaryShow show = next(screen, DiaryShow.class);
		String shown = text(show, R.id.show);
		assertTrue(shown, shown.contains("Monday") && shown.contains("rain all day")
				&& shown.contains(row(1).getString(2)));

		shadowOf(show).clickMenuItem(Menu.FIRST);
		assertEquals("Monday", text(next(show, DiaryEdit.class), R.id.mtitle));

		// The show screen finished when it opened the editor, so it is opened again with the same
		// Intent to test Back.
		show = open(DiaryShow.class, show.getIntent());
		show.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(2, grid(next(show, DiaryGridView.class)).getAdapter().getCount());
	}

	@Test
	public void deleteFromTheLongPressRemovesThatDiary() {
		DiarySQL.insert(app, "stays", "c", 1);
		DiarySQL.insert(app, "goes", "c", 1);
		DiaryGridView screen = login("amy", "pw");
		// Item 2 of the long-press menu at position 0 deletes the newest row, "goes", after the
		// dialog is confirmed.
		longPress(screen, 2, 0);
		dialogButton(BUTTON_POSITIVE);
		assertEquals(1, grid(screen).getAdapter().getCount());
		assertEquals("stays", title(screen, 0));
		assertEquals(1, DiarySQL.selectAll(screen, 1).getCount());
	}

	@Test
	public void searchFindsThatDayOrThatMonthOfTheAccount() {
		DiarySQL.insert(app, "mine", "c", 1);
		DiarySQL.insert(app, "bob's", "c", 2);
		// The first ten characters of the time column are yyyy-MM-dd. The month is lowered by one
		// because DatePicker counts months from 0. otherDay is a different day in the same month,
		// so a search by day misses the row while a search by month still finds it.
		String[] date = row(1).getString(2).substring(0, 10).split("-");
		int year = Integer.parseInt(date[0]);
		int month = Integer.parseInt(date[1]) - 1;
		int day = Integer.parseInt(date[2]);
		int otherDay = day == 1 ? 2 : 1;
		DiaryGridView screen = login("amy", "pw");

		// The search key opens the date dialog, and its positive button searches that one day.
		// Back then restores the full list without closing the grid.
		screen.onKeyDown(KeyEvent.KEYCODE_SEARCH, null);
		pickDate(year, month, otherDay);
		dialogButton(BUTTON_POSITIVE);
		assertEquals(0, grid(screen).getAdapter().getCount());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(1, grid(screen).getAdapter().getCount());
		assertFalse(screen.isFinishing());

		shadowOf(screen).clickMenuItem(2);
		pickDate(year, month, otherDay);
		// The neutral button searches the whole month, and bob's row for the same month is still
		// left out.
		dialogButton(BUTTON_NEUTRAL);
		assertEquals(1, grid(screen).getAdapter().getCount());
		assertEquals("mine", title(screen, 0));

		shadowOf(screen).clickMenuItem(2);
		pickDate(year, month, day);
		dialogButton(BUTTON_POSITIVE);
		assertEquals("mine", title(screen, 0));
	}

	@Test
	public void batchManageDeletesTheTickedDiaries() {
		DiarySQL.insert(app, "one", "c", 1);
		DiarySQL.insert(app, "two", "c", 1);
		DiarySQL.insert(app, "three", "c", 1);
		DiarySQL.insert(app, "bob's", "c", 2);
		// Menu item 3 opens batch management. The list is newest first, so ticking positions 0 and
		// 2 marks "three" and "one", which leaves "two", while bob's row stays in the database.
		DiaryListForSelect select = menu(login("amy", "pw"), 3, DiaryListForSelect.class);
		ListView list = select.getListView();
		assertEquals(3, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.dispatch_item_select_diray_ckb).performClick();
		list.getChildAt(2).findViewById(R.id.dispatch_item_select_diray_ckb).performClick();
		shadowOf(select).clickMenuItem(Menu.FIRST);
		dialogButton(BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("two", ((DiaryInfo) list.getAdapter().getItem(0)).mtitle);
		assertEquals(1, DiarySQL.selectAll(select, 2).getCount());

		select.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		DiaryGridView screen = next(select, DiaryGridView.class);
		assertEquals(1, grid(screen).getAdapter().getCount());
		assertEquals("two", title(screen, 0));
	}

	@Test
	public void settingsShowTheirDialogsAndExitClosesTheGrid() {
		// Menu item 6 opens settings, which has two rows. The first shows a "施工中" message and the
		// second an about dialog.
		DiarySetting settings = menu(login("amy", "pw"), 6, DiarySetting.class);
		ListView rows = settings.getListView();
		assertEquals(2, rows.getAdapter().getCount());
		shadowOf(rows).populateItems();
		shadowOf(rows).performItemClick(0);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("施工中"));
		shadowOf(rows).performItemClick(1);
		assertEquals("关于这个软件", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, null);

		DiaryGridView screen = next(settings, DiaryGridView.class);
		// Menu item 7 finishes the grid.
		shadowOf(screen).clickMenuItem(7);
		assertTrue(screen.isFinishing());
	}
}
