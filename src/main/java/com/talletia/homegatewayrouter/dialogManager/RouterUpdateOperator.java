/*
 * Operator whose isValid is always true and whose showDialog opens the router upgrade dialog for
 * the stored context; showAgain does nothing.
 */
package com.talletia.homegatewayrouter.dialogManager;

import android.content.Context;

import com.talletia.homegatewayrouter.activity.dialogManager.listener.Operator;
import com.talletia.homegatewayrouter.dialog.RouterUpgradeDialog;

public class RouterUpdateOperator implements Operator {

    public Context              context;

    public RouterUpdateOperator(Context context)
    {
        this.context = context;
    }
    @Override
    public boolean isValid()
    {
        return true;
    }

    @Override
    public void showDialog()
    {
        RouterUpgradeDialog.showDialog(context);
    }

    @Override
    public void showAgain()
    {

    }
}
