/*
 * Shows the account login dialog: it prefills the last saved account and password, checks that
 * both fields are non-empty, passes them to a LoginPresenter and waits for that presenter to
 * report back through the LoginView methods Success or Fail. On success the pair is stored under
 * the LoginUitls keys that the next prefill reads, and it is also written to LoginDbHelper, whose
 * rows feed a dropdown of earlier accounts. The dropdown popup, its ListView, its adapter and its
 * shown flag are static, so popClose, run from onStop, has to reset them before another
 * LoginDialog opens. Two other links replace this dialog with the help hub or with one-key
 * registration.
 */
package com.sdk.Login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.presenter.LoginPresenter;
import com.sdk.regis.one_keyRegisDialog;
import com.sdk.utils.LoginDbHelper;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.RealName.RealWaitingDialog;
import com.sdk.utils.XLog;
import com.sdk.view.LoginView;

import java.util.ArrayList;
import java.util.List;

public class LoginDialog extends Dialog implements LoginView {

	private Activity mContext;
	private EditText login_user, login_pwd;
	private TextView login_btn, forggect_pwd, new_regis;
	private LoginPresenter loginPresenter;
	/**
	 * isLoginTime debounces the registration link; it starts at 0, so the first tap always passes
	 * the one-second check.
	 */
	private long isLoginTime, isforpwdTime;
	private ImageView back, btn_botton;
	/**
	 * Created non-cancelable in the constructor and shown after each login request; Success
	 * dismisses it and drops it, while Fail only dismisses it.
	 */
	private RealWaitingDialog waitingDialog;

	/**
	 * Dropdown state is static and shared by every LoginDialog instance, but the adapter reads the
	 * list, fields and helper of the instance that built it; popClose clears all four together.
	 */
	private static ListView listView;
	private static PopupWindow pop;
	private static PopupAdapter adapter;
	/**
	 * Entries of the form account|password, rebuilt from the database by updateLoginInfo and split
	 * again by getAccountId.
	 */
	private List<String> list;
	private LoginDbHelper loginDbHelper;
	private static boolean isShow;

	public LoginDialog(Activity context) {
		super(context, PubUtils.getIdentifier(context, "dialog", "style"));
		mContext = context;
		if (loginPresenter == null) {
			loginPresenter = new LoginPresenter(mContext, this);
		}
		waitingDialog = new RealWaitingDialog(mContext);
		waitingDialog.setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty BitmapDrawable draws nothing, so the window shows only the layout's own
		// background.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		setContentView(ResourceUtil.getLayoutResId(mContext, "activity_login"));
		login_user = (EditText) findViewById(ResourceUtil.getIdsResId(mContext,
				"login_user"));
		login_pwd = (EditText) findViewById(ResourceUtil.getIdsResId(mContext,
				"login_pwd"));
		login_btn = (TextView) findViewById(ResourceUtil.getIdsResId(mContext,
				"login_btn"));
		new_regis = (TextView) findViewById(ResourceUtil.getIdsResId(mContext,
				"new_regis"));
		forggect_pwd = (TextView) findViewById(ResourceUtil.getIdsResId(
				mContext, "forggect_pwd"));
		btn_botton = (ImageView) findViewById(ResourceUtil.getIdsResId(
				mContext, "btn_botton"));

		// initView uses every view found above, so it has to run after setContentView and these
		// lookups.
		initView();
	}

