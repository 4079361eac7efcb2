// Stand-in for the velletix credit-data SDK (com.velletix.bigdata), which can't be had here.
package com.velletix.bigdata.view.lazy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velletix.bigdata.widget.CustomWebView;

/** Shows the url of its Aestd parameter. */
public class SimpleWebViewFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CustomWebView webView = new CustomWebView(getActivity());
        Aestd aestd = getArguments() == null ? null : (Aestd) getArguments().getParcelable(SimpleFragmentActivity.EXTRA_PARAM);
        if (aestd != null && aestd.getUrl() != null) webView.loadUrl(aestd.getUrl());
        return webView;
    }
}
