/*
 * Lets the user rename the router being added, either by typing or by tapping one of six room
 * buttons that swap a room prefix on the name, and then saves it through the view model. onCreate
 * loads the six room labels and the oid argument, onCreateView binds the layout and hooks up the
 * text watcher, and onViewCreated wires the observers before seeding the name from getName, so the
 * first routerName value already reaches them. Every name change re-evaluates whether Next is
 * enabled and clears the room selection. A save result of 1 opens the home screen and closes the
 * activity; any other value shows an error toast.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterActivity;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseFragment;
import com.talletia.smarthome.databinding.ChangeRouterNameFragmentBinding;

import java.util.ArrayList;
import java.util.Map;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;

/**
 * 自定义路由器名称界面
 */
public class ChangeRouterNameFragment extends AddHomecareRouterBaseFragment<AddHomecareRouterActivity> {
    /**
     * Shared with the layout through data binding; it is created in onCreate, so it exists before
     * onCreateView binds it.
     */
    private ChangeRouterNameViewModel mViewModel;
    private EditText routerName;
    /**
     * Character limit for the input field; the view model separately checks the name's byte length
     * against 63.
     */
    private static final int MAX_LEN_FM = 63;
    private String oid;
    private int maxLen = MAX_LEN_FM;
    /**
     * Room labels loaded in onCreate, in the order the prefix search in changeName tries them.
     */
    private ArrayList<String> positions = new ArrayList<>();

    public ChangeRouterNameFragment() {

    }

    /**
     * Replaces the room prefix of the current name with s, or prepends s when no prefix matches;
     * the first label in positions that the name starts with wins. Example: if positions held
     * "Office" and the name is "Office X", tapping a button labelled "Bedroom" gives "Bedroom X",
     * while a name equal to "Office" alone becomes just "Bedroom".
     */
    private void changeName(String s) {
        String localName = mViewModel.getRouterName().getValue();//当前本地名称
        String preName = "";

        //判断当前名字以什么开头
        for (int i = 0; i < positions.size(); i++) {
            if (localName.startsWith(positions.get(i))) {
                preName = positions.get(i);
                break;
            }
        }


        if (!TextUtils.isEmpty(preName)) {
            localName = s + (localName.equals(preName) ? "" : localName.substring(preName.length()));

        } else {
            localName = s + localName;
        }
        mViewModel.getRouterName().setValue(localName);
    }

    public static ChangeRouterNameFragment newInstance() {
        return new ChangeRouterNameFragment();
    }

    /**
     * Picks the starting name for the current device: the locally stored name for its oid if that
     * is non-empty, else the outer name mapped from its model, else the raw model name. With no
     * current device it returns an empty string. It looks up the current device's oid, not the oid
     * argument.
     */
    private String getName() {
        CPEDevice device = CPEManage.getInstance().getCurrentCPEDeivce();
        String localName = "";
        if (device != null) {
            String oid = device.getOid();
            Map<String, String> nameMap = AppMainBackend.getInstance().localRouterNameMap;
            if (nameMap.containsKey(oid)) {
                localName = nameMap.get(oid);
            }
            ZLog.d("ChangeRouterNameFragment", "localName:" + localName);
            if (!TextUtils.isEmpty(localName)) {
                return localName;
            } else {
                String model = device.getModelName();
                String outerModel = Utils.getOuterNameByModel(AppApplication.appContext, model);
                if (outerModel != null && !outerModel.isEmpty()) {
                    return outerModel;
                }
                return model;
            }

        } else {
            return "";
        }
    }

    public void clean() {
        mViewModel.getRouterName().setValue("");
    }

    public void next() {
        mViewModel.changeName();
    }

    /**
     * view is the tapped room item, a LinearLayout whose first child is a Button holding the
     * label. An id of 1 to 6 marks that button selected, and any other id, such as the -1 used by
     * the name observer, clears all six.
     */
    public void onClick(View view, int id) {
        if (view != null) {
            LinearLayout linearLayout = (LinearLayout) view;
            Button button = (Button) linearLayout.getChildAt(0);
            String roomName = button.getText().toString();
            // Must run before the flags below: setting the name fires the routerName observer,
            // which calls onClick(null, -1) and clears every flag, so the selection for id is
            // applied only after that clear.
            changeName(roomName);
        }

        mViewModel.setSelectOne(1 == id);
        mViewModel.setSelectTwo(2 == id);
        mViewModel.setSelectThree(3 == id);
        mViewModel.setSelectFour(4 == id);
        mViewModel.setSelectFive(5 == id);
        mViewModel.setSelectSix(6 == id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(ChangeRouterNameViewModel.class);
        positions.add(getString(R.string.hr_add_controller_name_living_room));
        positions.add(getString(R.string.hr_add_controller_name_balcony));
        positions.add(getString(R.string.hr_add_controller_name_room));
        positions.add(getString(R.string.hr_add_controller_name_bedroom));
        positions.add(getString(R.string.hr_add_controller_name_office));
        positions.add(getString(R.string.hr_add_controller_name_dinner));
        Bundle bundle = getArguments();
        // Assumes the fragment was created with an arguments bundle; without one this line throws.
        oid = bundle.getString("oid");
        mViewModel.setOid(oid);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ChangeRouterNameFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.change_router_name_fragment, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(mViewModel);
        binding.setFragment(this);
        routerName = binding.routerName;
        // Caps typing at maxLen characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLen)};
        routerName.setFilters(filters);
        binding.routerName.addTextChangedListener(new ChangeRouterNameViewModel.MyTextWatcher(routerName, mViewModel));

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel.getNextClickable().observe(getViewLifecycleOwner(), aBoolean -> mViewModel.setNextAlpha(aBoolean ? 1f : 0.5f));
        // On every name change, Next is enabled only for a non-empty name and any room selection
        // is cleared, so typing by hand deselects the room button.
        mViewModel.getRouterName().observe(getViewLifecycleOwner(), s -> {
            mViewModel.setNextClickable((!TextUtils.isEmpty(s)));
            onClick(null, -1);//去掉所有选中状态
        });
        mViewModel.getChangeNameResult().observe(getViewLifecycleOwner(), integer -> {
            if (integer == 1) {//成功
                OuterInterfaceEntry.getInstance().goToHomeActivity(getCurActivity());
                getCurActivity().finish();
            } else {
                Toast.makeText(getCurActivity(), getString(R.string.hr_add_controller_change_router_name_error), Toast.LENGTH_SHORT).show();
            }
        });
        // Next is enabled only when the name is non-empty and the too-long warning is hidden.
        mViewModel.getNameTooLongVisible().observe(getViewLifecycleOwner(), integer -> mViewModel.setNextClickable((!TextUtils.isEmpty(mViewModel.getRouterName().getValue())) && (integer == View.GONE)));
        // Seeded last so that the observers above already see the first name.
        mViewModel.setRouterName(getName());
    }
}
