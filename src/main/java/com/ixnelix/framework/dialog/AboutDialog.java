/*
 * Shows an about screen in the Holo dialog theme with two text views filled from raw resources.
 * readRawText loads a resource as a single string, and onCreate sets the legal text as it is and
 * renders the info text as HTML with white, clickable links.
 */
package com.ixnelix.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.widget.TextView;

import com.ixnelix.framework.hrv.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AboutDialog extends Dialog {

    /**
     * Kept so that readRawText can reach the app's resources when onCreate calls it.
     */
    private Context context;

    public AboutDialog(Context context) {
        super(context, android.R.style.Theme_Holo_Dialog);
        this.context = context;
    }

    /**
     * Appends lines with no separator, so the file's line breaks are dropped: lines "a" and "b"
     * yield "ab". Returns null if reading throws an IOException.
     */
    public String readRawText(int resourceId) {
        InputStream iStream = context.getResources().openRawResource(resourceId);
        InputStreamReader iReader = new InputStreamReader(iStream);

        StringBuilder builder = new StringBuilder();
        String line;

        // Closing the reader closes the stream under it, on both paths.
        try (BufferedReader bReader = new BufferedReader(iReader)) {
            while ((line = bReader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            return null;
        }

        return builder.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_about);

        ((TextView) findViewById(R.id.legal_text)).setText(readRawText(R.raw.legal));
        TextView infoTextView = (TextView) findViewById(R.id.info_text);
        infoTextView.setText(Html.fromHtml(readRawText(R.raw.info)));
        infoTextView.setLinkTextColor(Color.WHITE);
        // Runs after the HTML has been set, so link detection scans the rendered text, and found
        // links take the white color set just above.
        Linkify.addLinks(infoTextView, Linkify.ALL);
    }
}
