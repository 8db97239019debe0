/*
 * Stand-in for the picture gallery of the outside touch-gallery widget library, which no registry
 * serves: only the members that the app calls, on framework widgets. BasePagerAdapter is the
 * adapter of a GalleryViewPager, one page per resource, telling a listener which page shows.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BasePagerAdapter extends BaseAdapter {

    public interface OnItemChangeListener {
        void onItemChange(int currentPosition);
    }

    protected final Context mContext;
    protected final List<String> mResources;
    private OnItemChangeListener mOnItemChangeListener;

    public BasePagerAdapter(Context context, List<String> resources) {
        mContext = context;
        mResources = resources;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        mOnItemChangeListener = listener;
    }

    /** Called by GalleryViewPager when the page at position shows. */
    void setPrimaryItem(int position) {
        if (mOnItemChangeListener != null) {
            mOnItemChangeListener.onItemChange(position);
        }
    }

    /** Gets the page at position ready before it shows; nothing by default. */
    void prepare(int position) {
    }

    @Override
    public int getCount() {
        return mResources.size();
    }

    @Override
    public Object getItem(int position) {
        return mResources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
