package com.app.findcall;

import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Switch;

import com.app.findcall.Database.PrefSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithThreePagesAndSettingsShowsTheSavedSettings() {
        Context app = RuntimeEnvironment.getApplication();
        PrefSettings.save(app, app.getString(R.string.valueOutgoing), false);
        PrefSettings.save(app, app.getString(R.string.autoComplete), false);
        PrefSettings.save(app, app.getString(R.string.DontShowIdentifiesIfContactOnMyPhone), true);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(3, MainActivity.viewPager.getAdapter().getCount());
        MainActivity.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((Switch) activity.findViewById(R.id.switchIncoming_caller_id)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.switchOutgoing_caller_id)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.chbAutoComplete)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.chbEnableProximity)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.chbDontShowIdentifiesIfContactOnMyPhone)).isChecked());
    }
}
