/*
 * Sizes an ImageView from its drawable's intrinsic proportions, optionally capped by the size of a
 * chosen ancestor scaled by configured ratios. The constructor reads the XML attributes once into
 * final fields. onMeasure first takes the offered width and height minus padding. It then shrinks
 * these bounds to the ancestor's scaled size if an ancestor is configured and found. Finally it
 * picks a mode: fit the image inside both bounds, fix the width and derive the height, fix the
 * height and derive the width, or fall back to ImageView's default measurement. Derived dimensions
 * are passed on as EXACTLY specs so ImageView keeps them.
 */
package com.mivorio.dev680484.app817127;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    /**
     * Resource id of the ancestor whose size bounds this view; -1 when the attribute is absent,
     * which skips the ancestor search.
     */
    private final int ratioTargetId;
    /**
     * Multipliers for the ancestor's width and height, both defaulting to 1.0; when both are 1.0
     * the ancestor is not consulted even if an id is set.
     */
    private final double widthRatio;
    private final double heightRatio;

    /**
     * Decoded from the enabledRatios bit mask; together they choose which branch of onMeasure
     * runs.
     */
    private final boolean useWidthRatio;
    private final boolean useHeightRatio;

    public AspectRatioImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typed = context.obtainStyledAttributes(
                attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);

        // Bit 1 enables the width rule and bit 2 the height rule, so 3 enables both.
        int useRatios = typed.getInt(R.styleable.AspectRatioImageView_enabledRatios, 0);
        this.useWidthRatio = (useRatios & 1) == 1;
        this.useHeightRatio = (useRatios & 2) == 2;

        this.ratioTargetId = typed.getResourceId(R.styleable.AspectRatioImageView_ratioTarget, -1);
        this.widthRatio = typed.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        this.heightRatio = typed.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

        // The fields hold copied primitives, so the TypedArray can be returned to the framework
        // immediately.
        typed.recycle();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Only the size part of each spec is used and the mode is ignored, so an unconstrained
        // spec still feeds its size value into the bounds.
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int paddingWidth = getPaddingLeft() + getPaddingRight();
        final int paddingHeight = getPaddingTop() + getPaddingBottom();

        // Available content area; this can go negative when the padding exceeds the offered size.
        double maxWidthSize = widthSize - paddingWidth;
        double maxHeightSize = heightSize - paddingHeight;

        if (ratioTargetId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            // Walk up the ancestors until the target view is found
            final ViewParent firstParent = getParent();
            View parent = firstParent instanceof View ? (View) firstParent : null;
            while (parent != null) {
                // Only the nearest ancestor with a matching id is used; the loop breaks after it
                // even if it has no layout params.
                if (parent.getId() == ratioTargetId) {
                    final ViewGroup.LayoutParams params = parent.getLayoutParams();
                    if (params != null) {
                        double targetWidth = -1;
                        // A positive layout width is a fixed size; MATCH_PARENT and WRAP_CONTENT
                        // are negative, so the measured width is used instead, which is 0 before
                        // the ancestor's first measure.
                        if (params.width > 0) {
                            targetWidth = params.width;
                        } else {
                            targetWidth = parent.getMeasuredWidth();
                        }
                        // Example: ancestor 400 px wide, widthRatio 0.5, horizontal padding 20
                        // gives a width bound of 400 * 0.5 - 20 = 180.
                        targetWidth = (targetWidth * widthRatio) - paddingWidth;

                        double targetHeight = -1;
                        if (params.height > 0) {
                            targetHeight = (params.height * heightRatio) - paddingHeight;
                        } else {
                            targetHeight = (parent.getMeasuredHeight() * heightRatio) - paddingHeight;
                        }

                        // The ancestor target can only shrink a bound, never enlarge it, and a
                        // non-positive target is ignored.
                        if (targetWidth > 0 && maxWidthSize > targetWidth) {
                            maxWidthSize = targetWidth;
                        }
                        if (targetHeight > 0 && maxHeightSize > targetHeight) {
                            maxHeightSize = targetHeight;
                        }
                    }
                    break;
                }
                final ViewParent next = parent.getParent();
                parent = next instanceof View ? (View) next : null;
            }
        }

        final Drawable drawable = getDrawable();
        if (drawable != null) {
            if (useWidthRatio && useHeightRatio) {
                // Keep the aspect ratio of the image
                final double originalWidth = drawable.getIntrinsicWidth();
                final double originalHeight = drawable.getIntrinsicHeight();
                // A drawable with no intrinsic size, such as a color drawable reporting -1, gives
                // no proportions to keep.
                if (originalWidth <= 0 || originalHeight <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }

                // Math.abs keeps the scale non-negative even when a bound went negative because of
                // padding.
                final double ratioX = Math.abs(maxWidthSize / originalWidth);
                final double ratioY = Math.abs(maxHeightSize / originalHeight);
                // Taking the smaller scale makes the image fit inside both bounds. Example:
                // intrinsic 200x100 with bounds 300x300 gives ratioX 1.5 and ratioY 3, so the
                // scale is 1.5 and the content is 300x150.
                final double ratio = Math.min(ratioX, ratioY);

                // Set the exact size
                final int finalWidth = (int) ((originalWidth * ratio) + 0.5) + paddingWidth;
                final int finalHeight = (int) ((originalHeight * ratio) + 0.5) + paddingHeight;
                final int finalWidthSpec = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY);
                final int finalHeightSpec = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY);
                super.onMeasure(finalWidthSpec, finalHeightSpec);
            } else if (useWidthRatio) {
                // Constrain the width, then adjust the height to keep the aspect ratio
                final double originalWidth = drawable.getIntrinsicWidth();
                final double originalHeight = drawable.getIntrinsicHeight();
                if (originalWidth <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }

                final double targetHeight = maxWidthSize * originalHeight / originalWidth;
                // The original width spec is passed through unchanged, so the parent's width
                // constraint still applies and only the height is forced. Example: width bound 300
                // with an intrinsic size of 200x100 gives height 150 plus vertical padding.
                final int finalWidth = widthMeasureSpec;
                final int finalHeight = (int) (0.5 + targetHeight) + paddingHeight;
                final int finalHeightSpec = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY);
                super.onMeasure(finalWidth, finalHeightSpec);
            } else if (useHeightRatio) {
                // Constrain the height, then adjust the width to keep the aspect ratio
                final double originalWidth = drawable.getIntrinsicWidth();
                final double originalHeight = drawable.getIntrinsicHeight();
                if (originalHeight <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }

                // Mirror of the width case. Example: height bound 100 with an intrinsic size of
                // 200x100 gives width 200 plus horizontal padding.
                final double targetWidth = maxHeightSize * originalWidth / originalHeight;
                final int finalWidth = (int) (0.5 + targetWidth) + paddingWidth;
                final int finalHeight = heightMeasureSpec;
                final int finalWidthSpec = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY);
                super.onMeasure(finalWidthSpec, finalHeight);
            } else {
                // Neither bit is set, so ImageView measures as usual.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
