/*
 * Binds a list of NewsAppObj rows to a ListView, one row per element, and reuses inflated row
 * views through a ViewHolder kept in the view's tag. The list is held by reference, so the owner
 * adds to it and calls notifyDataSetChanged to refresh. A row whose image field is the literal
 * text "null" hides its image; any other value is loaded from that URL.
 */
package com.caltelix.adapters;

import android.app.Activity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.caltelix.karobardaily.R;
import com.caltelix.utils.NewsAppObj;

import java.util.ArrayList;

public class NewsPortalCustomList extends BaseAdapter {

    private Activity context;
    ListView listView;
    /**
     * The constructor stores the caller's list reference itself, so rows appear only after the
     * caller mutates that list and notifies.
     */
    private ArrayList<NewsAppObj> newsAppObj;

    public NewsPortalCustomList(Activity activity,ArrayList<NewsAppObj> newsAppObj,ListView listView){
        this.context=activity;
        this.newsAppObj=newsAppObj;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return newsAppObj.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private int mLastPosition = -1;

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // reuse views
        if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.news_portal_single_item, null, true);
            viewHolder = new ViewHolder();
            viewHolder.imageView = view.findViewById(R.id.newsIcon);
            viewHolder.newsContentTv = view.findViewById(R.id.newsContentTV);
            viewHolder.newsTitleTv = view.findViewById(R.id.newsTitleTV);
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder set on it when it was first inflated, so
            // no child lookups are repeated.
            viewHolder = (ViewHolder) view.getTag();
        }
            String imgUrl = newsAppObj.get(position).getImg();
            String newsContent = newsAppObj.get(position).getContent();
            String newsTitle = newsAppObj.get(position).getTitle();
            viewHolder.newsContentTv.setText(newsContent);
            viewHolder.newsTitleTv.setText(newsTitle);
        Log.d("news portal custom list",imgUrl);
            // This compares with the four-character string "null", not a Java null reference.
            if(imgUrl.equals("null")){
                // Visibility is set in both branches because rows are recycled, and a row hidden
                // for one item would otherwise stay hidden for the next.
                viewHolder.imageView.setVisibility(View.GONE);
            }else {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                // Shows the logo drawable until the download finishes, and passes one day as the
                // cache age.
                UrlImageViewHelper.setUrlDrawable(viewHolder.imageView, imgUrl, R.drawable.title_logo_karobar, DateUtils.DAY_IN_MILLIS);
            }
        return view;
    }

    /**
     * Caches the three child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    static class ViewHolder{

        ImageView imageView;
        TextView newsContentTv,newsTitleTv;

    }
}
