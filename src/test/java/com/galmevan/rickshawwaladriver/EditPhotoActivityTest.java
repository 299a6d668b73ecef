package com.galmevan.rickshawwaladriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EditPhotoActivityTest extends AppTest {

    static EditPhotoActivity openCard(int i) throws Exception {
        EditPhotoActivity edit = Robolectric.buildActivity(EditPhotoActivity.class,
                VehicalDetailsActivityTest.tap(openVehicle(), i)).setup().get();
        waitUntil(() -> edit.ivphoto.getDrawable() != null);
        return edit;
    }

    static int shownWidth(EditPhotoActivity edit) {
        return ((BitmapDrawable) edit.ivphoto.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void aPickedImageSavedForLbackShowsOnManageVehicle() throws Exception {
        EditPhotoActivity edit = openCard(1);
        assertEquals(160, shownWidth(edit));

        edit.findViewById(R.id.choose).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File picked = File.createTempFile("picked", ".png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(4, shownWidth(edit));

        shadowOf(edit).clickMenuItem(R.id.save);
        VehicalDetailsActivityTest.waitForToast("Photo updated");
        shadowOf(edit).clickMenuItem(android.R.id.home);
        Intent back = shadowOf(edit).getNextStartedActivity();
        assertEquals(VehicalDetailsActivity.class.getName(), back.getComponent().getClassName());

        VehicalDetailsActivity vehicle = openVehicle(back);
        assertTrue(vehicle.lback_name.endsWith("/photos/1/" + edit.imagename));
        assertEquals(4, photo(vehicle.findViewById(R.id.recycler_view), 1).getBitmap().getWidth());
        assertEquals(160, photo(vehicle.findViewById(R.id.recycler_view), 0).getBitmap().getWidth());
    }

    @Test
    public void saveWithNothingPickedSendsNothing() throws Exception {
        EditPhotoActivity edit = openCard(3);
        int posts = server.posts;
        shadowOf(edit).clickMenuItem(R.id.save);
        assertEquals("Please choose an image", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertEquals(posts, server.posts);
        edit.onBackPressed();
        assertEquals(VehicalDetailsActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }
}
