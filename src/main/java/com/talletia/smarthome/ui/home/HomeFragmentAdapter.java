/*
 * Supplies ViewPager2 with one DeviceListFragment per RoomEntity in roomEntities. Item ids come
 * from hashing each room's homeId and roomId, and containsItem recomputes the same hash. After
 * updateRoomList refills the list, this lets ViewPager2 tell which existing page fragments still
 * match a room. getPageTitle returns the room names as page titles.
 */
package com.talletia.smarthome.ui.home;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.talletia.common.backend.entity.RoomEntity;
import com.talletia.common.utils.ZLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomeFragmentAdapter extends FragmentStateAdapter {
    public static final String TAG = "HomeFragmentAdapter";

    public List<RoomEntity> roomEntities = new ArrayList<>();
    public HomeFragment homeFragment;
    public HomeFragmentAdapter(@NonNull FragmentManager fragmentManager, Lifecycle lifecycle,HomeFragment fragment) {
        super(fragmentManager, lifecycle);
        this.homeFragment = fragment;
    }

    @Override
    public boolean containsItem(long itemId) {
        // Linear scan that rebuilds each room's id with the same Objects.hash call as getItemId. A
        // match stops the loop; no match, including an empty list, returns false.
        boolean contain = false;
        for (RoomEntity entity:roomEntities){
            long mItemId = Objects.hash(entity.getHomeId(),entity.getRoomId());
            if(mItemId == itemId){
                contain = true;
                break;
            }
        }
        return contain;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        ZLog.d(TAG,"createFragment:"+position);
        RoomEntity roomEntity = roomEntities.get(position);
        return DeviceListFragment.newInstance(homeFragment, roomEntity.getRoomName(), roomEntity.getHomeId(), roomEntity.getRoomId());
    }

    @Override
    public int getItemCount() {
        return roomEntities == null?0:roomEntities.size();
    }

    @Override
    public long getItemId(int position) {
        RoomEntity roomEntity = roomEntities.get(position);
        // Objects.hash(home, room) is 31*(31+home.hashCode())+room.hashCode(), widened to long.
        // For home "h" and room "r" that is 31*(31+104)+114 = 4299.
        return Objects.hash(roomEntity.getHomeId(),roomEntity.getRoomId());
    }

    public CharSequence getPageTitle(int position) {
        if(roomEntities == null || roomEntities.isEmpty()){
            ZLog.e(TAG,"getPageTitle roomEntityList null");
            return "";
        }
        // Out-of-range positions return an empty title instead of throwing; with three rooms,
        // position 3 or -1 gives "".
        if(position<0 || position >= roomEntities.size()){
            ZLog.e(TAG,"getPageTitle position error:"+position+"--roomEntityList:"+roomEntities.size());
            return "";
        }
        return roomEntities.get(position).getRoomName();
    }

    public void updateRoomList(List<RoomEntity> list){
        Log.d(TAG,"updateRoomList start");
        // The same list instance is refilled in place, then every page is signalled as changed.
        roomEntities.clear();
        roomEntities.addAll(list);
        notifyDataSetChanged();
    }
}
