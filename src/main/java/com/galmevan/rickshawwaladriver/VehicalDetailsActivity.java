/*
 * Shows and edits the signed-in driver's vehicle record. On creation it reads the driver id from
 * preferences and, if a network is present, posts it to the vehicle-details endpoint; showJson
 * then fills the five text fields and builds a four-tile grid of document photos from the reply.
 * Tapping a tile opens EditPhotoActivity with that document's key and stored image name, and the
 * save menu item checks the fields and posts them with the id to the manage-vehicle endpoint. Both
 * requests go through one Volley queue that is stopped in onDestroy, and both back and up navigate
 * to MainActivity.
 */
package com.galmevan.rickshawwaladriver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicalDetailsActivity extends AppCompatActivity {

    EditText etbrand, etcolor, etmodel, etyear, etno;
    /**
     * Progress dialog for the request in flight; each request replaces it, and both its success
     * and error callbacks dismiss it.
     */
    ProgressDialog loading;
    /**
     * The driver id is sent as userid in both requests; resp keeps the message from the last save
     * reply.
     */
    String did, resp;
    /**
     * Latest values, read either from the server reply or from the edit fields; the four *_name
     * strings feed the grid rows and the click handler's extras.
     */
    String cat, brand, model, year, color, no, city, insurance_name, lfront_name, lback_name, rcbook_name;
    Spinner spincat, spincity;
    /**
     * One Driver per document, appended by prepairData in the order that the click handler's
     * positions assume.
     */
    private List<Driver> cabList = new ArrayList<>();
    private RecyclerView recyclerView;
    VehicalDetailsAdapter mAdapter;
    ArrayList<Integer> alImage;
    /**
     * Shared by both requests; it is created before getData runs and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehical_details);

        // If no id was ever stored, the literal "Not Available" is what gets posted as userid.
        did = getSharedPreferences("olxclone", Context.MODE_PRIVATE).getString("did", "Not Available");
        requestQueue = Volley.newRequestQueue(this);

        etbrand = findViewById(R.id.etbrand);
        etno = findViewById(R.id.etno);
        etmodel = findViewById(R.id.etmodel);
        etcolor = findViewById(R.id.etcolor);
        etyear = findViewById(R.id.etyear);


        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // The column count is worked out once from the screen width when the activity is created.
        recyclerView.setLayoutManager(new GridLayoutManager(VehicalDetailsActivity.this, getGridSpanCount(VehicalDetailsActivity.this)));

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // Only a null active network counts as offline; the load is then skipped and the fields
        // and grid stay empty.
        if (netInfo == null) {
            Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
        } else {
            getData();
        }

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                String key = "";
                String img_url = "";
                // Positions follow the row order in prepairData: tapping the third tile gives
                // position 2, so key "insurance" and img_url insurance_name. Any position past 3
                // sends an empty key and an empty url.
                if (position == 0) {
                    key = "lfront";
                    img_url = lfront_name;
                } else if (position == 1) {
                    key = "lback";
                    img_url = lback_name;
                } else if (position == 2) {
                    key = "insurance";
                    img_url = insurance_name;
                } else if (position == 3) {
                    key = "rcbook";
                    img_url = rcbook_name;
                }

                // Passes the document key and its current stored name to the photo screen as
                // extras.
                Intent i = new Intent(getApplicationContext(), EditPhotoActivity.class);
                i.putExtra("key", key);
                i.putExtra("img_url", img_url);
                startActivity(i);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        spincat = findViewById(R.id.spincat);

        List<String> list = new ArrayList<String>();
        // The category spinner offers the single entry "Auto".
        list.add("Auto");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spincat.setAdapter(dataAdapter);

        // The up arrow shown here arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Manage Vehicle");
    }


    /**
     * Rounds the number of item_product_width cells that fit across the screen to the nearest
     * whole number. getDimension returns pixels, so both values share a unit: a 1080-pixel screen
     * with 300-pixel cells gives 3.6, which rounds to 4 columns.
     */
    public static int getGridSpanCount(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float screenWidth = displayMetrics.widthPixels;
        float cellWidth = activity.getResources().getDimension(R.dimen.item_product_width);
        return Math.round(screenWidth / cellWidth);
    }


    /**
     * Posts the driver id and shows a dialog until Volley calls back on the main thread, either
     * with the body, which goes to showJson, or with an error, which becomes a toast.
     */
    private void getData() {
        // The dialog is cancelable, so the user can close it with back; the request still finishes
        // and its callback calls dismiss anyway.
        loading = ProgressDialog.show(this, "Please wait...", "Sending...", false, true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Config.VIEW_VEHICAL_DETAILS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        loading.dismiss();
                        showJson(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        String message;
                        // Connection, authentication and timeout failures share one message and
                        // parse failures get their own. Anything else, such as an error status
                        // from the server, gets the generic retry text.
                        if (volleyError instanceof NetworkError || volleyError instanceof AuthFailureError
                                || volleyError instanceof NoConnectionError || volleyError instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (volleyError instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else {
                            message = "Try Again";
                        }
                        loading.dismiss();
                        Toast.makeText(VehicalDetailsActivity.this, message, Toast.LENGTH_LONG).show();

                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", did);
                return params;
            }

        };


        requestQueue.add(stringRequest);
    }


    /**
     * Expects an object whose "result" array holds the vehicle as its first element, with all nine
     * fields present. getString throws on a missing key, and an empty array or a non-JSON body
     * also throws. Each case lands in the catch, which leaves any fields already read set and the
     * grid unbuilt.
     */
    public void showJson(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);

            JSONArray result = jsonObject.getJSONArray("result");

            JSONObject vehicle = result.getJSONObject(0);

            brand = vehicle.getString("brand");
            model = vehicle.getString("model");
            color = vehicle.getString("color");
            year = vehicle.getString("year");
            no = vehicle.getString("number");
            lfront_name = vehicle.getString("lfront_name");
            lback_name = vehicle.getString("lback_name");
            insurance_name = vehicle.getString("insurance_name");
            rcbook_name = vehicle.getString("rcbook_name");

            etbrand.setText(brand);
            etcolor.setText(color);
            etmodel.setText(model);
            etyear.setText(year);
            etno.setText(no);

            prepairData();
            // The adapter is created after prepairData, so it starts with all four rows.
            mAdapter = new VehicalDetailsAdapter(VehicalDetailsActivity.this, cabList, alImage);
            recyclerView.setAdapter(mAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Try Again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Appends the four document rows in the fixed order the tile click handler depends on; every
     * call adds four more rows to cabList.
     */
    public void prepairData() {

        cabList.add(new Driver("Driver's License (front)", lfront_name));
        cabList.add(new Driver("Driver's License (back)", lback_name));
        cabList.add(new Driver("Motor Insurance Certificate", insurance_name));
        cabList.add(new Driver("Certificate of registration", rcbook_name));

    }


    /**
     * Copies the trimmed field values into the activity fields that getParams reads, then posts
     * them with the driver id; the reply goes to showJSONForRegister.
     */
    public void submitToDb() {

        brand = etbrand.getText().toString().trim();
        color = etcolor.getText().toString().trim();
        model = etmodel.getText().toString().trim();
        year = etyear.getText().toString().trim();
        no = etno.getText().toString().trim();

        loading = ProgressDialog.show(this, "Please wait...", "Sending...", false, true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Config.MANAGE_VEHICLE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        loading.dismiss();
                        showJSONForRegister(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        String message;
                        if (volleyError instanceof NetworkError || volleyError instanceof AuthFailureError
                                || volleyError instanceof NoConnectionError || volleyError instanceof TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (volleyError instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else {
                            message = "Try Again";
                        }
                        loading.dismiss();
                        Toast.makeText(VehicalDetailsActivity.this, message, Toast.LENGTH_LONG).show();

                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // These are the server's parameter names; the registration number goes out as
                // "number".
                params.put("brand", brand);
                params.put("number", no);
                params.put("color", color);
                params.put("model", model);
                params.put("year", year);
                params.put("userid", did);
                return params;
            }

        };


        requestQueue.add(stringRequest);
    }

    /**
     * Shows the string under "Result" in the first element of "result" as a toast; a malformed
     * reply shows "Try Again" instead.
     */
    private void showJSONForRegister(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            JSONArray result = jsonObject.getJSONArray("result");

            resp = result.getJSONObject(0).getString("Result");

            Toast.makeText(this, resp, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Try Again", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored, and true is returned for every item, whether it was
        // handled or not.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.save:

                brand = etbrand.getText().toString().trim();
                color = etcolor.getText().toString().trim();
                model = etmodel.getText().toString().trim();
                year = etyear.getText().toString().trim();
                no = etno.getText().toString().trim();

                // After trimming, every field must be non-empty, so input made only of spaces is
                // rejected as missing.
                if (brand.equals("") || color.equals("") || model.equals("") || year.equals("") || no.equals("")) {
                    Toast.makeText(this, "Please provide all values", Toast.LENGTH_SHORT).show();
                } else {

                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                    if (netInfo == null) {
                        Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                    } else {
                        submitToDb();
                    }
                }


                break;
            case android.R.id.home:
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // If a MainActivity is already in the task, the activities above it are closed
                // rather than a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 0);

                break;
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads so that no queued request is still processed after
        // the screen is gone.
        requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the up arrow instead of simply finishing this screen.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 0);
    }

}
