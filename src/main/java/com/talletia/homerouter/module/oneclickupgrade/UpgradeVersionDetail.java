/*
 * Holds one firmware version record as Gson builds it from JSON, each field bound to the exact key
 * in its annotation, capitalized keys included. Implementing Serializable lets an instance be put
 * into an Intent or Bundle extra, and plain accessors expose each field.
 */
package com.talletia.homerouter.module.oneclickupgrade;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpgradeVersionDetail implements Serializable {

  @SerializedName("oldVersion")
  private String oldVersion;

  @SerializedName("Version")
  private String Version;

  @SerializedName("Description")
  private String Description;

  /**
   * A primitive, so it stays false when the JSON lacks this key, since the implicit no-arg
   * constructor leaves the default.
   */
  @SerializedName("IsNewVersion")
  private boolean IsNewVersion;

  @SerializedName("AliasName")
  private String AliasName;

  @SerializedName("ModelName")
  private String ModelName;

  @SerializedName("VerSearchState")
  private String VerSearchState;

  public String getAliasName() {
    return AliasName;
  }

  public void setAliasName(String aliasName) {
    AliasName = aliasName;
  }

  public String getDescription() {
    return Description;
  }

  public void setDescription(String description) {
    Description = description;
  }

  public String getModelName() {
    return ModelName;
  }

  public void setModelName(String modelName) {
    ModelName = modelName;
  }

  public String getOldVersion() {
    return oldVersion;
  }


  public boolean isNewVersion() {
    return IsNewVersion;
  }

  public void setNewVersion(boolean newVersion) {
    IsNewVersion = newVersion;
  }


  public void setOldVersion(String oldVersion) {
    this.oldVersion = oldVersion;
  }


  // Intentionally ignores the value; the state is only filled in by deserialization.
  public void setVerSearchState(String isHaveNewVersion) {
  }

  /**
   * Returns what deserialization stored, or null if the key was absent, because the setter never
   * writes the field.
   */
  public String getVerSearchState() {
    return VerSearchState;
  }

  public String getVersion() {
    return Version;
  }

  public void setVersion(String version) {
    Version = version;
  }

}
