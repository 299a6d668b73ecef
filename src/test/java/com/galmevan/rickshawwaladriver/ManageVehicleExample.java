package com.galmevan.rickshawwaladriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The README's start run: plays the phone's part against the server stand-in and prints what the driver sees. */
public class ManageVehicleExample extends AppTest {

    static void show(VehicalDetailsActivity screen) {
        String[] urls = {screen.lfront_name, screen.lback_name, screen.insurance_name, screen.rcbook_name};
        System.out.println("== " + screen.getSupportActionBar().getTitle() + ", category "
                + ((Spinner) screen.findViewById(R.id.spincat)).getSelectedItem());
        System.out.println("brand, model, colour, year, number: " + Arrays.asList(VehicalDetailsActivityTest.fields(screen)));
        RecyclerView cards = screen.findViewById(R.id.recycler_view);
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            Bitmap photo = photo(cards, i).getBitmap();
            System.out.println("card " + i + ": " + ((TextView) cards.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.title)).getText() + ", photo " + photo.getWidth() + "x" + photo.getHeight() + " from " + urls[i]);
        }
    }

    static void toast(String after) throws Exception {
        ShadowToast.reset();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println(after + " -> toast: " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("launcher started " + main.getLocalClassName() + "; pressing its button");
        main.findViewById(R.id.manage_vehicle).performClick();
        VehicalDetailsActivity screen = openVehicle(shadowOf(main).getNextStartedActivity());
        show(screen);

        screen.etcolor.setText("Yellow");
        shadowOf(screen).clickMenuItem(R.id.save);
        toast("colour Yellow, Save");

        Intent tap = VehicalDetailsActivityTest.tap(screen, 1);
        System.out.println("tap card 1 -> " + tap.getComponent().getShortClassName() + " key=" + tap.getStringExtra("key")
                + " img_url=" + tap.getStringExtra("img_url"));
        EditPhotoActivity edit = Robolectric.buildActivity(EditPhotoActivity.class, tap).setup().get();
        edit.findViewById(R.id.choose).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/seed/rcbook.png"))));
        shadowOf(edit).clickMenuItem(R.id.save);
        toast("picked stubs/seed/rcbook.png, Save");
        edit.onBackPressed();
        System.out.println("back, Manage Vehicle reopened:");
        show(openVehicle(shadowOf(edit).getNextStartedActivity()));
    }
}
