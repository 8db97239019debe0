/*
 * Stand-in for the touch-gallery widget library's GalleryViewPager (see BasePagerAdapter): a
 * framework Gallery that shows a BasePagerAdapter's pages one by one, tells the adapter which page
 * shows, and gets the pages within the offscreen limit on each side of it ready.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

public class GalleryViewPager extends Gallery {

    private int mOffscreenPageLimit = 1;

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                BasePagerAdapter adapter = (BasePagerAdapter) getAdapter();
                adapter.setPrimaryItem(position);
                for (int i = position - mOffscreenPageLimit; i <= position + mOffscreenPageLimit; i++) {
                    adapter.prepare(i);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setOffscreenPageLimit(int limit) {
        mOffscreenPageLimit = limit;
    }
}
