/*
 * Copies the launching Intent's "item_id" and "url" extras into a ZMallGoodsActivity when ARouter
 * injects it, so onCreate can build its start page. A missing extra leaves that field at its
 * current value.
 */
package com.talletia.smarthome.ui.home.zmall;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ZMallGoodsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ZMallGoodsActivity substitute = (ZMallGoodsActivity)target;
    substitute.item_id = substitute.getIntent().getIntExtra("item_id", substitute.item_id);
    // getExtras() is checked first because an Intent with no extras Bundle has nothing to read;
    // url then keeps its default.
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
  }
}
