package com.galmevan.rickshawwaladriver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import driverserver.DriverServer;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import javax.net.ssl.HttpsURLConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the driver server stand-in for each test, points the app at it and signs driver 1 in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    DriverServer server;

    @Before
    public void startServer() throws Exception {
        server = new DriverServer(Paths.get("stubs/seed"));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.start(0)));
        HttpsURLConnection.setDefaultSSLSocketFactory(DriverServer.ssl().getSocketFactory());
        RuntimeEnvironment.getApplication().getSharedPreferences("olxclone", Context.MODE_PRIVATE).edit().putString("did", "1").commit();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Runs the main looper until done, for at most 10 s: Volley answers on it from its own threads. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens Manage Vehicle and waits until its four cards show their photos. */
    static VehicalDetailsActivity openVehicle() throws InterruptedException {
        return openVehicle(null);
    }

    static VehicalDetailsActivity openVehicle(Intent started) throws InterruptedException {
        VehicalDetailsActivity activity = Robolectric.buildActivity(VehicalDetailsActivity.class, started).setup().get();
        RecyclerView cards = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> photo(cards, 0) != null && photo(cards, 1) != null && photo(cards, 2) != null && photo(cards, 3) != null);
        return activity;
    }

    static BitmapDrawable photo(RecyclerView cards, int position) {
        RecyclerView.ViewHolder holder = cards.findViewHolderForAdapterPosition(position);
        return holder == null ? null : (BitmapDrawable) ((ImageView) holder.itemView.findViewById(R.id.photo)).getDrawable();
    }
}
