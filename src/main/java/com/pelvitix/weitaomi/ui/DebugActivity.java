/*
 * Debug settings screen where a tester picks which server host and web host the app uses and how
 * verbose logging is. The activity forces its single PrefFragment to show by putting the
 * fragment's name into the launching intent, and isValidFragment accepts only that name. The
 * fragment loads the preferences from XML and seeds each list from the values held by TestConfig
 * and LogCat. On each change it shows the picked entry as the summary and writes the index back.
 */
package com.pelvitix.weitaomi.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;

import com.pelvitix.weitaomi.LogCat;
import com.pelvitix.weitaomi.MyPreference;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.utils.config.TestConfig;

/**
 * This is a very simple PreferenceActivity, which allows user change setting of this app
 * We need it to test diffrent version, such as modify urls, configuration
 *
 */
public class DebugActivity extends PreferenceActivity{
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		
		// Must come before super.onCreate, because PreferenceActivity reads EXTRA_SHOW_FRAGMENT
		// from the intent during its own onCreate.
		intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, PrefFragment.class.getName());
		
		super.onCreate(savedInstanceState);
	};
	
    @Override
    public boolean isValidFragment(String fragmentName) {
        // Only PrefFragment may be loaded through the fragment extra; any other name is refused.
        return PrefFragment.class.getName().equals(fragmentName);
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class PrefFragment extends  PreferenceFragment implements Preference.OnPreferenceChangeListener{
    	ListPreference hostNamePref;
    	ListPreference hostWebNamePref;
    	
    	ListPreference logLevelPref;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);		
			
			final PreferenceManager manager=getPreferenceManager();
			final Activity activity = getActivity();
			addPreferencesFromResource(R.xml.debug_setting);
			
			hostNamePref =  (ListPreference) manager.findPreference("domainIndex");
			hostWebNamePref = (ListPreference) manager.findPreference("domainWebIndex");

			// The stored indices are used directly as positions in each list's entries, so they
			// must fall within the entries defined in debug_setting.
			int domainIndex = TestConfig.getDomainIndex(activity);
			int domainWebIndex = TestConfig.getDomainWebIndex(activity);
			
			
			hostNamePref.setValueIndex(domainIndex);
			hostWebNamePref.setValueIndex(domainWebIndex);
			
			hostNamePref.setSummary(hostNamePref.getEntries()[domainIndex]);
			hostWebNamePref.setSummary(hostWebNamePref.getEntries()[domainWebIndex]);
			hostNamePref.setOnPreferenceChangeListener(this); 
			hostWebNamePref.setOnPreferenceChangeListener(this); 			
			
			logLevelPref = (ListPreference) manager.findPreference("logLevel");
			// Clamped to 0..5 before it indexes the entries array; for example, a level of 7
			// selects index 5 and a level of -1 selects index 0.
			int index = LogCat.sLogLevel;
			if(index < 0){
				index = 0;
			} else if (index > 5) {
				index = 5;
			};
			logLevelPref.setValueIndex(index);
			logLevelPref.setSummary(logLevelPref.getEntries()[index]);
			logLevelPref.setOnPreferenceChangeListener(this); 
			
			MyPreference userInfo=(MyPreference) manager.findPreference("userInfo");
			
			// Reacts only to a view whose id is tool_bar_back, which runs the activity's back
			// handling; clicks from any other view do nothing.
			userInfo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.tool_bar_back:{
						activity.onBackPressed();
						break;
					}

					default:{
						break;
					}
					}
				}
			});
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			if(preference == hostNamePref){
				// The parsed value is used both as an index into the entries and as the stored
				// setting, so each entry value must be the decimal form of its own position.
				int index = Integer.parseInt((String) newValue);
                hostNamePref.setSummary(hostNamePref.getEntries()[index]);                  
				TestConfig.setDomainIndex(getActivity(), index);
			} else if(preference == hostWebNamePref){
				int index = Integer.parseInt((String) newValue);
                hostWebNamePref.setSummary(hostWebNamePref.getEntries()[index]);                  
				
				TestConfig.setDomainWebIndex(getActivity(), index);
			} else if (preference == logLevelPref) {
				int index = Integer.parseInt((String)newValue);
				logLevelPref.setSummary(logLevelPref.getEntries()[index]);
				// Changes the live log level at once as well as saving it, so later logging uses
				// the new level without a restart.
				LogCat.sLogLevel = index;
				TestConfig.setLogLevel(getActivity(), index);
			}
			
			// Returning true lets the preference keep the newly chosen value.
			return true;
		}
    }
}
