/*
 * Shows a dialog that sizes its window against the host Activity's display, binds views by
 * resource name, then asks RedpocketSdk.getUserInfo for role info plus the level and cumulative
 * reward lists. Results are stored in XoSdk, and every callback posts a Message to handler, which
 * reads XoSdk back and updates the views. The message's what picks the update: 0 runs refresh, 1
 * redraws the level list, 2 redraws the recharge list. The levelorpay button swaps one ListView
 * between the two lists, and tapping a row calls RedpocketSdk.ManualPickUp.
 */
package com.sdk.redpocket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.utils.PubUtils;
import com.sdk.utils.XoSdk;

import java.util.List;

public class RedpocketCenterDialog extends Dialog{
	Activity mActivity;
	Dialog mDialog;
	Context aContext;
	ImageButton close;
	Button join;
	Button withdraw;
	TextView user_cash;
	TextView days;
	TextView level_no;
	TextView cumulative;
	/**
	 * Click counter for levelorpay; its parity picks which reward list the next click shows.
	 */
	int count=0;
	TextView intro;
	TextView server_name;
	TextView role_name;
	TextView activity_money;
	private ImbeddedListView comm_cash_list_view;
	ImageButton levelorpay;
	public RedpocketCenterDialog(Context context) {
		super(context,PubUtils.getIdentifier(context, "dialog", "style"));
		aContext=context;
		// The context is cast to Activity, so callers must pass an Activity or construction
		// throws; its WindowManager and Configuration drive the sizing in onCreate.
		mActivity=(Activity)aContext;
		mDialog=this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PubUtils.getIdentifier(aContext, "redpocketcenter_dialog", "layout"));
		Window dialogWindow = mDialog.getWindow();
		// From API 21 the decor view consumes the system-window insets, so the dialog content is
		// not padded for the status or navigation bars.
		if(Build.VERSION.SDK_INT >= 21){
		    ViewCompat.setOnApplyWindowInsetsListener(dialogWindow.getDecorView(), new OnApplyWindowInsetsListener() {
				@Override
				public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
					return insets.consumeSystemWindowInsets();
				}
			});
		} 
		WindowManager m = mActivity.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		Log.v("mj", "d.getHeight()=="+d.getHeight());
		Log.v("mj", "d.getWidth()=="+d.getWidth());
		// Landscape takes half the display width and portrait takes 80%, both at full height; a
		// 1920x1080 landscape display gives 960x1080. Any other orientation value leaves the
		// window's own width and height untouched.
		int configuration = mActivity.getResources().getConfiguration().orientation;  
		if(configuration == Configuration.ORIENTATION_LANDSCAPE){
			p.height = d.getHeight()*1;
			p.width = (int) (d.getWidth()*0.5);
		}else if(configuration == Configuration.ORIENTATION_PORTRAIT){
			p.width = (int) (d.getWidth()*0.8);
			p.height = d.getHeight()*1;
		}        
		dialogWindow.setAttributes(p);
		Log.v("mj", "p.height=="+p.height);
		Log.v("mj", "p.width=="+p.width);
		dialogWindow.setGravity(Gravity.LEFT);
		 // Cleared on open; the withdraw button sets it to true just before dismissing this dialog
		 // in favour of UserCashDialog.
		 RedpocketSdk.isNext=false;
        user_cash = findViewById(PubUtils.getIdentifier(aContext, "user_cash", "id"));
        join = findViewById(PubUtils.getIdentifier(aContext, "join", "id"));
        days = findViewById(PubUtils.getIdentifier(aContext, "days", "id"));
        server_name =findViewById(PubUtils.getIdentifier(aContext, "server_name", "id"));
        role_name =findViewById(PubUtils.getIdentifier(aContext, "role_name", "id"));
        level_no = findViewById(PubUtils.getIdentifier(aContext, "level_no", "id"));
        cumulative = findViewById(PubUtils.getIdentifier(aContext, "cumulative", "id"));
        comm_cash_list_view =  (ImbeddedListView) findViewById(PubUtils.getIdentifier(aContext, "comm_cash_list_view", "id"));
        levelorpay  = findViewById(PubUtils.getIdentifier(aContext, "levelorpay", "id"));
        activity_money = findViewById(PubUtils.getIdentifier(aContext,"activity_money","id"));
	    // initView must run after the lookups above because it attaches a click listener to join.
	    initView();
		// Both outcomes post what=0, so refresh always runs; after a failure it shows whatever
		// XoSdk already held.
		RedpocketSdkRoleCallback mRedpocketSdkRoleCallback = new RedpocketSdkRoleCallback() {
		@Override
				public void success(RedpocketRoleInfo redpocketrolrInfo, List<CommCashInfo> levelcashinfoConfigs, List<CommCashInfo> cumcashinfoConfigs, String desc) {
        	 XoSdk.setRedpocketreleInfo(redpocketrolrInfo);
             Log.v("mj","refreshrefresh===="+XoSdk.getRedpocketreleInfo());
             XoSdk.setLevelcashinfoConfigs(levelcashinfoConfigs);
             XoSdk.setCumcashinfoConfigs(cumcashinfoConfigs);
			 Message message=new Message();
			 message.what=0;
			 handler.sendMessage(message);
			 Log.v("mj","desc=="+desc);
		}
			
		@Override
			public void failed(String desc) {
			 Message message=new Message();
			 message.what=0;
			 handler.sendMessage(message);
			 Log.v("mj","failed=desc=="+desc);
		 }
			};
			RedpocketSdk.getUserInfo(getContext(),XoSdk.getRedpocketreleInfo(),mRedpocketSdkRoleCallback);
        // Draws the level list from the configs already in XoSdk; if that list is null or empty
        // nothing is set.
        showLevelCashInfo(getDateListforLevel());
        comm_cash_list_view.setFocusable(false);
	}
    /**
     * Created during construction with the no-argument Handler constructor, so it dispatches on
     * the looper of the thread that built the dialog.
     */
    private Handler handler = new Handler() {
         @Override
         public void handleMessage(Message msg) {
               super.handleMessage(msg);
              if (msg.what == 0) {
                   refresh();
              }
              else if (msg.what == 1) {
            	  showLevelCashInfo(getDateListforLevel());
            	  user_cash.setText(PubUtils.changeFen2Yuan(XoSdk.getRedpocketreleInfo().getCash())+"元");
              }else if (msg.what == 2) {
            	  showPayRewardInfo(getDateListForPay());
            	  user_cash.setText(PubUtils.changeFen2Yuan(XoSdk.getRedpocketreleInfo().getCash())+"元");
              }
         }
    };
    private void refresh(){
    	Log.v("mj","refreshrefresh");
		// Every line here dereferences XoSdk.getRedpocketreleInfo(), so role info must already be
		// stored before a what=0 message arrives.
		user_cash.setText(PubUtils.changeFen2Yuan(XoSdk.getRedpocketreleInfo().getCash())+"元");
		server_name.setText(XoSdk.getServerName());
		role_name.setText(XoSdk.getReadName());
		// The total is the sum from getAllRewardCash, which is 0 if either reward list is missing.
		activity_money.setText("+"+PubUtils.changeFen2Yuan(getAllRewardCash())+"元");
		Log.i("qx","红包金额"+PubUtils.changeFen2Yuan(getAllRewardCash()));
		Log.i("qx","外参与活动"+XoSdk.getRedpocketreleInfo().getState());
		// State 1 locks the join button and fills the days, level and recharge fields; any other
		// state hides those three views instead.
		if(XoSdk.getRedpocketreleInfo().getState()==1){
			Log.i("qx","参与活动"+XoSdk.getRedpocketreleInfo().getState());
			join.setEnabled(false);
			join.setText("已参与");
			Log.i("qx","外剩余时间"+XoSdk.getRedpocketreleInfo().getDays());
			// Days are written only when non-negative; at -1 the layout's own text stays.
			if(XoSdk.getRedpocketreleInfo().getDays()> -1){
				Log.i("qx","剩余时间"+XoSdk.getRedpocketreleInfo().getDays());
				days.setText("活动时间剩余："+XoSdk.getRedpocketreleInfo().getDays()+"天");
			}
			Log.i("qx","外等级"+XoSdk.getRedpocketreleInfo().getLevelno());
			if(XoSdk.getRedpocketreleInfo().getLevelno()> -1){
				Log.i("qx","等级"+XoSdk.getRedpocketreleInfo().getLevelno());
				// The level text comes from XoSdk.getLevels(), not from getLevelno(), which only
				// gates it.
				level_no.setText(XoSdk.getLevels()+"");
			}
			Log.i("qx","外累充"+XoSdk.getRedpocketreleInfo().getCumulative());
			// When getCumulative() is positive, the label shows getTotalrecharge(); otherwise it
			// shows changeFen2Yuan(0).
			if(XoSdk.getRedpocketreleInfo().getCumulative()> 0){
				Log.i("qx","累充"+XoSdk.getRedpocketreleInfo().getCumulative());
				cumulative.setText(PubUtils.changeFen2Yuan(XoSdk.getRedpocketreleInfo().getTotalrecharge())+"元");
			}else{
				cumulative.setText(PubUtils.changeFen2Yuan(0)+"元");
			}
				// toggles between the level reward list and the recharge reward list
				levelorpay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// count starts at 0, so the first click shows tab_2 and the recharge list,
						// the second shows tab_1 and the level list, and so on.
						if(count%2==1){
							levelorpay.setBackgroundResource(PubUtils.getIdentifier(aContext,"tab_1", "drawable"));
							showLevelCashInfo(getDateListforLevel());
						}else{
							levelorpay.setBackgroundResource(PubUtils.getIdentifier(aContext,"tab_2", "drawable"));
							showPayRewardInfo(getDateListForPay());
						}
							count=count+1;
					}
				});
		}else{
			days.setVisibility(View.INVISIBLE);
			level_no.setVisibility(View.INVISIBLE);
			cumulative.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * Adds getCashs() over both reward lists as an int. It returns 0 unless both lists are
	 * non-null, and an empty list adds nothing. For example, level cashes 100 and 200 plus a
	 * cumulative 50 give 350.
	 */
	private int getAllRewardCash(){
		int allcash=0;
		if(XoSdk.getLevelcashinfoConfigs()!=null&&XoSdk.getCumcashinfoConfigs()!=null){
		 for(int i=0;i<XoSdk.getLevelcashinfoConfigs().size();i++){
		    allcash=allcash+XoSdk.getLevelcashinfoConfigs().get(i).getCashs();
		 }
			for(int j=0;j<XoSdk.getCumcashinfoConfigs().size();j++){
				allcash=allcash+XoSdk.getCumcashinfoConfigs().get(j).getCashs();
			}
		}
	 return allcash;
	}
	
	private void initView() {
		close = findViewById(PubUtils.getIdentifier(aContext, "close", "id"));
		close.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			protected void onNoDoubleClick(View v) {
				 dismiss();
			}
		});
		
		intro = findViewById(PubUtils.getIdentifier(aContext, "intro", "id"));
		intro.setOnClickListener(new NoDoubleClickListener() {
					
					@Override
					protected void onNoDoubleClick(View v) {
						 new IntroDialog(aContext).show();
					}
				});
		withdraw = findViewById(PubUtils.getIdentifier(aContext,"withdraw","id"));
		withdraw.setOnClickListener(new NoDoubleClickListener() {
	          @Override
						protected void onNoDoubleClick(View v) {
					 // Opens the withdraw dialog first, then flags isNext and closes this one.
					 UserCashDialog dialog=new UserCashDialog(aContext);
					 dialog.show();
	                 RedpocketSdk.isNext=true;
					 dismiss();
						}
		            });
		join.setOnClickListener(new NoDoubleClickListener() {	
			@Override
			protected void onNoDoubleClick(View v) {
				// On success the returned role info replaces XoSdk's copy, desc is shown and the
				// dialog closes; on failure only desc is shown and the dialog stays open.
				RedpocketSdkRoleCallback mRedpocketSdkRoleCallback = new RedpocketSdkRoleCallback() {
					@Override
					public void success(RedpocketRoleInfo redpocketreleInfo, List<CommCashInfo> levelcashinfoConfigs, List<CommCashInfo> cumcashinfoConfigs, String desc) {
						Log.v("mj","XoSdk.redpocketreleInfoXoSdk.redpocketreleInfo----"+XoSdk.getRedpocketreleInfo().toString());
						XoSdk.setRedpocketreleInfo(redpocketreleInfo);
						Log.v("mj","XoSdk.redpocketreleInfoXoSdk.redpocketreleInfo===="+XoSdk.getRedpocketreleInfo().toString());
						PubUtils.show(mActivity, desc);
						dismiss();
					} 
					
					@Override
					public void failed(String desc) {
						PubUtils.show(mActivity, desc);
					}
				};
				RedpocketSdk.joinin(mActivity,XoSdk.getRedpocketreleInfo(),mRedpocketSdkRoleCallback);
			}
		});
	}
	
	private void showLevelCashInfo(final List<CommCashInfo> levelcashList) {
        Log.i("qx","LevelCashAdapternull");
		// A null or empty list returns without touching the list view, so whatever adapter was set
		// before stays visible.
		if(levelcashList==null||levelcashList.size()==0){
			return;
		}else{
			 Log.i("qx","LevelCashAdapter");
		LevelCashAdapter adapter = new LevelCashAdapter(aContext, PubUtils.getIdentifier(aContext, "com_cash_single_view", "layout"), levelcashList); // 创建适配器
        // Looked up by the same id as comm_cash_list_view, so both names refer to one ListView.
        ListView listView = (ListView) findViewById(PubUtils.getIdentifier(aContext,"comm_cash_list_view","id"));
        listView.setAdapter(adapter);
    
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
             CommCashInfo o = levelcashList.get(position);
             
              int type = o.getType();
    		  int level  = o.getLevel();
    		  int cashs = o.getCashs();
				
				// State 3 only adds a toast of the item's amount; ManualPickUp is called for every
				// tapped item, whatever its state.
				if(o.getState()==3)
				{
					Toast.makeText(getContext(), "+"+PubUtils.changeFen2Yuan(cashs), Toast.LENGTH_LONG).show();
				}
				Log.i("qx","LevelCashAdapter2");
    			// Success stores the new role info and level configs only, then posts what=1 to
    			// redraw the level list and balance; failure just shows desc.
    			RedpocketSdk.ManualPickUp(aContext,XoSdk.getRedpocketreleInfo(),type,level,new RedpocketSdkRoleCallback() {
    				
    				@Override
    				public void success(RedpocketRoleInfo redpocketrandleInfo, List<CommCashInfo> levelcashinfoConfigs,List<CommCashInfo> cumcashinfoConfigs, String desc) {
    					
    					 XoSdk.setRedpocketreleInfo(redpocketrandleInfo);
    					 XoSdk.setLevelcashinfoConfigs(levelcashinfoConfigs);
    					 Message message=new Message();
  					   	 message.what=1;
  					     handler.sendMessage(message);
    					 Log.i("qx","已领取成功"+desc);
    				}
    				@Override
    				public void failed(String desc) {
    					Log.i("qx","已领取失败"+desc);
    					PubUtils.show(mActivity, desc);
    				}
    });
		}
        });
    }
	}
	 private void showPayRewardInfo(final List<CommCashInfo> paycashList) {
		 if(paycashList==null||paycashList.size()==0){
				return;
			}else{
		// Mirrors showLevelCashInfo for the cumulative list with the same row layout and list
		// view, but a successful pickup stores the cumulative configs and posts what=2.
		PayRewardAdapter adapter = new PayRewardAdapter(aContext, PubUtils.getIdentifier(aContext, "com_cash_single_view", "layout"), paycashList); // 创建适配器
	     ListView listView = (ListView) findViewById(PubUtils.getIdentifier(aContext,"comm_cash_list_view","id"));
	     listView.setAdapter(adapter);
	     listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	 
	       @Override
	       public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	          CommCashInfo o = paycashList.get(position);
	          int type = o.getType();
			  int level  = o.getLevel();
			  int cashs=o.getCashs();
				
				if(o.getState()==3)
				{
					Toast.makeText(getContext(), "+"+PubUtils.changeFen2Yuan(cashs), Toast.LENGTH_LONG).show();
				}
			  RedpocketSdk.ManualPickUp(aContext,XoSdk.getRedpocketreleInfo(),type,level,new RedpocketSdkRoleCallback() {
				
				@Override
				public void success(RedpocketRoleInfo redpocketrandleInfo, List<CommCashInfo> levelcashinfoConfigs,
						List<CommCashInfo> cumcashinfoConfigs, String desc) {
					XoSdk.setRedpocketreleInfo(redpocketrandleInfo);
					XoSdk.setCumcashinfoConfigs(cumcashinfoConfigs);
					Message message=new Message();
					message.what=2;
					handler.sendMessage(message);
					Log.i("qx","已领取成功"+desc);
					
				}
				
				@Override
				public void failed(String desc) {
					Log.i("qx","已领取失败"+desc);
					PubUtils.show(mActivity, desc);
					
				}
			});
	        
	       }
	     });
	}
	 }

	/**
	 * Both getters return XoSdk's stored list itself, which may be null.
	 */
	private List<CommCashInfo> getDateListforLevel(){
			return XoSdk.getLevelcashinfoConfigs();
	}
	private List<CommCashInfo> getDateListForPay(){
			return XoSdk.getCumcashinfoConfigs();
	}

	 @Override  
	 public void dismiss() {  
		 super.dismiss();  
	 }  
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Reapplied on every start: hides the status and navigation bars in immersive mode with a
		// stable layout, so the bars stay hidden until the user swipes them back in.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE);
	}
}