	private void initView() {

		// 忘记密码点击
		forggect_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Clicks already arrive on the UI thread, where runOnUiThread runs the task at
					// once, so the new dialog is shown before this one is dismissed.
					mContext.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							PhoneCenterDialog phoneCenterDialog = new PhoneCenterDialog(
									mContext);
							phoneCenterDialog.setCancelable(false);
							phoneCenterDialog.show();
							dismiss();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 一键注册点击（防按钮快速点击）
		new_regis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					mContext.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// 防止按钮被快速点击
							if ((System.currentTimeMillis() - isLoginTime) < 1000) {
								return;
							}
							isLoginTime = System.currentTimeMillis();

							one_keyRegisDialog one_keyRegisDialog = new one_keyRegisDialog(
									mContext);
							one_keyRegisDialog.setCancelable(false);
							one_keyRegisDialog.show();
							dismiss();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismiss();

			}
		});

		// Built here, before setUpIbtnListeners calls updateLoginInfo, which queries it.
		loginDbHelper = new LoginDbHelper(mContext.getApplicationContext());
		// Prefills from the pair that Success saved; a missing or empty account leaves both fields
		// blank.
		if (LoginUitls.getStringValue("account") != null
				&& !"".equals(LoginUitls.getStringValue("account"))) {
			login_user.setText(LoginUitls.getStringValue("account"));
			login_pwd.setText(LoginUitls.getStringValue("pwd"));
		} 
			
		// 点击登录
		login_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String user = login_user.getText().toString().trim();
				String pwd = login_pwd.getText().toString().trim();

				// 判断账号、密码是否为空
				if (user.length() == 0) {
					Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_LONG)
							.show();
					return;
				} else if (pwd.length() == 0) {
					Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_LONG)
							.show();
					return;
				}

				// The result arrives later through Success or Fail, because the constructor handed
				// this dialog to the presenter as its view.
				loginPresenter.login(login_user.getText().toString().trim(),
						login_pwd.getText().toString().trim());
				// Being non-cancelable, the waiting dialog blocks input until Success or Fail
				// dismisses it.
				if (waitingDialog != null && !"".equals(waitingDialog)) {
					waitingDialog.show();
				}

			}
		});
		// An error while loading history or wiring the dropdown is only logged, so the login form
		// itself still works.
		try {
			setUpIbtnListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setUpIbtnListeners() {
		// History is loaded once, at creation; entries deleted from the dropdown are removed from
		// this list directly, and accounts saved by later logins appear only in the next dialog.
		updateLoginInfo();

		btn_botton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Four cases: with no history, a throttled toast; with no popup yet, one is built
				// as wide as the account field and shown below it; a showing popup is hidden; a
				// hidden one is shown again.
				if (list.size() > 0) {
					if (pop == null) {
						if (adapter == null) {
							adapter = new PopupAdapter(mContext); // 构造适配器对象
							listView = new ListView(mContext);
							pop = new PopupWindow(listView,
									login_user.getWidth(),
									ViewGroup.LayoutParams.WRAP_CONTENT);
							listView.setAdapter(adapter); // 给pop的listview绑定数据源
							pop.showAsDropDown(login_user);
							isShow = true;
						}
					} else if (isShow == true) {
						if (pop != null) {
							pop.dismiss();
						}
						isShow = false;
					} else if (isShow == false) {
						if (pop != null) {
							pop.showAsDropDown(login_user);
						}
						isShow = true;
					}

				} else {

					isShow = false;

					// The toast appears at most once per 3000 ms; sTime starts at 0, so the first
					// tap always shows it.
					if ((System.currentTimeMillis() - sTime) <= 3000) {
						return;
					}
					sTime = System.currentTimeMillis();

					mContext.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(mContext, "亲~您还没有登陆记录", Toast.LENGTH_SHORT)
									.show();
						}
					});

				}
			}
		});
	}

	long sTime;

	// 操作成功
	@Override
	public void Success() {
		// The waiting dialog is dismissed and dropped here, because this dialog closes at the end
		// of the method.
		try {
			if (waitingDialog != null && !"".equals(waitingDialog)) {
				waitingDialog.dismiss();
				waitingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (waitingDialog != null && !"".equals(waitingDialog)) {
				waitingDialog.dismiss();
				waitingDialog = null;
			}
		}
		Log.i("qx_login", "账号登录成功：：" + login_user.getText().toString().trim());
		// initView reads these keys back, so the next LoginDialog opens prefilled with this pair.
		LoginUitls.setStringValue("account", login_user.getText().toString()
				.trim());
		LoginUitls.setStringValue("pwd", login_pwd.getText().toString().trim());
		// This is the same deleteJson call the dropdown's delete button uses for an account, run
		// before insert so the account is stored with its latest password.
		loginDbHelper.deleteJson(login_user.getText().toString().trim());
		loginDbHelper.insert(login_user.getText().toString().trim(), login_pwd
				.getText().toString().trim());

		dismiss();
	}

	// 关闭时一并关闭账号列表，不留给下一个登录框
	@Override
	protected void onStop() {
		// Without this, the static popup state would outlive this dialog and still point at its
		// views and list.
		super.onStop();
		popClose();
	}

	// 操作失败
	@Override
	public void Fail(final String message) {
		try {
			// Posted to the UI thread so that the dismiss and the toast work whichever thread the
			// presenter reports from; the waiting dialog is kept so a retry can show it again.
			mContext.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (waitingDialog != null) {
						waitingDialog.dismiss();
					}
					Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adapter over the outer list: each row shows the account part, a touch fills both fields, and
	 * the delete button removes the entry from the list and from the database.
	 */
	class PopupAdapter extends BaseAdapter {

		private Context context;

		public PopupAdapter() {
			super();
		}

		public PopupAdapter(Context context) {
			super();
			this.context = context;
		}

		private LayoutInflater layoutInflater;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		String name_;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			Holder holder;
			final String nameString = list.get(position);
			name_ = getAccountId(nameString, 0);

			// A row is inflated only when no view is being recycled; the holder caches its two
			// children so that reused rows skip the lookups.
			if (convertView == null) {
				layoutInflater = LayoutInflater.from(context);
				convertView = layoutInflater.inflate(ResourceUtil
						.getLayoutResId(context, "popup"), null);
				holder = new Holder();
				holder.tv = (TextView) convertView.findViewById(ResourceUtil
						.getIdsResId(context, "tv_account"));
				holder.ibtn = (ImageButton) convertView
						.findViewById(ResourceUtil.getIdsResId(context,
								"ibtn_delete"));

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if (null != holder) {
				convertView.setId(position);
				holder.setId(position);
				holder.tv.setText(name_);
				// Listeners are attached again on every bind because they capture this call's
				// position and nameString.
				holder.tv.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						// Returning true consumes the first touch, so a press selects the account;
						// the popup is torn down completely, so the next arrow tap builds a fresh
						// one.
						pop.dismiss();
						pop = null;
						adapter = null;
						listView = null;
						isShow = false;

						login_user.setText(getAccountId(nameString, 0));
						login_pwd.setText(getAccountId(nameString, 1));
						
						return true;
					}
				});

				holder.ibtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// position is the value captured at bind time; notifyDataSetChanged
						// rebinds the rows, so each delete button then gets its new index.
						list.remove(position);
						adapter.notifyDataSetChanged(); // 被删除之后，当前行会被下一行替代，下一行索引相同

						loginDbHelper.deleteJson(getAccountId(nameString, 0));

						if (list.size() <= 0) { // 删除时，如果列表已经为空，则直接关闭悬浮框，不再触发初始化ListView
							pop.dismiss();
							pop = null;
							adapter = null;
							listView = null;
							isShow = false;
						}
					}
				});
			}

			return convertView;
		}

		// 从 "账号|密码" 中取出账号(id为0)或密码
		public String getAccountId(String account, int id) {
			// Splits at the first bar only, e.g. "tom|a|b" gives account "tom" and password "a|b";
			// a string with no bar is returned whole for either id.
			String id_ = account;
			if (account.contains("|")) {
				String[] strings = account.split("\\|", 2);
				if (strings.length > 0) {
					if (id == 0) {
						id_ = strings[0];
					} else {
						id_ = strings[1];
					}
				}
			}
			return id_;

		}

		class Holder {
			TextView tv;
			ImageButton ibtn;

			void setId(int id) {
				tv.setId(id);
				ibtn.setId(id);
			}
		}

	}

	/**
	 * Rebuilds list from every row the helper returns, as account|password; list is replaced
	 * before the query, so on an exception it is left empty rather than null.
	 */
	public void updateLoginInfo() {
		try {
			String uname;
			String password;
			list = new ArrayList<String>();
			ArrayList<LoginDbHelper.LoginDataInfo> logindata = loginDbHelper.query();

			if (logindata != null && logindata.size() > 0) {
				for (LoginDbHelper.LoginDataInfo login : logindata) {
					uname = login.getAccountid();
					password = login.getPwd();
					XLog.v("logindbHelper=" + uname);

					list.add(uname + "|" + password);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 关闭账号列表
	public static void popClose() {
		// Returns at once when no popup exists; otherwise it hides the popup if it is showing and
		// clears every static field so that the next dialog builds its own.
		if (pop == null) {
			return;
		} else {
			if (pop.isShowing()) {
				pop.dismiss();
			}
			pop = null;
			adapter = null;
			listView = null;
			isShow = false;
		}

	}

}
