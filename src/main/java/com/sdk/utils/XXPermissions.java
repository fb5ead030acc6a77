/*
 * Builder for runtime permission requests. with() wraps an Activity and permission() collects
 * group arrays. request() first checks that every permission is declared in the manifest, then
 * calls back at once when none is denied. Otherwise it adds a PermissionFragment with no UI that
 * carries the list and the constant flag in its arguments. The fragment asks the system in
 * onCreate and sorts the answers into granted and denied lists. It asks again when constant is set
 * and no permission is permanently refused; otherwise it removes itself and reports through
 * OnPermission.
 */
package com.sdk.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态权限申请：未授予的权限通过一个无界面的Fragment（tag "XXPermissions"）向系统申请
 */
public final class XXPermissions {
	private static final String TAG = "XXPermissions";

	private final Activity mActivity;
	/**
	 * Duplicates from overlapping groups are kept and passed to the fragment as they are.
	 */
	private final ArrayList<String> mPermissions = new ArrayList<String>();
	private boolean mConstant;

	private XXPermissions(Activity activity) {
		mActivity = activity;
	}

	public static XXPermissions with(Activity activity) {
		return new XXPermissions(activity);
	}

	/**
	 * 被拒绝（但未勾选不再询问）时继续申请
	 */
	public XXPermissions constantRequest() {
		mConstant = true;
		return this;
	}

	public XXPermissions permission(String[]... groups) {
		for (String[] group : groups) {
			mPermissions.addAll(Arrays.asList(group));
		}
		return this;
	}

	public void request(OnPermission call) {
		// Runs first, so an undeclared permission throws even when every requested permission is
		// already granted.
		checkManifest(mActivity, mPermissions);
		if (getDenied(mActivity, mPermissions).isEmpty()) {
			// In this case the callback runs synchronously on the caller's thread and receives the
			// whole requested list.
			call.hasPermission(mPermissions, true);
			return;
		}
		PermissionFragment fragment = new PermissionFragment();
		Bundle args = new Bundle();
		args.putStringArrayList("permissions", mPermissions);
		args.putBoolean("constant", mConstant);
		fragment.setArguments(args);
		fragment.mCall = call;
		// commitAllowingStateLoss lets the add go through even after the activity has saved its
		// state.
		mActivity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
	}

	public static boolean isHasPermission(Context context, String[]... groups) {
		for (String[] group : groups) {
			if (!getDenied(context, Arrays.asList(group)).isEmpty()) {
				return false;
			}
		}
		// Returns true when no groups, or only empty groups, are given.
		return true;
	}

	/**
	 * 跳转到应用详情页（设置权限）
	 */
	public static void gotoPermissionSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", context.getPackageName(), null));
		// A context that is not an Activity has no task to start into, so Android requires
		// FLAG_ACTIVITY_NEW_TASK there.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static List<String> getDenied(Context context, List<String> permissions) {
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			// Below Android 6.0 (API 23) there are no runtime permissions, so nothing is reported
			// as denied there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		return denied;
	}

	/**
	 * 申请的权限必须在清单文件中注册
	 */
	private static void checkManifest(Context context, List<String> permissions) {
		String[] registered;
		try {
			registered = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup is treated like a manifest that declares nothing, which throws
			// below.
			registered = null;
		}
		if (registered == null || registered.length == 0) {
			// The null name marks the case where the manifest declares no permissions at all; a
			// missing single permission is thrown with its name.
			throw new ManifestRegisterException(null);
		}
		List<String> list = Arrays.asList(registered);
		for (String permission : permissions) {
			if (!list.contains(permission)) {
				throw new ManifestRegisterException(permission);
			}
		}
	}

	/**
	 * 无界面的申请Fragment，结果在onRequestPermissionsResult中分为已授予/被拒绝
	 */
	public static final class PermissionFragment extends Fragment {
		private OnPermission mCall;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			List<String> permissions = getArguments().getStringArrayList("permissions");
			// Request code 1 is fixed; the result handler does not check it.
			requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			List<String> granted = new ArrayList<String>();
			List<String> denied = new ArrayList<String>();
			for (int i = 0; i < permissions.length; i++) {
				// The arrays are walked in step: grantResults[i] is the outcome for
				// permissions[i]. If the system returns empty arrays, both lists stay empty and
				// the success branch runs with an empty list.
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					granted.add(permissions[i]);
				} else {
					denied.add(permissions[i]);
				}
			}
			if (denied.isEmpty()) {
				// The removal is committed before the callback runs.
				finish();
				mCall.hasPermission(granted, true);
				return;
			}
			// 勾选了不再询问的权限只能去设置页开启
			boolean quick = false;
			for (String permission : denied) {
				// For a denied permission this returns false when the user has chosen not to be
				// asked again, and one such permission sets quick for the whole batch.
				if (!getActivity().shouldShowRequestPermissionRationale(permission)) {
					quick = true;
				}
			}
			if (getArguments().getBoolean("constant") && !quick) {
				// Only the denied permissions are asked again. The next result's granted list
				// covers just these, and asking repeats until all are granted or one is
				// permanently refused.
				requestPermissions(denied.toArray(new String[denied.size()]), 1);
				return;
			}
			finish();
			if (!granted.isEmpty()) {
				// On partial success the granted permissions are reported with false before
				// noPermission, so one request can produce both callbacks.
				mCall.hasPermission(granted, false);
			}
			mCall.noPermission(denied, quick);
		}

		private void finish() {
			// commitAllowingStateLoss keeps the removal from throwing after the activity has saved
			// its state.
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}
}
