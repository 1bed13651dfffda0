/*
 * Shows the start menu, where the display ID, startup option and company name are edited and kept
 * in default shared preferences. From here the player is launched or the app is closed. onCreate
 * puts the stored company name in the welcome label and wires four buttons to PlayerSettings,
 * companyinfo, startpres and exit. Both settings dialogs load current values and write new ones
 * only when Save is pressed. startpres opens WebviewDevice only once a non-empty ID has been
 * saved.
 */
package com.lansavel.riseplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class WelcomeMenu extends Activity {

	AlertDialog compDialog;
	EditText companyInput;
	EditText serverInput;
	TextView t;
	Context context = this;
	public static int version;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//_____ Keep the Screen Always On  ______
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		setContentView(R.layout.activity_welcome_menu);
		t = findViewById(R.id.welcome);
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this); 
		String newcompany = settings.getString("Company", "");
		// With no saved name the label keeps its layout text; an empty name saved through
		// companyinfo also falls back to it on the next start.
		if (newcompany.length() != 0) {
			t.setText(newcompany);
		}
		
		ImageButton playersetting = findViewById(R.id.start);
		playersetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PlayerSettings(context);
			}
		});
	

		ImageButton info = findViewById(R.id.infocomp);
		info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				companyinfo(context);
			}
		});

		ImageButton presstart = findViewById(R.id.presstart);
		presstart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startpres();

			}
		});

		ImageButton exitme = findViewById(R.id.exitme);
		exitme.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exit();

			}
		});
	}

	//_____ Player Options _______
	@SuppressLint("InflateParams")
	public void PlayerSettings(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor editor = settings.edit();
		int navigationBarHeight = 0;
		int resourceId = getResources().getIdentifier(
				"navigation_bar_height",
				// get the navigation bar height
				"dimen", "android");
		if (resourceId > 0) {
			navigationBarHeight = getResources()
					.getDimensionPixelSize(
							resourceId);
		}

		DisplayMetrics metrics = getResources()
				.getDisplayMetrics(); // Get the
										// screen resolution
		final int wid = metrics.widthPixels;
		int hei = metrics.heightPixels;

		// Heights in this list are shown as-is; any other gets the navigation bar height added,
		// e.g. 752 px with a 48 px bar shows 800.
		if (hei == 720 || hei == 1080 || hei == 1920
				|| hei == 1280) {
			hei = metrics.heightPixels;
		} else {
			hei = metrics.heightPixels
					+ navigationBarHeight; // set screen
											// height to
											// height
											// including
											// the menu bar
		}
		// Seeds Side and landtab with landscape when missing; both are read before the writes, so
		// resid and resl still hold the empty values afterwards.
		final String resid = settings.getString("Side", "");
		final String resl = settings.getString("landtab", "");
		if (resid.length() == 0) {
			editor.putString("Side", "landscape");
			editor.apply();
			Log.d("change", "landscape");
		}
		if (resl.length() == 0) {
			editor.putString("landtab", "landscape");
			editor.apply();
			Log.d("change", "landscape");
		}

		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(
				R.layout.server_prompt, null);
		// The dialog is built as non-cancelable, so it closes only through Save or Cancel.
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);
		// set the prompt layout to the alert dialog builder
		alertDialogBuilder.setView(promptsView);
		serverInput = promptsView
				.findViewById(R.id.editServer);
		TextView heightwidth = promptsView
				.findViewById(R.id.resolutiontxt);
		final String res = wid + " x " + hei;
		heightwidth.setText(res);
		final CheckBox checkstart = promptsView
				.findViewById(R.id.startup);
		final String name = settings.getString("Type", "");

		// Save stores Type as On or Off, so a two-character value means the box was last saved
		// checked: On has length 2, Off has 3.
		if (name.length() == 2) {
			checkstart.setChecked(true);
		}
		final String server = settings.getString("myrise_url", "");
		serverInput.setText(server);
		//_____ When Saved ______
		alertDialogBuilder
				.setCancelable(false)
				.setTitle(R.string.server_prompt1)
				.setPositiveButton("Save",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								// The ID is upper-cased, e.g. abc12 is stored as ABC12. It is
								// written, with welcome set to On, only when non-empty and
								// different from the stored ID, so clearing the field keeps the
								// old one.
								String newServer = serverInput
										.getText().toString()
										.toUpperCase();
								if (newServer
										.length() != 0) {

									if (!newServer
											.equals(server)) {

										editor.putString(
												"myrise_url",
												newServer);
										editor.putString(
												"welcome",
												"On");
										editor.apply();
									}
								}
								// Type is written on every Save, whatever happened with the ID.
								if (checkstart.isChecked()) {
									editor.putString(
											"Type",
											"On");
									editor.apply();

								} else {
									editor.putString(
											"Type",
											"Off");
									editor.apply();

								}
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							// ___ When Cancled ___
							public void onClick(
									DialogInterface dialog,
									int id) {

								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder
				.create();
		alertDialog.show();
	}

	// ______ Company Information Input Option ______
	@SuppressLint("InflateParams")
	public void companyinfo(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor editor = settings.edit();
		final LayoutInflater li2 = LayoutInflater.from(context);
		View promptsView2 = li2.inflate(R.layout.company,
				null);
		companyInput = promptsView2
				.findViewById(R.id.company);
		companyInput.setText(settings.getString("Company",
				""));
		AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(
				context);
		alertDialogBuilder2.setView(promptsView2);

		alertDialogBuilder2
				.setCancelable(false)
				.setTitle(R.string.compinfo)
				.setPositiveButton("Save",
						new DialogInterface.OnClickListener() {
							// Click the Save Option
							public void onClick(
									DialogInterface dialog,
									int id) {

								// Saves the text even when empty and updates the label at once.
								String company = companyInput
										.getText().toString();
								editor.putString("Company",
										company);
								editor.apply();
								t.setText(company);
								dialog.cancel();
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							// Click the Cancel Option
							public void onClick(
									DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});

		compDialog = alertDialogBuilder2.create();
		compDialog.show();

	}

	//_____ Start the Player _____
	public void startpres() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		String idget = settings.getString("myrise_url", "");
		settings.getString("web", "");
		// Only a non-empty ID opens the player; finish drops this menu, and the player's back
		// handler starts it again.
		if (idget.length() != 0) {
				final Intent deviceintent = new Intent(
						getApplicationContext(),
						WebviewDevice.class); // Open the
												// Player
				startActivity(deviceintent);
				finish();
		} else {
			Toast toast = Toast
					.makeText(
							getApplicationContext(),
							"ID is not correct. Please Check ID under player settings.",
							Toast.LENGTH_LONG);
			toast.show();
		}

	}

	public void exit() {

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		String disnav = settings.getString("disnav", "");
		// When disnav holds exactly four characters, the system UI service is started through su
		// and the call waits for it to finish; any failure shows the exception message in a toast.
		if (disnav.length() == 4) {
				try {
					// Restart the system UI as root
					String cmd = "LD_LIBRARY_PATH=/vendor/lib:/system/lib am startservice -n com.android.systemui/.SystemUIService";

					Process proc = Runtime.getRuntime().exec(
							new String[] { "su", "-c", cmd });
					proc.waitFor();
				} catch (Exception e) {
					Toast toast = Toast.makeText(getApplicationContext(),
							e.getMessage(), Toast.LENGTH_LONG);
					toast.show();

				}
			}

			// The process ends with status 2 whether or not the root command ran.
			System.exit(2); // exit the app.

		}


	// Prevents back button from being pressed
	@Override
	public void onBackPressed() {

	}

}
