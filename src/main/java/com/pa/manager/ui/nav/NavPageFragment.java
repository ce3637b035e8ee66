package com.pa.manager.ui.nav;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pa.manager.social.R;

/**
 * Builds one intro page showing the drawable picked from PAGE_IMAGES by the position that
 * newInstance stores in the fragment's arguments.
 */
public class NavPageFragment extends Fragment {
    static final int[] PAGE_IMAGES = {R.drawable.w1, R.drawable.w2, R.drawable.w3};

    public static NavPageFragment newInstance(int position) {
        NavPageFragment f = new NavPageFragment();

        Bundle args = new Bundle();
        // Keeping the position in the arguments Bundle lets it survive when the system recreates
        // the fragment.
        args.putInt("position", position);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // The position must lie within 0 to 2, the bounds of PAGE_IMAGES; NavPagerAdapter keeps it
        // there by reporting PAGE_COUNT pages.
        int position = getArguments().getInt("position", 0);

        View view = inflater.inflate(R.layout.fragment_layout, container,
                false);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        image.setImageResource(PAGE_IMAGES[position]);

        return view;
    }

}
