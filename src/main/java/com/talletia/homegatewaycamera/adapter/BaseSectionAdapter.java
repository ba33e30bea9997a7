/*
 * Lays out a three-column grid of PhoneImageListData in which each section starts on a new row, by
 * inserting filler cells. initialList walks mlist once to build space_list, which maps each
 * adapter position to the number of fillers before it, and empty_list, which marks the filler
 * positions. It then pads the last row and scans each row start to fill section_list and
 * head_list. getRealPosition relies on these maps, so they are only valid after initialList has
 * run on the current mlist.
 */
package com.talletia.homegatewaycamera.adapter;

import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

import com.welvitor.homecare.entity.PhoneImageListData;

import java.util.ArrayList;

public abstract class BaseSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected ArrayList<PhoneImageListData> mlist = new ArrayList<>();
    //关键集合
    protected final SparseIntArray space_list = new SparseIntArray();//存放多余位置index和偏移数
    protected final SparseIntArray empty_list = new SparseIntArray();//存放占位index和偏移数
    protected final SparseIntArray section_list = new SparseIntArray();//当前部件的起始位置
    protected final SparseIntArray head_list = new SparseIntArray();//需要显示日期标题的行的起始位置


    public void clearList() {
        space_list.clear();
        empty_list.clear();
        section_list.clear();
        head_list.clear();
    }

    public SparseIntArray getHead_list() {
        return head_list;
    }

    /**
     * Subtracts the filler count stored for pos. A filler cell maps to the item just before it,
     * and a pos missing from space_list comes back unchanged because SparseIntArray defaults to 0.
     */
    public int getRealPosition(int pos) {
        return pos - space_list.get(pos);
    }

    public SparseIntArray getSection_list() {
        return section_list;
    }

    public void initialList() {
        clearList();
        int cumulant = 0;
        int j = 0;
        for (int i = 0; i < mlist.size(); i++) {

            if (i > 0 && mlist.get(i).getSection() != mlist.get(i - 1).getSection()) {
                // j counts the items of the section that just ended: 2 items give pos = 3 - 2 = 1
                // filler, while 3 items give pos = 3 and no filler.
                int pos = 3 - j % 3;
                j = 1;
                if (pos != 3) {
                    for (int n = 0; n < pos; n++) {
                        // The key is evaluated before the increment. With cumulant 0 and i = 2,
                        // the filler sits at position 2 with offset 1, and item 2 then lands at
                        // position 3.
                        empty_list.append(i + cumulant, ++cumulant);
                        space_list.append(i + cumulant - 1, cumulant);
                    }
                    space_list.append(i + cumulant, cumulant);
                } else {
                    space_list.append(i + cumulant, cumulant);
                }
            } else {
                j++;
                space_list.append(i + cumulant, cumulant);
            }
        }

        // Keys run contiguously from 0, so size is the cell count. For example, 7 cells leave
        // remainder 1 and two trailing fillers are appended.
        int empty = space_list.size() % 3;
        if (empty != 0) {
            empty = 3 - empty;
            for (int n = 0; n < empty; n++) {
                int pos = space_list.size();
                empty_list.append(pos, space_list.get(pos - 1) + 1);
                space_list.append(pos, space_list.get(pos - 1) + 1);
            }
        }
        for (int i = 0; i < space_list.size(); i += 3) {
            int realPosition = getRealPosition(i);
            // realPosition == 0 is tested first so index -1 is never read. A new section marks all
            // three cells of the row with the row's start position.
            if (realPosition == 0 || mlist.get(realPosition).getSection() != mlist.get(realPosition - 1).getSection()) {
                for (int n = 0; n < 3; n++) {
                    section_list.append(i + n, i);
                }
            }
            // The day is the text before the first space of getDetailTime. A change of day marks
            // the row as needing a date header.
            if (realPosition == 0 || !mlist.get(realPosition).getDetailTime().split(" ")[0].equals(mlist.get(realPosition - 1).getDetailTime().split(" ")[0])) {
                for (int n = 0; n < 3; n++) {
                    head_list.append(i + n, i);
                }
            }
        }
    }
}
