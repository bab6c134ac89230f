/*
 * Shows one image full screen. It downloads the URL passed in the img_resource extra with an async
 * HTTP client, decodes the bytes into a bitmap and sets it on the image view. The back button just
 * finishes the activity.
 */
package com.belvirio.swing.ui.control.webview.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belvirio.swing.ui.control.webview.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * img_resource 주소의 이미지를 받아 전체 화면으로 보여준다. 뒤로 버튼으로 닫는다.
 */
public class ImageBrowserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_browser);

        final ImageView imageView = (ImageView) findViewById(R.id.image_browser_imageview);
        findViewById(R.id.navi_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing extra passes null as the URL. The callbacks run on the thread that started the
        // request, which here is the UI thread, so the image view can be touched directly.
        new AsyncHttpClient().get(getIntent().getStringExtra("img_resource"), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // If the bytes are not a decodable image, decodeByteArray returns null and the
                // view is left empty.
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed download only logs, and the screen stays open with no image.
                error.printStackTrace();
            }
        });
    }
}
