/*
 * Main screen with three mutually exclusive switches (all bars, status bar, navigation bar) and a
 * mode checkbox, each saved to the private "data" preferences under "all", "st", "no" and "mode".
 * onCreate restores the saved states before it attaches any listener. Each switch listener then
 * drives one shared DisableMode, passing it the current mode flag, and writes its key back. The
 * checkbox is locked while a switch is on, so the flag can only be changed with every switch off.
 */
package com.mycompany.hideno;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

public class MainActivity extends Activity {
    private Switch switch1,switch2,switch3;
    private TextView textview1,textview2,textview3,textview4,textview20;
    private CheckBox checkbox1;
	
	private SharedPreferences sharedpreference;
	private SharedPreferences.Editor editor;
	/**
	 * Mirrors the checkbox and the saved "mode" key; every DisableMode start and end call in this
	 * class receives this value.
	 */
	private boolean mode=false;
	private DisableMode disablemode;
	
	 private ImageButton floatbutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		GetHeight.setStatusHeight(this,10);
		sharedpreference=getSharedPreferences("data",MODE_PRIVATE);
        switch1=(Switch)findViewById(R.id.mainSwitch1);
        // Switch states are restored before any listener is attached, so these setChecked calls
        // fire nothing and no mode is started or ended on launch.
        switch1.setChecked(sharedpreference.getBoolean("all",false));
		switch2=(Switch)findViewById(R.id.mainSwitch2);
		switch2.setChecked(sharedpreference.getBoolean("st",false));
		switch3=(Switch)findViewById(R.id.mainSwitch3);
		switch3.setChecked(sharedpreference.getBoolean("no",false));
        textview1=(TextView)findViewById(R.id.mainTextView1);
		textview2=(TextView)findViewById(R.id.mainTextView2);
		textview3=(TextView)findViewById(R.id.mainTextView3);
		textview4=(TextView)findViewById(R.id.mainTextView3);
		textview20=(TextView)findViewById(R.id.mainTextView20);
		checkbox1=(CheckBox)findViewById(R.id.mainCheckBox1);
		floatbutton=(ImageButton)findViewById(R.id.fab);
		mode=sharedpreference.getBoolean("mode",false);
		checkbox1.setChecked(mode);
		// Runs after the restore so that a switch saved as on leaves the checkbox unclickable; for
		// example "st" saved true locks it at launch.
		disableclick();
		disablemode=new DisableMode(this);
		checkbox1.setOnCheckedChangeListener(new ModeListener());
		switch1.setOnCheckedChangeListener(new AllListener());
		switch2.setOnCheckedChangeListener(new StatListener());
		switch3.setOnCheckedChangeListener(new NavbarListener());
		floatbutton.setOnClickListener(new fabbuttonClickListener());
    }

	// 任一隐藏开关已打开时锁定模式复选框
	private void disableclick() {
		// Only ever locks the box; it becomes clickable again only in a switch listener's
		// unchecked branch.
		if (switch1.isChecked() | switch2.isChecked() |switch3.isChecked() ){
            checkbox1.setClickable(false);
        }
    }

	class ModeListener implements   CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Stores the flag and updates the field but restarts nothing, so a mode already
			// running keeps its old flag until the next switch change.
			editor =sharedpreference.edit();
			editor.putBoolean("mode",isChecked);
			mode=isChecked;
			editor.commit();
		}

	}

    class NoListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
                switch1.setChecked(false);
				disablemode.startNavMode(mode);
                checkbox1.setClickable(false);
                switch2.setChecked(false);
            } else {
              checkbox1.setClickable(true);
				
                disablemode.endMode(mode);
            }
			editor =sharedpreference.edit();
			editor.putBoolean("no",isChecked);
			editor.commit();
      
        }
        }
	/**
	 * Opens SelectActivity, then hands a pm grant command for this package to
	 * DisableMode.getShellResult.
	 */
	private class fabbuttonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v){
		
			Intent intent = new Intent(MainActivity.this, SelectActivity.class);
                startActivity(intent);
				disablemode.getShellResult("pm grant com.mycompany.hideno android.permission.ACCESS_CONTENT_PROVIDERS_EXTERNALLY");
		}
		}

  /**
   * The three switches exclude each other. Unchecking one that was on fires its own listener,
   * which calls endMode and saves its key as false. Unchecking one that is already off fires
   * nothing. So each listener turns the others off before it starts its mode and locks the box.
   */
  class AllListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	
            if (isChecked) {
				
                // Turning the others off first lets their listeners end their mode and make the
                // checkbox clickable; locking it afterwards keeps it locked. For example, with
                // "st" on, checking this switch runs StatListener's else branch, then
                // startAllMode, then the lock.
                switch2.setChecked(false);
				switch3.setChecked(false);
				disablemode.startAllMode(mode);
                checkbox1.setClickable(false);
				
				// Each switch's checked branch ends by closing the accessibility service through
				// OpenAccessibilityService.
				OpenAccessibilityService.CloseAccessibilityService(MainActivity.this);
            } else {
                switch2.setClickable(true);
				checkbox1.setClickable(true);
                disablemode.endMode(mode);
            }
			// The key is written on both branches, so the stored value matches the switch as last
			// toggled, and commit writes it before returning.
			editor =sharedpreference.edit();
			editor.putBoolean("all",isChecked);
			editor.commit();
        }
        }

		class StatListener implements  CompoundButton.OnCheckedChangeListener{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same sequence as AllListener, with the status-bar mode and the "st" key.
				if (isChecked) {
					switch1.setChecked(false);
					switch3.setChecked(false);
					disablemode.startStatMode(mode);
					checkbox1.setClickable(false);
				    
					OpenAccessibilityService.CloseAccessibilityService(MainActivity.this);
				} else {
					checkbox1.setClickable(true);
					disablemode.endMode(mode);
				
				}
				editor =sharedpreference.edit();
				editor.putBoolean("st",isChecked);
				editor.commit();
			}
		}
		
		class NavbarListener implements CompoundButton.OnCheckedChangeListener{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					switch1.setChecked(false);
					switch2.setChecked(false);

					disablemode.startNavMode(mode);

					checkbox1.setClickable(false);

					
					OpenAccessibilityService.CloseAccessibilityService(MainActivity.this);
				} else {
					checkbox1.setClickable(true);

					disablemode.endMode(mode);
				}
				// Stored under "no", the key onCreate reads back into switch3.
				editor =sharedpreference.edit();
				editor.putBoolean("no",isChecked);
				editor.commit();

			}
		}
	}
