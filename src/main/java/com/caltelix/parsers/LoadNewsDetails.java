/*
 * Downloads an article as JSON from the URL given to execute on a background thread, then on the
 * UI thread reads its id, title and content and opens NewsDetailActivity with them. The image URL
 * comes from the constructor, not the download, and travels with the rest. The caller owns the
 * spinner and must have started it, since this task only stops it.
 */
package com.caltelix.parsers;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.caltelix.karobardaily.NewsDetailActivity;
import com.caltelix.utils.DownloadUtil;
import com.tt.whorlviewlibrary.WhorlView;

import org.json.JSONObject;

public class LoadNewsDetails extends AsyncTask<String, Void, String> {
    private FragmentActivity fragmentActivity;
    private WhorlView whorlView;
    final String TAG = getClass().getSimpleName();
    private ProgressBar progressBar;
    private String TAG_DATA = "news";
    private String TAG_ID = "id";
    private String TAG_TITLE = "title";
    private String TAG_CONTENT = "content";
    private String TAG_IMG_URL = "image";
    private String img;

    public LoadNewsDetails(FragmentActivity context, String img, WhorlView whorlView) {
        this.fragmentActivity = context;
        this.img = img;
        this.whorlView = whorlView;
    }

    @Override
    protected String doInBackground(String... params) {
        // Only params[0] is read, so execute needs at least one URL or this indexing throws.
        DownloadUtil dUtil = new DownloadUtil(params[0]);
        return dUtil.downloadStringContent();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.d(TAG, "onPostExecute: data: " + result);
        // The spinner stops once the answer is in, whatever it holds.
        whorlView.setVisibility(View.GONE);
        whorlView.stop();
        try {
            // Any parse failure or missing key lands in the catch below, so no screen opens.
            JSONObject jsonObj = new JSONObject(result);
            String id = jsonObj.getString(TAG_ID);
            String title = jsonObj.getString(TAG_TITLE);
            String content = jsonObj.getString(TAG_CONTENT);
            // strip HTML tags from the article body
            String noHTMLString = content.replaceAll("\\<.*?\\>", "");
            Intent intent = new Intent(fragmentActivity, NewsDetailActivity.class);
            Bundle basket = new Bundle();
            // The extras reuse the JSON key names, so NewsDetailActivity reads "id", "title" and
            // "content", plus "img" for the image.
            basket.putString(TAG_ID, id);
            basket.putString(TAG_TITLE, title);
            basket.putString(TAG_CONTENT, noHTMLString);
            basket.putString("img", img);
            intent.putExtras(basket);
            fragmentActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
