/*
 * Builds a paged notification list. The list view gets a "more" footer and a SimpleAdapter over a
 * shared list of maps. Each load asks NotificationClient for page + 1, appends the returned JSON
 * objects as maps and refreshes the adapter. The first page loads as soon as the view is created.
 */
package com.belvirio.swing_module.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.belvirio.swing_module.R;
import com.belvirio.swing_module.system.network.NotificationClient;
import com.belvirio.swing_module.system.network.NotificationClientResponseHandler;
import com.belvirio.swing_module.system.utils.SwingUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 메인 화면 위로 내려오는 알림 목록. 더보기 버튼으로 다음 페이지를 읽는다.
 */
public class NotificationFragment extends Fragment {

	/**
	 * This is the page size sent as rows on every request.
	 */
	private static final int ROWS = 5;

	/**
	 * This list is owned by the adapter. Items are appended in place and never removed, so
	 * notifyDataSetChanged is enough to show them.
	 */
	private final List<Map<String, Object>> notifications = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;
	/**
	 * This is the last page successfully loaded. It is 0 before any load.
	 */
	private int page = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = (ListView) inflater.inflate(R.layout.notification_layout, container, false);
		View moreButton = inflater.inflate(R.layout.listview_more_footer_layout, listView, false);
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNextPage();
			}
		});
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(moreButton);

		// The keys content and reg_date must be present in each server item. A missing key leaves
		// that text view blank.
		adapter = new SimpleAdapter(getActivity(), notifications, R.layout.notification_listview_row,
				new String[] { "content", "reg_date" },
				new int[] { R.id.notification_adapter_content_textview, R.id.notification_adapter_date_textview });
		listView.setAdapter(adapter);
		loadNextPage();
		return listView;
	}

	/**
	 * 다음 페이지를 읽어 목록 뒤에 붙인다. 더 없으면 안내한다.
	 */
	private void loadNextPage() {
		// The request is always for page + 1, for example 1 on first show and 2 after one
		// successful load.
		NotificationClient.getNotificationList(page + 1, ROWS, getActivity(), new NotificationClientResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String resultStr) {
				try {
					JSONArray list = new JSONObject(resultStr).getJSONArray("list");
					if (list.length() == 0) {
						// An empty list means the end was reached. page is not advanced, so the
						// next press asks for the same page again.
						Toast.makeText(getActivity(), R.string.exist_not_more_content, Toast.LENGTH_SHORT).show();
						return;
					}
					// page advances only after a non-empty response, so parse errors and empty
					// pages leave it unchanged.
					page++;
					for (int i = 0; i < list.length(); i++) {
						notifications.add(SwingUtils.jsonObjectToMap(list.getJSONObject(i)));
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					// Malformed JSON is only logged, and the list is not changed.
					e.printStackTrace();
				}
			}
		});
	}
}
