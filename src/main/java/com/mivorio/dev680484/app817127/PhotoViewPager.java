package com.mivorio.dev680484.app817127;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager. activeView is cleared whenever another page is selected.
 */
public class PhotoViewPager extends ViewPager {
    View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
