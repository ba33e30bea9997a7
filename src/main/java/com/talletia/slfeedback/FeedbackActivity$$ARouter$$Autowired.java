/*
 * Copies the "title" and "model" string extras from a FeedbackActivity's launch Intent into its
 * fields; when the Intent has no extras, or lacks a key, that field keeps its current value.
 */
package com.talletia.slfeedback;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FeedbackActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FeedbackActivity substitute = (FeedbackActivity)target;
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    substitute.model = substitute.getIntent().getExtras() == null ? substitute.model : substitute.getIntent().getExtras().getString("model", substitute.model);
  }
}
