/*
 * Builds one pager page from its arguments. newInstance packs the path, title, caption and caption
 * flag into a Bundle, and onCreateView reads them back to fill the texts, set the caption and load
 * the photo. The caption flag lives in the arguments too, so setCaptionsVisible works with or
 * without a view, and the latest value is applied whenever the view is made again.
 */
package com.mivorio.dev771023.app928498;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of a photo pager: the photo, its title and caption. Long-press on the photo opens the screen's menu. */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";
    private static final long CAPTION_FADE_MILLIS = 300;

    /**
     * Passed in by newInstance and not kept in the arguments, so a fragment that the system
     * recreates starts with it null.
     */
    private AssetBitmapLoader loader;
    private View captionPanel;

    static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, AssetBitmapLoader loader) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // No fade here: the page is still being built, so the stored state is applied at once.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        final ImageView photo = view.findViewById(R.id.photo);
        registerForContextMenu(photo);
        if (loader == null) {
            // A page restored by the pager after recreation gets a loader of its own.
            loader = AssetBitmapLoader.create(getActivity());
        }
        // A cached photo comes back at once and gets no callback; otherwise null is returned and
        // the callback sets the image later, so both paths are needed.
        BitmapDrawable drawable = loader.load(args.getString(ARG_PATH), new AssetBitmapLoader.LoadCallback() {
            @Override
            public void onLoaded(BitmapDrawable loaded) {
                photo.setImageDrawable(loaded);
            }
        });
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so setCaptionsVisible only records the flag until a new view
        // exists.
        captionPanel = null;
    }

    /** Shows or hides the caption, fading it when animate is set; kept for when the view is made. */
    void setCaptionsVisible(boolean visible, boolean animate) {
        // Stored before the null check, so a change made while the view is gone still takes effect
        // in the next onCreateView.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionPanel == null) {
            return;
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(CAPTION_FADE_MILLIS);
            captionPanel.startAnimation(fade);
        }
    }
}
