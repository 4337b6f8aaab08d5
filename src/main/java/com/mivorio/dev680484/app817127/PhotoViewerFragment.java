package com.mivorio.dev680484.app817127;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption under it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String STATE_CAPTION = "caption_state";
    private static final long FADE_MILLIS = 300;

    /**
     * Null when the pager recreated this fragment, after rotation; the app's cache is used then.
     */
    private ImageCache imageCache;
    private boolean captionState = true;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionState, ImageCache cache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        fragment.setArguments(args);
        fragment.captionState = captionState;
        fragment.imageCache = cache;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean(STATE_CAPTION, captionState);
        }
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_fragment, container, false);
        Bundle args = getArguments();
        String assetPath = args.getString(ARG_ASSET_PATH);
        titleView = view.findViewById(R.id.title);
        captionView = view.findViewById(R.id.caption);
        titleView.setText(args.getString(ARG_TITLE));
        captionView.setText(args.getString(ARG_CAPTION));

        ImageView photo = view.findViewById(R.id.photo);
        // A long press on the photo opens the screen's context menu.
        registerForContextMenu(photo);
        // As in the photo index, the tag names the path the view waits for.
        photo.setTag(assetPath);
        BitmapDrawable image = imageCache.getDrawable(assetPath, new ThumbnailTask(photo, assetPath));
        if (image != null) {
            photo.setImageDrawable(image);
            photo.setTag(null);
        }
        setCaptionState(captionState, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleView = null;
        captionView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_CAPTION, captionState);
    }

    /**
     * Shows or hides the title and caption, fading them when animated. Before the fragment has its
     * view, the state is kept for it.
     */
    public void setCaptionState(boolean state, boolean animated) {
        captionState = state;
        if (titleView != null) {
            showCaption(titleView, state, animated);
            showCaption(captionView, state, animated);
        }
    }

    private static void showCaption(View view, boolean state, boolean animated) {
        int visibility = state ? View.VISIBLE : View.INVISIBLE;
        if (animated && view.getVisibility() != visibility) {
            AlphaAnimation fade = state ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(FADE_MILLIS);
            view.startAnimation(fade);
        }
        view.setVisibility(visibility);
    }
}
