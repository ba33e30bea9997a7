/*
 * Copies launch extras from a ConfigWlanActivity's intent into its fields when ARouter's inject is
 * called on it, so that onCreate can read jumpType, oid, model, odm and configAbility.
 */
package com.talletia.smarthome.confignet.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.common.backend.entity.NetConfigAbility;

public class ConfigWlanActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ConfigWlanActivity substitute = (ConfigWlanActivity)target;
    // If the intent has no extras, each string field keeps its current value; if it has extras,
    // getString returns that same current value when the key is missing.
    substitute.jumpType = substitute.getIntent().getExtras() == null ? substitute.jumpType : substitute.getIntent().getExtras().getString("jumpType", substitute.jumpType);
    substitute.oid = substitute.getIntent().getExtras() == null ? substitute.oid : substitute.getIntent().getExtras().getString("oid", substitute.oid);
    substitute.model = substitute.getIntent().getExtras() == null ? substitute.model : substitute.getIntent().getExtras().getString("model", substitute.model);
    substitute.odm = substitute.getIntent().getExtras() == null ? substitute.odm : substitute.getIntent().getExtras().getString("odm", substitute.odm);
    // Unlike the strings above, this is read without a fallback, so a missing "configAbility"
    // extra sets the field to null.
    substitute.configAbility = (NetConfigAbility) substitute.getIntent().getSerializableExtra("configAbility");
  }
}
