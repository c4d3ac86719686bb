/*
 * Binds each message map in the list to a row built from item_msglist, caching the row's child
 * views in a ViewHolder stored as the row's tag so recycled rows skip the lookups. Each map must
 * hold values under sendstatus, title, content, sendtime, sendrole, senduser, sendname, messageid
 * and sendtype, because every one is read with toString and a missing key throws a
 * NullPointerException. The sendstatus value picks the row's icon and title colour. The title and
 * content are shortened for their main views, while the title1 and content1 views get the full
 * text.
 */
package com.sytavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavan.anio2o.R;

import java.util.List;
import java.util.Map;

/**
 * 消息
 * List Adapter
 */
public class MsgStudentListAdapter extends BaseAdapter {
	/**
	 * The adapter keeps the caller's list reference, so changes made to that list show once
	 * notifyDataSetChanged is called.
	 */
	private List<Map<String, Object>> list;
	private List<Map<String, Object>> listcopy;
	private Map<String, Object> map;
	private Context context;
	private LayoutInflater inflater;
	int activity_type = -1;
	String sendstatus = "";

	public MsgStudentListAdapter(List<Map<String, Object>> list, Context context) {
        this.list = list;
    	this.context = context;   
        inflater = LayoutInflater.from(context);   
    }

    public int getCount() {
            return list.size();
    }

    public Object getItem(int position) {
            return list.get(position);
    }

    /**
     * The id is just the position, so an id does not stay with its message when rows are inserted
     * or removed.
     */
    public long getItemId(int position) {
            return position;
    }

    public View getView(int position, View convertView,final ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                    holder = new ViewHolder();   
                    convertView = inflater.inflate(R.layout.item_msglist, null);  

                    holder.tv_title = (TextView)convertView.findViewById(R.id.item_mgslist_tv_title);
                    holder.tv_content1 = (TextView)convertView.findViewById(R.id.item_mgslist_tv_content1);
                    holder.tv_title1 = (TextView)convertView.findViewById(R.id.item_mgslist_tv_title1);
                    holder.tv_content = (TextView)convertView.findViewById(R.id.item_mgslist_tv_content);
                    holder.tv_sendtime = (TextView)convertView.findViewById(R.id.item_mgslist_tv_sendtime);
                    holder.tv_sendrole = (TextView)convertView.findViewById(R.id.item_mgslist_tv_sendrole);
                    holder.tv_senduser = (TextView)convertView.findViewById(R.id.item_mgslist_tv_senduser);
                    holder.tv_sendstatus = (TextView)convertView.findViewById(R.id.item_mgslist_tv_sendstatus);
                    holder.tv_sendname = (TextView)convertView.findViewById(R.id.item_mgslist_tv_sendname);
                    holder.tv_messageid = (TextView)convertView.findViewById(R.id.item_mgslist_tv_messageid);
                    holder.tv_sendtype = (TextView)convertView.findViewById(R.id.item_mgslist_tv_sendtype);             
                    holder.iv_icon = (ImageView)convertView.findViewById(R.id.item_mgslist_iv_icon);
                    
                    // Storing the holder as the tag is what lets the else branch recover the
                    // cached views from a recycled row.
                    convertView.setTag(holder);   
            } else {
                    holder = (ViewHolder) convertView.getTag();
            }
            // The status is compared as text: "0" selects icon_xiaoxi_yidu with a gray title, and
            // any other value selects icon_xiaoxi_weidu with a black title. Both branches set both
            // the icon and the colour, because a recycled row may still show the other state.
            if(list.get(position).get("sendstatus").toString().equals("0")){
        		holder.iv_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_xiaoxi_yidu));
        		holder.tv_title.setTextColor(context.getResources().getColor(R.color.gray));
        	}else{
        		holder.iv_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_xiaoxi_weidu));
        		holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
        	}
            String title;
            String content;
            // A title longer than 10 characters keeps its first 10 plus "...", so a 12-character
            // title shows as 13 characters. A title of exactly 10 characters is shown unchanged.
            // The length counts UTF-16 chars.
            if(list.get(position).get("title").toString().length() > 10){
            	title = list.get(position).get("title").toString().substring(0, 10) + "...";
            }else{
            	title = list.get(position).get("title").toString();
            }
            // Content is shortened by the same 10-character rule as the title.
            if(list.get(position).get("content").toString().length() > 10){
            	content = list.get(position).get("content").toString().substring(0, 10) + "...";
            }else{
            	content = list.get(position).get("content").toString();
            }
            System.out.println("content==" + content);
        	holder.tv_content.setText(content);
        	System.out.println("1111111111111111111111");
        	holder.tv_title.setText(title);
        	holder.tv_sendtime.setText(list.get(position).get("sendtime").toString());
        	holder.tv_sendrole.setText(list.get(position).get("sendrole").toString());
        	holder.tv_senduser.setText(list.get(position).get("senduser").toString());
        	holder.tv_sendstatus.setText(list.get(position).get("sendstatus").toString());
        	holder.tv_sendname.setText(list.get(position).get("sendname").toString());
            holder.tv_messageid.setText(list.get(position).get("messageid").toString());  
            holder.tv_sendtype.setText(list.get(position).get("sendtype").toString());
            // The title1 and content1 views get the untruncated strings, so the full text stays in
            // the row even though the shortened versions are what tv_title and tv_content show.
            holder.tv_content1.setText(list.get(position).get("content").toString());
            holder.tv_title1.setText(list.get(position).get("title").toString());
            return convertView;
    }

    /**
     * One holder is created per inflated row and lives as that row's tag for as long as the row is
     * recycled.
     */
    class ViewHolder {
    	TextView tv_title;
    	TextView tv_content;
    	TextView tv_sendrole;
    	TextView tv_sendtime;
    	TextView tv_senduser;
    	TextView tv_sendstatus;
    	TextView tv_sendname;
    	TextView tv_title1;
    	TextView tv_content1;
    	TextView tv_messageid;
    	TextView tv_sendtype;
    	ImageView iv_icon;
	}

}
