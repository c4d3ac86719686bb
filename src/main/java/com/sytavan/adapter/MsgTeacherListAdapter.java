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
public class MsgTeacherListAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference; changes show after notifyDataSetChanged.
	 */
	private List<Map<String, Object>> list;
	private Context context;
	private LayoutInflater inflater;

    public MsgTeacherListAdapter(List<Map<String, Object>> list, Context context) {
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

    public long getItemId(int position) {
            return position;
    }

    /**
     * Each row map needs non-null values for sendstatus, title, content, sendtype and the other
     * keys read below, or toString() throws NullPointerException.
     */
    public View getView(int position, View convertView,ViewGroup parent) {
            ViewHolder holder;
            // Views are looked up once per inflated row; recycled rows reuse the holder from the
            // tag.
            if (convertView == null) {
                    holder = new ViewHolder();   
                    convertView = inflater.inflate(R.layout.item_msglist, null);  
                    
                    holder.tv_title = (TextView)convertView.findViewById(R.id.item_mgslist_tv_title);
                    holder.tv_content = (TextView)convertView.findViewById(R.id.item_mgslist_tv_content);
                    holder.tv_title1 = (TextView)convertView.findViewById(R.id.item_mgslist_tv_title1);
                    holder.tv_content1 = (TextView)convertView.findViewById(R.id.item_mgslist_tv_content1);
                    holder.tv_sendtime = (TextView)convertView.findViewById(R.id.item_mgslist_tv_sendtime);
                    holder.tv_sendrole = (TextView)convertView.findViewById(R.id.item_mgslist_tv_sendrole);
                    holder.tv_senduser = (TextView)convertView.findViewById(R.id.item_mgslist_tv_senduser);
                    holder.tv_sendstatus = (TextView)convertView.findViewById(R.id.item_mgslist_tv_sendstatus);
                    holder.tv_sendname = (TextView)convertView.findViewById(R.id.item_mgslist_tv_sendname);
                    holder.tv_messageid = (TextView)convertView.findViewById(R.id.item_mgslist_tv_messageid);
                    holder.tv_sendtype = (TextView)convertView.findViewById(R.id.item_mgslist_tv_sendtype);             
                    holder.iv_icon = (ImageView)convertView.findViewById(R.id.item_mgslist_iv_icon);
                    
                    convertView.setTag(holder);   
            } else {
                    holder = (ViewHolder) convertView.getTag();
            }
            // Icon and title colour are set for every row, whatever its sendtype. "0" shows as
            // yidu and gray, anything else as weidu and black.
            if(list.get(position).get("sendstatus").toString().equals("0")){
        		holder.iv_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_xiaoxi_yidu));
        		holder.tv_title.setTextColor(context.getResources().getColor(R.color.gray));
        	}else{
        		holder.iv_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_xiaoxi_weidu));
        		holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
        	}
            String title;
            String content;
            // Titles and contents over 10 characters become the first 10 plus "...". For example,
            // 15 characters become 13.
            if(list.get(position).get("title").toString().length() > 10){
            	title = list.get(position).get("title").toString().substring(0, 10) + "...";
            }else{
            	title = list.get(position).get("title").toString();
            }
            if(list.get(position).get("content").toString().length() > 10){
            	content = list.get(position).get("content").toString().substring(0, 10) + "...";
            }else{
            	content = list.get(position).get("content").toString();
            }
            list.get(position).get("content").toString();
            // Texts are written only when sendtype is "0", "1" or "2". For any other value, a
            // recycled row keeps the texts of the row it last showed, and only the icon and title
            // colour follow this row.
            if (list.get(position).get("sendtype").toString().equals("0") 
					|| list.get(position).get("sendtype").toString().equals("1")
					|| list.get(position).get("sendtype").toString().equals("2")) {
            	holder.tv_content.setText(content);
            	holder.tv_title.setText(title);
            	holder.tv_content1.setText(list.get(position).get("content").toString());
                holder.tv_title1.setText(list.get(position).get("title").toString());
            	holder.tv_sendtime.setText(list.get(position).get("sendtime").toString());
            	holder.tv_sendrole.setText(list.get(position).get("sendrole").toString());
            	holder.tv_senduser.setText(list.get(position).get("senduser").toString());
            	holder.tv_sendstatus.setText(list.get(position).get("sendstatus").toString());
            	holder.tv_sendname.setText(list.get(position).get("sendname").toString());
                holder.tv_messageid.setText(list.get(position).get("messageid").toString());  
                holder.tv_sendtype.setText(list.get(position).get("sendtype").toString());
			}           
            return convertView;
    }

    /**
     * Caches the views of one item_msglist row, kept as the row's tag.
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
