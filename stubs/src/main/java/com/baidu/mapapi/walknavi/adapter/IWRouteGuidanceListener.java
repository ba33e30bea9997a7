package com.baidu.mapapi.walknavi.adapter;

import android.graphics.drawable.Drawable;
import android.os.Message;

import com.baidu.mapapi.walknavi.model.IWRouteIconInfo;
import com.baidu.mapapi.walknavi.model.WalkSimpleMapInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public interface IWRouteGuidanceListener {
    default void onRouteGuideIconUpdate(Drawable icon) {
    }

    default void onRouteGuideIconInfoUpdate(IWRouteIconInfo info) {
    }

    default void onRouteGuideKind(RouteGuideKind kind) {
    }

    default void onRoadGuideTextUpdate(CharSequence text, CharSequence text2) {
    }

    default void onRemainDistanceUpdate(CharSequence text) {
    }

    default void onRemainDistanceUpdate(int distance) {
    }

    default void onRemainTimeUpdate(CharSequence text) {
    }

    default void onRemainTimeUpdate(int time) {
    }

    default void onGpsStatusChange(CharSequence text, Drawable icon) {
    }

    default void onRouteFarAway(CharSequence text, Drawable icon) {
    }

    default void onRoutePlanYawing(CharSequence text, Drawable icon) {
    }

    default void onReRouteComplete() {
    }

    default void onArriveDest() {
    }

    default void onVibrate() {
    }

    default void onNaviLocationUpdate() {
    }

    default void onSimpleMapInfoUpdate(WalkSimpleMapInfo info) {
    }

    default void onIndoorEnd(Message msg) {
    }

    default void onFinalEnd(Message msg) {
    }
}
