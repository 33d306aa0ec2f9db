package app.settings2;

import android.content.res.ColorStateList;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.telrenia.android.localnews.kr.R;
import com.telrenia.android.localnews.ui.settings.MapsSearchActivity;

import com.telrenia.android.localnews.kr.databinding.MapsSearchBinding;

public final class MapsSearchClickListener implements View.OnClickListener {
    public final MapsSearchActivity activity;

    public MapsSearchClickListener(MapsSearchActivity mapsSearchActivity) {
        this.activity = mapsSearchActivity;
    }

    /**
     * Zooms the map out by one level, never below 5, and updates the icon tints to match.
     */
    @Override
    public final void onClick(View view) {
        MapsSearchActivity mapsSearchActivity = this.activity;
        float currentZoom = mapsSearchActivity.zoomLevel;
        // Zoom out one step; the zoom-out icon is greyed once the level reaches 5
        if (currentZoom > 5.0f) {
            // Both icons are first tinted i1. From 6.0 the level drops to 5.0, and the check below
            // at once switches zoom-out back to the grey tint.
            mapsSearchActivity.zoomLevel = currentZoom - 1.0f;
            ((MapsSearchBinding) mapsSearchActivity.getBinding()).ivZoomMin.setImageTintList(ColorStateList.valueOf(mapsSearchActivity.getColor(R.color.i1)));
            ((MapsSearchBinding) mapsSearchActivity.getBinding()).ivZoomMax.setImageTintList(ColorStateList.valueOf(mapsSearchActivity.getColor(R.color.i1)));
            if (mapsSearchActivity.zoomLevel <= 5.0f) {
                ((MapsSearchBinding) mapsSearchActivity.getBinding()).ivZoomMin.setImageTintList(ColorStateList.valueOf(mapsSearchActivity.getColor(R.color.weather_txt_2)));
            }
        } else {
            ((MapsSearchBinding) mapsSearchActivity.getBinding()).ivZoomMin.setImageTintList(ColorStateList.valueOf(mapsSearchActivity.getColor(R.color.weather_txt_2)));
        }
        // The camera is moved even when no step was taken, which reapplies the current level. This
        // is skipped while the map is still null.
        GoogleMap map = mapsSearchActivity.getGoogleMap();
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.zoomTo(mapsSearchActivity.zoomLevel));
        }
    }
}
