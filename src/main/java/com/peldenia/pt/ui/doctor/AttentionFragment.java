/*
 * Shows the teams and doctors the logged-in user follows, using an AttentionAdapter over two lists
 * this fragment owns and refills in place. The data comes from the attentiondocteamlist request,
 * whose data string is cached in preferences under PRE_TAG plus the user id. The cache is read
 * back when offline, on resume or visibility with nothing loaded, and, at startup, when the
 * request fails or returns a code other than "000". A PRE_CHANGE preference equal to ARG_CHANGE
 * makes onResume refetch, and each successful fetch overwrites that flag. Tapping a row opens team
 * details or a doctor's clinic, and results from those screens can trigger a refetch.
 */
package com.peldenia.pt.ui.doctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.peldenia.pt.R;
import com.peldenia.pt.constant.InterfaceUrl;
import com.peldenia.pt.entity.user.Attention;
import com.peldenia.pt.entity.user.AttentionDoctor;
import com.peldenia.pt.ui.ScanCodeActivity;
import com.peldenia.pt.ui.login.LoginHelper;
import com.peldenia.pt.ui.login.UserManager;
import com.peldenia.pt.ui.team.DoctorTeamDetailsActivity;
import com.peldenia.pt.utils.NetworkUtil;
import com.peldenia.pt.utils.PrefUtils;

import dt.peldenia.com.basemodule.base.BaseFragment;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.util.ArrayList;
import java.util.List;

public class AttentionFragment extends BaseFragment implements PullListView.IListViewListener, AdapterView.OnItemClickListener {
	private PullListView listView;

	private LinearLayout loadingView;

	private View headerView;


	/**
	 * Request codes for startActivityForResult. onActivityResult reacts to the team, doctor and
	 * two report codes.
	 */
	private static final int REQUEST_QRCODE = 0x401;
	private static final int REQUEST_TEAM = 0x402;
	private static final int REQUEST_DOCTOR = 0x403;
	private static final int REQUEST_TEAM_REPORT = 0x404;
	private static final int REQUEST_DOCTOR_REPORT = 0x405;

	/**
	 * 当前是否关注医生发生变化
	 */
	public static final  String PRE_CHANGE = "com.peldenia.pt.ui.doctor.isAttention";
	/**
	 * Prefix of the per-user preference key holding the cached list JSON; the user id is appended.
	 * This keeps one user's cache from being read for another.
	 */
	public static final  String PRE_TAG = "com.peldenia.pt.ui.doctor.AttentionFragment";

	/**
	 * The PRE_CHANGE value that makes onResume refetch from the network. Successful fetches
	 * replace it with "clear".
	 */
	public static final String ARG_CHANGE = "arg_change";

    private static RequestQueue requestQueue;

    /**
     * Shared by reference with the adapter. They are cleared and refilled rather than replaced, so
     * the adapter keeps seeing the same list objects.
     */
    private List<Attention> groups = new ArrayList<>();
	private List<Attention> doctors = new ArrayList<>();
	private AttentionAdapter adapter;
	private View rootView;

