/*
 * Shows a titled web page in an activity with JavaScript enabled, loading the URL passed in the
 * c3LoginUrl extra. When a navigation URL contains "session", the text after its last "=" is taken
 * as the authorization. Unless that value is "0", it is saved in private preferences. The value is
 * always returned to the caller as a RESULT_OK extra, and the activity then closes.
 */
package com.zenvevia.amp.lib.schedule;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvevia.amp.lib.R;

public class HTMLPage extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c3_login);

        String title = getIntent().getStringExtra("pageTitle");
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        String loginUrl = getIntent().getStringExtra("c3LoginUrl");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself; the capture runs just
                // before, and it finishes the activity.
                if(url.contains("session")) {
                    captureUrl(url);
                }
                return false;
            }
        });
        webView.loadUrl(loginUrl);
    }

    private void captureUrl(String url) {
        // A URL ending in session=abc yields abc; a URL without any "=" yields the whole URL.
        String[] urlPieces = url.split("=");
        String authorization = urlPieces[urlPieces.length - 1];
        SharedPreferences prefs = this.getSharedPreferences("StoreMyScheduleTrackerAuthorization", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();

        // A "0" value is not stored but is still returned to the caller.
        if(!authorization.equalsIgnoreCase("0")) {
            edit.putString("C3SyncToken", authorization);
            // commit writes synchronously, so the token is saved before finish.
            edit.commit();
        }

        Intent returnIntent = new Intent();
        returnIntent.putExtra("Authorization", authorization);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            // Up closes the page without setting a result, so the caller receives RESULT_CANCELED.
            case android.R.id.home:
                finish();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }
}
