package com.talletia.slfeedback;

/**
 * Result callback for a feedback request. Success carries the payload, and failure carries an
 * error code and a message.
 */
public interface IFeedBackResponseCallback {
  /**
   * apply success
   *
   * @param data Data
   */
  void onSuccess(Object data);

  /**
   * fail
   *
   * @param errorCode Error Code
   * @param errorMsg Error Msg
   */
  void onFailure(int errorCode, String errorMsg);
}
