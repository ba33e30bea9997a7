/*
 * Immutable holder for one oid, fixed when the object is constructed.
 */
package com.talletia.homegatewaycamera.entity;

public class StartPlayVideo {
  public final String oid;

  public StartPlayVideo(final String oid){
    this.oid = oid;
  }
}
