/*
 * Loads the page named by the "direccion" intent extra into a WebView with JavaScript enabled.
 * Selecting any action-bar item, such as up, closes the screen.
 */
package net.evlenia;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

public class PublicidadWebActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formweb);



        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setIcon(R.drawable.ic_drawer);
        actionbar.setHomeButtonEnabled(true);
        WebView webView = (WebView) findViewById(R.id.webView);
        // JavaScript is off by default in a WebView, so it must be switched on before loading.
        webView.getSettings().setJavaScriptEnabled(true);
        // The extra must be a String; it is loaded as given.
        webView.loadUrl((String) getIntent().getExtras().get("direccion"));


    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();



        return true;
    }
}
