/*
 * Payment-method picker for the current server and role. init fills the header with the role and
 * user names, checks for a server and for a level in PROXY_INTENT_DATA, then requests the pay list
 * for that server and level. The reply is a list of pages: index selects the page whose items
 * answer clicks, and changeItem moves between pages, showing the back button only past the first
 * one. A clicked item opens the Google Play screen (type 0), a web payment page with encoded
 * parameters (type 1) or the next page (type 2).
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.core.GHPostBean;
import com.gh.platform.action.GHPayAction;
import com.gh.platform.adapter.GHPayAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHPayItem;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.pay.gp.Base64;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHLog;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GhPayActivity extends GHBaseActivity implements AdapterView.OnItemClickListener{

	private Button gh_header_back, gh_header_close;
	private TextView gh_header_title;
    private TextView gh_pay_rolename,gh_pay_user;
    private GridView gh_pay_list;
    private List<GHPayItem> items;
    /**
     * Pages of pay items from the last reply. index points into this list, and items holds the
     * page at index.
     */
    private List<List> allList;
    private GHPayAdapter adapter;
    private GHPayAction action;
    private String level;
    private GHServerInfo server;
    /**
     * Request bean taken from the pay-list reply. Its body fields are reused as parameters for web
     * payments.
     */
    private GHPostBean bean;
    private int index=0;

    @Override
	public void bindListener() {

	}

    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public int getScreenOrientation() {
        return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationPay();
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        GHLog.log("pay create");
		super.onCreate(savedInstanceState);
        action.handlerLogEvent(GHEventType.GH_EVENT_TYPE_OPEN_PAY,null);
	}

	@Override
	public void init() {
        gh_header_back.setVisibility(View.GONE);
		gh_header_title.setText(ResLoader.getString(this, "gh_pay_title"));
        gh_pay_rolename.setText(String.format(ResLoader.getString(this,"gh_pay_rolename"),GHAppInfo.getInstance().getRoleInfo(getActivity()).getRoleName()));
        gh_pay_user.setText(String.format(ResLoader.getString(this, "gh_pay_user"), GHAppInfo.getInstance().getUserInfo(this).getShowname()));

        gh_pay_list.setOnItemClickListener(this);

        gh_header_back.setOnClickListener(this);
        gh_header_close.setOnClickListener(this);

        gh_header_close.setVisibility(View.VISIBLE);

        server = GHAppInfo.getInstance().getServer(getActivity());
        if(null == server){
            showParamsError("server is null", 310);
            return;
        }
        // level is required. Without it, error 313 is shown and no list is requested.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
        if (!map.containsKey("level")) {
            showParamsError("level is null", 313);
            return;
        }else{
            level = map.get("level");
        }

        action.getPayList(server.getServercode(),level);

	}

    @Override
    public void onClick(View v) {
        if(v == gh_header_back){
            changeItem(-1);
        }
        else if(v == gh_header_close){
            getActivity().finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // On the first page, back closes the screen; on later pages it steps back one page.
        if(index == 0)
            getActivity().finish();
        else
            changeItem(-1);
    }

    @Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void requestSuccess(GHData mData) {
        // The adapter receives every page, while items tracks the page at index so that clicks
        // resolve against the page shown. An empty reply leaves all fields unchanged.
        allList = (List<List>) mData.getData().get("items");

        if (allList.size() > 0) {
            items = allList.get(index);
            bean = (GHPostBean) mData.getData().get("bean");
            adapter = new GHPayAdapter(this, allList);
            gh_pay_list.setAdapter(adapter);
        }
	}

	@Override
	public void requestFail(GHData mData) {

	}

    /**
     * Moves index by add, which is 1 forward or -1 back. Callers keep index inside allList:
     * forward moves come from type-2 items, and backward ones come from the header button (visible
     * only from page 1 on) or from onBackPressed when index is not 0.
     */
    public void changeItem(int add) {
        index += add;
        if (index >= 1)
            gh_header_back.setVisibility(View.VISIBLE);
        else if (index == 0)
            gh_header_back.setVisibility(View.GONE);
        items = allList.get(index);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GHPayItem item = items.get(position);
        switch (item.getType()) {
            case 0:
                Intent gp_intent = new Intent(getActivity(), GhGooglePlayActivity.class);
                GHPluginActivityHelper.startActivity(getActivity(), gp_intent);
                break;
            case 1:
                String url = item.getUrl();
                // Uses & when the url already has a query, otherwise starts one with ?; for
                // example pay?x=1 becomes pay?x=1& and pay becomes pay?.
                String paraString = url.indexOf("?") > -1 ? "&" : "?";
                String urlString = url + paraString;
                StringBuffer buffer = new StringBuffer();
                buffer.append("tid=");
                buffer.append(item.getId() + "&");
                buffer.append("servercode=");
                buffer.append(GHAppInfo.getInstance().getServer(getActivity()).getServercode() + "&");
                buffer.append("roleid=");
                buffer.append(GHAppInfo.getInstance().getRoleInfo(getActivity()).getRoleId() + "&");
                buffer.append("rolename=");
                buffer.append(URLEncoder.encode(String.valueOf(GHAppInfo.getInstance().getRoleInfo(getActivity()).getRoleName())) + "&");
                // Every body field of the stored bean is appended as key=value after the fixed
                // fields, the values URL-encoded like the role name.
                ArrayList<String> keys = new ArrayList<String>(bean.getBodyMap().keySet());
                for (String key : keys) {
                    buffer.append(key);
                    buffer.append("=");
                    buffer.append(URLEncoder.encode(String.valueOf(bean.getBodyMap().get(key))));
                    buffer.append("&");
                }
                String result = buffer.toString();
                // Drops the trailing & left after the last field, then Base64-encodes the whole
                // string into a single upcode parameter, so tid=5&servercode=s1 is sent only as
                // upcode=<its Base64 text>.
                result = result.substring(0, result.length() - 1);
                byte[] resultBytes = result.getBytes();
                String upcode = Base64.encode(resultBytes);
                urlString += "upcode=" + upcode;
                Intent webIntent = new Intent();
                webIntent.putExtra("url", urlString);
                webIntent.setClass(this, GhWebPayActivity.class);
                GHPluginActivityHelper.startActivity(getActivity(), webIntent);
                break;
            case 2:
                changeItem(1);
                break;
        }
    }
}
