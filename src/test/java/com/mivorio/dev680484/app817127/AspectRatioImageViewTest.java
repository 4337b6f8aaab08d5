/*
 * Measures AspectRatioImageView under exact width and height specs, using drawables with set
 * intrinsic sizes. It checks the size the view picks for each enabledRatios value, for a drawable
 * without a size, and under a sized ancestor named by ratioTarget.
 */
package com.mivorio.dev680484.app817127;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {
    private static AspectRatioImageView view(AttributeSet attrs, int width, int height) {
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attrs);
        // GradientDrawable.setSize gives the drawable an intrinsic size, which the measurements
        // below scale.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(width, height);
        view.setImageDrawable(drawable);
        return view;
    }

    private static AttributeSet ratios(String flags) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.enabledRatios, flags).build();
    }

    private static void measure(AspectRatioImageView view, int width, int height) {
        // Both specs are EXACTLY, so any size other than the given one comes from the view's own
        // measuring.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Test
    public void bothRulesFitTheDrawableInsideKeepingItsRatio() {
        // An 800x600 drawable in a 400x400 box scales by one half to 400x300.
        AspectRatioImageView view = view(ratios("3"), 800, 600);
        measure(view, 400, 400);
        assertEquals(400, view.getMeasuredWidth());
        assertEquals(300, view.getMeasuredHeight());
    }

    @Test
    public void theWidthRuleKeepsTheWidthAndSetsTheHeight() {
        AspectRatioImageView view = view(ratios("1"), 200, 100);
        view.setPadding(0, 5, 0, 5);
        // Width 300 over a 2:1 drawable gives a height of 150, plus 5 padding above and 5 below.
        measure(view, 300, 400);
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(150 + 10, view.getMeasuredHeight());
    }

    @Test
    public void aDrawableWithNoSizeFallsBackToDefaultMeasuring() {
        AspectRatioImageView view = view(ratios("3"), 800, 600);
        // A ColorDrawable has no intrinsic size, so the full 400 of the spec stands.
        view.setImageDrawable(new ColorDrawable(0xFF000000));
        measure(view, 400, 400);
        assertEquals(400, view.getMeasuredHeight());
    }

    @Test
    public void theTargetAncestorCapsTheSize() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.enabledRatios, "3")
                .addAttribute(R.attr.ratioTarget, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5")
                .build();
        FrameLayout target = new FrameLayout(RuntimeEnvironment.getApplication());
        target.setId(R.id.pager);
        target.setLayoutParams(new ViewGroup.LayoutParams(1000, 1000));
        AspectRatioImageView view = view(attrs, 800, 600);
        // The view must sit inside the target for the ancestor lookup by id to find it.
        target.addView(view);

        measure(view, 720, 720);
        // Half of the 1000 target is 500 wide, which gives 500x375.
        assertEquals(500, view.getMeasuredWidth());
        assertEquals(375, view.getMeasuredHeight());
    }
}
