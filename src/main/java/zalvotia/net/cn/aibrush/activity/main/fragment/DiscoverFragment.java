/*
 * Shows a paged list of server push items in a pull-to-refresh RecyclerView, and swaps to a
 * no-network stub when connectivity drops. onCreateView binds the views, reads the user id, token
 * and app info, and sets the XRefreshView listeners. Refresh restarts at page 0 and load-more asks
 * for mPage, both through getPushList to AppCustomizeUtil, which answers in onSuccess or onFailed.
 * onSuccess merges each page into discoveryContents, the list the adapter shows. A connectivity
 * receiver is registered in lazyLoad while visible and removed in inVisible and onDestroyView. A
 * tap opens a video or HTML screen according to the item type.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.DiscoverHtmlActivity;
import zalvotia.net.cn.aibrush.activity.DiscoverVideoActivity;
import zalvotia.net.cn.aibrush.activity.device.http.AppCustomizeUtil;
import zalvotia.net.cn.aibrush.activity.main.fragment.base.BaseFragment;
import zalvotia.net.cn.aibrush.adapter.DiscoverAdapter;
import zalvotia.net.cn.aibrush.bean.AppInfo;
import zalvotia.net.cn.aibrush.bean.PushDataBean;
import zalvotia.net.cn.aibrush.bean.PushListBean;
import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.NetUtils;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.views.MyItemDecoration;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment implements DiscoverAdapter.OnItemClickListener, AppCustomizeUtil.OnPushListListener {

    @BindView(R.id.rv_discovery)
    RecyclerView rvDiscovery;
    @BindView(R.id.xrfv)
    XRefreshView xrfv;
    @BindView(R.id.vs_no_network)
    ViewStub vsNoNetwork;
    Unbinder unbinder;
    /**
     * Null until the stub is first inflated, so it also records whether inflation has happened.
     */
    private LinearLayout llNoNetwork;

    private static final String TAG = DiscoverFragment.class.getSimpleName();

    /**
     * The adapter receives this same list, so it is only changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<PushDataBean> discoveryContents = new ArrayList<>();
    private DiscoverAdapter adapter;

    private XRefreshViewFooter footer;


    /**
     * Intent extra keys that openActivity uses to pass the item's URL and title.
     */
    public static final String DISCOVERY_URL = "DISCOVERY_URL";
    public static final String DISCOVERY_TITLE = "DISCOVERY_TITLE";
    private AppInfo mAppInfo;
    private String token;
    private int appUserId;
    /**
     * Page to request on the next load-more; advanced only after a full page arrives.
     */
    private int mPage = 0;

    //无网络View
    private void showNoNetworkView() {
        // A ViewStub can be inflated only once, so later calls just make it visible again; the
        // stub passes that on to its inflated layout.
        if (llNoNetwork == null) {
            llNoNetwork = (LinearLayout) vsNoNetwork.inflate();
        } else {
            vsNoNetwork.setVisibility(View.VISIBLE);
        }
        xrfv.setVisibility(View.GONE);
    }

    //隐藏无网络View
    private void hideNoNetworkView() {
        // If the stub was never inflated there is nothing to hide.
        if (llNoNetwork != null) {
            vsNoNetwork.setVisibility(View.INVISIBLE);
        }
        xrfv.setVisibility(View.VISIBLE);
    }

    /**
     * On each connectivity broadcast it shows the list and starts a refresh when an active network
     * is available; otherwise it shows the no-network view.
     */
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = null;
                if (connectivityManager != null) {
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                }
                if (networkInfo != null && networkInfo.isAvailable()) {
                    hideNoNetworkView();
                    // startRefresh calls the onRefresh listener set in onCreateView, which reloads
                    // from page 0.
                    xrfv.startRefresh();
                    L.e(TAG, "isAvailable");
                } else {
                    showNoNetworkView();
                }
            }
        }
    };

    /**
     * Tracks registration so the receiver is never registered or unregistered twice; unregistering
     * a receiver that is not registered throws IllegalArgumentException.
     */
    private boolean isRegister = false;

    private void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(networkStateReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_discovery, null);
        unbinder = ButterKnife.bind(this, inflate);
        // Sets the first view state before the receiver exists, since the receiver is only
        // registered later, in lazyLoad.
        if (NetUtils.isConnected(getContext())) {
            hideNoNetworkView();
        } else {
            showNoNetworkView();
        }
        // Must run before any getPushList call, because the request uses appUserId, token and
        // mAppInfo.
        init();
        footer = new XRefreshViewFooter(getContext());
        rvDiscovery.setHasFixedSize(true);
        adapter = new DiscoverAdapter(getContext(), discoveryContents, this);

        rvDiscovery.setLayoutManager(new LinearLayoutManager(getContext()));
        MyItemDecoration itemDecoration = new MyItemDecoration(getContext(), 0, R.drawable.set_mode_divider_line);
        rvDiscovery.addItemDecoration(itemDecoration);
        rvDiscovery.setAdapter(adapter);
        xrfv.setPinnedTime(200);
        xrfv.setMoveForHorizontal(true);
        xrfv.setPullLoadEnable(true);
        // Auto load-more is off, so the next page loads only when the user pulls up and releases
        // at the bottom.
        xrfv.setAutoLoadMore(false);
        adapter.setCustomLoadMoreView(footer);
        xrfv.enableReleaseToLoadMore(true);
        xrfv.enableRecyclerViewPullUp(true);
        xrfv.enablePullUpWhenLoadCompleted(true);
        // The no-data layout appears whenever the list is empty, for example after a refresh
        // clears it.
        xrfv.enableEmptyView(true);
        xrfv.setEmptyView(R.layout.layout_discovery_no_data);
        xrfv.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        xrfv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Clears the rows at once, so stale items vanish while the new first page is
                // loading.
                discoveryContents.clear();
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
                mPage = 0;
                getPushList(mPage);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // With an empty list, a load-more is treated as a fresh start from page 0, so
                // onSuccess replaces rather than appends.
                if (discoveryContents.size() <= 0) {
                    mPage = 0;
                    getPushList(mPage);
                } else {
                    getPushList(mPage);
                }
            }
        });
        return inflate;
    }

    private void init() {
        // Missing preferences give a user id of 0 and an empty token; getPushList checks for the
        // 0.
        appUserId = (Integer) SPUtils.get(mContext, UserConfig.USER_ID, 0);
        token = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
        mAppInfo = DBHelper.getInstance(mContext).findAppInfo();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The receiver touches xrfv and the stub, so it has to go once the views are released.
        unRegister();
    }


    @Override
    protected void lazyLoad() {
        // isVisible comes from the base class; the receiver is registered only while the page is
        // shown.
        if (!isVisible) {
            return;
        }
        if (!isRegister) {
            register();
            isRegister = true;
        }
        L.e(TAG, "lazyLoad");
    }

    @Override
    protected void inVisible() {
        super.inVisible();
        L.e(TAG, "inVisible");
        if (xrfv != null) {
            // Ends any refresh animation still running when the page is hidden.
            xrfv.stopRefreshNoTime(true);
        }
        unRegister();
    }

    private void unRegister() {
        if (isRegister) {
            getContext().unregisterReceiver(networkStateReceiver);
            isRegister = false;
        }
    }


    private void getPushList(int page) {
        String language = Config.getDefaultLanguageId(mContext);
        // The client id is taken from the stored app info only for a known user with app info
        // found; a null client id, or either missing, sends 0.
        if (appUserId != 0 && mAppInfo != null) {
            AppCustomizeUtil.getPushList(appUserId, mAppInfo.getClientId() == null ? 0 : mAppInfo.getClientId(), page, token, language, this);
            return;
        }
        AppCustomizeUtil.getPushList(appUserId, 0, page, token, language, this);
    }

    /**
     * True when the last answer was a full page, so mPage already points at a page not yet added
     * to the list.
     */
    private boolean isNewData = true;
    // how many items the last answered page gave
    private int lastPageSize;

    @Override
    public void onSuccess(PushListBean bean) {
        // After onDestroyView the binding has nulled xrfv, so a late reply is ignored.
        if (xrfv == null) {
            return;
        }
        int code = bean.getCode();
        if (code == ServerConfig.SERVER_OK) {
            // A null data list ends both loading states and marks loading complete without
            // changing the list.
            if (bean.getData() == null) {
                xrfv.stopRefresh();
                xrfv.setLoadComplete(true);
                return;
            }
            // Page 0 always replaces the whole list.
            if (mPage == 0) {
                discoveryContents.clear();
                discoveryContents.addAll(bean.getData());
                xrfv.stopRefresh();
                xrfv.stopLoadMore(true);
            } else {
                // An empty later page means nothing more to load, so the footer shows completion.
                if (bean.getData().size() == 0) {
                    xrfv.setLoadComplete(true);
                } else {
                    xrfv.stopLoadMore(true);
                }
                // Example: page 0 returns 5 items, so mPage becomes 1. Page 1 returns 3, which are
                // appended, and isNewData turns false while mPage stays 1. A further load-more
                // asks for page 1 again, and that result takes the place of the 3.
                if (!isNewData) {
                    discoveryContents.subList(discoveryContents.size() - lastPageSize, discoveryContents.size()).clear();
                }
                discoveryContents.addAll(bean.getData());

            }

            lastPageSize = bean.getData().size();
            // a full page means more data may follow
            if (bean.getData().size() >= AppCustomizeUtil.PAGE_SIZE) {
                // Moves to the next page so the following load-more asks for new data.
                mPage++;
                isNewData = true;
            } else {
                // mPage is left as it is, so the next load-more asks for this page again and the
                // tail removal above replaces its items.
                isNewData = false;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // A non-OK server code stops both indicators and passes the code to HttpCodeIm.
            xrfv.stopRefresh();
            xrfv.stopLoadMore(true);
            HttpCodeIm.getInstance().onCode(code);
        }
    }

    @Override
    public void onFailed() {
        // xrfv is null once the views are released, so a failure after that does nothing.
        if (xrfv != null) {
            xrfv.stopRefresh();
            xrfv.stopLoadMore(true);
        }
    }

    @Override
    public void onItemClick(int p) {
        // Ignores a position beyond the list, which can happen if a tap arrives just after the
        // list was cleared.
        if (discoveryContents.size() <= p) return;
        PushDataBean bean = discoveryContents.get(p);
        if (bean == null) return;
        // Type 0 opens the video screen; any other type opens the HTML screen.
        if (bean.getType() == 0) {
            openActivity(DiscoverVideoActivity.class, bean.getUrl(), bean.getTitle());
        } else {
            openActivity(DiscoverHtmlActivity.class, bean.getUrl(), bean.getTitle());
        }

    }

    private void openActivity(Class<?> cls, String url, String title) {
        Intent intent = new Intent();
        // getActivity is null once the fragment is detached, so this needs an attached fragment.
        intent.setClass(getActivity(), cls);
        intent.putExtra(DISCOVERY_URL, url);
        intent.putExtra(DISCOVERY_TITLE, title);
        startActivity(intent);
    }
}
