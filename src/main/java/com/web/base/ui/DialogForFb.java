package com.web.base.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows a title, then each URL's page or image in a WebView under its own title.
 */
public class DialogForFb extends DialogFragment {

    private static final String titleKey = "title";
    private static final String urlsKey = "urls";
    private static final String titlesKey = "titles";

    /**
     * Null when there is no URL to show.
     */
    public static DialogForFb newInstance(String title, ArrayList<String> urls, ArrayList<String> titles) {
        if (urls == null || urls.isEmpty()) {
            return null;
        }
        Bundle args = new Bundle();
        args.putString(titleKey, title);
        args.putStringArrayList(urlsKey, urls);
        args.putStringArrayList(titlesKey, titles);
        DialogForFb dialog = new DialogForFb();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        list.addView(createTitle(args.getString(titleKey)));
        ArrayList<String> urls = args.getStringArrayList(urlsKey);
        ArrayList<String> titles = args.getStringArrayList(titlesKey);
        for (int i = 0; i < urls.size(); i++) {
            if (titles != null && i < titles.size()) {
                list.addView(createTitle(titles.get(i)));
            }
            WebView page = new WebView(getActivity());
            page.loadUrl(urls.get(i));
            list.addView(page);
        }
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(list);
        return scrollView;
    }

    private TextView createTitle(String text) {
        TextView title = new TextView(getActivity());
        title.setText(text);
        title.setPadding(24, 24, 24, 24);
        return title;
    }

}
