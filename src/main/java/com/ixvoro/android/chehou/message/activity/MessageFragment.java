/*
 * Hosts a DiscoveryView under a titled toolbar and forwards resume and view-destroy callbacks to
 * it. The root view is inflated once and kept in a field. Later onCreateView calls detach that
 * same view from its old parent and return it instead of building a new one.
 */
package com.ixvoro.android.chehou.message.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.discovery.ui.view.DiscoveryView;

public class MessageFragment extends Fragment {

    private View viewRoot;

    private DiscoveryView discoveryView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so it lives through view recreation along with
        // viewRoot.
        discoveryView = new DiscoveryView(getActivity());
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (viewRoot == null) {
            viewRoot = inflater.inflate(R.layout.fragment_message_item_list, container, false);

            // The toolbar becomes the activity's action bar, which needs the host to be an
            // AppCompatActivity for the casts below.
            Toolbar toolbar = (Toolbar) viewRoot.findViewById(R.id.toolbar);
            toolbar.setTitle("发现");
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);

            FrameLayout frameLayout = (FrameLayout) viewRoot.findViewById(R.id.find_layout);
            // The discovery content is built only on first inflation and placed in find_layout on
            // a white background.
            View view = discoveryView.onCreateView(inflater, container, savedInstanceState);
            view.setBackgroundColor(Color.WHITE);
            frameLayout.addView(view);
        } else {
            // A View may have only one parent, so the cached root is detached before the container
            // adds it again.
            ViewGroup parent = (ViewGroup) viewRoot.getParent();
            if (parent != null) {
                parent.removeView(viewRoot);
            }
        }
        return viewRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        discoveryView.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Forwarded on every view teardown; the next onCreateView reuses viewRoot without calling
        // discoveryView.onCreateView again.
        discoveryView.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
