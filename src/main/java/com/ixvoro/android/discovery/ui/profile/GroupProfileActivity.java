/*
 * Shows one group's profile: its avatar, name, id and up to three members, with links to the full
 * member list and the enlarged avatar. onCreate reads the group id from the "identify" extra and
 * asks GroupInfoPresenter for detail info when GroupCache holds the group, public info otherwise.
 * showGroupInfo fills the header, then requests the members and registers with
 * StrangerProfileCache. onSuccess draws the members and asks that cache for the profiles of
 * non-friends, and each cache notification redraws the members from the copy kept in list.
 * onDestroy clears that list and unregisters the observer.
 */
package com.ixvoro.android.discovery.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.model.FriendshipCache;
import com.ixvoro.android.discovery.model.GroupCache;
import com.ixvoro.android.discovery.model.GroupMemberProfile;
import com.ixvoro.android.discovery.model.StrangerProfileCache;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.ui.image.AvatarActivity;
import com.ixvoro.android.discovery.util.GsonUtil;
import com.ixvoro.android.discovery.widget.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberSuccV2;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class GroupProfileActivity extends BaseActivity implements View.OnClickListener, GroupInfoCallback
    , TIMValueCallBack<TIMGroupMemberSuccV2>, Observer {
    private final String TAG = GroupProfileActivity.class.getSimpleName();
    /**
     * The most member rows drawn inline; the more-members link is shown only when the group has
     * more than this, e.g. 3 members hide it and 4 show it.
     */
    private static final int MEMBER_COUNT = 3;

    ImageView avatar;
    TextView tvGroupId;
    TextView tvGroupName;
    LinearLayout members;
    TextView moreMembers;

    private String identify;
    private boolean isInGroup;
    private GroupInfoPresenter groupInfoPresenter;
    private TIMGroupDetailInfo info;
    private String type;

    /**
     * Members last passed to showGroupMembers, kept so update can redraw them when stranger
     * profiles arrive.
     */
    private List<TIMGroupMemberInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_group_profile);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        identify = getIntent().getStringExtra("identify");
        // Membership picks the query: a cached group gets detail info, any other group gets public
        // info.
        isInGroup = GroupCache.getInstance().containsGroup(identify);
        // The presenter takes a list, so the single id is wrapped; showGroupInfo then reads only
        // the first result.
        groupInfoPresenter = new GroupInfoPresenter(this, Collections.singletonList(identify), isInGroup);
        groupInfoPresenter.fetchGroupInfo();

        avatar = (ImageView) findViewById(AppResources.Id.activity_group_profile_avatar);
        tvGroupId = (TextView) findViewById(AppResources.Id.activity_group_profile_tvGroupId);
        tvGroupName = (TextView) findViewById(AppResources.Id.activity_group_profile_tvGroupName);
        members = (LinearLayout) findViewById(AppResources.Id.activity_group_profile_members);
        moreMembers = (TextView) findViewById(AppResources.Id.activity_group_profile_moreMembers);


    }

    @Override
    public void update(Observable observable, Object o) {
        // Nothing to redraw until onSuccess has filled list at least once.
        if (list != null && !list.isEmpty()) {
            // A copy is needed because showGroupMembers clears list before looping over its
            // argument; passing list itself would empty it first and draw no rows.
            List<TIMGroupMemberInfo> newList = new ArrayList<>();
            newList.addAll(list);
            showGroupMembers(newList);
        }
    }

    @Override
    public void showGroupInfo(List<TIMGroupDetailInfo> groups) {
        // An answer that comes after the screen was left is dropped, so no observer is added
        // after onDestroy removed it.
        if (isFinishing()) {
            return;
        }
        info = groups.get(0);
        type = info.getGroupType();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title falls back to the group id when the group has no name.
            actionBar.setTitle(TextUtils.isEmpty(info.getGroupName()) ? identify : info.getGroupName());
        }

        if (info.getMemberNum() > MEMBER_COUNT) {
            moreMembers.setVisibility(View.VISIBLE);
        } else {
            moreMembers.setVisibility(View.GONE);
        }

        tvGroupName.setText(info.getGroupName());
        tvGroupId.setText(info.getGroupId());

        if (!TextUtils.isEmpty(info.getFaceUrl())) {
            Glide.with(this)
                .load(info.getFaceUrl())
                .placeholder(AppResources.Drawable.chat_default_group_avatar)
                .bitmapTransform(new Transformation[]{new RoundedCornersTransformation(this, 30, 0)})
                .diskCacheStrategy(DiskCacheStrategy.ALL) // cache both original & resized image
                .into(avatar);
            // The avatar is clickable only when there is a face URL, since onClick passes that URL
            // to AvatarActivity.
            avatar.setOnClickListener(this);
        } else {
            avatar.setOnClickListener(null);
        }

        moreMembers.setOnClickListener(this);
        // Requests the group's members with this activity as the callback, so the answer comes
        // back in onSuccess or onError.
        TIMGroupManager.getInstance().getGroupMembersV2(info.getGroupId(),
            0x3bL,
            null, 0, this);
        StrangerProfileCache.getInstance().addObserver(this);
    }

    @Override
    public void onError(int code, String desc) {
        // Without a member list the more-members link does nothing when tapped.
        moreMembers.setOnClickListener(null);
    }

    @Override
    public void onSuccess(TIMGroupMemberSuccV2 timGroupMemberSuccV2) {
        if (null != timGroupMemberSuccV2) {
            List<TIMGroupMemberInfo> timGroupMemberInfos = timGroupMemberSuccV2.getMemberInfoList();
            if (null != timGroupMemberInfos && !timGroupMemberInfos.isEmpty()) {
                // Rows are drawn right away with what the member info holds; the stranger fetch
                // below can trigger a redraw through update.
                showGroupMembers(timGroupMemberInfos);
                List<String> strangers = new ArrayList<>();
                for (TIMGroupMemberInfo item : timGroupMemberInfos) {
                    // Friends are skipped, so only members the friend cache lacks are fetched.
                    if (!FriendshipCache.getInstance().isFriend(item.getUser())) {
                        strangers.add(item.getUser());
                    }
                }
                StrangerProfileCache.getInstance().fetchProfiles(strangers);
            } else {
                // An empty member list also disables the more-members link.
                moreMembers.setOnClickListener(null);
            }
        }
    }

    public void showGroupMembers(List<TIMGroupMemberInfo> timGroupMemberInfos) {
        // Returns early if the member container has not been bound yet.
        if (null == members) {
            return;
        }
        // Old rows are removed first, so each redraw from update replaces the rows instead of
        // adding to them.
        members.removeAllViews();
        if (null == list) {
            return;
        }
        list.clear();
        // The member is added to list before the count check, so with 5 members list ends with 4
        // entries while only 3 rows are shown; a redraw from those 4 gives the same 3 rows.
        int index = 0;
        for (TIMGroupMemberInfo memberInfo: timGroupMemberInfos) {
            list.add(memberInfo);
            View v = LayoutInflater.from(GroupProfileActivity.this).inflate(AppResources.Layout.item_profile_summary, null);
            ImageView avatar = (ImageView) v.findViewById(AppResources.Id.avatar);
            TextView name = (TextView) v.findViewById(AppResources.Id.name);

            final GroupMemberProfile profile = new GroupMemberProfile(memberInfo);
            if (!TextUtils.isEmpty(profile.getAvatarUrl())) {
                Glide.with(this)
                    .load(profile.getAvatarUrl())
                    .placeholder(AppResources.Drawable.chat_default_user_portrait_corner)
                    .bitmapTransform(new Transformation[]{new RoundedCornersTransformation(this, 6, 0)})
                    .into(avatar);
            }
            if (!TextUtils.isEmpty(profile.getName())) {
                name.setText(profile.getName());
            }
            // index runs 0, 1, 2 for the first three members, which are added; at the fourth it is
            // 3, not less than MEMBER_COUNT, and the loop stops.
            if (index++ < MEMBER_COUNT) {
                members.addView(v);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(GroupProfileActivity.this, GroupMemberProfileActivity.class);
                        // The member's profile travels to GroupMemberProfileActivity as JSON under
                        // "data".
                        mIntent.putExtra("data", GsonUtil.toJson(profile));
                        startActivity(mIntent);
                    }
                });
            } else {
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.Id.activity_group_profile_moreMembers) {
            Intent intent = new Intent(this, GroupMemberActivity.class);
            intent.putExtra("id", identify);
            intent.putExtra("type", type);
            startActivity(intent);
        }
        // info is set by then, because the avatar listener is attached only in showGroupInfo after
        // info is assigned.
        if (v.getId() == AppResources.Id.activity_group_profile_avatar) {
            Intent intent = new Intent(this, AvatarActivity.class);
            intent.putExtra("faceUrl", info.getFaceUrl());
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        final int id = item.getItemId();

        // The action bar's up arrow acts as the back button; other items go to the base class.
        if (id == android.R.id.home) {
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        // Clearing list makes any later update call draw nothing.
        list.clear();
        StrangerProfileCache.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
