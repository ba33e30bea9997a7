/*
 * A CursorLoader over the feedback content URI with the repository's projection. It matches rows
 * by type, which holds the category, and by account, and sorts newest ts first.
 */
package com.talletia.slfeedback.history;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.loader.content.CursorLoader;

import com.talletia.slfeedback.model.FeedBackDBContract;
import com.talletia.slfeedback.model.FeedBackDataRepo;

public class FeedbackLoader extends CursorLoader {
    public FeedbackLoader(@NonNull Context context, String accountId, int category) {
        super(context);
        setUri(FeedBackDBContract.FeedBack.URI);
        setProjection(FeedBackDataRepo.FEEDBACK_PROJECTION);
        // An empty or null account matches only rows whose account_id is null. For example,
        // category 1 with "u1" gives the arguments ["1","u1"].
        if (!TextUtils.isEmpty(accountId)) {
            setSelection("type =? and account_id =?");
            //cast int to string
            setSelectionArgs(new String[]{String.valueOf(category), accountId});
        } else {
            setSelection("type =? and account_id is null");
            setSelectionArgs(new String[]{String.valueOf(category)});
        }
        //now --> history
        setSortOrder("ts DESC");
    }

}
