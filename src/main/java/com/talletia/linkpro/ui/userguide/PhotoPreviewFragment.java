/*
 * Inflates photo_preview_frag and, in initViews, decodes the stored image file into a Bitmap for
 * its image view.
 */
package com.talletia.linkpro.ui.userguide;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.R2;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.utils.SPUtils;

/**
 * Shows the photo whose path SelectPhotoFragment stored under "image_path" in SPUtils.
 */
public class PhotoPreviewFragment extends BaseFragment {

    /**
     * Bound by ButterKnife through R2's id; initViews dereferences it, so binding must come first.
     */
    @BindView(R2.id.image_view)
    ImageView imageView;

    @Override
    public void initViews() {
        String path = SPUtils.get(getContext(), "image_path", "");
        // BitmapFactory.decodeFile returns null when nothing is stored or the file can't be
        // decoded, leaving the view without an image.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.photo_preview_frag, container, false);
    }
}
