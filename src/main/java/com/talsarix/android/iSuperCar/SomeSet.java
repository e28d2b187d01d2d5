/*
 * Settings screen whose controls are refreshed from stored values on every resume, not only at
 * creation, so values changed while the screen was away appear on return. onCreate binds views,
 * opens the preferences and attaches one listener object per control, each given this activity.
 * onResume then reads the angles and the speed and pushes them into the bars and labels. Android
 * runs onCreate before onResume, so the preferences and views are ready by then.
 */
package com.talsarix.android.iSuperCar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Settings screen. The two angle bars come from BluetoothChat.databaseHelper and the speed bar
 * from the "com.talsarix.setting" preferences; each control's listener is its own class.
 */
public class SomeSet extends Activity {
    
    private final String tag = "SomeSet";

    
    //Dependent control
    private Button defaultButton = null;
    /**
     * Package-private, so the listener classes in this package can reach these views through the
     * activity they are given.
     */
    SeekBar xSeekBar = null;
    SeekBar ySeekBar = null;
    TextView xAngleText = null;
    TextView yAngleText = null;
    TextView speedText = null;
    SeekBar speedBar = null;
    
    SharedPreferences settings = null;

    /**
     * Gates the resume log; while false, nothing is logged.
     */
    boolean verbose = false;

    @Override
    public void onAttachedToWindow() {
        // window type 2004 (keyguard) so that the HOME key reaches onKeyDown
        AppHelper.setKeyguardType(this.getWindow(), 2004);
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        MyApplication.getInstance().addActivity(this);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //画面部分をロード
        setContentView(R.layout.someset);
        // These lookups must follow setContentView; before it, findViewById finds no views.
        defaultButton = (Button) findViewById(R.id.defaultButton);
        xSeekBar = (SeekBar) findViewById(R.id.seekBar1);
        ySeekBar = (SeekBar) findViewById(R.id.seekBar2);
        xAngleText = (TextView) findViewById(R.id.xAngel);
        yAngleText = (TextView) findViewById(R.id.yAngel);

        speedText = (TextView) findViewById(R.id.speed_setting_text);
        speedBar = (SeekBar) findViewById(R.id.speed_setting_bar);
        
        // Get Application Settings
        settings = getSharedPreferences("com.talsarix.setting",
                Context.MODE_PRIVATE);
        

        //各コントロールにリスナーを登録
        defaultButton.setOnClickListener(new ResetSettingsClickListener(
                SomeSet.this));
        xSeekBar.setOnSeekBarChangeListener(new XAngleSeekListener(
                SomeSet.this));
        ySeekBar.setOnSeekBarChangeListener(new YAngleSeekListener(
                SomeSet.this));
        speedBar.setOnSeekBarChangeListener(new SpeedSeekListener(SomeSet.this));

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean ret = true;

        // SEARCH and HOME both leave ret true, so they are consumed; HOME also opens the exit
        // dialog.
        switch (keyCode) {
        case KeyEvent.KEYCODE_SEARCH:
            break;
        case KeyEvent.KEYCODE_HOME:
            AppHelper.showExitDialog(SomeSet.this);
            break;
        default:
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public synchronized void onResume() {

        super.onResume();

        if (verbose) {
            Log.d(tag, "+ON RESUME+");
        }

        // Stored angle settings
        int xAngle = BluetoothChat.databaseHelper.loadXAngle(BluetoothChat.database);
        int yAngle = BluetoothChat.databaseHelper.loadYAngle(BluetoothChat.database);
        // Speed setting
        int speed = settings.getInt("speed", 7);

        // Update the seek bars and their labels
        speedText.setText(String.valueOf((speed + 1)));
        speedBar.setProgress(speed);

        // Setting the progress calls the attached listeners' onProgressChanged with fromUser false
        // whenever the value changes.
        xSeekBar.setProgress(xAngle);
        ySeekBar.setProgress(yAngle);

        // Appends a degree sign, so an angle of 30 displays as "30°".
        xAngleText.setText(String.valueOf(xAngle) + "\u00b0");
        yAngleText.setText(String.valueOf(yAngle) + "\u00b0");

    }
}
