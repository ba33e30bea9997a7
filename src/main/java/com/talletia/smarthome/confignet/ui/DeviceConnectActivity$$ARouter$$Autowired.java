/*
 * Copies route parameters from the launching Intent into the matching package-visible fields of a
 * DeviceConnectActivity, through ARouter's inject call in that activity's onCreate. A field keeps
 * its current value when its extra is absent.
 */
package com.talletia.smarthome.confignet.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceConnectActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeviceConnectActivity substitute = (DeviceConnectActivity)target;
    // String extras are read only when an extras Bundle exists, because getExtras() returns null
    // for an Intent without extras. A missing key falls back to the field's current value.
    substitute.ssid_name = substitute.getIntent().getExtras() == null ? substitute.ssid_name : substitute.getIntent().getExtras().getString("ssid_name", substitute.ssid_name);
    substitute.ssid_password = substitute.getIntent().getExtras() == null ? substitute.ssid_password : substitute.getIntent().getExtras().getString("ssid_password", substitute.ssid_password);
    substitute.oid = substitute.getIntent().getExtras() == null ? substitute.oid : substitute.getIntent().getExtras().getString("oid", substitute.oid);
    substitute.regcode = substitute.getIntent().getExtras() == null ? substitute.regcode : substitute.getIntent().getExtras().getString("regcode", substitute.regcode);
    // The typed Intent getters return the given default when there are no extras, so no null check
    // is needed here.
    substitute.scanQr = substitute.getIntent().getBooleanExtra("scanQr", substitute.scanQr);
    substitute.odm = substitute.getIntent().getExtras() == null ? substitute.odm : substitute.getIntent().getExtras().getString("odm", substitute.odm);
    substitute.model = substitute.getIntent().getExtras() == null ? substitute.model : substitute.getIntent().getExtras().getString("model", substitute.model);
    substitute.resId = substitute.getIntent().getIntExtra("resId", substitute.resId);
  }
}
