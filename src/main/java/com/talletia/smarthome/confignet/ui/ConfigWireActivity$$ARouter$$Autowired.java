/*
 * Copies the five route parameters from the launching Intent's extras into ConfigWireActivity's
 * fields, keeping each field's current value when the extras are absent or lack that key. It needs
 * an Activity that already has its Intent, so ConfigWireActivity runs it from onCreate through
 * ARouter.inject.
 */
package com.talletia.smarthome.confignet.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ConfigWireActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ConfigWireActivity substitute = (ConfigWireActivity)target;
    substitute.oid = substitute.getIntent().getExtras() == null ? substitute.oid : substitute.getIntent().getExtras().getString("oid", substitute.oid);
    substitute.regcode = substitute.getIntent().getExtras() == null ? substitute.regcode : substitute.getIntent().getExtras().getString("regcode", substitute.regcode);
    substitute.homeId = substitute.getIntent().getExtras() == null ? substitute.homeId : substitute.getIntent().getExtras().getString("homeId", substitute.homeId);
    // getBooleanExtra already falls back to the given default when there are no extras, so this
    // line needs no null check.
    substitute.scanQr = substitute.getIntent().getBooleanExtra("scanQr", substitute.scanQr);
    substitute.model = substitute.getIntent().getExtras() == null ? substitute.model : substitute.getIntent().getExtras().getString("model", substitute.model);
  }
}
