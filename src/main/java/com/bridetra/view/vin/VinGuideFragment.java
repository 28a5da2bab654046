/*
 * Shows one guide image picked by the page index from its "position" argument. onAttach reads the
 * index before onCreateView inflates the layout and calls changePageInfo, so the image is set as
 * soon as the view exists.
 */
package com.bridetra.view.vin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bridetra.R;

public class VinGuideFragment extends Fragment {
    private ImageView mIvImage;
    private int mPosition = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // Missing key defaults to page 0.
        mPosition = bundle.getInt("position", 0);
        Log.i("position", mPosition + " fff ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_vin_guide_1, container, false);
        Log.i("position", " chushihua ");
        mIvImage = (ImageView) view.findViewById(R.id.iv_guide_image);
        // Must follow the findViewById above, since changePageInfo uses mIvImage.
        changePageInfo();
        return view;
    }

    private void changePageInfo() {
        // Index values other than 0, 1 or 2 leave the layout's own image in place.
        switch (mPosition) {
            case 0:
                mIvImage.setImageResource(R.drawable.ic_vin_guide1);
                break;
            case 1:
                mIvImage.setImageResource(R.drawable.ic_vin_guide2);
                break;
            case 2:
                mIvImage.setImageResource(R.drawable.ic_vin_guide3);
                break;
        }
    }
}
