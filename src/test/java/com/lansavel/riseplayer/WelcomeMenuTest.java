/*
 * Opens WelcomeMenu and clicks its buttons and dialog buttons, checking what each stores in the
 * shared preferences and what it shows. The player settings dialog edits the ID ("myrise_url") and
 * the start-at-boot choice ("Type"). Company info edits "Company", which also becomes the menu
 * title. Starting the presentation needs a saved ID, and the exit button ends the process with
 * status 2, which the ExitTrap catches.
 */
package com.lansavel.riseplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeMenuTest {

	private final SharedPreferences prefs = TestSupport.prefs();

	private WelcomeMenu open() {
		return Robolectric.buildActivity(WelcomeMenu.class).setup().get();
	}

	private AlertDialog click(WelcomeMenu menu, int button) {
		menu.findViewById(button).performClick();
		// The newest dialog is the one this click opened.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idles the main looper so anything the button handler posted has run before the test
		// reads preferences.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String title(WelcomeMenu menu) {
		return ((TextView) menu.findViewById(R.id.welcome)).getText().toString();
	}

	@Test
	public void titleShowsSavedCompanyElseLayoutText() {
		// With nothing saved, the title keeps the layout's own text.
		assertEquals("Welcome", title(open()));
		prefs.edit().putString("Company", "Acme Signs").commit();
		// A second menu is opened after saving, so its title comes from the new value.
		assertEquals("Acme Signs", title(open()));
	}

	@Test
	public void playerSettingsShowsAndSavesIdAndBootChoice() {
		prefs.edit().putString("myrise_url", "OLD1").putString("Type", "On").commit();
		WelcomeMenu menu = open();
		AlertDialog dialog = click(menu, R.id.start);

		assertEquals(menu.getString(R.string.server_prompt1), shadowOf(dialog).getTitle().toString());
		EditText id = dialog.findViewById(R.id.editServer);
		CheckBox boot = dialog.findViewById(R.id.startup);
		assertEquals("OLD1", id.getText().toString());
		String resolution = ((TextView) dialog.findViewById(R.id.resolutiontxt)).getText().toString();
		// Expects "width x height" of the current display, e.g. a 320-pixel-wide screen shows "320
		// x " followed by the height.
		assertTrue(resolution, resolution.matches(menu.getResources().getDisplayMetrics().widthPixels + " x \\d+"));
		assertTrue(boot.isChecked());

		id.setText("new2");
		boot.setChecked(false);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		// The ID is stored upper-cased, so "new2" becomes "NEW2"; saving also sets "welcome" to
		// "On", and the unchecked box stores "Off".
		assertEquals("NEW2", prefs.getString("myrise_url", ""));
		assertEquals("On", prefs.getString("welcome", ""));
		assertEquals("Off", prefs.getString("Type", ""));
	}

	@Test
	public void playerSettingsEmptyIdKeepsSavedOneAndCancelChangesNothing() {
		prefs.edit().putString("myrise_url", "KEEP").putString("Type", "Off").commit();
		WelcomeMenu menu = open();
		AlertDialog dialog = click(menu, R.id.start);
		((EditText) dialog.findViewById(R.id.editServer)).setText("");
		((CheckBox) dialog.findViewById(R.id.startup)).setChecked(true);
		// An empty ID leaves the saved one in place, while the boot choice is still saved.
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("KEEP", prefs.getString("myrise_url", ""));
		assertEquals("On", prefs.getString("Type", ""));

		dialog = click(menu, R.id.start);
		((EditText) dialog.findViewById(R.id.editServer)).setText("OTHER");
		((CheckBox) dialog.findViewById(R.id.startup)).setChecked(false);
		// The negative button discards both edits.
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("KEEP", prefs.getString("myrise_url", ""));
		assertEquals("On", prefs.getString("Type", ""));
	}

	@Test
	public void companyInfoSavesNameAndTitleAndCancelChangesNothing() {
		WelcomeMenu menu = open();
		AlertDialog dialog = click(menu, R.id.infocomp);
		assertEquals(menu.getString(R.string.compinfo), shadowOf(dialog).getTitle().toString());
		((EditText) dialog.findViewById(R.id.company)).setText("Acme Signs");
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Acme Signs", prefs.getString("Company", ""));
		// The open menu's title updates at once, without reopening.
		assertEquals("Acme Signs", title(menu));

		dialog = click(menu, R.id.infocomp);
		((EditText) dialog.findViewById(R.id.company)).setText("Other");
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Acme Signs", prefs.getString("Company", ""));
		assertEquals("Acme Signs", title(menu));
	}

	@Test
	public void startPresentationNeedsAnId() {
		WelcomeMenu menu = open();
		menu.findViewById(R.id.presstart).performClick();
		// With no ID saved, a toast asks for one and the menu stays open.
		assertEquals("ID is not correct. Please Check ID under player settings.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertFalse(menu.isFinishing());

		prefs.edit().putString("myrise_url", "ABC123").commit();
		menu.findViewById(R.id.presstart).performClick();
		assertEquals(WebviewDevice.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// With an ID saved, the menu starts WebviewDevice and finishes.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void exitEndsProcessWithStatusTwoAndBackDoesNothing() throws Exception {
		WelcomeMenu menu = open();
		// Back is expected to be ignored, so the menu does not finish.
		menu.onBackPressed();
		assertFalse(menu.isFinishing());

		TestSupport.ExitTrap trap = TestSupport.ExitTrap.install();
		try {
			menu.findViewById(R.id.exitme).performClick();
			// Reached only if the click returned normally, meaning no exit was attempted;
			// otherwise the trap's SecurityException comes out of performClick.
			fail("the process did not exit");
		} catch (SecurityException expected) {
			// await(0) reads the status without waiting, because the exit was attempted
			// synchronously inside the click.
			assertEquals(Integer.valueOf(2), trap.await(0));
		} finally {
			// Removes the trap even when an assertion fails.
			System.setSecurityManager(null);
		}
	}
}
