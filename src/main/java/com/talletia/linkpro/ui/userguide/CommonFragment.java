/*
 * Base FAQ page that inflates a layout with nine text views, which subclasses fill with their own
 * strings in initViews. The views are tied to fields through ButterKnife @BindView, and
 * CommonFragment_ViewBinding assigns them and clears them again. This base version leaves all nine
 * views as the layout defines them.
 */
package com.talletia.linkpro.ui.userguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.BaseFragment;

public class CommonFragment extends BaseFragment {
    @BindView(R.id.content_text1)
    protected TextView mContentText1;
    @BindView(R.id.content_text2)
    protected TextView mContentText2;
    @BindView(R.id.content_text3)
    protected TextView mContentText3;
    @BindView(R.id.content_text4)
    protected TextView mContentText4;
    @BindView(R.id.content_text5)
    protected TextView mContentText5;
    @BindView(R.id.content_text6)
    protected TextView mContentText6;
    @BindView(R.id.content_text7)
    protected TextView mContentText7;
    @BindView(R.id.content_text8)
    protected TextView mContentText8;
    @BindView(R.id.content_text9)
    protected TextView mContentText9;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.user_guide_common_fragment, container, false);
    }

    @Override
    public void initViews() {

    }
}
