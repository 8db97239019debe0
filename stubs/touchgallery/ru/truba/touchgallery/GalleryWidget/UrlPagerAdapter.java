/*
 * Stand-in for the touch-gallery widget library's UrlPagerAdapter (see BasePagerAdapter): each page
 * is an ImageView showing the picture at its URL, fetched off the main thread and kept once fetched.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Each page is a plain ImageView set to FIT_CENTER, fetched on its own thread and posted back to
 * the main thread; in this stub the page cannot be pinched or zoomed, unlike the touch-gallery
 * library, whose pages are zoomable touch image views.
 */
public class UrlPagerAdapter extends BasePagerAdapter {

    private final Bitmap[] mBitmaps;
    private final boolean[] mFetching;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public UrlPagerAdapter(Context context, List<String> resources) {
        super(context, resources);
        mBitmaps = new Bitmap[resources.size()];
        mFetching = new boolean[resources.size()];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView page = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        page.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.setImageBitmap(mBitmaps[position]);
        prepare(position);
        return page;
    }

    @Override
    void prepare(final int position) {
        if (position < 0 || position >= mBitmaps.length || mBitmaps[position] != null || mFetching[position]) {
            return;
        }
        mFetching[position] = true;
        final String url = mResources.get(position);
        new Thread(new Runnable() {
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Log.e("UrlPagerAdapter", "cannot fetch " + url, e);
                }
                final Bitmap fetched = bitmap;
                mHandler.post(new Runnable() {
                    public void run() {
                        mFetching[position] = false;
                        mBitmaps[position] = fetched;
                        if (fetched != null) {
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }
}
