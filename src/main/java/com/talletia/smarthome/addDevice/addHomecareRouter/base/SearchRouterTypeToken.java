/*
 * Gives Gson the SearchRouter type through TypeToken subclassing; parseRouters in the base view
 * model uses it to deserialize each found router.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.base;

import com.google.gson.reflect.TypeToken;
import com.talletia.smarthome.addDevice.addHomecareRouter.searchRouter.SearchRouter;

public class SearchRouterTypeToken extends TypeToken<SearchRouter> {
    private final AddHomecareRouterBaseViewModel viewModel;
    public SearchRouterTypeToken(AddHomecareRouterBaseViewModel viewModel){
        super();
        this.viewModel=viewModel;
    }
}
