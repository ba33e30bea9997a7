/*
 * Holds the views of the qr_code_scan screen under a LinearLayout root. These are a PreviewView
 * inside a RelativeLayout, a BarcodeOverlayView, a ViewfinderView, two ImageViews, two TextViews,
 * a Button and a LinearLayout. inflate creates the tree and passes its root to bind. bind requires
 * all ten children and builds the holder only if each one is found; otherwise it throws, naming
 * the first missing id. The fields are final, so a holder stays tied to the one tree it was built
 * from.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.qrcodeScan.ui.BarcodeOverlayView;
import com.talletia.smarthome.addDevice.qrcodeScan.ui.ViewfinderView;

public final class QrCodeScanBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView flashlightHint;

  @NonNull
  public final ImageView flashlightIcon;

  @NonNull
  public final ImageView frozenImageView;

  @NonNull
  public final Button manualInput;

  @NonNull
  public final TextView multiCodeHintTextView;

  @NonNull
  public final BarcodeOverlayView overlayView;

  @NonNull
  public final RelativeLayout previewLayout;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final LinearLayout progress;

  @NonNull
  public final ViewfinderView viewfinderView;

  public QrCodeScanBinding(@NonNull LinearLayout rootView, @NonNull TextView flashlightHint,
      @NonNull ImageView flashlightIcon, @NonNull ImageView frozenImageView,
      @NonNull Button manualInput, @NonNull TextView multiCodeHintTextView,
      @NonNull BarcodeOverlayView overlayView, @NonNull RelativeLayout previewLayout,
      @NonNull PreviewView previewView, @NonNull LinearLayout progress,
      @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.flashlightHint = flashlightHint;
    this.flashlightIcon = flashlightIcon;
    this.frozenImageView = frozenImageView;
    this.manualInput = manualInput;
    this.multiCodeHintTextView = multiCodeHintTextView;
    this.overlayView = overlayView;
    this.previewLayout = previewLayout;
    this.previewView = previewView;
    this.progress = progress;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrCodeScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrCodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout's own root rather than the parent, so bind
    // receives the right view; the manual addView needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.qr_code_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCodeScanBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    // Example: if previewView is absent but all earlier views exist, the block breaks with id set
    // to R.id.previewView, and progress and viewfinder_view are never looked up.
    missingId: {
      id = R.id.flashlightHint;
      TextView flashlightHint = ViewBindings.findChildViewById(rootView, id);
      if (flashlightHint == null) {
        break missingId;
      }

      id = R.id.flashlightIcon;
      ImageView flashlightIcon = ViewBindings.findChildViewById(rootView, id);
      if (flashlightIcon == null) {
        break missingId;
      }

      id = R.id.frozenImageView;
      ImageView frozenImageView = ViewBindings.findChildViewById(rootView, id);
      if (frozenImageView == null) {
        break missingId;
      }

      id = R.id.manual_input;
      Button manualInput = ViewBindings.findChildViewById(rootView, id);
      if (manualInput == null) {
        break missingId;
      }

      id = R.id.multiCodeHintTextView;
      TextView multiCodeHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (multiCodeHintTextView == null) {
        break missingId;
      }

      id = R.id.overlayView;
      // findChildViewById is generic, so its result is cast to BarcodeOverlayView on assignment; a
      // view with this id of another type throws ClassCastException here instead of being reported
      // as missing.
      BarcodeOverlayView overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.preview_layout;
      RelativeLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.viewfinder_view;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; a root that is not a LinearLayout fails this
      // cast.
      return new QrCodeScanBinding((LinearLayout) rootView, flashlightHint, flashlightIcon,
          frozenImageView, manualInput, multiCodeHintTextView, overlayView, previewLayout,
          previewView, progress, viewfinderView);
    }
    // The full package:type/name of the failing id goes into the message, e.g. ending in
    // id/previewView for the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
