/*
 * Decides at startup whether to load wallpaper data from the network or from a cached JSON file in
 * app-private storage, then passes the parsed model to MainActivity. onCreate, the retry button
 * and the Wi‑Fi settings result all apply the same check: with a mobile or Wi‑Fi connection, or
 * with the cache file present, they start AsyncFetch; otherwise they show a dialog that leads to
 * Wi‑Fi settings. AsyncFetch downloads the JSON on a background thread and writes a non-empty body
 * to the cache through buffToString. It falls back to the cache on a non-200 reply or when
 * offline. onPostExecute parses the text with Gson and opens MainActivity, or shows the retry
 * layout when the text is not JSON.
 */
package com.ixberex.animegirl.konosubahe.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixberex.animegirl.konosubahe.R;
import com.ixberex.animegirl.konosubahe.globals.AESUtils;
import com.ixberex.animegirl.konosubahe.models.wallpaperModel.WallpaperModel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SplashActivity extends AppCompatActivity {

    /**
     * Timeouts in milliseconds for the HttpURLConnection: 10 s to connect and 15 s for each read.
     */
    public static final int CONNECTION_TIMEOUT = 10_000;
    public static final int READ_TIMEOUT = 15_000;

    /**
     * onPostExecute shows this layout on failure, and the retry button hides it again.
     */
    LinearLayout layoutInternetNotStable;
    Button buttonRetry;
    Intent resultIntent;
    String appPackageName;
    String appName;

    public WallpaperModel wallpaperModel;

    /**
     * The bare name is what openFileOutput expects, relative to the files directory. The slash
     * form is appended to getFilesDir().getPath() to build the full path used for existence checks
     * and reads. Both must name the same file, or the cache that gets written is never found.
     */
    private final String ourDataFilenameNoSlash = "goldwallpapers.json";
    private final String ourDataFilename="/goldwallpapers.json";
    /**
     * Request code passed to startActivityForResult; onActivityResult reacts only when the same
     * value comes back.
     */
    private int WIFI_REQUEST_CODE = 456;


    /**
     * Returns true only when ConnectivityManager reports an active network of mobile or Wi‑Fi
     * type. No active network, another type, or any exception while querying gives false. It does
     * not test whether a server is reachable.
     */
    private boolean isNetworkAvailable(Context context) {
        int[] TYPES = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
        boolean networkAvailable;

        try {
            ConnectivityManager conMan;
            conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            networkAvailable = false;

            for (int type : TYPES) {
                NetworkInfo netInfo = conMan.getActiveNetworkInfo();

                if (netInfo != null && netInfo.getType() == type) {
                    networkAvailable = true;
                    break;
                }
            }

        } catch (Exception e) {
            networkAvailable = false;
        }
        return networkAvailable;
    }


    /**
     * Builds a dialog that cannot be dismissed without choosing. The positive button opens the
     * Wi‑Fi picker for a result, so onActivityResult runs the startup check again. The negative
     * button finishes the activity.
     */
    private void startDialogWifi() {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(SplashActivity.this);
        myAlertDialog.setTitle(getString(R.string.wifi_settings_title));
        myAlertDialog.setMessage(getResources().getString(R.string.connect_internet)).setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.action_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent dialogIntent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                        startActivityForResult(dialogIntent, WIFI_REQUEST_CODE);
                    }

                }).setNegativeButton(getResources().getString(R.string.cancel_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        AlertDialog alertDialog = myAlertDialog.create();
        alertDialog.show();
    }

    /**
     * Writes the whole string to the private cache file. MODE_PRIVATE replaces earlier content
     * instead of appending. IO errors are printed and ignored, so the fetched text is still
     * returned to the caller.
     */
    private void writeJsonToFile(String json, Context context){

        try{
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(ourDataFilenameNoSlash, Context.MODE_PRIVATE));
            outputStreamWriter.write(json);
            outputStreamWriter.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads every line and joins them without separators, so a body spread over several lines
     * becomes one string. The try-with-resources closes the reader. On IOException the exception
     * text is returned instead of content, and onPostExecute rejects that text because it does not
     * start with "{".
     */
    protected String buffToString(Reader reader, boolean shouldWriteToFile) {
        try (BufferedReader bufferedReader = new BufferedReader(reader)) {
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine())!= null){
                stringBuilder.append(line);
            }

            // Only the network path passes true, so reading the cache never rewrites it. An empty
            // body is skipped so the existing cache is not overwritten with nothing.
            if(shouldWriteToFile) {
                if (stringBuilder.toString().equals(null) || stringBuilder.toString().isEmpty()) {
                    //Do nothing
                } else {
                    writeJsonToFile(stringBuilder.toString(), SplashActivity.this);
                }
            }

            return stringBuilder.toString();

        } catch (IOException e) {
            e.printStackTrace();
            return e.toString();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The resultCode from the Wi‑Fi picker is ignored. The same decision runs again: fetch if
        // connected or if the cache exists, otherwise show the dialog again.
        if (requestCode == WIFI_REQUEST_CODE) {
            if (isNetworkAvailable(SplashActivity.this)) {
                new AsyncFetch().execute();
            } else if(new File(this.getFilesDir().getPath() + ourDataFilename).exists()) {
                new AsyncFetch().execute();
            } else {
                startDialogWifi();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        layoutInternetNotStable = findViewById(R.id.not_stable_internet);
        buttonRetry = findViewById(R.id.retry);

        // Any exception from this call is printed and startup continues.
        try {
            AESUtils.encrypt("");
        }catch (Exception ex){
            ex.printStackTrace();
        }


        // When the "newAppName" extra is present, its value is used as a package id and the
        // activity opens that package's store page. It tries the market: scheme first, then the
        // web store page. If neither can be handled, it falls back to the normal startup check.
        if(getIntent().getExtras()!=null && getIntent().getStringExtra("newAppName") != null){
            appName = getIntent().getStringExtra("newAppName");
            try {
                appPackageName =  getIntent().getStringExtra("newAppName");
                resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                startActivity(resultIntent);
                finish();
            } catch (ActivityNotFoundException anfe) {
                try {
                    resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    startActivity(resultIntent);
                    finish();
                }catch(ActivityNotFoundException anf){
                    if (isNetworkAvailable(SplashActivity.this)) {
                        new AsyncFetch().execute();
                    } else if(new File(this.getFilesDir().getPath() + ourDataFilename).exists()) {
                        new AsyncFetch().execute();
                    } else {
                        startDialogWifi();
                    }
                }
            }
        } else {
            if (isNetworkAvailable(SplashActivity.this)) {
                new AsyncFetch().execute();
            } else if(new File(this.getFilesDir().getPath() + ourDataFilename).exists()) {
                // With only the cache available, the fetch is delayed by 1500 ms so the splash
                // layout stays visible. The network path starts at once.
                int SPLASH_TIME_OUT = 1500;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new AsyncFetch().execute();
                    }
                }, SPLASH_TIME_OUT);
            } else {
                startDialogWifi();
            }
        }

        // Retry hides the failure layout right after starting the check. If the new fetch fails
        // too, onPostExecute shows the layout again.
        buttonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable(SplashActivity.this)) {
                    new AsyncFetch().execute();
                } else if(new File(SplashActivity.this.getFilesDir().getPath() + ourDataFilename).exists()) {
                    new AsyncFetch().execute();
                } else {
                    startDialogWifi();
                }
                layoutInternetNotStable.setVisibility(View.GONE);
            }
        });
    }



    /**
     * An inner, non-static task, so it can reach the activity's fields and methods; the lint
     * suppression covers the activity reference it holds while running. Its String result is
     * either JSON text or error text.
     */
    @SuppressLint("StaticFieldLeak")
    private class AsyncFetch extends AsyncTask<String, String, String> {

        HttpURLConnection connection;
        URL url = null;

        @Override
        protected String doInBackground (String... strings) {
            // The feed address comes from the system property "feed.url", with a built-in default
            // when the property is unset.
            String jsonUrl = System.getProperty("feed.url", "https://data.example/list-3");


            // Connectivity is checked again on the background thread, because it may have changed
            // since the caller checked.
            if (isNetworkAvailable(SplashActivity.this)) {
                try {
                    url = new URL(jsonUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return e.toString();
                }
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setReadTimeout(READ_TIMEOUT);
                    connection.setConnectTimeout(CONNECTION_TIMEOUT);
                    connection.setRequestMethod("GET");

                } catch (IOException e) {
                    e.printStackTrace();
                    return e.toString();
                }
                try {

                    // getResponseCode sends the request. An IOException here, such as a timeout,
                    // returns the exception text and does not try the cache.
                    int response_code = connection.getResponseCode();

                    // Check if successful connection made
                    if (response_code == HttpURLConnection.HTTP_OK) {

                        // Read data sent from server
                        InputStream input = connection.getInputStream();

                        // return result
                        return buffToString(new InputStreamReader(input), true);

                    }else{
                        // On a non-200 reply the cached copy is used if it exists; otherwise the
                        // task returns "unsuccessful", which leads to the retry layout.
                        File ourDataFile = new File(SplashActivity.this.getFilesDir().getPath() + ourDataFilename);

                        if(ourDataFile.exists()) {
                            try {
                                return buffToString(new FileReader(ourDataFile), false);
                            } catch (IOException e) {
                                e.printStackTrace();
                                return e.toString();
                            }
                        }
                        else{
                            return "unsuccessful";
                        }
                    }



                }catch (IOException e) {
                    e.printStackTrace();
                    return e.toString();
                }finally {
                    // Runs on every exit from the try block, including the return of the body.
                    // buffToString has already read the whole stream by then.
                    connection.disconnect();
                }

            }else{
                // The offline path reads the cache without checking that it exists. A missing file
                // throws FileNotFoundException, an IOException, so its text is returned and the
                // retry layout is shown.
                File ourDataFile = new File(SplashActivity.this.getFilesDir().getPath() + ourDataFilename);
                try {
                    return buffToString(new FileReader(ourDataFile), false);
                } catch (IOException e) {
                    e.printStackTrace();
                    return e.toString();
                }
            }

        }


        @Override
        protected void onPostExecute(String result) {

            // doInBackground returns either the JSON body or error text (an exception's toString
            // or "unsuccessful"). Only text starting with "{" is parsed; anything else, or text
            // that fails to parse, shows the retry layout.
            if (result == null || result.isEmpty() || !result.startsWith("{")) {
                layoutInternetNotStable.setVisibility(View.VISIBLE);
            } else {

                Gson gson = new Gson();

                try {
                    wallpaperModel = gson.fromJson(result, WallpaperModel.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    layoutInternetNotStable.setVisibility(View.VISIBLE);
                    return;
                }

                // Only a non-null model leads to MainActivity, passed as the "wallpaperModel"
                // extra. finish() then removes the splash screen from the back stack, so Back does
                // not return to it.
                if(wallpaperModel != null) {

                    Intent intent = new Intent(SplashActivity.this, MainActivity.class)
                            .putExtra("wallpaperModel", wallpaperModel);
                    startActivity(intent);
                    finish();
                }

            }
        }
    }


}
