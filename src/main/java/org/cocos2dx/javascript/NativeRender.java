/*
 * Renderer handed to the native ad SDK: createView supplies the native_ad_item layout, inflated
 * once per renderer and detached from any old parent, and renderAdView fills that view from a
 * CustomNativeAd. Express ads get only their own media view; other ads get an icon, AdChoices
 * image, media view or main image, title, call-to-action, description and source label.
 * renderAdView also rebuilds the list of views meant to respond to clicks, which getClickView
 * returns.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.pelbezo.hr.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.util.ResourceUtil;

public class NativeRender implements ATNativeAdRenderer<CustomNativeAd> {
    /**
     * Context for the icon and main image views made during rendering; createView inflates with
     * the context it is given.
     */
    private Context mContext;

    private View mDevelopView;

    private int mNetworkType;

    /**
     * Cleared at the start of every render, so it holds only the views from the latest one.
     */
    private List<View> mClickView = new ArrayList<>();

    private String TAG = NativeRender.class.getSimpleName();

    public NativeRender(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context, int networkType) {
        // Inflated once, then returned again on later calls to this renderer.
        if (mDevelopView == null) {
            mDevelopView = ResourceUtil.getLayout(context, ResourceUtil.getIdentifier(context, "native_ad_item", "layout"), null, false);
        }
        mNetworkType = networkType;
        //Detach the reused view from its previous parent
        if (mDevelopView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mDevelopView.getParent();
            parent.removeView(mDevelopView);
        }

        return mDevelopView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        mClickView.clear();
        //Developer own layout
        TextView mTitleTextView = view.findViewById(R.id.native_ad_title);
        TextView mContentTextView = view.findViewById(R.id.native_ad_desc);
        TextView mCallToAction = view.findViewById(R.id.native_ad_install_btn);
        TextView mAdSourceView = view.findViewById(R.id.native_ad_from);
        FrameLayout mMediaViewContainer = view.findViewById(R.id.native_ad_content_image_area);
        FrameLayout mIconViewContainer = view.findViewById(R.id.native_ad_image);
        ATNativeImageView mAdTipsIcon = view.findViewById(R.id.native_ad_logo);

        //清除上次渲染的内容
        mTitleTextView.setText("");
        mContentTextView.setText("");
        mCallToAction.setText("");
        mAdSourceView.setText("");
        mTitleTextView.setText("");
        mMediaViewContainer.removeAllViews();
        mIconViewContainer.removeAllViews();
        mAdTipsIcon.setImageDrawable(null);

        //Get mediaview
        View mediaView = ad.getAdMediaView(mMediaViewContainer, mMediaViewContainer.getWidth());

        // Express ads draw their own content. The text and icon views are hidden, and the early
        // return leaves mClickView empty. Without a media view nothing is drawn.
        if (ad.isNativeExpress()) {
            //hidden...
            mTitleTextView.setVisibility(View.GONE);
            mContentTextView.setVisibility(View.GONE);
            mCallToAction.setVisibility(View.GONE);
            mAdTipsIcon.setVisibility(View.GONE);
            mIconViewContainer.setVisibility(View.GONE);

            if (mediaView == null) {
                return;
            }
            // Detached first because a view that already has a parent cannot be added to another.
            if (mediaView.getParent() != null) {
                ViewGroup parent = (ViewGroup) mediaView.getParent();
                parent.removeView(mediaView);
            }

            Log.e(TAG,"renderAdView: isNativeExpress");
            mMediaViewContainer.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return;
        } else {
            // Restores the views that an earlier express render may have hidden.
            mTitleTextView.setVisibility(View.VISIBLE);
            mContentTextView.setVisibility(View.VISIBLE);
            mCallToAction.setVisibility(View.VISIBLE);
            mAdTipsIcon.setVisibility(View.VISIBLE);
            mIconViewContainer.setVisibility(View.VISIBLE);
        }

        //ICON
        View adIconView = ad.getAdIconView();
        // Created every time but added only when the ad has no icon view of its own; an SDK icon
        // view is not put in the click list.
        ATNativeImageView iconImageView = new ATNativeImageView(mContext);
        if (adIconView == null) {
            mIconViewContainer.addView(iconImageView);
            iconImageView.setImage(ad.getIconImageUrl());
            mClickView.add(iconImageView);
        } else {
            mIconViewContainer.addView(adIconView);
        }

        //AdChoices
        if (!TextUtils.isEmpty(ad.getAdChoiceIconUrl())) {
            mAdTipsIcon.setImage(ad.getAdChoiceIconUrl());
        }

        //Main Image
        if (mediaView != null) {
            if (mediaView.getParent() != null) {
                ViewGroup parent = (ViewGroup) mediaView.getParent();
                parent.removeView(mediaView);
            }
            mMediaViewContainer.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Without a media view, the main image URL is loaded through a Fresco view, which
            // needs Fresco.initialize from the application's onCreate.
            SimpleDraweeView  mainImageView = new SimpleDraweeView (mContext);
            mainImageView.setImageURI(ad.getMainImageUrl());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mainImageView.setLayoutParams(params);
            mMediaViewContainer.addView(mainImageView, params);
            mClickView.add(mainImageView);
        }


        //Title
        mTitleTextView.setText(ad.getTitle());
        //CTA button
        mCallToAction.setText(ad.getCallToActionText());
        //Content text

        mContentTextView.setText(ad.getDescriptionText());
        //Ad from
        if (!TextUtils.isEmpty(ad.getAdFrom())) {
            String adFrom = ad.getAdFrom() != null ? ad.getAdFrom() : "";
            mAdSourceView.setText(adFrom);
            mAdSourceView.setVisibility(View.VISIBLE);
        } else {
            mAdSourceView.setVisibility(View.GONE);
        }

        // Title, description and call-to-action are clickable on every non-express ad, added after
        // any icon or main image view.
        mClickView.add(mTitleTextView);
        mClickView.add(mContentTextView);
        mClickView.add(mCallToAction);
    }

    /**
     * Returns the list itself, not a copy, so its contents change on the next render.
     */
    public List<View> getClickView() {
        return mClickView;
    }


}
