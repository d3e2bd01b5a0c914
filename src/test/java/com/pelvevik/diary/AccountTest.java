/*
 * Robolectric tests of the account flow: first start, registering, logging in, and the admin
 * screen that renames or deletes an account. Each test drives the real screens through Steps. It
 * then checks the outcome in the database through DiarySQL and in toasts, dialogs and the Intents
 * that were started. Every test begins with firstStart, which the first test shows leaves the
 * tables created but empty.
 */
package com.pelvevik.diary;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.pelvevik.diary.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.pelvevik.sql.DiarySQL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Test
	public void firstStartMakesTheTablesThenAsksForAnAccount() {
		AndroidDiary start = firstStart();
		assertEquals(0, DiarySQL.selectAllAccount().getCount());
		assertEquals(0, DiarySQL.selectAll(start, 1).getCount());
		// With no account yet, start shows a dialog with this title, and its positive button leads
		// to Register.
		assertEquals("Android日记本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		dialogButton(BUTTON_POSITIVE);
		next(start, Register.class);

		// The negative button on the same dialog finishes AndroidDiary instead.
		AndroidDiary cancelled = firstStart();
		dialogButton(BUTTON_NEGATIVE);
		assertTrue(cancelled.isFinishing());

		// Once an account exists, start goes straight to Login.
		register("amy", "pw", "pw");
		next(firstStart(), Login.class);
	}

	@Test
	public void registerAddsAnAccountOnlyWhenThePasswordsAgree() {
		firstStart();
		Register register = open(Register.class, new Intent());
		type(register, R.id.register_user, "amy");
		type(register, R.id.register_pass1, "pw");
		type(register, R.id.register_pass2, "other");
		click(register, R.id.btn_register);
		// When the passwords differ, nothing is stored, a toast explains why and no screen is
		// started.
		assertEquals(0, DiarySQL.selectAllAccount().getCount());
		assertEquals("两次密码不一致，请重新输入密码！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(register).getNextStartedActivity());
		type(register, R.id.register_pass2, "pw");
		click(register, R.id.btn_register);
		next(register, Login.class);
		Cursor accounts = DiarySQL.selectAllAccount();
		assertEquals(1, accounts.getCount());
		// Column 1 of the account rows holds the user name.
		assertEquals("amy", accounts.getString(1));
	}

	@Test
	public void loginOpensTheAccountsGridOrSaysWhy() {
		firstStart();
		register("amy", "pw", "pw");
		register("bob", "pw2", "pw2");
		// Account ids follow registration order, so bob is 2, and that id reaches the grid as the
		// "currentName" extra.
		assertEquals(2, login("bob", "pw2").getIntent().getIntExtra("currentName", 0));

		Login login = open(Login.class, null);
		type(login, R.id.login_edit_account, "bob");
		type(login, R.id.login_edit_pwd, "pw");
		click(login, R.id.login_btn_login);
		assertEquals("账户或密码错误", ShadowToast.getTextOfLatestToast());
		// A name made of one space counts as empty and gets its own toast.
		type(login, R.id.login_edit_account, " ");
		click(login, R.id.login_btn_login);
		assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		// The account drop-down stays hidden until ImageButton02 is clicked. It then lists both
		// accounts. Picking position 1 fills in "amy" and hides the list again.
		ListView accounts = (ListView) login.findViewById(R.id.list);
		assertEquals(View.GONE, accounts.getVisibility());
		click(login, R.id.ImageButton02);
		assertEquals(View.VISIBLE, accounts.getVisibility());
		assertEquals(2, accounts.getAdapter().getCount());
		shadowOf(accounts).populateItems();
		accounts.performItemClick(accounts.getChildAt(1), 1, 1);
		assertEquals("amy", text(login, R.id.login_edit_account));
		assertEquals(View.GONE, accounts.getVisibility());

		click(login, R.id.login_btn_admin);
		next(login, Register.class);
	}

	@Test
	public void adminRenamesOrDeletesTheAccount() {
		firstStart();
		register("amy", "pw", "pw");
		DiaryGridView grid = login("amy", "pw");
		// This diary belongs to account 1, so the end of the test can show that deleting the
		// account also removes its diaries.
		DiarySQL.insert(grid, "day", "sunny", 1);
		Admin admin = menu(grid, 5, Admin.class);
		assertEquals("amy", text(admin, R.id.userName));
		type(admin, R.id.pass1, "new");
		type(admin, R.id.pass2, "typo");
		click(admin, R.id.btnAdmin);
		assertEquals("两次密码不一致，请重新输入密码！", ShadowToast.getTextOfLatestToast());
		// pass2 still differs from pass1 here, yet the empty-name toast appears, so the name is
		// checked before the passwords are compared.
		type(admin, R.id.userName, " ");
		click(admin, R.id.btnAdmin);
		assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
		type(admin, R.id.userName, "ann");
		type(admin, R.id.pass2, "new");
		click(admin, R.id.btnAdmin);
		next(admin, DiaryGridView.class);

		// Logging in with the new name and password proves the rename was saved. Menu item 5 of
		// the grid opens Admin.
		admin = menu(login("ann", "new"), 5, Admin.class);
		click(admin, R.id.btnDeleteAdmin);
		dialogButton(BUTTON_POSITIVE);
		next(admin, Login.class);
		assertEquals(0, DiarySQL.selectAllAccount().getCount());
		assertEquals(0, DiarySQL.selectAll(admin, 1).getCount());
	}
}
