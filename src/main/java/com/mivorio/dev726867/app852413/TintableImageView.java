/*
 * Tints the ImageView's drawable with a color state list, drawn as a color filter in the tint
 * mode. The list comes from the tint XML attribute or from setTint, and the mode is SRC_IN unless
 * setTint supplies another. The color for the current drawable state is picked when the tint is
 * set, and again on each drawable state change if the list is stateful.
 */
package com.mivorio.dev726867.app852413;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {

    private ColorStateList tintList;
    /**
     * init never changes this, so tints read from XML use SRC_IN.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void applyTint() {
        if (tintList != null) {
            // Uses 0, a fully transparent color, when no state in the list matches.
            int tintColor = tintList.getColorForState(getDrawableState(), 0);
            setColorFilter(tintColor, tintMode);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (context != null) {
            try {
                // A missing color resource throws NotFoundException, which is caught below and
                // leaves tintList null, so inflation still succeeds without a tint.
                TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs,
                        R.styleable.TintableImageView, defStyle, 0);

                try {
                    // A resource reference is resolved separately, otherwise the inline color
                    // value is read.
                    int resId = a.getResourceId(R.styleable.TintableImageView_tint, 0);
                    if (resId == 0) {
                        tintList = a.getColorStateList(R.styleable.TintableImageView_tint);
                    }
                    else {
                        tintList = android.support.v7.content.res.AppCompatResources.getColorStateList(context, resId);
                    }
                }
                finally {
                    // Recycling in finally returns the typed array even when reading the tint
                    // throws.
                    a.recycle();
                }

                applyTint();
            }
            catch (Resources.NotFoundException ex) {
            }
        }
    }

    public final void setTint(ColorStateList list, PorterDuff.Mode mode) {
        tintList = list;
        tintMode = mode;

        // A null list removes any filter left over from an earlier tint.
        if (list != null) {
            int tintColor = list.getColorForState(getDrawableState(), 0);
            super.setColorFilter(tintColor, mode);
            invalidate();
        }
        else {
            super.clearColorFilter();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A non-stateful list gives the same color in every state, so filtering again would change
        // nothing.
        if (tintList != null && tintList.isStateful())
            applyTint();
    }
}
