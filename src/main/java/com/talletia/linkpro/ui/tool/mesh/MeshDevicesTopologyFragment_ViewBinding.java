/*
 * Binds the views of a MeshDevicesTopologyFragment's inflated layout into that fragment's fields,
 * and later releases them. The constructor takes the fragment and a root view, looks up each child
 * by its resource id through ButterKnife's Utils helpers, and writes each result straight into a
 * fragment field. unbind then nulls each field the constructor set and drops the stored fragment
 * reference. The only shared state is the target field, which is set once in the constructor and
 * cleared once in unbind. The expected order is therefore to construct the binding while the view
 * exists, then call unbind exactly once when that view is torn down.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

/**
 * Implements ButterKnife's Unbinder, whose single unbind method is the release step; code holding
 * this object through that interface needs nothing else from it.
 */
public class MeshDevicesTopologyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields were filled. It is non-null from construction until unbind and null
   * afterwards, and unbind checks exactly that null to detect a second call.
   */
  private MeshDevicesTopologyFragment target;

  /**
   * Must run on the main thread, as the annotation states, because it reads from a live view
   * hierarchy. source must be a root whose subtree contains every id below, since each lookup
   * searches only under source.
   */
  @UiThread
  public MeshDevicesTopologyFragment_ViewBinding(MeshDevicesTopologyFragment target, View source) {
    // Stored before any lookup. If a later lookup throws, the constructor fails as a whole and no
    // binding object reaches a caller, but fields assigned before the failing line stay set on the
    // fragment.
    this.target = target;

    // Each findRequiredViewAsType call finds the view with the given id under source and casts it
    // to the given class. If the id is absent or the view has another type, it throws an
    // IllegalStateException whose message includes the quoted text, so the message names the field
    // whose view failed. For example, a layout without imageView_internet_icon stops construction
    // here, before icMainBg is touched.
    target.imageViewInternetIcon = Utils.findRequiredViewAsType(source, R.id.imageView_internet_icon, "field 'imageViewInternetIcon'", ImageView.class);
    // Writing straight into target fields means those fields must be reachable from this package,
    // so making any of them private stops this class from compiling.
    target.icMainBg = Utils.findRequiredViewAsType(source, R.id.ic_main_bg, "field 'icMainBg'", ImageView.class);
    target.imgOneSub = Utils.findRequiredViewAsType(source, R.id.img_one_sub, "field 'imgOneSub'", ImageView.class);
    // Views come in pairs such as img_one_sub and img_one_sub_error. Each half is looked up on its
    // own, so removing either id from the layout fails binding even if the fragment no longer
    // reads that field.
    target.imgOneSubError = Utils.findRequiredViewAsType(source, R.id.img_one_sub_error, "field 'imgOneSubError'", ImageView.class);
    // Groups are named by a number word followed by letters: two has a and b, three has a to c,
    // and four has a to d. A new letter added to a group in the layout reaches the fragment only
    // once a matching field and lookup are added here, with a matching null in unbind.
    target.imgTwoSubA = Utils.findRequiredViewAsType(source, R.id.img_two_sub_a, "field 'imgTwoSubA'", ImageView.class);
    target.imgTwoSubAError = Utils.findRequiredViewAsType(source, R.id.img_two_sub_a_error, "field 'imgTwoSubAError'", ImageView.class);
    target.imgTwoSubB = Utils.findRequiredViewAsType(source, R.id.img_two_sub_b, "field 'imgTwoSubB'", ImageView.class);
    target.imgTwoSubBError = Utils.findRequiredViewAsType(source, R.id.img_two_sub_b_error, "field 'imgTwoSubBError'", ImageView.class);
    target.imgThreeSubA = Utils.findRequiredViewAsType(source, R.id.img_three_sub_a, "field 'imgThreeSubA'", ImageView.class);
    target.imgThreeSubAError = Utils.findRequiredViewAsType(source, R.id.img_three_sub_a_error, "field 'imgThreeSubAError'", ImageView.class);
    target.imgThreeSubB = Utils.findRequiredViewAsType(source, R.id.img_three_sub_b, "field 'imgThreeSubB'", ImageView.class);
    target.imgThreeSubBError = Utils.findRequiredViewAsType(source, R.id.img_three_sub_b_error, "field 'imgThreeSubBError'", ImageView.class);
    target.imgThreeSubC = Utils.findRequiredViewAsType(source, R.id.img_three_sub_c, "field 'imgThreeSubC'", ImageView.class);
    target.imgThreeSubCError = Utils.findRequiredViewAsType(source, R.id.img_three_sub_c_error, "field 'imgThreeSubCError'", ImageView.class);
    target.imgFourSubA = Utils.findRequiredViewAsType(source, R.id.img_four_sub_a, "field 'imgFourSubA'", ImageView.class);
    target.imgFourSubAError = Utils.findRequiredViewAsType(source, R.id.img_four_sub_a_error, "field 'imgFourSubAError'", ImageView.class);
    target.imgFourSubB = Utils.findRequiredViewAsType(source, R.id.img_four_sub_b, "field 'imgFourSubB'", ImageView.class);
    target.imgFourSubBError = Utils.findRequiredViewAsType(source, R.id.img_four_sub_b_error, "field 'imgFourSubBError'", ImageView.class);
    target.imgFourSubC = Utils.findRequiredViewAsType(source, R.id.img_four_sub_c, "field 'imgFourSubC'", ImageView.class);
    target.imgFourSubCError = Utils.findRequiredViewAsType(source, R.id.img_four_sub_c_error, "field 'imgFourSubCError'", ImageView.class);
    target.imgFourSubD = Utils.findRequiredViewAsType(source, R.id.img_four_sub_d, "field 'imgFourSubD'", ImageView.class);
    target.imgFourSubDError = Utils.findRequiredViewAsType(source, R.id.img_four_sub_d_error, "field 'imgFourSubDError'", ImageView.class);
    // layoutSixSub is bound here, while the rest of the six group is bound near the end. Because
    // each assignment is independent, position in this list changes only which missing id is
    // reported first, not the final state.
    target.layoutSixSub = Utils.findRequiredViewAsType(source, R.id.layout_six_sub, "field 'layoutSixSub'", LinearLayout.class);
    target.imgSevenSubA = Utils.findRequiredViewAsType(source, R.id.img_seven_sub_a, "field 'imgSevenSubA'", ImageView.class);
    target.imgSevenSubAError = Utils.findRequiredViewAsType(source, R.id.img_seven_sub_a_error, "field 'imgSevenSubAError'", ImageView.class);
    // The seven and eight groups bind, per letter, an image, its error image, an ip text view, a
    // link_num text view and the enclosing layout. Each group's outer layout comes after its
    // lettered parts.
    target.textViewSevenSubIpA = Utils.findRequiredViewAsType(source, R.id.textView_seven_sub_ip_a, "field 'textViewSevenSubIpA'", TextView.class);
    target.textViewSevenSubLinkNumA = Utils.findRequiredViewAsType(source, R.id.textView_seven_sub_link_num_a, "field 'textViewSevenSubLinkNumA'", TextView.class);
    target.layoutSevenSubA = Utils.findRequiredViewAsType(source, R.id.layout_seven_sub_a, "field 'layoutSevenSubA'", LinearLayout.class);
    target.imgSevenSubB = Utils.findRequiredViewAsType(source, R.id.img_seven_sub_b, "field 'imgSevenSubB'", ImageView.class);
    target.imgSevenSubBError = Utils.findRequiredViewAsType(source, R.id.img_seven_sub_b_error, "field 'imgSevenSubBError'", ImageView.class);
    target.textViewSevenSubIpB = Utils.findRequiredViewAsType(source, R.id.textView_seven_sub_ip_b, "field 'textViewSevenSubIpB'", TextView.class);
    target.textViewSevenSubLinkNumB = Utils.findRequiredViewAsType(source, R.id.textView_seven_sub_link_num_b, "field 'textViewSevenSubLinkNumB'", TextView.class);
    target.layoutSevenSubB = Utils.findRequiredViewAsType(source, R.id.layout_seven_sub_b, "field 'layoutSevenSubB'", LinearLayout.class);
    target.imgSevenSubC = Utils.findRequiredViewAsType(source, R.id.img_seven_sub_c, "field 'imgSevenSubC'", ImageView.class);
    target.imgSevenSubCError = Utils.findRequiredViewAsType(source, R.id.img_seven_sub_c_error, "field 'imgSevenSubCError'", ImageView.class);
    target.textViewSevenSubIpC = Utils.findRequiredViewAsType(source, R.id.textView_seven_sub_ip_c, "field 'textViewSevenSubIpC'", TextView.class);
    target.textViewSevenSubLinkNumC = Utils.findRequiredViewAsType(source, R.id.textView_seven_sub_link_num_c, "field 'textViewSevenSubLinkNumC'", TextView.class);
    target.layoutSevenSubC = Utils.findRequiredViewAsType(source, R.id.layout_seven_sub_c, "field 'layoutSevenSubC'", LinearLayout.class);
    // Outer container for the seven group, bound after its three lettered children. Like every
    // lookup here, it searches the whole source tree, so the children are not searched for inside
    // this container.
    target.layoutSevenSub = Utils.findRequiredViewAsType(source, R.id.layout_seven_sub, "field 'layoutSevenSub'", LinearLayout.class);
    target.imgEightSubA = Utils.findRequiredViewAsType(source, R.id.img_eight_sub_a, "field 'imgEightSubA'", ImageView.class);
    target.imgEightSubAError = Utils.findRequiredViewAsType(source, R.id.img_eight_sub_a_error, "field 'imgEightSubAError'", ImageView.class);
    target.textViewEightSubIpA = Utils.findRequiredViewAsType(source, R.id.textView_eight_sub_ip_a, "field 'textViewEightSubIpA'", TextView.class);
    target.textViewEightSubLinkNumA = Utils.findRequiredViewAsType(source, R.id.textView_eight_sub_link_num_a, "field 'textViewEightSubLinkNumA'", TextView.class);
    target.layoutEightSubA = Utils.findRequiredViewAsType(source, R.id.layout_eight_sub_a, "field 'layoutEightSubA'", LinearLayout.class);
    target.imgEightSubB = Utils.findRequiredViewAsType(source, R.id.img_eight_sub_b, "field 'imgEightSubB'", ImageView.class);
    target.imgEightSubBError = Utils.findRequiredViewAsType(source, R.id.img_eight_sub_b_error, "field 'imgEightSubBError'", ImageView.class);
    target.textViewEightSubIpB = Utils.findRequiredViewAsType(source, R.id.textView_eight_sub_ip_b, "field 'textViewEightSubIpB'", TextView.class);
    target.textViewEightSubLinkNumB = Utils.findRequiredViewAsType(source, R.id.textView_eight_sub_link_num_b, "field 'textViewEightSubLinkNumB'", TextView.class);
    target.layoutEightSubB = Utils.findRequiredViewAsType(source, R.id.layout_eight_sub_b, "field 'layoutEightSubB'", LinearLayout.class);
    target.imgEightSubC = Utils.findRequiredViewAsType(source, R.id.img_eight_sub_c, "field 'imgEightSubC'", ImageView.class);
    target.imgEightSubCError = Utils.findRequiredViewAsType(source, R.id.img_eight_sub_c_error, "field 'imgEightSubCError'", ImageView.class);
    target.textViewEightSubIpC = Utils.findRequiredViewAsType(source, R.id.textView_eight_sub_ip_c, "field 'textViewEightSubIpC'", TextView.class);
    target.textViewEightSubLinkNumC = Utils.findRequiredViewAsType(source, R.id.textView_eight_sub_link_num_c, "field 'textViewEightSubLinkNumC'", TextView.class);
    target.layoutEightSubC = Utils.findRequiredViewAsType(source, R.id.layout_eight_sub_c, "field 'layoutEightSubC'", LinearLayout.class);
    target.imgEightSubD = Utils.findRequiredViewAsType(source, R.id.img_eight_sub_d, "field 'imgEightSubD'", ImageView.class);
    target.imgEightSubDError = Utils.findRequiredViewAsType(source, R.id.img_eight_sub_d_error, "field 'imgEightSubDError'", ImageView.class);
    target.textViewEightSubIpD = Utils.findRequiredViewAsType(source, R.id.textView_eight_sub_ip_d, "field 'textViewEightSubIpD'", TextView.class);
    target.textViewEightSubLinkNumD = Utils.findRequiredViewAsType(source, R.id.textView_eight_sub_link_num_d, "field 'textViewEightSubLinkNumD'", TextView.class);
    target.layoutEightSubD = Utils.findRequiredViewAsType(source, R.id.layout_eight_sub_d, "field 'layoutEightSubD'", LinearLayout.class);
    target.layoutEightSub = Utils.findRequiredViewAsType(source, R.id.layout_eight_sub, "field 'layoutEightSub'", LinearLayout.class);
    // layoutTopology and mLayoutMainNode are cast to RelativeLayout rather than LinearLayout.
    // Changing their tag in the layout file to another class makes the cast check throw at bind
    // time.
    target.layoutTopology = Utils.findRequiredViewAsType(source, R.id.layout_topology, "field 'layoutTopology'", RelativeLayout.class);
    target.mImageViewInternetLine = Utils.findRequiredViewAsType(source, R.id.imageView_internet_line, "field 'mImageViewInternetLine'", ImageView.class);
    // Field names and ids do not follow one rule; for example, mTvMainNodeLinkCount reads
    // textView_main_node_link_num. To find which field holds a view, match on its R.id here rather
    // than guessing from the name.
    target.mTvMainNodeIpAddress = Utils.findRequiredViewAsType(source, R.id.textView_main_node_ip, "field 'mTvMainNodeIpAddress'", TextView.class);
    target.mTvMainNodeLinkCount = Utils.findRequiredViewAsType(source, R.id.textView_main_node_link_num, "field 'mTvMainNodeLinkCount'", TextView.class);
    target.mLayoutMainNode = Utils.findRequiredViewAsType(source, R.id.layout_main_node, "field 'mLayoutMainNode'", RelativeLayout.class);
    target.mLayoutOneSub = Utils.findRequiredViewAsType(source, R.id.layout_one_sub, "field 'mLayoutOneSub'", LinearLayout.class);
    target.mLayoutTwoSub = Utils.findRequiredViewAsType(source, R.id.layout_two_sub, "field 'mLayoutTwoSub'", LinearLayout.class);
    target.mLayoutTwoSubA = Utils.findRequiredViewAsType(source, R.id.layout_two_sub_a, "field 'mLayoutTwoSubA'", LinearLayout.class);
    target.mLayoutTwoSubB = Utils.findRequiredViewAsType(source, R.id.layout_two_sub_b, "field 'mLayoutTwoSubB'", LinearLayout.class);
    // The three group's ids mix spellings. layout_tree_sub, textView_tree_sub_ip_a and the three
    // textView_tree_sub_link_num ids use tree, while the lettered layouts and the ip ids for b and
    // c use three. Each R.id named here must exist in the resources, or this class fails to
    // compile.
    target.mLayoutThreeSub = Utils.findRequiredViewAsType(source, R.id.layout_tree_sub, "field 'mLayoutThreeSub'", LinearLayout.class);
    target.mLayoutThreeSubA = Utils.findRequiredViewAsType(source, R.id.layout_three_sub_a, "field 'mLayoutThreeSubA'", LinearLayout.class);
    target.mLayoutThreeSubB = Utils.findRequiredViewAsType(source, R.id.layout_three_sub_b, "field 'mLayoutThreeSubB'", LinearLayout.class);
    target.mLayoutThreeSubC = Utils.findRequiredViewAsType(source, R.id.layout_three_sub_c, "field 'mLayoutThreeSubC'", LinearLayout.class);
    target.mLayoutFourSub = Utils.findRequiredViewAsType(source, R.id.layout_four_sub, "field 'mLayoutFourSub'", LinearLayout.class);
    target.mLayoutFourSubA = Utils.findRequiredViewAsType(source, R.id.layout_four_sub_a, "field 'mLayoutFourSubA'", LinearLayout.class);
    target.mLayoutFourSubB = Utils.findRequiredViewAsType(source, R.id.layout_four_sub_b, "field 'mLayoutFourSubB'", LinearLayout.class);
    target.mLayoutFourSubC = Utils.findRequiredViewAsType(source, R.id.layout_four_sub_c, "field 'mLayoutFourSubC'", LinearLayout.class);
    target.mLayoutFourSubD = Utils.findRequiredViewAsType(source, R.id.layout_four_sub_d, "field 'mLayoutFourSubD'", LinearLayout.class);
    // Text views for the one group. The one and five groups are single views with no letter
    // suffix, unlike the two, three, four, six, seven and eight groups.
    target.mTvOneSubIpAddress = Utils.findRequiredViewAsType(source, R.id.textView_one_sub_ip, "field 'mTvOneSubIpAddress'", TextView.class);
    target.mTvOneSubLinkNum = Utils.findRequiredViewAsType(source, R.id.textView_one_sub_link_num, "field 'mTvOneSubLinkNum'", TextView.class);
    target.mTvTwoSubIpAddressA = Utils.findRequiredViewAsType(source, R.id.textView_two_sub_ip_a, "field 'mTvTwoSubIpAddressA'", TextView.class);
    target.mTvTwoSubLinkNumA = Utils.findRequiredViewAsType(source, R.id.textView_two_sub_link_num_a, "field 'mTvTwoSubLinkNumA'", TextView.class);
    target.mTvTwoSubIpAddressB = Utils.findRequiredViewAsType(source, R.id.textView_two_sub_ip_b, "field 'mTvTwoSubIpAddressB'", TextView.class);
    target.mTvTwoSubLinkNumB = Utils.findRequiredViewAsType(source, R.id.textView_two_sub_link_num_b, "field 'mTvTwoSubLinkNumB'", TextView.class);
    // The ip and link_num text views for each letter are separate lookups. A layout that drops one
    // of them fails binding even if the other and the letter's layout are present.
    target.mTvThreeSubIpAddressA = Utils.findRequiredViewAsType(source, R.id.textView_tree_sub_ip_a, "field 'mTvThreeSubIpAddressA'", TextView.class);
    target.mTvThreeSubLinkNumA = Utils.findRequiredViewAsType(source, R.id.textView_tree_sub_link_num_a, "field 'mTvThreeSubLinkNumA'", TextView.class);
    target.mTvThreeSubIpAddressB = Utils.findRequiredViewAsType(source, R.id.textView_three_sub_ip_b, "field 'mTvThreeSubIpAddressB'", TextView.class);
    target.mTvThreeSubLinkNumB = Utils.findRequiredViewAsType(source, R.id.textView_tree_sub_link_num_b, "field 'mTvThreeSubLinkNumB'", TextView.class);
    target.mTvThreeSubIpAddressC = Utils.findRequiredViewAsType(source, R.id.textView_three_sub_ip_c, "field 'mTvThreeSubIpAddressC'", TextView.class);
    target.mTvThreeSubLinkNumC = Utils.findRequiredViewAsType(source, R.id.textView_tree_sub_link_num_c, "field 'mTvThreeSubLinkNumC'", TextView.class);
    target.mTvFourSubIpAddressA = Utils.findRequiredViewAsType(source, R.id.textView_four_sub_ip_a, "field 'mTvFourSubIpAddressA'", TextView.class);
    target.mTvFourSubLinkNumA = Utils.findRequiredViewAsType(source, R.id.textView_four_sub_link_num_a, "field 'mTvFourSubLinkNumA'", TextView.class);
    target.mTvTFourSubIpAddressB = Utils.findRequiredViewAsType(source, R.id.textView_four_sub_ip_b, "field 'mTvTFourSubIpAddressB'", TextView.class);
    target.mTvFourSubLinkNumB = Utils.findRequiredViewAsType(source, R.id.textView_four_sub_link_num_b, "field 'mTvFourSubLinkNumB'", TextView.class);
    target.mTvFourSubIpAddressC = Utils.findRequiredViewAsType(source, R.id.textView_four_sub_ip_c, "field 'mTvFourSubIpAddressC'", TextView.class);
    target.mTvFourSubLinkNumC = Utils.findRequiredViewAsType(source, R.id.textView_four_sub_link_num_c, "field 'mTvFourSubLinkNumC'", TextView.class);
    target.mTvFourSubIpAddressD = Utils.findRequiredViewAsType(source, R.id.textView_four_sub_ip_d, "field 'mTvFourSubIpAddressD'", TextView.class);
    target.mTvFourSubLinkNumD = Utils.findRequiredViewAsType(source, R.id.textView_four_sub_link_num_d, "field 'mTvFourSubLinkNumD'", TextView.class);
    // mSignalTipMainNode and mArchitectureImg are plain ImageView lookups like the rest. This
    // class attaches no listeners anywhere; it only assigns fields.
    target.mSignalTipMainNode = Utils.findRequiredViewAsType(source, R.id.signal_tip_main_node, "field 'mSignalTipMainNode'", ImageView.class);
    target.mArchitectureImg = Utils.findRequiredViewAsType(source, R.id.architecture_img, "field 'mArchitectureImg'", ImageView.class);
    // findRequiredView, unlike the calls around it, does no cast and returns a plain View. The
    // fragment field must therefore be declared as View or a supertype, and the five layout may be
    // any view class without breaking binding. The missing-id check still applies.
    target.mLayouyFiveSub = Utils.findRequiredView(source, R.id.layout_five_sub, "field 'mLayouyFiveSub'");
    target.mImgFiveSub = Utils.findRequiredViewAsType(source, R.id.img_five_sub, "field 'mImgFiveSub'", ImageView.class);
    target.mImgFiveSubError = Utils.findRequiredViewAsType(source, R.id.img_five_sub_error, "field 'mImgFiveSubError'", ImageView.class);
    target.mFiveSubIp = Utils.findRequiredViewAsType(source, R.id.textView_five_sub_ip, "field 'mFiveSubIp'", TextView.class);
    target.mFiveSubNum = Utils.findRequiredViewAsType(source, R.id.textView_five_sub_link_num, "field 'mFiveSubNum'", TextView.class);
    // Same untyped lookup for both six-group layouts, so these two fields also hold plain View
    // references, and the fragment can call only View methods on them without a cast of its own.
    target.mLayoutSixSubA = Utils.findRequiredView(source, R.id.layout_six_sub_a, "field 'mLayoutSixSubA'");
    target.mLayoutSixSubB = Utils.findRequiredView(source, R.id.layout_six_sub_b, "field 'mLayoutSixSubB'");
    // The remaining six-group views are typed. Unlike the two layouts above, each must be an
    // ImageView or TextView, or a subclass of one, or the binding throws.
    target.mImgSixSubA = Utils.findRequiredViewAsType(source, R.id.img_six_sub_a, "field 'mImgSixSubA'", ImageView.class);
    target.mImgSixSubAError = Utils.findRequiredViewAsType(source, R.id.img_six_sub_a_error, "field 'mImgSixSubAError'", ImageView.class);
    target.mSixSubIpA = Utils.findRequiredViewAsType(source, R.id.textView_six_sub_ip_a, "field 'mSixSubIpA'", TextView.class);
    target.mSixSubNumA = Utils.findRequiredViewAsType(source, R.id.textView_six_sub_link_num_a, "field 'mSixSubNumA'", TextView.class);
    target.mImgSixSubB = Utils.findRequiredViewAsType(source, R.id.img_six_sub_b, "field 'mImgSixSubB'", ImageView.class);
    target.mImgSixSubBError = Utils.findRequiredViewAsType(source, R.id.img_six_sub_b_error, "field 'mImgSixSubBError'", ImageView.class);
    target.mSixSubIpB = Utils.findRequiredViewAsType(source, R.id.textView_six_sub_ip_b, "field 'mSixSubIpB'", TextView.class);
    // Last lookup. Once it returns, every field assigned in this constructor is non-null, which
    // fragment code can rely on between construction and unbind.
    target.mSixSubNumB = Utils.findRequiredViewAsType(source, R.id.textView_six_sub_link_num_b, "field 'mSixSubNumB'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, so the field can be nulled before the per-field
    // clearing while the clearing still has the fragment to write to.
    MeshDevicesTopologyFragment target = this.target;
    // A second unbind finds target already null and throws instead of returning quietly. Calling
    // unbind twice, for example from two teardown callbacks, therefore crashes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding object no longer holds the fragment even if
    // something else keeps a reference to the binding.
    this.target = null;

    // Nulling each field drops the fragment's references to the old view tree. After this point,
    // fragment code that reads these fields without a null check throws NullPointerException.
    target.imageViewInternetIcon = null;
    target.icMainBg = null;
    target.imgOneSub = null;
    target.imgOneSubError = null;
    target.imgTwoSubA = null;
    target.imgTwoSubAError = null;
    target.imgTwoSubB = null;
    target.imgTwoSubBError = null;
    target.imgThreeSubA = null;
    target.imgThreeSubAError = null;
    target.imgThreeSubB = null;
    target.imgThreeSubBError = null;
    target.imgThreeSubC = null;
    target.imgThreeSubCError = null;
    target.imgFourSubA = null;
    target.imgFourSubAError = null;
    target.imgFourSubB = null;
    target.imgFourSubBError = null;
    target.imgFourSubC = null;
    target.imgFourSubCError = null;
    target.imgFourSubD = null;
    target.imgFourSubDError = null;
    // Fields are cleared in the same order the constructor assigned them. A field added to the
    // constructor without a matching line here keeps its old view after unbind.
    target.layoutSixSub = null;
    target.imgSevenSubA = null;
    target.imgSevenSubAError = null;
    target.textViewSevenSubIpA = null;
    target.textViewSevenSubLinkNumA = null;
    target.layoutSevenSubA = null;
    target.imgSevenSubB = null;
    target.imgSevenSubBError = null;
    target.textViewSevenSubIpB = null;
    target.textViewSevenSubLinkNumB = null;
    target.layoutSevenSubB = null;
    target.imgSevenSubC = null;
    target.imgSevenSubCError = null;
    target.textViewSevenSubIpC = null;
    target.textViewSevenSubLinkNumC = null;
    target.layoutSevenSubC = null;
    target.layoutSevenSub = null;
    target.imgEightSubA = null;
    target.imgEightSubAError = null;
    target.textViewEightSubIpA = null;
    target.textViewEightSubLinkNumA = null;
    target.layoutEightSubA = null;
    target.imgEightSubB = null;
    target.imgEightSubBError = null;
    target.textViewEightSubIpB = null;
    target.textViewEightSubLinkNumB = null;
    target.layoutEightSubB = null;
    target.imgEightSubC = null;
    target.imgEightSubCError = null;
    target.textViewEightSubIpC = null;
    target.textViewEightSubLinkNumC = null;
    target.layoutEightSubC = null;
    target.imgEightSubD = null;
    target.imgEightSubDError = null;
    target.textViewEightSubIpD = null;
    target.textViewEightSubLinkNumD = null;
    target.layoutEightSubD = null;
    target.layoutEightSub = null;
    // Containers are nulled along with their children. Nulling a field does not detach or change
    // the view itself; it removes only the fragment's reference to it.
    target.layoutTopology = null;
    target.mImageViewInternetLine = null;
    target.mTvMainNodeIpAddress = null;
    target.mTvMainNodeLinkCount = null;
    target.mLayoutMainNode = null;
    target.mLayoutOneSub = null;
    target.mLayoutTwoSub = null;
    target.mLayoutTwoSubA = null;
    target.mLayoutTwoSubB = null;
    target.mLayoutThreeSub = null;
    target.mLayoutThreeSubA = null;
    target.mLayoutThreeSubB = null;
    target.mLayoutThreeSubC = null;
    target.mLayoutFourSub = null;
    target.mLayoutFourSubA = null;
    target.mLayoutFourSubB = null;
    target.mLayoutFourSubC = null;
    target.mLayoutFourSubD = null;
    target.mTvOneSubIpAddress = null;
    target.mTvOneSubLinkNum = null;
    target.mTvTwoSubIpAddressA = null;
    target.mTvTwoSubLinkNumA = null;
    target.mTvTwoSubIpAddressB = null;
    target.mTvTwoSubLinkNumB = null;
    target.mTvThreeSubIpAddressA = null;
    target.mTvThreeSubLinkNumA = null;
    target.mTvThreeSubIpAddressB = null;
    target.mTvThreeSubLinkNumB = null;
    target.mTvThreeSubIpAddressC = null;
    target.mTvThreeSubLinkNumC = null;
    target.mTvFourSubIpAddressA = null;
    target.mTvFourSubLinkNumA = null;
    target.mTvTFourSubIpAddressB = null;
    target.mTvFourSubLinkNumB = null;
    target.mTvFourSubIpAddressC = null;
    target.mTvFourSubLinkNumC = null;
    target.mTvFourSubIpAddressD = null;
    target.mTvFourSubLinkNumD = null;
    target.mSignalTipMainNode = null;
    target.mArchitectureImg = null;
    // The untyped View fields from the five and six groups are cleared the same way as the typed
    // ones.
    target.mLayouyFiveSub = null;
    target.mImgFiveSub = null;
    target.mImgFiveSubError = null;
    target.mFiveSubIp = null;
    target.mFiveSubNum = null;
    target.mLayoutSixSubA = null;
    target.mLayoutSixSubB = null;
    target.mImgSixSubA = null;
    target.mImgSixSubAError = null;
    target.mSixSubIpA = null;
    target.mSixSubNumA = null;
    target.mImgSixSubB = null;
    target.mImgSixSubBError = null;
    target.mSixSubIpB = null;
    // Final field. After this, the fragment holds none of the bound views and this object holds no
    // fragment; there is no rebind method, so a fresh view needs a new binding constructed against
    // it.
    target.mSixSubNumB = null;
  }
}
