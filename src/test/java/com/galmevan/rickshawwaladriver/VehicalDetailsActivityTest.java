package com.galmevan.rickshawwaladriver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class VehicalDetailsActivityTest extends AppTest {

    static final String SEED_PHOTOS = "https://taxiapi.example/demo/taxibooking_app/restapi/driver/photos/1/";

    static String[] fields(VehicalDetailsActivity a) {
        return new String[]{a.etbrand.getText().toString(), a.etmodel.getText().toString(), a.etcolor.getText().toString(),
                a.etyear.getText().toString(), a.etno.getText().toString()};
    }

    static void waitForToast(String text) throws InterruptedException {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps card i of an open Manage Vehicle and returns the activity that it started. */
    static Intent tap(VehicalDetailsActivity activity, int i) {
        RecyclerView cards = activity.findViewById(R.id.recycler_view);
        View card = cards.findViewHolderForAdapterPosition(i).itemView;
        float x = card.getLeft() + card.getWidth() / 2f, y = card.getTop() + card.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensWithTheDriversVehicleAndItsFourDocumentCardsFromTheServer() throws Exception {
        VehicalDetailsActivity activity = openVehicle();
        assertEquals("Manage Vehicle", activity.getSupportActionBar().getTitle());
        assertEquals("Auto", ((Spinner) activity.findViewById(R.id.spincat)).getSelectedItem());
        assertArrayEquals(new String[]{"Bajaj", "RE Compact", "Green", "2019", "MH 12 AB 1234"}, fields(activity));
        RecyclerView cards = activity.findViewById(R.id.recycler_view);
        String[] titles = {"Driver's License (front)", "Driver's License (back)", "Motor Insurance Certificate",
                "Certificate of registration"};
        assertEquals(4, cards.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            View card = cards.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], ((TextView) card.findViewById(R.id.title)).getText().toString());
            assertEquals(160, photo(cards, i).getBitmap().getWidth());
        }
    }

    @Test
    public void tappingACardOpensEditPhotoWithItsKeyAndPhotoUrl() throws Exception {
        VehicalDetailsActivity activity = openVehicle();
        String[] keys = {"lfront", "lback", "insurance", "rcbook"};
        for (int i = 0; i < 4; i++) {
            Intent started = tap(activity, i);
            assertEquals(EditPhotoActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(keys[i], started.getStringExtra("key"));
            assertEquals(SEED_PHOTOS + keys[i] + ".png", started.getStringExtra("img_url"));
        }
    }

    @Test
    public void saveSendsTheFieldsAndReopeningShowsThem() throws Exception {
        VehicalDetailsActivity activity = openVehicle();
        activity.etcolor.setText("Yellow");
        activity.etyear.setText("2021");
        shadowOf(activity).clickMenuItem(R.id.save);
        waitForToast("Vehicle details updated");
        assertArrayEquals(new String[]{"Bajaj", "RE Compact", "Yellow", "2021", "MH 12 AB 1234"}, fields(openVehicle()));
    }

    @Test
    public void saveWithAnEmptyFieldSendsNothing() throws Exception {
        VehicalDetailsActivity activity = openVehicle();
        int posts = server.posts;
        for (EditText field : new EditText[]{activity.etbrand, activity.etcolor, activity.etmodel, activity.etyear, activity.etno}) {
            String value = field.getText().toString();
            field.setText(" ");
            shadowOf(activity).clickMenuItem(R.id.save);
            assertEquals("Please provide all values", ShadowToast.getTextOfLatestToast());
            field.setText(value);
        }
        Thread.sleep(200);
        assertEquals(posts, server.posts);
    }

    @Test
    public void noActiveNetworkGivesNetworkErrorOnOpenAndOnSave() throws Exception {
        VehicalDetailsActivity activity = openVehicle();
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int posts = server.posts;
        shadowOf(activity).clickMenuItem(R.id.save);
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Robolectric.buildActivity(VehicalDetailsActivity.class).setup();
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertEquals(posts, server.posts);
    }

    @Test
    public void serverDownGivesCannotConnect() throws Exception {
        VehicalDetailsActivity activity = openVehicle();
        server.stop();
        shadowOf(activity).clickMenuItem(R.id.save);
        waitForToast("Cannot connect to Internet...Please check your connection!");
        ShadowToast.reset();
        Robolectric.buildActivity(VehicalDetailsActivity.class).setup();
        waitForToast("Cannot connect to Internet...Please check your connection!");
    }
}
