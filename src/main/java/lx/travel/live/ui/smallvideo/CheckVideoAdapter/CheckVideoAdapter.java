/*
 * Drives an expandable list from two parallel lists: per group one map holding a ParamentBean
 * under "parentName", and per group a list of maps each holding a ChildBean under "childName".
 * Group rows show the group bean's name, and child rows show a name plus a checkbox bound to the
 * bean's checked flag. A checkbox click flips the flag on the shared ChildBean, tells an optional
 * listener, then redraws. The lists passed in are therefore changed in place, and getCheckItem
 * hands back those same lists with the current selections.
 */
package lx.travel.live.ui.smallvideo.CheckVideoAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.List;
import java.util.Map;

import lx.travel.live.R;
import lx.travel.live.ui.smallvideo.holder.ChildBean;
import lx.travel.live.ui.smallvideo.holder.ParamentBean;

/**
 * 适配
 */
public class CheckVideoAdapter extends BaseExpandableListAdapter {
    private Context context;
    //用作组元素的List
    private List<Map<String, Object>> groupName;
    //用作子元素的List
    private List<List<Map<String, Object>>> childName;
    private CheckChangeListener checkChangeListener;

    //构造函数
    public CheckVideoAdapter(Context context, List<Map<String, Object>> groupName, List<List<Map<String, Object>>> childName) {
        super();
        this.context = context;
        this.groupName = groupName;
        this.childName = childName;
    }

    /**
     * Swaps both lists by reference and redraws; childName needs an entry at every group index
     * that groupName has.
     */
    public void upDataList(List<Map<String, Object>> groupName, List<List<Map<String, Object>>> childName) {
        this.groupName = groupName;
        this.childName = childName;
        notifyDataSetChanged();
    }

    /**
     * 获取分组数目
     *
     * @return 分组数目
     */

    @Override
    public int getGroupCount() {
        // There is no null check here, so groupName must be non-null whenever the list view asks
        // for counts.
        return groupName.size();
    }

    /**
     * 获取每一个分组中元素数目
     * 即获取某一子列表的长度
     *
     * @param groupPosition 父列表的索引
     * @return 子列表长度
     */

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty child list gives zero children for every group; otherwise childName is
        // indexed directly, so it must be at least as long as groupName.
        if (childName == null || childName.size() <= 0) {
            return 0;
        }
        return childName.get(groupPosition).size();
    }

    /**
     * 获取组数据
     */
    @Override
    public Object getGroup(int groupPosition) {
        if (groupName != null) {
            return groupName.get(groupPosition);
        }
        return null;
    }

    /**
     * 获取子数据
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (childName != null && childName.size() > 0) {
            return childName.get(groupPosition).get(childPosition);
        }
        return null;
    }

    /**
     * 获取组ID
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 获取孩子ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 获取组View
     *
     * @param groupPosition 组索引
     * @param isExpanded    是否展开
     * @param convertView   试图
     * @param parent        父布局
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores convertView, so rows are never reused.
        View itemView = View.inflate(context, R.layout.group_checkvideoadapter, null);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_groupname);
        // The group map must hold a ParamentBean under "parentName", or this cast fails.
        tv_name.setText(((ParamentBean) groupName.get(groupPosition).get("parentName")).getName());
        return itemView;
    }

    /**
     * 获取子View，点击checkbox切换选中状态
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View itemView = View.inflate(context, R.layout.item_checkvideoadapter, null);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_child);
        CheckBox ch_name = (CheckBox) itemView.findViewById(R.id.im_child);
        RelativeLayout videoView = (RelativeLayout) itemView.findViewById(R.id.video_root_view);

        // Final so the click listener below toggles this same bean object, which still sits inside
        // childName.
        final ChildBean childBean = ((ChildBean) childName.get(groupPosition).get(childPosition).get("childName"));
        tv_name.setText(childBean.getName());
        // The checkbox is loaded from the bean, so after notifyDataSetChanged every row shows the
        // bean's state, not leftover widget state.
        ch_name.setChecked(childBean.isChecked());
        ch_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The new state comes from the bean, not from the CheckBox; for example a bean at
                // false becomes true, and the listener receives true.
                boolean currentIsChecked = childBean.isChecked();
                childBean.setChecked(!currentIsChecked);
                if (checkChangeListener != null) {
                    // v is the CheckBox this listener was set on, so the cast to CompoundButton
                    // holds.
                    checkChangeListener.onCheckChanged((CompoundButton) v, !currentIsChecked, groupPosition, childPosition);
                }
                // Redraws all rows so each checkbox is reloaded from its bean.
                CheckVideoAdapter.this.notifyDataSetChanged();
            }
        });
        return itemView;
    }

    /**
     * 获取子元素是否可以选择
     *
     * @param arg0 index
     * @param arg1 index
     * @return result
     */
    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Returns the live child list, not a copy, with checked flags as updated by clicks.
     */
    public List<List<Map<String, Object>>> getCheckItem() {
        return this.childName;
    }

    /**
     * May be left null; a click then only toggles the bean and redraws.
     */
    public void setcheckChangeListener(CheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    /**
     * Receives the clicked checkbox, its new checked state and the child's group and child
     * positions.
     */
    public interface CheckChangeListener {
        void onCheckChanged(CompoundButton buttonView, boolean ischeck, int groupPosition, int childPosition);
    }
}
