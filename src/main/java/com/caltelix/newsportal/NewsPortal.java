/*
 * Shows a paged news list for one category, downloading six-item JSON pages in the background and
 * appending them to a list shared with NewsPortalCustomList. The fragment arguments pick the
 * endpoint: position 0 loads the recent feed of the English or Nepali edition, other positions
 * load the category named by id. Reaching the last row raises pageNumber and loads again unless
 * the WhorlView spinner is running, so the spinner also serves as an in-flight flag. Each parsed
 * page saves the whole list to preferences, which the Nepali recent feed and the category pages
 * read back when offline. Tapping a row opens its detail through LoadNewsDetails.
 */
package com.caltelix.newsportal;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltelix.adapters.NewsPortalCustomList;
import com.caltelix.karobardaily.R;
import com.caltelix.parsers.LoadNewsDetails;
import com.caltelix.utils.DownloadUtil;
import com.caltelix.utils.NewsAppObj;
import com.tt.whorlviewlibrary.WhorlView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsPortal extends Fragment {

    final String TAG = getClass().getSimpleName();

    /**
     * Preference file name; its key str_newsList holds the Gson JSON of the whole list.
     */
    public static final String MY_PREF = "news";
    private Gson gson;
    String url;

    private ArrayList<NewsAppObj> recentNewsList;
    private NewsAppObj recentNewsObj;
    /**
     * This exact instance is given to the adapter, so it must be changed in place and never
     * reassigned.
     */
    ArrayList<NewsAppObj> newsAppObjList;
    /**
     * JSON keys read by onPostExecute; TAG_DATA names the array and the others name fields of each
     * item.
     */
    private String TAG_DATA = "news",
            TAG_ID = "id",
            TAG_TITLE = "title",
            TAG_CONTENT = "content",
            TAG_IMG_URL= "image";

    ListView listView;
    NewsPortalCustomList newsPortalCustomList;
    String mID,LANGUAGE_FLAG;
    WhorlView whorlView;

    /**
     * Page requested next; starts at 1 and grows by one on each end-of-list load.
     */
    int pageNumber = 1;
    /**
     * Value 0 selects the recent feed instead of a category.
     */
    int mPosition;
    String category;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG,"onCreateView: ");
        final View rootView = inflater.inflate(R.layout.news_portal,container,false);

        recentNewsList     = new ArrayList<NewsAppObj>();
        newsAppObjList     = new ArrayList<>();
        gson               = new Gson();

        listView  = rootView.findViewById(R.id.listView);
        whorlView = rootView.findViewById(R.id.whorl2);

        newsPortalCustomList = new NewsPortalCustomList(getActivity(),newsAppObjList,listView);
        listView.setAdapter(newsPortalCustomList);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // Fires once scrolling stops with the last row visible; with 12 rows and no header
                // or footer, a last visible index of 11 satisfies 11 >= 11.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (listView.getLastVisiblePosition() - listView.getHeaderViewsCount() -
                            listView.getFooterViewsCount() >= (newsAppObjList.size() -1)) {

                        Log.d(TAG,"onScrollStateChanged: listview ended");

                        // While the spinner runs a load is pending, so further idle events do not
                        // raise the page again.
                        if (whorlView.isCircling() == false) {
                            whorlView.setVisibility(View.VISIBLE);
                            whorlView.start();
                            // Raised before parseNewsList because that method builds the URL from
                            // pageNumber.
                            pageNumber++;
                            parseNewsList();

                            Log.d(TAG,"onScrollStateChanged: pageNumber: "+pageNumber);

                        }

                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // LANGUAGE_FLAG must be present, since it is compared with equals here and on row taps.
        category    = getArguments().getString("category");
        mID         = getArguments().getString("id");
        LANGUAGE_FLAG = getArguments().getString("LANGUAGE_FLAG");
        mPosition   = getArguments().getInt("position");

        // Started before the first load; onPostExecute or the offline branch stops it.
        whorlView.setVisibility(View.VISIBLE);
        whorlView.start();

        parseNewsList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Blocks further taps while the detail loads; onResume enables the list again when
                // this screen returns.
                listView.setEnabled(false);
                String newsNumb = newsAppObjList.get(position).getId();
                String url;

                // Only "en" picks the English post endpoint; any other flag uses the Nepali API,
                // both ending with the item's id.
                if (LANGUAGE_FLAG.equals("en")){
                    url = "http://www.karobardaily.com/api/newsapp/v1/post/" + newsNumb;
                }
                else {
                    url = "https://karobardaily.com/api/api-v1/news/" + newsNumb;
                }

                whorlView.setVisibility(View.VISIBLE);
                whorlView.start();
                // Besides the detail URL, LoadNewsDetails receives the row's image URL and the
                // spinner.
                new LoadNewsDetails(getActivity(),newsAppObjList.get(position).getImg(),whorlView).execute(url);

            }
        });

        return rootView;
    }

    /**
     * Chooses a URL from mPosition, LANGUAGE_FLAG and pageNumber and starts a download, or when
     * offline refills the list from the saved snapshot; for example mID 5 on page 2 gives
     * category/5/6?page=2.
     */
    private void parseNewsList(){

        Log.d(TAG,"parseNewsList: ");

        // Both editions share the category URL, which carries the page number.
        url = "https://karobardaily.com/api/api-v1/category/" + mID + "/6?page="+pageNumber;

        if (mPosition == 0){

            if (LANGUAGE_FLAG.equals("en")) {

                String englishRecent = "http://en.karobardaily.com/api/newsapp/v1/posts/recent/6?page="+pageNumber;

                new NewsAppLoadingContent().execute(englishRecent);

            }else{

                if(isOnline()){

                    String nepaliRecent = "https://karobardaily.com/api/api-v1/news/recent/6?page="+pageNumber;
                    Log.d(TAG,"onCreateView: nepaliRecent: "+ nepaliRecent);
                    new NewsAppLoadingContent().execute(nepaliRecent);

                }
                else {

                    // With nothing saved the string is null, fromJson returns null, and the list
                    // is only cleared.
                    String str_newsList        =getActivity().getSharedPreferences(MY_PREF,Context.MODE_PRIVATE).getString("str_newsList",null );
                    // The anonymous TypeToken subclass keeps the List<NewsAppObj> element type,
                    // which Gson needs because generics are erased.
                    Type type                  = new TypeToken<List<NewsAppObj>>(){}.getType();
                    List<NewsAppObj> savedList = gson.fromJson(str_newsList,type);
                    // the adapter keeps a reference to this list, so refill it in place
                    newsAppObjList.clear();
                    if (savedList != null) {
                        newsAppObjList.addAll(savedList);
                    }
                    newsPortalCustomList.notifyDataSetChanged();

                    // No task runs on this path, so the spinner is stopped here rather than in
                    // onPostExecute.
                    whorlView.setVisibility(View.GONE);
                    whorlView.stop();

                }
            }
        }
        else {

            if (isOnline()) {
                new NewsAppLoadingContent().execute(url);

            }else {
                // Offline, the list is replaced by the saved snapshot instead of appended to as
                // the online path does.
                String str_newsList        = getActivity().getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).getString("str_newsList", null);
                Type type                  = new TypeToken<List<NewsAppObj>>() {
                }.getType();
                List<NewsAppObj> savedList = gson.fromJson(str_newsList, type);
                newsAppObjList.clear();
                if (savedList != null) {
                    newsAppObjList.addAll(savedList);
                }
                newsPortalCustomList.notifyDataSetChanged();

                whorlView.setVisibility(View.GONE);
                whorlView.stop();
            }
        }
    }

    /**
     * True only when an active network exists and reports itself both connected and available; no
     * active network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo     = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected()&& networkInfo.isAvailable());
    }

    /**
     * doInBackground downloads on a worker thread; onPostExecute runs on the UI thread, which lets
     * it change the shared list and the adapter.
     */
    public class NewsAppLoadingContent extends AsyncTask<String,Float,String> {

        @Override
        protected String doInBackground(String... params) {
            // Only the first parameter is used, as the URL.
            Log.d("NewsAppLoadingContent",params[0]);
            DownloadUtil downloadUtil = new DownloadUtil(params[0]);
            String response = downloadUtil.downloadStringContent();
            Log.d("urlCategory",response);
            return response;
        }

        @Override
        protected void onPostExecute(String newsAppResponse) {
            super.onPostExecute(newsAppResponse);
            Log.d("NewsAppLoadingContent",newsAppResponse);
            try {
                // Expects {"news":[{"id","title","content","image"}]}. Any parse error or missing
                // key skips saving. Rows added before the error stay in the list.
                JSONObject jsonObj = new JSONObject(newsAppResponse);
                JSONArray jsonArray = jsonObj.getJSONArray(TAG_DATA);

                for (int i = 0; i < jsonArray.length(); i++) {

                    NewsAppObj newsAppObj = new NewsAppObj();
                    JSONObject newsJson = jsonArray.getJSONObject(i);
                    String id = newsJson.getString(TAG_ID);
                    String title = newsJson.getString(TAG_TITLE);
                    String content = newsJson.getString(TAG_CONTENT);
                    String imgUrl = newsJson.getString(TAG_IMG_URL);

                    // Strips tags non-greedily, so "<p>Hi <b>you</b></p>" becomes "Hi you";
                    // entities are left untouched.
                    String noHTMLString = content.replaceAll("\\<.*?\\>", "");
                    Log.d("value of content ", noHTMLString);

                    newsAppObj.setId(id);
                    newsAppObj.setTitle(title);
                    newsAppObj.setContent(noHTMLString);
                    newsAppObj.setImg(imgUrl);

                    // Appends, so every page lands after the rows of the earlier ones.
                    newsAppObjList.add(newsAppObj);
            }

            // Saves the whole accumulated list, overwriting the prior snapshot that the offline
            // branches read.
            String str_newsList        = gson.toJson(newsAppObjList);
            SharedPreferences.Editor editor = getActivity().getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
            editor.putString("str_newsList", str_newsList);
            editor.commit();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Also after an error: shows the rows added before it and stops the spinner, so a
            // later scroll can load again.
            newsPortalCustomList.notifyDataSetChanged();
            // Hiding and stopping the spinner clears the in-flight state checked by the scroll
            // listener.
            whorlView.setVisibility(View.GONE);
            whorlView.stop();
        }
    }

    /**
     * listView is set only in onCreateView, hence the null check before enabling it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG,"onResume: ");
        if (listView != null) {
            listView.setEnabled(true);
        }
    }

}
