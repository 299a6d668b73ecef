package com.galmevan.rickshawwaladriver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {

    static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherStartsMainActivityWhoseButtonOpensManageVehicle() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        main.findViewById(R.id.manage_vehicle).performClick();
        assertEquals(VehicalDetailsActivity.class.getName(), next(main));
    }

    @Test
    public void upArrowAndBackLeaveManageVehicleForMainActivity() {
        VehicalDetailsActivity activity = Robolectric.buildActivity(VehicalDetailsActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), next(activity));
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(activity));
    }
}
