/*
 * Feeds an Android list of City entries, with row 0 drawn as the located city taken from Config
 * and every later row showing a city's id and name. A later row shows a letter header when its
 * pinyin initial differs from the row above. getAlpha turns a pinyin string into that initial, and
 * the constructor uses it to record where each initial first appears. The search TextWatcher
 * removes entries from list in place and then calls notifyDataSetChanged. Both list and save_list
 * start as the same object passed in by the caller, so those removals change the caller's list.
 */
package com.sytavan.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.sytavan.anio2o.R;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.City;
import com.sytavan.util.PinyinUtil;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CityAdapter extends BaseAdapter
{   
    private LayoutInflater inflater;
    private List<City> list;
    private List<City> save_list;
    PinyinUtil py = new PinyinUtil();
    /**
     * Returned by getViewTypeCount; Android requires every getItemViewType result to lie between 0
     * and this count minus one, and getItemViewType here returns only 0 or 1.
     */
    final int VIEW_TYPE = 3;  
    
    /**
     * Filled in the constructor with each initial and the index where it first appears; sections
     * keeps the same initials at those indices and leaves all other slots null.
     */
    HashMap<String, Integer> alphaIndexer = null;  
    String[] sections= null;
    /**
     * Kept as a field, so each type-1 getView call overwrites the holder left by the previous one.
     */
    LocViewHolder locViewHolder;

    public CityAdapter(Context context, List<City> list)
    {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.save_list = list;
        alphaIndexer = new HashMap<String, Integer>();
        sections = new String[list.size()];
    
        // Example with pinyins "", "anshan", "aomen", "beijing": i=0 gives "#" against " " and
        // stores #→0, i=1 stores A→1, i=2 matches A and is skipped, and i=3 stores B→3.
        for (int i = 0; i < list.size(); i++) 
          {
            //当前汉语拼音首字母
            String currentStr = getAlpha(list.get(i).getPinyin());
            //上一个汉语拼音首字母，如果不存在为空格
        String previewStr = " ";
              if((i -1) >=0){
            previewStr = getAlpha(list.get(i -1).getPinyin());
              }
        print.out("currentStr=="+currentStr);
            print.out("previewStr=="+previewStr) ;
            if (!previewStr.equals(currentStr)) 
              {
                String name = getAlpha(list.get(i).getPinyin());
                alphaIndexer.put(name, i);
                sections[i] = name;
                print.out("CityAdapter(载入加载)previewStr != currentStr");
                print.out("(载入加载)name=="+name);
              }
        }
    }

    
    @Override
    public int getViewTypeCount()
    {
        return VIEW_TYPE;
    }


    /**
     * Maps pinyin to one sort key. Null, blank or a first character that is not a Latin letter
     * gives "#", exactly "-" gives "&", and a letter is upper-cased. For example "beijing" gives
     * "B", " 1a" gives "#" and "-" gives "&".
     */
    private String getAlpha(String str)
    {
        print.out("getAlpha下str=="+str);
                
        String sortKey;
        
        if(str==null){
            sortKey = "#";
        }else if(str.equals("-")){
            
          
            sortKey="&";
           
        }else{
            if(str.trim().length()==0){
                sortKey = "#";
            }else{
                
                //截取第一个拼音字母
                char firstChar=str.trim().substring(0,1).charAt(0);
                Pattern pattern=Pattern.compile("^[A-Za-z]+$");
                if(pattern.matcher(firstChar+"").matches()){
                    sortKey =  (firstChar+"").toUpperCase();
                }else{
                    sortKey="#";
                }
            }
        }
        
        return sortKey;
        
    }

    
    
    public int getCount()
    {
        return list.size();
    }

    public Object getItem(int position)
    {
        return list.get(position);
    }

    public long getItemId(int position)
    {
        // Uses the position as the id, so ids follow list order rather than city identity.
        return position;
    }

    /**
     * Position 0 is the located-city row (type 1) and all others are plain city rows (type 0).
     */
    public int getItemViewType(int position) {  
        if(position == 0) {  
            return 1;  
        } else {  
            return 0;  
        }  

    } 
    
    public View getView(int position, View convertView, ViewGroup parent)
    {   
        View view = convertView;
        int type = getItemViewType(position);
        
        
        if(type ==1)
        {
       
            
            // ListView recycles views only within one view type, so a non-null convertView here
            // carries the LocViewHolder tag set below.
            if(convertView == null)
            {   
                locViewHolder = new LocViewHolder();
                view = inflater.inflate(R.layout.item_city_location, null);
                locViewHolder.locid = (TextView) 
                view.findViewById(R.id.item_city_location_id);
                
                locViewHolder.localpha = (TextView) 
                view.findViewById(R.id.item_city_location_bg);
                
                locViewHolder.locname = (TextView) 
                view.findViewById(R.id.item_city_location_city);
         
                view.setTag(locViewHolder);
            }
            else
            {
                locViewHolder = (LocViewHolder) view.getTag();
            }
            
            
           
            // Row 0 ignores list.get(0) and shows the static location id and name from Config.
            locViewHolder.locid.setText(Config.locationCtiyID);;
            locViewHolder.locname.setText(Config.locationCtiy);;
            locViewHolder.localpha.setVisibility(View.VISIBLE);
            locViewHolder.localpha.setText("定位城市");
            
            
            
            
        }
        else if(type ==2)
        {
            if(convertView == null)
            {
                ShViewHolder shViewHolder = new ShViewHolder();
                view = inflater.inflate(R.layout.item_city_search, null);
                
            shViewHolder.editText = (EditText) 
                view.findViewById(R.id.sh);
                
                view.setTag(shViewHolder);
                
            // The watcher is attached only when the search row is first inflated, so a recycled
            // view keeps a single listener.
            shViewHolder.editText.addTextChangedListener(MyTextWatcher);
        
            }
            else
            {
                ShViewHolder viewHolder = (ShViewHolder) view.getTag();
            }
            
        
        }
        else
        {
        // Plain city row: either inflate it and cache the three TextViews in a tag, or reuse them
        // from the recycled view's tag.
        CityViewHolder cityViewHolder;
        if(convertView==null)
        {      
            view = inflater.inflate(R.layout.item_city_name, null);
            cityViewHolder = new CityViewHolder();
            cityViewHolder.alpha = (TextView) 
            view.findViewById(R.id.item_city_alpha);
            cityViewHolder.name = (TextView) 
            view.findViewById(R.id.item_city_name);
            
            cityViewHolder.id = (TextView) 
                view.findViewById(R.id.item_city_id);
            view.setTag(cityViewHolder);
                      
        }
        else
        {
            cityViewHolder = (CityViewHolder) view.getTag();
        }
        
        // position 为 0 时是定位城市项，不会走到这里，保险起见也判断了一下
        // 设置数据
        if(position>=1)
        {
            
        print.out("position =="+position);
        print.out("position >= 1");
            cityViewHolder.id.setText(list.get(position).getId());
            cityViewHolder.name.setText(list.get(position).getName());
            String currentStr = getAlpha(list.get(position).getPinyin());
            String previewStr = "";
            if((position -1) >=0){
                previewStr = getAlpha(list.get(position - 1).getPinyin());
            
            }else{
                previewStr = " ";
            }
            // Reading position - 1 is in range here because this block runs only for position >=
            // 1.
            print.out("未经过getAlpha处理"+list.get(position - 1).getPinyin());
            print.out("经过getAlpha处理"+getAlpha(list.get(position - 1).getPinyin()));
            print.out("currentStr=="+currentStr);
            print.out("previewStr=="+previewStr) ;
          
            // Position 1 always shows its header because row 0 belongs to the location row and is
            // not a city. Example: pinyins "anshan" at 2 and "aomen" at 3 both give "A", so row 3
            // hides its header.
            if (previewStr.equals(currentStr)&& (position !=1) )
            {
                // 和上一个首字母相同，隐藏首字母标题
                
                print.out("previewStr == currentStr");
                cityViewHolder.alpha.setVisibility(View.GONE);
             
            }
            else
            {
               
                print.out("previewStr != currentStr");
                cityViewHolder.alpha.setVisibility(View.VISIBLE);
                // An empty, non-letter or null pinyin gives "#", and that group is labelled as hot
                // cities.
                if(currentStr.equals("#")){
                    currentStr = "热门城市";  
                }
                
                cityViewHolder.alpha.setText(currentStr);
            }
        }
        else
        {
            print.out("position < 1");
        }
        
        }
        return view;
    }
    
    
    
    

    private class CityViewHolder
    {
        
        TextView id,name,alpha;
    
    }
    
    private class LocViewHolder
    {
        
        TextView locid,localpha,locname;
    
    }
    
  
    
    private class ShViewHolder
    {
        
        EditText editText;
    
    }
    
    
    
    TextWatcher MyTextWatcher = new TextWatcher() {

        // temp holds the text as it was before the latest edit, and pinyin holds the initials py
        // computes from it. afterTextChanged filters with these values rather than with the new
        // text.
        private String temp = "";
        private String pinyin = "";

 
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
             temp = s.toString();
             print.out("t=="+temp);
             
            pinyin = py.getStringInitial(temp);

            
    
        }
     
     
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
             print.out("CharSequence s=="+s.toString());
        }
     
     
        @Override
        public void afterTextChanged(Editable s) {
             print.out("Editable s=="+s.toString());
             print.out("temp=="+temp.toString());
             // Keeps an entry only when temp occurs in its name or in pinyin at an index above 0.
             // For example, with temp "京" the name "北京" (index 1) is kept, while "京山" (index 0) or
             // a name without it (-1) is removed.
             if(temp.toString().length()>0){
			    for(int i=0;i<list.size(); i++)
			    {
			         String str = list.get(i).getName().toString();
			         if(((str.indexOf(temp) >0 ))|| ((pinyin.indexOf(temp)) >0))
			         {
			         
			         }
			         else
			         {
                 	 print.out("不添加");
			 	     list.remove(i);			 
			         }
			     }
			     // The ListView is redrawn only after the whole pass, because each removal shrinks
			     // list in place.
			     notifyDataSetChanged();
             }else{
                 // When the previous text was empty, the shared list object is cleared and list is
                 // pointed at save_list again, without a notifyDataSetChanged call.
                 list.clear();
                 list = save_list;
          
                    
             }
             
            
             
             
        }
    };
    
}
