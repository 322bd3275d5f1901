/*
 * Settings screen that loads one of two preference layouts depending on RHWPMain.adsEnabled and
 * registers itself as change listener for the brightness, mouse-size and keep-screen-on entries.
 * The brightness value starts from the saved "Brightness" preference, or from the current system
 * brightness when none is saved. Moving it changes only this window's brightness at once, and
 * onResume reapplies the saved value unless the system brightness mode is automatic. While
 * RHWPMain.activated is false, changes to the two checkboxes are refused and a dialog is shown
 * instead. Two static helpers let other code read the saved brightness and the ControlMouse flag.
 */
package com.wy.pcinputassistant;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.WindowManager;

public class Prefs extends PreferenceActivity implements Preference.OnPreferenceChangeListener{
    private SeekBarDialogPreference brightnessPreference;
    private CheckBoxPreference controlMouseSizePreference;
    private CheckBoxPreference keepScreenOnPreference;
    
    /**
     * Any failure to read the setting is printed and leaves the result at 0.
     */
    private int getScreenBrightness(){
        int brightness = 0;
        ContentResolver cr = getContentResolver();        
        try {                  
              brightness = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);             
        } catch (Exception e) {
              e.printStackTrace();              
        }
        return brightness;
    }
    
   /**
    * The default is returned only when "Brightness" has never been stored; onCreate and onResume
    * pass the current system brightness, so a first launch shows the device's own level.
    */
   public static int getSavedBrightness(Context context, int defaultBrightness) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("Brightness", defaultBrightness);
    }
    
   /**
    * Changes only this activity's window, not the system setting; for example, 128 becomes about
    * 0.50.
    */
   private void setWindowBrightness(int value){
       WindowManager.LayoutParams lp = getWindow().getAttributes();
       // Scale the 0..255 system brightness to the window's 0..1 range
       lp.screenBrightness = value * ( 1f / 255f );
       getWindow().setAttributes(lp);
   }
   
   /**
    * Returns true when the "ControlMouse" key has never been written.
    */
   public static boolean isControlMouseEnabled(Context context){
       SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
       return prefs.getBoolean("ControlMouse", true);
   }
   
   /**
    * A missing setting counts as manual mode, so onResume then applies the saved brightness.
    */
   private boolean isBrightnessModeAuto(){
       boolean result = false;
       try {
           result = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ;
       } catch (Settings.SettingNotFoundException e) {
           e.printStackTrace();
       }
       return result;
   }
    
   
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(RHWPMain.adsEnabled)
            addPreferencesFromResource(R.xml.settings);
        else
            addPreferencesFromResource(R.xml.settings_short);
        // Cast and used without a null check, so the "Brightness" key must exist in both layouts.
        brightnessPreference =(SeekBarDialogPreference) findPreference("Brightness");
        brightnessPreference.setOnPreferenceChangeListener(this);
        brightnessPreference.setValue(getSavedBrightness(this,  getScreenBrightness() ));
        
        
        // The checkbox entries may be absent from the chosen layout, hence the null checks.
        controlMouseSizePreference =(CheckBoxPreference) findPreference("ControlMouseSize");
        if(controlMouseSizePreference!= null)
        controlMouseSizePreference.setOnPreferenceChangeListener(this);
        
        keepScreenOnPreference =(CheckBoxPreference) findPreference("KeepScreenOn");
        if(keepScreenOnPreference!=null)
            keepScreenOnPreference.setOnPreferenceChangeListener(this);
        
    }


    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if(preference.getKey().equals("Brightness")){
            // The cast requires the brightness preference to report its new value as an Integer.
            int value = ((Integer) newValue).intValue();            
            setWindowBrightness(value);
        }
        else 
            if(preference.getKey().equals("ControlMouseSize") || preference.getKey().equals("KeepScreenOn")){
                // Returning false below rejects the change, so the checkbox keeps its old state;
                // the dialog cannot be cancelled, so it is closed only through its OK button.
                if (!RHWPMain.activated){
                    String title = getString(R.string.show_offer_note_title);
                    String content = getString(R.string.activate_note);
                    
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(content).setTitle(title).setCancelable(false).setPositiveButton(getString(R.string.ok_button), new ActivateDialogClickListener(this));
                    AlertDialog activateConfirmationDialog = builder.create();
                    activateConfirmationDialog.show();   
                    
                    return false;
                }
            }
        // True accepts the change for every other case, including brightness.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In automatic mode the window brightness is left as it is.
        if(!isBrightnessModeAuto())
               setWindowBrightness(getSavedBrightness(this,  getScreenBrightness() ));
     }
    
}