	public static AttentionFragment newInstance() {
		return new AttentionFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
		}
	}

	private void showLoadingView() {
		loadingView.setVisibility(View.VISIBLE);
	}

	private void hideLoadingView() {
		loadingView.setVisibility(View.GONE);
	}
	/**
	 * 获取本地数据
	 */
	private AttentionDoctor obtainLocAttention() {
		// Returns null when no cache string exists or when parsing throws JsonSyntaxException,
		// which is printed and swallowed.
		AttentionDoctor mLocDoctor = null;
		String mLocJson = PrefUtils.getString(getActivity(), PRE_TAG + UserManager.getInstance().getUser().getUserid());
		if(!TextUtils.isEmpty(mLocJson)) {
			try {
				Gson gson = new Gson();
				mLocDoctor = gson.fromJson(mLocJson, AttentionDoctor.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} finally {
				return mLocDoctor;
			}
		}
		return mLocDoctor;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_doctor,
				container, false);
		initLocView();
		return rootView;
	}

    protected void initLocView() {
		super.initView();
		rootView.findViewById(R.id.action_bar_image_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		listView = (PullListView) rootView.findViewById(R.id.list_view);
		loadingView = (LinearLayout) rootView.findViewById(R.id.view_loading);

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setPullListener(this);
		// The header row sits above the adapter rows and opens the scanner with REQUEST_QRCODE.
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.my_doctor_header_item, null);
		listView.addHeaderView(headerView);
		// The adapter receives the fragment's own lists, so notifyDataSetChanged after refilling
		// them is enough to redraw.
		adapter = new AttentionAdapter(getActivity(), groups, doctors);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setPullListener(this);

		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ScanCodeActivity.class);
				startActivityForResult(intent, REQUEST_QRCODE);
			}
		});
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted by two before reaching the adapter, so positions 0 and 1
        // never do. The same shifted index feeds both getItem and getItemViewType.
        if(position > 1) {
			Attention attention = (Attention) adapter.getItem(position - 2);
			// Title rows give null from getItem and are ignored.
			if (attention != null) {
				if (AttentionAdapter.TYPE_TEAM == adapter.getItemViewType(position - 2)) {
					Intent intent = new Intent(getActivity(), DoctorTeamDetailsActivity.class);
					intent.putExtra("rid",attention.getRid());
					startActivityForResult(intent, REQUEST_TEAM);
				}

				if (AttentionAdapter.TYPE_DOCTOR == adapter.getItemViewType(position - 2)) {
					// A doctor without a team id opens the clinic screen for a result. A doctor
					// with a team id opens that team's details, passing the team id as rid,
					// without waiting for a result.
					if(TextUtils.isEmpty(attention.getTeamid())){
						Intent intent =ClinicActivity.getStartIntent(getActivity(), attention.getRid());
						startActivityForResult(intent, REQUEST_DOCTOR);
					}else{
						Intent mIntent = new Intent(getActivity(), DoctorTeamDetailsActivity.class);
						mIntent.putExtra("rid", attention.getTeamid());
						startActivity(mIntent);
					}
				}
			}
		}
    }

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Online and logged in, fetch with cache fallback. Offline, obtainData tries the cache
		// first and goes to the network only if the cache is empty.
		if (NetworkUtil.isNetWorkAvailable(getActivity())) {
			if(LoginHelper.isLogin()) {
				obtainStartDoctorData();
			}
		} else {
			obtainData();
		}
	}

	private void obtainData() {
		if(LoginHelper.isLogin()) {
			AttentionDoctor ad = obtainLocAttention();
			// The cache counts only if it holds at least one team or doctor; otherwise the network
			// request is made.
			if(ad != null && ((ad.getGroups() != null && ad.getGroups().size() > 0) || (ad.getDoctors() != null && ad.getDoctors().size() > 0))) {
				if(groups != null) {
					groups.clear();
				} else {
					groups = new ArrayList<>();
				}
				if(doctors != null) {
					doctors.clear();
				} else {
					doctors = new ArrayList<>();
				}
				if (ad.getGroups() != null) groups.addAll(ad.getGroups());
				if (ad.getDoctors() != null) doctors.addAll(ad.getDoctors());
				adapter.notifyDataSetChanged();
			} else {
				obtainDoctorData();
			}
		}
	}
	/**
	 * 从网络获取关注的团队和医生
	 */
	private synchronized void obtainDoctorData() {
		// The loading view is shown in onStart and hidden on success, failure and finish. Unlike
		// obtainStartDoctorData, an error or non-"000" code leaves the lists unchanged.
		httpPost(InterfaceUrl.PUSER2, "attentiondocteamlist", null, AttentionDoctor.class, new HttpResponseHandler<ResponseParams<AttentionDoctor>>() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingView();
			}

			@Override
			public void onSuccess(ResponseParams<AttentionDoctor> aDoctor) {
				super.onSuccess(aDoctor);
				hideLoadingView();
				// Only code "000" counts as success. The data string is cached for the user even
				// when no parsed object follows; the lists are refilled only when one is present.
				if ("000".equals(aDoctor.getCode())) {
					/*
					更新本地数据
					 */
					PrefUtils.putString(getActivity(), PRE_TAG + UserManager.getInstance().getUser().getUserid(), aDoctor.getData());
					// Writing "clear" over PRE_CHANGE stops onResume refetching until ARG_CHANGE
					// is stored there again.
					PrefUtils.putString(getActivity(), PRE_CHANGE, "clear");
					if (aDoctor.getObj() != null) {
						if (groups != null) {
							groups.clear();
						} else {
							groups = new ArrayList<>();
						}
						if (doctors != null) {
							doctors.clear();
						} else {
							doctors = new ArrayList<Attention>();
						}
						if (aDoctor.getObj().getGroups() != null) groups.addAll(aDoctor.getObj().getGroups());
						if (aDoctor.getObj().getDoctors() != null) doctors.addAll(aDoctor.getObj().getDoctors());
						adapter.notifyDataSetChanged();
					}

				}
			}


			@Override
			public void onFailure(VolleyError error) {
				super.onFailure(error);
				hideLoadingView();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoadingView();
			}
		});
	}

	/**
	 * 网络在线已登录状态数据
	 */
	private synchronized void obtainStartDoctorData() {
		// Same request as obtainDoctorData, used at startup. A non-"000" code or a network failure
		// shows the cached list instead, when one exists.
		httpPost(InterfaceUrl.PUSER2, "attentiondocteamlist", null, AttentionDoctor.class, new HttpResponseHandler<ResponseParams<AttentionDoctor>>() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingView();
			}

			@Override
			public void onSuccess(ResponseParams<AttentionDoctor> aDoctor) {
				super.onSuccess(aDoctor);
				hideLoadingView();
				if ("000".equals(aDoctor.getCode())) {
					/*
					更新本地数据
					 */
					PrefUtils.putString(getActivity(), PRE_TAG + UserManager.getInstance().getUser().getUserid(),aDoctor.getData());
					PrefUtils.putString(getActivity(), PRE_CHANGE,"clear");
					if (aDoctor.getObj() != null) {
						if (groups != null) {
							groups.clear();
						} else {
							groups = new ArrayList<>();
						}
						if (doctors != null) {
							doctors.clear();
						} else {
							doctors = new ArrayList<>();
						}
						if (aDoctor.getObj().getGroups() != null) groups.addAll(aDoctor.getObj().getGroups());
						if (aDoctor.getObj().getDoctors() != null) doctors.addAll(aDoctor.getObj().getDoctors());
						adapter.notifyDataSetChanged();
					}
				} else {
					refreshLocData();
				}
			}


			@Override
			public void onFailure(VolleyError error) {
				super.onFailure(error);
				hideLoadingView();
				refreshLocData();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoadingView();

			}
		});
	}

	/**
	 * Does the same as obtainData's cache branch but never goes to the network. With an empty or
	 * unreadable cache the lists stay as they are.
	 */
	private void refreshLocData() {
		AttentionDoctor ad = obtainLocAttention();
		if(ad != null && ((ad.getGroups() != null && ad.getGroups().size() > 0) || (ad.getDoctors() != null && ad.getDoctors().size() > 0))) {
			if(groups != null) {
				groups.clear();
			} else {
				groups = new ArrayList<>();
			}
			if(doctors != null) {
				doctors.clear();
			} else {
				doctors = new ArrayList<>();
			}
			if (ad.getGroups() != null) groups.addAll(ad.getGroups());
			if (ad.getDoctors() != null) doctors.addAll(ad.getDoctors());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// The pull indicator stops at once; the fetch shows its own loading view instead.
		listView.stopRefresh();
		obtainDoctorData();
	}

	@Override
	public void onLoadMore() {
		// Load-more is disabled in initLocView, so this only clears the indicator.
		listView.stopLoadMore();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refetch only on RESULT_OK with a "result" extra of "0". Other results, and
		// REQUEST_QRCODE, change nothing here.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_TEAM:
				case REQUEST_TEAM_REPORT:
				case REQUEST_DOCTOR_REPORT:
				case REQUEST_DOCTOR:
					if(data != null) {
						String result = data.getStringExtra("result");
						if("0".equals(result)) {
							obtainDoctorData();
						}
					}
					break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		String mIsChange = PrefUtils.getString(getActivity(), PRE_CHANGE);
		// ARG_CHANGE forces a network fetch even when lists are already filled, but only for a
		// logged-in user.
		if(ARG_CHANGE.equals(mIsChange)) {
			if(LoginHelper.isLogin()) {
				obtainDoctorData();
			}
		} else {
			// Null lists, or both lists empty, count as nothing loaded. obtainData then tries the
			// cache, then the network.
			if(((groups != null && groups.size() < 1) && (doctors != null && doctors.size() < 1)) || groups == null || doctors == null) {
				obtainData();
			}
		}
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);

		// Becoming visible reloads under the same nothing-loaded rule as onResume.
		if(menuVisible && (((groups != null && groups.size() < 1) && (doctors != null && doctors.size() < 1)) || groups == null || doctors == null)) {
			obtainData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(requestQueue != null) {
			// Cancels pending requests tagged TAG in the static queue; nothing happens while the
			// queue is null.
			requestQueue.cancelAll(TAG);
		}
	}
}
