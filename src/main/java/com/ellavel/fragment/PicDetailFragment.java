package com.ellavel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellavel.baseview.ImageDetailViewPager;
import com.ellavel.loadimage.ImageWorker;
import com.ellavel.loadimage.Utils;
import com.ellavel.ui.PicInfoActivity;
import com.ellavel.wb.R;
import com.ellavel.zoom.GestureImageView;

/**
 * This fragment will populate the children of the ViewPager from {@link com.ellavel.ui.PicInfoActivity}.
 */
public class PicDetailFragment extends Fragment {
    private static final String IMAGE_DATA_EXTRA = "resId";
    private String mImageNum;
    private ImageDetailViewPager mPager;
    private PicInfoActivity mActivity;
    private GestureImageView mImageView;
    private ImageWorker mImageWorker;

    /**
     * Factory method to generate a new instance of the fragment given an image number.
     *
     * @param imageNum The image number to load
     * @return A new instance of PicDetailFragment with imageNum extras
     */
    public static PicDetailFragment newInstance(String imageNum,ImageDetailViewPager mPager,PicInfoActivity activity) {
        final PicDetailFragment f = new PicDetailFragment(mPager, activity);
        final Bundle args = new Bundle();
        args.putString(IMAGE_DATA_EXTRA, imageNum);
        f.setArguments(args);
        return f;
    }
    /**
     * Keeps the pager and the activity that receives page change callbacks.
     */
    public PicDetailFragment(ImageDetailViewPager mPager,PicInfoActivity activity) {
    	this.mPager = mPager;
    	this.mActivity = activity;
    }
    /**
     * Used when the system recreates the fragment; the pager and the activity then come from the
     * host in onCreateView.
     */
    public PicDetailFragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the image key is an empty string.
        mImageNum = getArguments() != null ? getArguments().getString(IMAGE_DATA_EXTRA) : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.draw_detail_fragment, container, false);
        mImageView = (GestureImageView)v.findViewById(R.id.imageView);
        // mPager and mActivity are handed to the image view here; a recreated fragment takes them
        // from its host.
        if (mActivity == null) {
            mActivity = (PicInfoActivity) getActivity();
            mPager = mActivity.mViewPager;
        }
        mImageView.setViewPager(mPager);
        mImageView.setOnPageChangeCallback(mActivity);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The image loads only when the host is PicInfoActivity, using its shared static worker.
        // mImageNum is passed as the load key.
        if (PicInfoActivity.class.isInstance(getActivity())) {
            mImageWorker = PicInfoActivity.mImageWorker;
            mImageWorker.loadImage(mImageNum, mImageView);
        }
        // A click listener is attached only when the activity implements OnClickListener and the
        // device has an action bar.
        if (View.OnClickListener.class.isInstance(getActivity()) && Utils.hasActionBar()) {
            mImageView.setOnClickListener((View.OnClickListener)getActivity());
        }
    }
    /**
     * Cancels the pending load and drops the image. mImageView is null afterwards, so a second
     * call throws NullPointerException.
     */
    public void cancelWork(){
    	ImageWorker.cancelWork(mImageView);
        mImageView.setImageDrawable(null);
        mImageView=null;
    }
}
