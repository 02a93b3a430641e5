/*
 * Shows a single news item on its own screen, taking its title, content and image URL from the
 * launching intent's extras. After filling the views it builds a smart banner ad in code and
 * appends it to the bottom container.
 */
package com.caltelix.karobardaily;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class NewsDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_fragment);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_newsDetail = findViewById(R.id.tv_newsDetail);
        ImageView imageView = findViewById(R.id.imageView);
        // The launching intent must carry extras under the keys title, content and img.
        String title = getIntent().getExtras().getString("title");
        String content = getIntent().getExtras().getString("content");
        String img = getIntent().getExtras().getString("img");
        UrlImageViewHelper.setUrlDrawable(imageView,img);
        Log.d("News Detail Activity",title);
        tv_title.setText(title);
        tv_newsDetail.setText(content);

        // The ad unit id comes from the static MainActivity.bannerAD, and the view is attached to
        // the gad_bottom layout before its request is loaded.
        AdView adView = new AdView(NewsDetailActivity.this);
                adView.setAdUnitId(MainActivity.bannerAD);
        adView.setAdSize(AdSize.SMART_BANNER);
        LinearLayout adLinLay = findViewById(R.id.gad_bottom);
        adLinLay.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());

    }
}
