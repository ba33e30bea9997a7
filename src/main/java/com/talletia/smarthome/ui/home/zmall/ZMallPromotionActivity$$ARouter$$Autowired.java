/*
 * Copies the "tmpl" and "url" intent extras into the matching fields of the ZMallPromotionActivity
 * passed to inject. If the intent has no extras bundle or a key is absent, that field keeps the
 * value it already holds, so the activity's empty-string defaults survive.
 */
package com.talletia.smarthome.ui.home.zmall;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ZMallPromotionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ZMallPromotionActivity substitute = (ZMallPromotionActivity)target;
    substitute.tmpl = substitute.getIntent().getExtras() == null ? substitute.tmpl : substitute.getIntent().getExtras().getString("tmpl", substitute.tmpl);
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
  }
}
