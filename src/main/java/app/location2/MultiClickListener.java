package app.location2;

import android.view.View;

import com.telrenia.android.localnews.ui.settings.MapsSearchActivity;

import app.location.CityLocator;

import com.telrenia.android.localnews.kr.databinding.ActivitySelectSubjectBinding;

/**
 * The mode decides what target must be: 0 needs a LocationMockDialog, 1 an ActivitySelectSubjectBinding,
 * and any other value a MapsSearchActivity. A mismatch throws ClassCastException on click.
 */
public final class MultiClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;

    public MultiClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                LocationMockDialog dialog = (LocationMockDialog) target;
                dialog.dismiss();
                break;
            }

            case 1: {
                // Clears the search field if it holds any text.
                ActivitySelectSubjectBinding binding = (ActivitySelectSubjectBinding) target;
                CharSequence text = binding.etKey.getText();
                // The length check skips setText on a field that is already empty.
                if (text.length() > 0) {
                    binding.etKey.setText(null);
                }
                break;
            }

            default:
                CityLocator.Companion.startLocating((MapsSearchActivity) target);
                break;
        }
    }
}
