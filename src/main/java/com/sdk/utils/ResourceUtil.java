/*
 * Looks up resource IDs by name at runtime. Each method calls Resources.getIdentifier with a fixed
 * resource type and the context's own package name, and a name with no match yields 0 rather than
 * an exception.
 */
package com.sdk.utils;

import android.content.Context;

/**
 * 用于返回Android资源ID的帮助类
 */
public class ResourceUtil {

	/**
	 * Searches only the calling context's package, so a name resolves only among resources merged
	 * into that package.
	 */
	public static int getLayoutResId(Context _context, String _id) {
		return _context.getResources().getIdentifier(_id, "layout",
				_context.getPackageName());
	}

	public static int getDimensResId(Context _context, String _id) {
		return _context.getResources().getIdentifier(_id, "dimen",
				_context.getPackageName());
	}

	public static int getDrawableResId(Context _context, String _id) {
		return _context.getResources().getIdentifier(_id, "drawable",
				_context.getPackageName());
	}

	public static int getAnimResId(Context _context, String _id) {
		return _context.getResources().getIdentifier(_id, "anim",
				_context.getPackageName());
	}

	/**
	 * The "id" type resolves view ids declared in layouts or in id resources.
	 */
	public static int getIdsResId(Context _context, String _id) {
		return _context.getResources().getIdentifier(_id, "id",
				_context.getPackageName());
	}

	public static int getStringResId(Context _context, String _id) {
		return _context.getResources().getIdentifier(_id, "string",
				_context.getPackageName());
	}

	public static int getColorResId(Context _context, String _id) {
		return _context.getResources().getIdentifier(_id, "color",
				_context.getPackageName());
	}

	public static int getStyleResId(Context _context, String _id) {
		return _context.getResources().getIdentifier(_id, "style",
				_context.getPackageName());
	}

	public static int getRawResId(Context _context, String _id) {
		return _context.getResources().getIdentifier(_id, "raw",
				_context.getPackageName());
	}
	
}
