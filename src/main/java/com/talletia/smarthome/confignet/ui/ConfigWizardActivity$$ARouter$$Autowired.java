/*
 * Copies a ConfigWizardActivity's launch-intent extras into its @Autowired fields when ARouter
 * injects it. The activity triggers this from onCreate, and every field value read after that call
 * depends on it having run.
 */
package com.talletia.smarthome.confignet.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.common.backend.entity.NetConfigAbility;

public class ConfigWizardActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a ConfigWizardActivity, otherwise this cast throws ClassCastException.
    ConfigWizardActivity substitute = (ConfigWizardActivity)target;
    // Each string keeps its current field value when the intent has no extras or lacks the key, so
    // defaults set in the activity survive injection.
    substitute.jumpType = substitute.getIntent().getExtras() == null ? substitute.jumpType : substitute.getIntent().getExtras().getString("jumpType", substitute.jumpType);
    substitute.oid = substitute.getIntent().getExtras() == null ? substitute.oid : substitute.getIntent().getExtras().getString("oid", substitute.oid);
    substitute.model = substitute.getIntent().getExtras() == null ? substitute.model : substitute.getIntent().getExtras().getString("model", substitute.model);
    substitute.odm = substitute.getIntent().getExtras() == null ? substitute.odm : substitute.getIntent().getExtras().getString("odm", substitute.odm);
    // Unlike the strings, this is assigned unconditionally, so an absent extra sets configAbility
    // to null.
    substitute.configAbility = (NetConfigAbility) substitute.getIntent().getSerializableExtra("configAbility");
    substitute.getDeviceFeature = substitute.getIntent().getBooleanExtra("getDeviceFeature", substitute.getDeviceFeature);
  }
}
