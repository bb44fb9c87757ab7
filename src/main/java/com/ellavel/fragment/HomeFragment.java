/*
 * Feeds the home list that BaseHomeFragment manages. It fetches pages from the app URL with the
 * sa, offset, count and action=top parameters, parses them with parseHomeData, and stores the raw
 * reply in the database so getDataFromDB can rebuild pages later. Each row shows a date,
 * description, title and a full-width image, with a slide-up animation the first time the row
 * appears. A click sends ad rows to ClientShowAd and opens the article screen for all other rows.
 */
package com.ellavel.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.ad.AdAdapter;
import com.ellavel.ad.ClientShowAd;
import com.ellavel.app.ShareApplication;
import com.ellavel.basefragment.BaseHomeFragment;
import com.ellavel.dao.DBHelper;
import com.ellavel.dao.Urls;
import com.ellavel.datasource.DNDataSource;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;
import com.ellavel.ui.HomeActivity;
import com.ellavel.wb.R;
import com.utils.PerfHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomeFragment extends BaseHomeFragment{
	/**
	 * The second argument is not used; every instance is initialised with the part type "home".
	 */
	public static HomeFragment newInstance(String type,String parttype) {
		HomeFragment tf = new HomeFragment();
		tf.initType(type,"home");
		return tf;
	}
	@Override
	public boolean dealClick(Listitem item,int position) {
		// Ad rows are marked by isad equal to "true".
		if("true".equals(item.isad)){
			ClientShowAd.dealClick(mContext,item.other);
		}else{
			Intent intent = new Intent();
			intent.setAction(mContext.getResources().getString(R.string.activity_article));
			intent.putExtra("item",item);
			intent.putExtra("items",(Serializable) mlistAdapter.datas);
			// Header rows are subtracted so the index matches mlistAdapter.datas; with one header,
			// list row 3 becomes item 2.
			intent.putExtra("position",position-mListview.getHeaderViewsCount());
			startActivity(intent);
		}
		return true;
	}
	@Override
	public void fillAd(AdAdapter ad) {
		if(mPage==0&&isShowAD&&isasload){
		}
	}
	public  LinearLayout.LayoutParams llp;
	@Override
	public void findView() {
		// Image height follows a 592:334 ratio of the screen width minus 20 dp. For example, a 480
		// px width with 20 dp equal to 40 px gives (160320 - 40) / 592 = 270 px. llp is built
		// before super.findView so rows created from then on can use it.
		int h = (PerfHelper.getIntData(PerfHelper.P_PHONE_W)*334 - HomeActivity.dip2px(mContext, 20)) / 592;
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h);
		super.findView();
		mListview.setDivider(null);
		// The gap between rows scales with screen width at 20 px per 480 px, so a 720 px screen
		// gets 30 px.
		mListview.setDividerHeight(PerfHelper.getIntData(PerfHelper.P_PHONE_W)*20/480);
		ani_out.setDuration(500);
		mLength= 20;
		mFooter_limit=20;
	}
	public class HandlerRun implements Runnable {
		View view;
		public HandlerRun(View v){
			this.view = v;
		}
		@Override
		public void run() {
			view.startAnimation(ani_out);
		}
	}
	/**
	 * Slides a view up from half its own height below into place; findView sets the duration to
	 * 500 ms.
	 */
	Animation ani_out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);

	@Override
	public View getListItemview(View view, Listitem item, int position) {		
		if (view==null) {
			view =LayoutInflater.from(mContext).inflate(com.ellavel.jinlingwanbao.R.layout.listitem_home, null);
		}
		Hold hold;
		if(view.getTag()==null) {
			hold = new Hold();
			hold.date = (TextView)view.findViewById(com.ellavel.jinlingwanbao.R.id.listitem_home_date);
			hold.des = (TextView)view.findViewById(com.ellavel.jinlingwanbao.R.id.listitem_home_des);
			hold.title =(TextView)view.findViewById(com.ellavel.jinlingwanbao.R.id.listitem_home_title);
			hold.icon = (ImageView)view.findViewById(com.ellavel.jinlingwanbao.R.id.listitem_home_icon);
		}else{
			hold = (Hold)view.getTag();
		}
		hold.date.setText("更新时间："+item.u_date);
		hold.des.setText(item.des);
		hold.title.setText(item.title);
		hold.icon.setLayoutParams(llp);
		if("true".equals(item.isad)){
			ShareApplication.mImageWorker.loadImage(ClientShowAd.ad_main+item.icon, hold.icon);
		}else{
			ShareApplication.mImageWorker.loadImage(Urls.main+item.icon, hold.icon);
		}
		
		// An empty other1 marks an item that has not yet been animated. Setting it to "1" means
		// the animation plays only the first time the item is bound.
		if("".equals(item.other1)){
			item.other1 = "1";
             view.startAnimation(ani_out);
		}
		return view;
	}
	
	public class Hold{
		TextView date;
		TextView des;
		TextView title;
		ImageView icon;
	}
	@Override
	public Data getDataFromDB(String url, int offset, int length, String parttype) throws Exception {
		String result=	 DNDataSource.list_FromDB(url, offset, length,parttype);
		Data data = null;
		// Returns null when the cache holds nothing, an empty string or the literal text "null".
		if(result!=null&&!"".equals(result)&&!"null".equals(result)){
			data = parseHomeData(result);
		}
		return data;
	}
	/**
	 * 获取list
	 */
	@Override
	public Data getDataFromNet(String url, String listtype, int page,int length,boolean isfirst,String parttype) throws Exception {
		Data itemlist_data = null;
		// Lists whose type starts with FAV_TAG are not fetched from the network, and this method
		// returns null for them.
		if (listtype.startsWith("FAV_TAG")) {// 收藏
			return itemlist_data;
		}
		List<NameValuePair> param= new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("sa", listtype));
		// The offset counts items, not pages, so page 2 with length 20 asks for items from 40.
		param.add(new BasicNameValuePair("offset", page*length+""));
		param.add(new BasicNameValuePair("count", length+""));
		param.add(new BasicNameValuePair("action","top"));
		String result=DNDataSource.list_FromNET(mContext.getResources().getString(com.ellavel.jinlingwanbao.R.string.app_url),param);
		itemlist_data = parseHomeData(result);
		// The cache is touched only for a non-empty reply. A first load clears the stored pages of
		// this listtype, and each page is then stored under listtype plus the page number, for
		// example "top0".
		if (itemlist_data != null && itemlist_data.list != null&&itemlist_data.list.size()>0) {
			 if(isfirst){
            	DBHelper.getDBHelper().delete("listinfo","listtype=?",new String[]{listtype});
             }
			 DBHelper.getDBHelper().insert(listtype+page,result,listtype);
		}
		 // Ad loading starts after every network fetch that gets this far, whether or not the list
		 // was empty.
		 new InitAD().execute((Void) null);
		return itemlist_data;
	}
}
