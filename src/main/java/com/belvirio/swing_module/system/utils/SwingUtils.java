/*
 * Provides stateless helpers: a shallow JSON-to-map copy, a numeric dotted version comparison, and
 * a recursive release of view backgrounds and images.
 */
package com.belvirio.swing_module.system.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 공통 유틸
 */
public class SwingUtils {

	/**
	 * JSONObject의 최상위 키와 값을 Map으로 옮긴다. 값(JSONObject, JSONArray, Boolean...)은 그대로 둔다.
	 */
	public static Map<String, Object> jsonObjectToMap(JSONObject jsonObject) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = jsonObject.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Values are copied as the objects JSONObject returns, so a JSON null is stored as
			// JSONObject.NULL rather than Java null.
			map.put(key, jsonObject.get(key));
		}
		return map;
	}

	/**
	 * 점으로 나뉜 버전 이름을 자리마다 숫자로 비교한다. ("1.10" > "1.9", "1.0.1" > "1.0")
	 * @return version1이 크면 양수, 같으면 0, 작으면 음수
	 */
	public static int compareVersion(String version1, String version2) {
		String[] parts1 = version1.split("\\.");
		String[] parts2 = version2.split("\\.");
		// The loop runs over the longer array, and missing parts count as 0. For example, "1.0"
		// against "1.0.0" compares 1=1, 0=0 and 0=0, and returns 0.
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			// A part that is not an integer, such as "1.0a", makes parseInt throw
			// NumberFormatException.
			int part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
			int part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
			if (part1 != part2) {
				// For "1.10" against "1.9", index 1 compares 10 with 9, and Integer.compare
				// returns 1.
				return Integer.compare(part1, part2);
			}
		}
		return 0;
	}

	/**
	 * 화면을 닫을 때 view 트리의 이미지와 배경을 풀어준다.
	 */
	public static void recursiveRecycle(View root) {
		if (root == null) {
			return;
		}
		// The background is cleared on every view, including groups, before their children are
		// visited.
		root.setBackground(null);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			// Children are read by index on each pass, and a null child returns immediately.
			for (int i = 0; i < group.getChildCount(); i++) {
				recursiveRecycle(group.getChildAt(i));
			}
		}
		if (root instanceof ImageView) {
			((ImageView) root).setImageDrawable(null);
		}
	}
}
