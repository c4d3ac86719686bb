/*
 * Binds a list of Wallet records to rows of item_wallet_list, reusing recycled rows through a
 * WalletHolder kept in each row's tag. Each getView call copies the record's detail id, order
 * code, trading number, trading time and raw trading type into text views. It also maps the
 * trading type to a display name. Row ids are simply positions in the list.
 */
package com.sytavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytavan.anio2o.R;
import com.sytavan.entity.Wallet;

import java.util.List;

public class WalletAdapter extends BaseAdapter {
	
	Context context = null;
	List<Wallet> list = null; 
	/**
	 * Wallet for the row being bound, replaced on each getView call.
	 */
	Wallet wallet = null;
	WalletHolder holder = null;
	
	public WalletAdapter(Context context, List<Wallet> list){
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
 
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
 
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
 
		
		this.wallet = new Wallet();
		this.wallet = list.get(position);
		
		// First use of a row: inflate it and cache its six text views in the tag, so recycled rows
		// skip findViewById.
		if (convertView == null){
			this.holder = new WalletHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_list, null);
			this.holder.tv_detailid = (TextView)convertView.findViewById(R.id.item_wallet_detailid);
			this.holder.tv_ordercode = (TextView)convertView.findViewById(R.id.item_wallet_ordercode);
			this.holder.tv_tradingtype_name = (TextView)convertView.findViewById(R.id.item_wallet_tradingtype_name);
			this.holder.tv_tradingtype_id = (TextView)convertView.findViewById(R.id.item_wallet_tradingtype_id);
			this.holder.tv_tradingnum = (TextView)convertView.findViewById(R.id.item_wallet_tradingnum);
			this.holder.tv_tradingtime = (TextView)convertView.findViewById(R.id.item_wallet_tradingtime);
			convertView.setTag(holder);
		}else{
			holder = (WalletHolder)convertView.getTag();
		}
		
		
		holder.tv_detailid.setText(wallet.getDetailid().toString());
		holder.tv_ordercode.setText(wallet.getOrdercode().toString());
		holder.tv_tradingnum.setText(wallet.getTradingnum().toString());
		holder.tv_tradingtime.setText(wallet.getTradingtime().toString());
		holder.tv_tradingtype_id.setText(wallet.getTradingtype().toString());
		// Trading type "0" is named 需求订单 and "1" is named 课程订单; any other value shows an empty
		// name, which also clears a name left on a recycled row.
		String str = wallet.getTradingtype().toString();
		if (str.equals("0")) {
			str = "需求订单";
		} else if (str.equals("1")) {
			str = "课程订单";
		}else{
			str = "";
		}
		holder.tv_tradingtype_name.setText(str);
 
		return convertView;
	}

}
