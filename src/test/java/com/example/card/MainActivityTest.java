/*
 * Checks that the login activity starts and shows its version text, company spinner and login
 * button.
 */
package com.example.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void loginScreenOpens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The version text is compared exactly, so this check must change whenever the label does.
        assertEquals("Version: 05-06-2016", ((TextView) activity.findViewById(R.id.surum_tv)).getText().toString());
        assertNotNull((Spinner) activity.findViewById(R.id.frm_sp));
        assertNotNull((Button) activity.findViewById(R.id.giris_btn));
    }
}
