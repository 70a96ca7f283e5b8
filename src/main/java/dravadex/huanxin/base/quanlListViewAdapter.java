/*
 * Backs an expandable list of departments (groups) and their contacts (children) with check boxes.
 * Selection is kept in two parallel lists of contact ids and names, plus a per-group state map
 * that picks each group's icon. The constructor, setList and setList1 seed that selection, and
 * child check boxes and the group check area change it. setGroupItemCheckedState recomputes a
 * group's state from the id list. Tapping a contact's name sends a contact request through
 * EMContactManager, shows a progress dialog and polls a static flag once a second; on success that
 * contact is unchecked and removed from its group.
 */
package dravadex.huanxin.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.data.singleContact;
import com.renvora.plat.data.singleDepartmentInfo;
import com.renvora.tongxunlu.ContactsDao;
import com.renvora.zhangshangsifa.R;
import com.easemob.chat.EMContactManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class quanlListViewAdapter extends BaseExpandableListAdapter
{
    private List<singleDepartmentInfo> dataList;
    private LayoutInflater inflater;
    /**
     * Child count of each non-null group, appended in constructor order; setList and setList1
     * leave it unchanged.
     */
    private List<Integer> renshulist=new ArrayList<Integer>();
    /**
     * Ids of checked contacts; checkedChildrenname gets the matching name appended or removed in
     * the same calls, so both lists normally change together.
     */
    private List<String>checkedChildren = new ArrayList<String>();
    private List<String>checkedChildrenname = new ArrayList<String>();
    private Map<String,Integer> groupCheckedStateMap = new HashMap<String,Integer>();//<String:groupid,int:1全选2半选3全不选>
    /**
     * Cast to Activity inside the add-contact timer, so the adapter must be built with an Activity
     * context.
     */
    private Context gContext;
    
    /**
     * Reset to false before each contact request and polled by that request's timer; the timer
     * stays in its waiting branch until something sets it true.
     */
    public static boolean bAddNewFriedSuccess=false;
    /**
     * One counter shared by all rows: each name tap resets it, so a new request restarts the
     * timeout of any earlier one still polling.
     */
    private int nTimerCount=0;
    /**
     * Only the latest dialog is kept; a second tap replaces the reference to the first.
     */
    private ProgressDialog progress;
    /**
     * Every group with contacts starts in state 1 and all its contacts are put into the checked
     * lists; other groups start in state 3.
     */
    public quanlListViewAdapter(Context context, ArrayList<singleDepartmentInfo> arrDepartmentInfos)
    {
        this.dataList = arrDepartmentInfos;
        this.inflater = LayoutInflater.from(context);
        gContext=context;
        // getGroupCount reads dataList, so it must be assigned first.
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++)
        {
        	// An exception in one group is swallowed and the loop moves on to the next group.
        	try
        	{
        		List<singleContact> listsonData=null;
        		singleDepartmentInfo groupItem = arrDepartmentInfos.get(i);//获取一级标签内容组元素
        		
        		groupCheckedStateMap.put(groupItem.getId(), 3);//每个分组组元素设置为未选中状态
        		
        		if (groupItem != null)//获取二级标签内容组元素
                {
        			listsonData=groupItem.getChildrenItems();
        			// Appended only for non-null groups, so indices here can fall behind group
        			// positions.
        			renshulist.add(listsonData.size());
        			// The rebuilt item is used only for the emptiness check below.
        			groupItem=new singleDepartmentInfo(groupItem.id,groupItem.name,listsonData);
                }
                // A group whose contact list is null or empty keeps state 3 and adds nothing to
                // the checked lists.
                if (groupItem.getChildrenItems() != null && !groupItem.getChildrenItems().isEmpty())
                { 
                    List<singleContact> childrenItems = listsonData;
                    groupCheckedStateMap.put(groupItem.getId(), 1);//每个分组组元素设置为全选状态
                    for (singleContact childrenItem : childrenItems)//遍历组元素的子孩子项集合
                    {
                        checkedChildren.add(childrenItem.getId());//组初始化的时候默认都选中
                        checkedChildrenname.add(childrenItem.getName());//组初始化的时候默认都选中
                        
                    }
                }else
                {
                	groupCheckedStateMap.put(groupItem.getId(), 3);//每个分组组元素设置为未选中状态
                }
        		
        	}catch(Exception e)
        	{
        		
        	}

            

        }
    }
    /**
     * Replaces the data and marks every contact of every group checked: groups with contacts get
     * state 1, empty ones state 3. Map entries for groups no longer present are kept.
     */
    public void setList(ArrayList<singleDepartmentInfo> arrDepartmentInfos)
    {


    	//遍历各组，设置每个组及其孩子的选中状态
        
        this.dataList = arrDepartmentInfos;
        // Cleared first so ids from the previous data do not stay selected.
        checkedChildren.clear();
        checkedChildrenname.clear();
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++)
        {
        	try
        	{
        		List<singleContact> listsonData=null;
        		singleDepartmentInfo groupItem = arrDepartmentInfos.get(i);//获取一级标签内容组元素
        		
        		groupCheckedStateMap.put(groupItem.getId(), 1);//每个分组组元素设置为全选状态
        		
        		if (groupItem != null)//获取二级标签内容组元素
                {
        			listsonData=groupItem.getChildrenItems();
        			groupItem=new singleDepartmentInfo(groupItem.id,groupItem.name,listsonData);
                }

        			
             
                if (groupItem.getChildrenItems() != null && !groupItem.getChildrenItems().isEmpty())
                { 
                    List<singleContact> childrenItems = listsonData;
                    for (singleContact childrenItem : childrenItems)//遍历组元素的子孩子项集合
                    {
                    	
                        checkedChildren.add(childrenItem.getId());//默认都选中
                        checkedChildrenname.add(childrenItem.getName());//默认都选中
                        
                    }
                }else
                {
                	groupCheckedStateMap.put(groupItem.getId(), 3);//每个分组组元素设置为未选中状态
                }
        		
        	}catch(Exception e)
        	{
        		
        	}

            

        }
        
        
        
        this.notifyDataSetChanged();
    }
    /**
     * Replaces the data and leaves nothing selected: the checked lists are cleared, so the
     * removals below find nothing to remove. Every group ends in state 3.
     */
    public void setList1(ArrayList<singleDepartmentInfo> arrDepartmentInfos)
    {


        

        
        this.dataList = arrDepartmentInfos;
        checkedChildren.clear();
        checkedChildrenname.clear();
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++)
        {
        	try
        	{
        		List<singleContact> listsonData=null;
        		singleDepartmentInfo groupItem = arrDepartmentInfos.get(i);//获取一级标签内容组元素
        		groupCheckedStateMap.put(groupItem.getId(), 3);//每个分组组元素设置为未选中状态
        		
        		// The contacts loaded here decide only the emptiness check; the group objects in
        		// dataList keep their own child lists.
        		ContactsDao pdao=new ContactsDao();
        		
        		
        		
        		if (groupItem != null)//获取二级标签内容组元素
                {
        			listsonData=pdao.getContactInfos(groupItem.id);
        			groupItem=new singleDepartmentInfo(groupItem.id,groupItem.name,listsonData);
                }

        			
             
                if (groupItem.getChildrenItems() != null && !groupItem.getChildrenItems().isEmpty())
                { 
                    List<singleContact> childrenItems = listsonData;
                    for (singleContact childrenItem : childrenItems)//遍历组元素的子孩子项集合
                    {
                    	
                        checkedChildren.remove(childrenItem.getId());//默认都不选中
                        checkedChildrenname.remove(childrenItem.getName());//默认都不选中
                        
                    }
                }else
                {
                	groupCheckedStateMap.put(groupItem.getId(), 3);//每个分组组元素设置为未选中状态
                }
        		
        	}catch(Exception e)
        	{
        		
        	}

            

        }
        
        
        
        this.notifyDataSetChanged();
    }

    /**
     * Returns null when the group has no children.
     */
    public Object getChild(int groupPosition, int childPosition)
    {
        singleDepartmentInfo groupItem = dataList.get(groupPosition);

        return (groupItem != null && groupItem.getChildrenItems() != null && !groupItem.getChildrenItems().isEmpty()) ? groupItem
                .getChildrenItems().get(childPosition) : null;
    }

    /**
     * Removes the contact from the group's own list in place; an out-of-range position is ignored.
     */
    public void deleteChild(int groupPosition, int childPosition)
    {
        singleDepartmentInfo groupItem = dataList.get(groupPosition);

        if ((groupItem.getChildrenItems().size() > childPosition))
        { 
        	groupItem.getChildrenItems().remove(childPosition);
        }
    }
    
    /**
     * Positions serve as ids, which fits hasStableIds returning false.
     */
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }
    
    
    
    /**
     * Recycled views keep their holder in the tag; both listeners are attached again on each bind
     * so they refer to this row's contact and positions.
     */
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent)
    {
        ChildViewHolder holder;
        final singleContact childrenItem = (singleContact) getChild(groupPosition, childPosition);
        // The id is captured once so the listeners below keep working with this contact even after
        // the row view is reused.
        final String childrenId = childrenItem.getId();
        if (convertView == null)
        {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.tongxunlu_children_item, null);
           
            holder.childrenNameTV = (TextView) convertView.findViewById(R.id.children_name);

            holder.childrenCB = (CheckBox) convertView.findViewById(R.id.children_cb);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ChildViewHolder) convertView.getTag();
        }
         
        holder.childrenNameTV.setText(childrenItem.getName());
        holder.childrenNameTV.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0) 
			{
				//取1个好友，删除本地，加入环信
				try
				{
					// Cleared before the request so a success left over from an earlier request is
					// not taken as this one's.
					bAddNewFriedSuccess=false;
					nTimerCount=0;
					EMContactManager.getInstance().addContact(childrenItem.phone, "");
					progress=(ProgressDialog.show(gContext,gContext.getString(R.string.huanxin_alert_hint) , gContext.getString(R.string.huanxin_request_friend_hint)));

				}catch(Exception e)
				{
					
				}

				
				//每秒检查一次添加结果，超时后提示失败
				final Timer timer = new Timer();
		         // First check runs at once, then every 1000 ms on the UI thread. Counts 0 to 5
		         // only wait, so with no success the failure toast comes on the seventh check,
		         // about 6 seconds after the tap.
		         timer.schedule(new TimerTask()
		         {
					
					@Override
					public void run()
					{
						((Activity)gContext).runOnUiThread(new Runnable()
						{
							
							@Override
							public void run()
							{

								if(bAddNewFriedSuccess)
								{
									progress.dismiss();
									// Uses the positions captured when this row was bound.
									// The child's id and name are dropped from the
									// checked lists along with it.
									if(checkedChildren.remove(childrenId))
									{
										checkedChildrenname.remove(childrenItem.getName());
									}
									// deleteChild skips the removal if childPosition is past the
									// end of the group's list.
									deleteChild(groupPosition, childPosition);
									notifyDataSetChanged();	
									Toast.makeText(gContext, gContext.getString(R.string.huanxin_good_friend_suc), Toast.LENGTH_LONG).show();
									timer.cancel();
								}else if(nTimerCount>5)
								{
									if(progress!=null)
									{
										progress.dismiss();
									}
									Toast.makeText(gContext, gContext.getString(R.string.huanxin_good_friend_failure), Toast.LENGTH_LONG).show();
									timer.cancel();
								}
								// Still runs after cancel in the same pass; it does no harm
								// because no later check follows.
								nTimerCount++;
							}
						});					
					}
				}, 0 , 1000);
			}
		});
        // Registered before the box is set below, so setting a recycled box to a different state
        // fires this listener. It then re-adds or re-removes the same id, which leaves the lists
        // unchanged.
        holder.childrenCB.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener()
        {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    if (!checkedChildren.contains(childrenId))
                    {
                        checkedChildren.add(childrenId);
                        checkedChildrenname.add(childrenItem.getName());
                    }
                }
                else
                {
                    checkedChildren.remove(childrenId);
                    // Names are removed by value, so if two contacts share a name the first equal
                    // entry is the one that goes.
                    checkedChildrenname.remove(childrenItem.getName());
                }
                
                // The group's icon state is recomputed from the id list after every child toggle;
                // notifyDataSetChanged then redraws the icon.
                setGroupItemCheckedState(dataList.get(groupPosition));
                
                notifyDataSetChanged();
                
            }
        });
        
        if (checkedChildren.contains(childrenId))
        {
            holder.childrenCB.setChecked(true);
        }
        else
        {
            holder.childrenCB.setChecked(false);
        }
        
        return convertView;
    }

    /**
     * Returns 0 for a null group or a null or empty contact list, so such a group shows no rows.
     */
    public int getChildrenCount(int groupPosition)
    {
        singleDepartmentInfo groupItem = dataList.get(groupPosition);
       
        return (groupItem != null && groupItem.getChildrenItems() != null && !groupItem.getChildrenItems().isEmpty()) ? groupItem
                .getChildrenItems().size() : 0;
    }  

    public Object getGroup(int groupPosition)
    {
        return dataList == null ? null : dataList.get(groupPosition);
    }
    
    public int getGroupCount()
    {
        return dataList == null ? 0 : dataList.size();
    }

    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    /**
     * On any exception the stack trace is printed and the view is returned as far as it was built,
     * possibly null.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
    	
    	try{
            GroupViewHolder holder;
            singleDepartmentInfo groupItem = dataList.get(groupPosition);
            
            if (convertView == null)
            {
                holder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.tongxunlu_group_item, null);
                holder.groupNameTV = (TextView) convertView.findViewById(R.id.group_name);
                holder.groupCBImg = (ImageView) convertView.findViewById(R.id.group_cb_img);
                holder.groupCBLayout = (LinearLayout) convertView.findViewById(R.id.cb_layout);
                convertView.setTag(holder);
            }
            else
            {
                holder = (GroupViewHolder) convertView.getTag();
            }
            
            holder.groupCBLayout.setOnClickListener(new GroupCBLayoutOnClickListener(groupItem));
            // The title is the group name plus its contact count, e.g. "name(4)" for four
            // contacts.
            holder.groupNameTV.setText(groupItem.getName()+"("+groupItem.getChildrenItems().size()+")");
            
            
            // A group id missing from the map gives null, and unboxing it throws; the catch below
            // handles that.
            int groupState = groupCheckedStateMap.get(groupItem.getId());
            switch (groupState)
            {
            case 1:
                holder.groupCBImg.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_narrow_both);
                break;
            case 2:
                holder.groupCBImg.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_narrow_left);
                break;
            case 3:
                holder.groupCBImg.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_narrow_right);
                break;
            }
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    	}

        return convertView;
    }
    
    public boolean hasStableIds()
    {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return false;
    }
    
    /**
     * Toggles a whole group. If every child is checked they are all unchecked (state 3); otherwise
     * they are all checked (state 1). For example, with 3 children of which 2 are checked, the
     * count is 2, not 3, so all 3 end up checked.
     */
    public class GroupCBLayoutOnClickListener implements View.OnClickListener
    {
        private singleDepartmentInfo groupItem;

        public GroupCBLayoutOnClickListener(singleDepartmentInfo info)
        {
            groupItem = info;
        }

        public void onClick(View v)
        { 
            List<singleContact> childrenItems = groupItem.getChildrenItems();
            if (childrenItems != null && !childrenItems.isEmpty())
            {   
                int checkState = -1;
                int checkCounter = 0;
                for (singleContact childrenItem : childrenItems)
                {
                    String childrenId = childrenItem.getId();
                    if (checkedChildren.contains(childrenId))
                    {   
                        checkCounter++;
                    }
                }
                
                if (checkCounter == childrenItems.size())
                { 
                    checkState = 0;
                    groupCheckedStateMap.put(groupItem.getId(), 3);
 
                }
                else
                { 
                    checkState = 1;
                    groupCheckedStateMap.put(groupItem.getId(), 1);
                }
                 
                for (singleContact childrenItem : childrenItems)
                { 
                    String childrenId = childrenItem.getId(); 
                    
                    if (checkState == 1)
                    {
                        // The contains check keeps an id from being added twice when part of the
                        // group was already checked.
                        if (!checkedChildren.contains(childrenId))
                        {
                        	// 去重处理，同一成员只被选上一次
                            checkedChildren.add(childrenId);
                            checkedChildrenname.add(childrenItem.getName());
                        }
                    }
                    else
                    {
                        checkedChildren.remove(childrenId);
                        checkedChildrenname.remove(childrenItem.getName());
                    }
                }
                
                notifyDataSetChanged();
            }
            else
            { 
                // An empty group only gets state 3; no redraw is requested.
                groupCheckedStateMap.put(groupItem.getId(), 3);
                 
            }
        }
    }
 
    
    /**
     * Counts the group's children found in checkedChildren: 0 gives state 3, all of them gives 1,
     * anything else gives 2. For example, 4 children with 1 checked give 2, which getGroupView
     * shows as the partial icon.
     */
    private void setGroupItemCheckedState(singleDepartmentInfo groupItem)
    {
        List<singleContact> childrenItems = groupItem.getChildrenItems();
        if (childrenItems != null && !childrenItems.isEmpty())
        {   
            int checkCounter = 0;
            for (singleContact childrenItem : childrenItems)
            {
            	//  统计已选中的组员数
                if (checkedChildren.contains(childrenItem.getId()))
                {
                    checkCounter++;
                }
            }
            //1是整个组的全选
            //2是整个组的个别选择
            //3是整个组的全不选
            int checkState = -1;
            if (checkCounter == 0)
            { 
                checkState = 3;
            }
            else if (checkCounter == childrenItems.size())
            { 
                checkState = 1;
            }
            else
            { 
                checkState = 2;
            }
            groupCheckedStateMap.put(groupItem.getId(), checkState);
            
        }
        else
        { 
            groupCheckedStateMap.put(groupItem.getId(), 3);
        }
    }
    
    
    /**
     * 返回已选中的记录list
     */
    public List<String> getCheckedRecords()
    {
        return checkedChildren;
    }
    
    
    public List<String> getCheckedChildren()
    {
        return checkedChildren;
    }
    
    public List<String> getCheckedChildrenname()
    {
        return checkedChildrenname;
    }
    
    
    static final class GroupViewHolder
    {
        TextView groupNameTV;
        ImageView groupCBImg;
        LinearLayout groupCBLayout;
    }

    static final class ChildViewHolder
    {
        TextView childrenNameTV;
        CheckBox childrenCB;
    }
    
}
