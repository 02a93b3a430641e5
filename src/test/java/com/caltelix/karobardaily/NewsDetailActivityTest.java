/*
 * Starts NewsDetailActivity with the title, content and img extras that a click in the main list
 * puts in its intent. It then checks that the title and content reach their text views and that
 * the bottom layout holds an AdView as its first child.
 */
package com.caltelix.karobardaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Test
    public void showsTheArticleAndTheBanner() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("title", "Budget passed")
                .putExtra("content", "The house passed the budget.")
                .putExtra("img", "null");
        // setup() runs the whole create-to-resume sequence, so the banner is already added when
        // the layout is checked.
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();

        assertEquals("Budget passed", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("The house passed the budget.", ((TextView) activity.findViewById(R.id.tv_newsDetail)).getText().toString());
        LinearLayout banner = activity.findViewById(R.id.gad_bottom);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
